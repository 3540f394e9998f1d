/*
 * Lets the user pick a city from the bundled asset city.json. initData reads that JSON array and
 * builds one PoiBean per entry, holding the name and an uppercase pinyin initial or "#". It hands
 * the full list to showCities, which sorts it with PinyinComparator and installs a fresh adapter.
 * Typing in the search box narrows the list by substring through filterCities, and clearing the
 * box restores the full list. Tapping a row returns its name in the "cityName" extra and finishes.
 * Tapping the root layout finishes with no result. The SideBar is bound to the list view and to a
 * floating header text.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaofeng.adapter.PoiListAdapter;
import com.xiaofeng.entity.PoiBean;
import com.xiaofeng.phoneContracts.PinyinHelper;
import com.xiaofeng.widget.PinyinComparator;
import com.xiaofeng.widget.SideBar;

import app.base.BaseActivity;
import app.constant2.AppConstants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChoseCityActivity extends BaseActivity {

    private LinearLayout rootLayout;
    private ListView cityListView;
    private PinyinComparator pinyinComparator;
    private List<PoiBean> cityList;
    private EditText searchEdit;
    private TextView locationText;
    private PoiListAdapter cityAdapter;
    private ImageView clearButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chose_city);
        // Created before init so that initData can append entries to it.
        cityList = new ArrayList<PoiBean>();
        init(ChoseCityActivity.this);
    }

    @Override
    protected void initView(Context context) {
        rootLayout = (LinearLayout) findViewById(R.id.ll_city);
        cityListView = (ListView) findViewById(R.id.lv_city_list);
        clearButton = (ImageView) findViewById(R.id.iv_delete_text);
        searchEdit = (EditText) findViewById(R.id.et_search_address);
        TextView overlay = (TextView) findViewById(R.id.floating_header);
        locationText = (TextView) findViewById(R.id.tv_location_city);
        // The side bar jumps within cityListView and shows its current letter in the floating
        // header TextView.
        SideBar sidrbar = (SideBar) findViewById(R.id.sidebar);
        sidrbar.setListView(cityListView);
        sidrbar.setTextView(overlay);


    }

    @Override
    protected void initData(Context self) {
        Intent intent = getIntent();
        String locationCity = intent.getStringExtra("locationCity");
        // If the caller passes no "locationCity" extra, string concatenation shows the text "null"
        // after the label.
        locationText.setText("当前定位城市:" + locationCity);
        // 尝试读取assets目录下的city.json
        try {
            // Created first inside the try so that showCities, including later calls from the
            // search box, never sorts with a null comparator.
            pinyinComparator = new PinyinComparator();
            AssetManager assetManager = getAssets();
            InputStreamReader inputReader = new InputStreamReader(assetManager.open("city.json"), StandardCharsets.UTF_8);
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            StringBuilder Result = new StringBuilder();
            // readLine drops line breaks, so lines are joined directly; this is harmless for JSON,
            // where line breaks are only whitespace.
            while ((line = bufReader.readLine()) != null)
                Result.append(line);
            bufReader.close();
            inputReader.close();
            String cityjson = Result.toString();
            // Expects a top-level array of objects, each with a "city" key. A missing key throws
            // JSONException and skips showCities, so nothing is displayed even though earlier
            // entries remain in cityList.
            JSONArray cityArray = new JSONArray(cityjson);
            for (int i = 0; i < cityArray.length(); i++) {
                JSONObject jsonObj = cityArray.getJSONObject(i);
                String city = jsonObj.getString("city");
                PoiBean bean = new PoiBean();
                bean.setCityName(city);
                // Takes the first character of the city's pinyin and uppercases it: a pinyin
                // string starting with 'b' gives title "B", while one starting with a digit or
                // symbol fails the [A-Z] test and is grouped under "#".
                String firstStr = PinyinHelper.getInstance().toPinyin(city).substring(0, 1).toUpperCase();
                if (firstStr.matches("[A-Z]"))
                    bean.setTitleName(firstStr);
                else
                    bean.setTitleName("#");
                // 得到每个city,转化成城市bean对象
                cityList.add(bean);
            }
            showCities(cityList);
        } catch (IOException e) {
            e.printStackTrace();

        } catch (JSONException e) {
            e.printStackTrace();

        }

        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter stays null until showCities has run at least once, for example when
                // the asset failed to load.
                if (cityAdapter != null) {
                    // The position refers to the adapter currently shown, which may hold the
                    // filtered list rather than cityList.
                    PoiBean city = (PoiBean) cityAdapter.getItem(position);
                    Intent i = new Intent();
                    i.putExtra("cityName", city.getCityName());
                    // The result code is AppConstants.BUFFER_SIZE_128K, so the calling screen must
                    // compare against that same constant to read "cityName".
                    setResult(AppConstants.BUFFER_SIZE_128K, i);
                    finish();
                }
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // An empty box hides the clear icon and redisplays every city; each non-empty edit
                // refilters from the full list.
                if (s == null || TextUtils.isEmpty(s.toString())) {
                    clearButton.setVisibility(View.INVISIBLE);
                    showCities(cityList);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                    filterCities(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires onTextChanged, which hides this button and restores the
                // full list.
                searchEdit.setText("");
            }
        });
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing without setResult leaves Android's default RESULT_CANCELED for the
                // caller.
                finish();
            }
        });
    }

    /**
     * 检索城市
     */
    private void filterCities(String cityKey) {
        // A fresh list is built on each call, so sorting the matches never removes entries from
        // cityList.
        List<PoiBean> disPlayCityList = new ArrayList<PoiBean>();
        // 如果city数据不为空
        if (cityList != null && cityList.size() > 0) {
            // 循环city集合
            for (int i = 0; i < cityList.size(); i++) {
                // 得到city
                PoiBean city = cityList.get(i);
                String cityName = city.getCityName();
                if (!TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(cityKey)) {
                    // 如果city的名字包含关键字，则加入结果数据
                    if (cityName.contains(cityKey)) {
                        disPlayCityList.add(city);
                    }
                }
            }
            showCities(disPlayCityList);
        }
    }

    /**
     * 显示城市,并按Pinyin排序
     */
    private void showCities(List<PoiBean> cityList) {
        // Sorts the passed list in place, so showCities(cityList) reorders the master list itself.
        Collections.sort(cityList, pinyinComparator);
        // A new adapter is installed on every call, which also resets the list's scroll position.
        cityAdapter = new PoiListAdapter(ChoseCityActivity.this, cityList);
        cityListView.setAdapter(cityAdapter);
        if (cityAdapter != null)
            cityAdapter.notifyDataSetChanged();
    }
}
