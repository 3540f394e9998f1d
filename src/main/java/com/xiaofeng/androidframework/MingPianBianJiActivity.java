/*
 * Runs a form for creating or editing one contact card with name, phone, job title, company,
 * email, region and detailed address, and keeps all of the user's cards in one JSON string in
 * preferences. When a parcelable "bean" extra is present, the form is filled from it; otherwise it
 * starts empty. Region data is read from province.json into three index-aligned lists that feed a
 * three-column picker. Save checks that every field is non-empty, then either appends a new card
 * or replaces the card at index "pos". It then writes the whole string back, sets result 256 and
 * finishes.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.ruffian.library.RTextView;
import com.xiaofeng.entity.JsonBean;
import com.xiaofeng.entity.MingPianBean;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.tools.PrefsHelper;
import com.xiaofeng.utils.GsonUtils;

import app.base.BaseActivity;
import app.log.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public final class MingPianBianJiActivity extends BaseActivity {
    /**
     * Map from view id to view, created on first use by findCachedView so each id is looked up
     * once.
     */
    private HashMap viewCache;

    /**
     * Provinces parsed from province.json; position i here matches position i in cities and areas.
     */
    private List<? extends JsonBean> provinces = new ArrayList();
    /**
     * cities.get(i) holds the city names of province i, in the same order as that province's city
     * list.
     */
    private final ArrayList<ArrayList<String>> cities = new ArrayList();
    /**
     * areas.get(i).get(j) holds the area names of city j in province i; every city gets at least
     * one entry, possibly "".
     */
    private final ArrayList<ArrayList<ArrayList<String>>> areas = new ArrayList();

    /**
     * Builds and shows the region picker over the three lists. On selection it joins the chosen
     * province, city and area names with no separator and writes the result into cityView. For
     * example, picks 0, 1, 2 give province 0's name, then city 1, then area 2.
     */
    private final void showCityPicker(final TextView cityView) {
        OptionsPickerBuilder builder = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public final void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Each level falls back to "" when its list is empty, so a selection still
                // produces text. A city whose area list is the single "" filler adds nothing.
                String opt1tx = provinces.size() > 0 ? ((JsonBean) provinces.get(options1)).getPickerViewText() : "";
                String opt2tx = cities.size() > 0 && ((ArrayList) cities.get(options1)).size() > 0 ? (String) ((ArrayList) cities.get(options1)).get(options2) : "";
                String opt3tx = cities.size() > 0 && ((ArrayList) areas.get(options1)).size() > 0 && ((ArrayList) ((ArrayList) areas.get(options1)).get(options2)).size() > 0 ? (String) ((ArrayList) ((ArrayList) areas.get(options1)).get(options2)).get(options3) : "";

                String str = opt1tx + opt2tx + opt3tx;

                cityView.setText(str);
            }
        });

        builder.setTitleText("城市选择");
        builder.setDividerColor(Color.BLACK);
        builder.setTextColorCenter(Color.BLACK);
        builder.setContentTextSize(20);
        OptionsPickerView pickerView = builder.build();
        // The three lists must stay index-aligned: the picker uses the first column's pick to
        // choose the second list, and the first two picks to choose the third.
        pickerView.setPicker(provinces, cities, areas);
        pickerView.show();
    }

    /**
     * Fills provinces, then appends one city-name list and one list of area lists per province, so
     * cities and areas end up as long as provinces.
     */
    private final void loadCityData() {
        GsonUtils gsonUtils = new GsonUtils();
        String json = gsonUtils.getJson(this, "province.json");
        ArrayList<JsonBean> jsonBean = this.parseProvinces(json);
        provinces = jsonBean;

        int pSize = jsonBean.size();
        for (int i = 0; i < pSize; i++) {
            ArrayList<String> cities = new ArrayList();
            ArrayList<ArrayList<String>> areas2;
            areas2 = new ArrayList<>();

            int cSize = jsonBean.get(i).getCityList().size();
            for (int j = 0; j < cSize; j++) {

                Object city = jsonBean.get(i).getCityList().get(j);
                String cityName = ((JsonBean.CityBean) city).getName();
                cities.add(cityName);

                ArrayList<String> areaList2 = new ArrayList();
                Object city3 = jsonBean.get(i).getCityList().get(j);
                // A city with a null or empty area list falls through to the "" filler below, so
                // the third picker column is never empty for it.
                if (((JsonBean.CityBean) city3).getArea() != null) {
                    Object city4 = jsonBean.get(i).getCityList().get(j);
                    if (((JsonBean.CityBean) city4).getArea().size() != 0) {
                        Object city5 = jsonBean.get(i).getCityList().get(j);
                        areaList2.addAll(((JsonBean.CityBean) city5).getArea());
                        areas2.add(areaList2);
                        // Skips the filler, because this city's real areas were already added.
                        continue;
                    }
                }

                areaList2.add("");
                areas2.add(areaList2);
            }

            this.cities.add(cities);
            this.areas.add(areas2);
        }

    }

    /**
     * Parses a JSON array and converts each element to JsonBean with Gson. Any exception stops the
     * loop and returns the beans parsed so far, so bad input gives a shorter or empty list rather
     * than an error.
     */
    public final ArrayList<JsonBean> parseProvinces(String data) {
        ArrayList<JsonBean> list = new ArrayList();

        try {
            JSONArray jsonBean = new JSONArray(data);
            Gson gson = new Gson();
            int length = jsonBean.length();
            for (int i = 0; i < length; i++) {
                org.json.JSONObject jsonObject = jsonBean.optJSONObject(i);
                list.add(gson.fromJson(jsonObject.toString(), JsonBean.class));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    public final void backClose(View view) {
        finish();
    }

    /**
     * Uses the cache when it holds a non-null view for the id. Otherwise it calls findViewById and
     * stores the result, null included, so a missing id is looked up again on each call.
     */
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    @Override
    protected void initData(Context context) {
        ((RTextView) this.findCachedView(R.id.rtv_qingkong)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                EditText editText = (EditText) findCachedView(R.id.et_name);
                editText.getText().clear();
                editText = (EditText) findCachedView(R.id.et_phone);
                editText.getText().clear();
                editText = (EditText) findCachedView(R.id.et_zhiwu);
                editText.getText().clear();
                editText = (EditText) findCachedView(R.id.et_gongsi);
                editText.getText().clear();
                editText = (EditText) findCachedView(R.id.et_youxiang);
                editText.getText().clear();
                TextView addressView = (RTextView) findCachedView(R.id.rtv_xuanzedizhi);
                addressView.setText("");
                editText = (EditText) findCachedView(R.id.et_xiangxi);
                editText.getText().clear();
            }
        });

        // The phone number is read once here; "mingPian" plus this number is the preferences key
        // used by save.
        final String phone = StaticUser.userPhone;

        // A pos of -1, or no extra at all, means a new card; any other value is the list index of
        // the card being edited.
        final int pos = getIntent().getIntExtra("pos", -1);
        // allNum is the count of stored cards passed in by the caller; it becomes the new card's
        // id and the next stored "pos".
        final int allNum = getIntent().getIntExtra("allNum", -1);

        ((RTextView) this.findCachedView(R.id.rtv_xuanzedizhi)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                TextView addressView = (RTextView) findCachedView(R.id.rtv_xuanzedizhi);
                showCityPicker(addressView);
            }
        });

        ((RTextView) this.findCachedView(R.id.rtv_baocun)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Fields are checked top to bottom, and the first empty one shows its own toast
                // and stops the save, so no partial card is ever written.
                String message;
                JSONObject addUp = new JSONObject();

                //姓名
                EditText editText = (EditText) findCachedView(R.id.et_name);
                CharSequence name = editText.getText();
                if (name == null || name.length() == 0) {    //检验是否为空
                    message = "请填写姓名";
                    ToastUtils.show(message);
                    return;
                }

                //电话
                editText = (EditText) findCachedView(R.id.et_phone);
                CharSequence phoneNumber = editText.getText();
                if (phoneNumber == null || phoneNumber.length() == 0) {    //检验是否为空
                    message = "请填写号码";
                    ToastUtils.show(message);
                    return;
                }

                //职务
                editText = (EditText) findCachedView(R.id.et_zhiwu);
                CharSequence zhiwu = editText.getText();
                if (zhiwu == null || zhiwu.length() == 0) {    //检验是否为空
                    message = "请填写职务";
                    ToastUtils.show(message);
                    return;
                }

                //公司
                editText = (EditText) findCachedView(R.id.et_gongsi);
                CharSequence gongsi = editText.getText();
                if (gongsi == null || gongsi.length() == 0) {    //检验是否为空
                    message = "请填写公司";
                    ToastUtils.show(message);
                    return;
                }

                //邮箱
                editText = (EditText) findCachedView(R.id.et_youxiang);
                CharSequence youxiang = editText.getText();
                if (youxiang == null || youxiang.length() == 0) {    //检验是否为空
                    message = "请填写邮箱";
                    ToastUtils.show(message);
                    return;
                }

                //选择地址
                RTextView addressView = (RTextView) findCachedView(R.id.rtv_xuanzedizhi);
                CharSequence address = addressView.getText();
                if (address == null || address.length() == 0) {    //检验是否为空
                    message = "请选择地址";
                    ToastUtils.show(message);
                    return;
                }

                //详细地址
                editText = (EditText) findCachedView(R.id.et_xiangxi);
                CharSequence xiangxi = editText.getText();
                if (xiangxi == null || xiangxi.length() == 0) {    //检验是否为空
                    message = "请补充详细地址";
                    ToastUtils.show(message);
                    return;
                }

                // 保存
                addUp.put("name", name);
                addUp.put("title", zhiwu);
                addUp.put("phone", phoneNumber);
                addUp.put("company", gongsi);
                addUp.put("email", youxiang);
                addUp.put("address", address);
                addUp.put("addressInfo", xiangxi);

                //全部数据、
                //用户名片数据
                String data = PrefsHelper.Companion.readPrefString(MingPianBianJiActivity.this, "mingPian" + phone, "QuanBuMingPian");
                Logger2.logError(data, String.valueOf(allNum), String.valueOf(pos));

                // Append path. With nothing stored yet, a new object and array are made and the
                // card gets id 0. Otherwise the card gets id allNum and is added to the stored
                // list. Example: with 3 stored cards and allNum 3, the new card gets id 3 and
                // "pos" becomes 4.
                if (pos == -1) {// 最后一个、
                    com.alibaba.fastjson.JSONArray list = null;
                    JSONObject jo = null;
                    if (data == null || data.length() == 0) {// 为空
                        jo = new JSONObject();
                        addUp.put("id", 0);
                        list = new com.alibaba.fastjson.JSONArray();
                    } else {//不为空
                        jo = JSON.parseObject(data);
                        //名片列表的id值
                        addUp.put("id", allNum);
                        list = jo.getJSONArray("list");
                    }
                    // 添加名片数据
                    list.add(addUp);
                    //总数
                    jo.put("pos", allNum + 1);
                    //添加到用户名片数据
                    jo.put("list", list);

                    // If the write reports failure, the handler returns with no toast, no result
                    // and the page still open.
                    boolean result = PrefsHelper.Companion.writePrefString(MingPianBianJiActivity.this, "mingPian" + phone, "QuanBuMingPian", jo.toString());

                    if (!result) {
                        return;
                    }

                } else {//更新
                    // Edit path: the card at index pos is replaced and keeps pos as its id. This
                    // path needs stored data and a list with at least pos+1 entries.
                    JSONObject jo = JSON.parseObject(data);
                    com.alibaba.fastjson.JSONArray list = jo.getJSONArray("list");
                    //名片列表的id值
                    addUp.put("id", pos);
                    list.set(pos, addUp);

                    // The count stays allNum, since replacing a card does not change how many
                    // there are.
                    jo.put("pos", allNum);
                    //添加到用户名片数据
                    jo.put("list", list);
                    boolean result = PrefsHelper.Companion.writePrefString(MingPianBianJiActivity.this, "mingPian" + phone, "QuanBuMingPian", jo.toString());

                    if (!result) {
                        return;
                    }
                }

                ToastUtils.show("操作成功");
                //返回数据
                setResult(256);
                //关闭页面
                finish();
            }
        });

    }

    @Override
    protected void initView(Context context) {

        // A null "bean" means the screen creates a new card; non-null means its fields are copied
        // into the form for editing.
        MingPianBean mpdata = getIntent().getParcelableExtra(
                "bean");
//if mpdata == null 场景仍为创建
//else 编辑
        if (mpdata != null) {
            TextView titleView = (TextView) this.findCachedView(R.id.tv_top_title);
            titleView.setText("编辑名片");
//填入数据
//姓名
            ((EditText) this.findCachedView(R.id.et_name)).setText(mpdata.getName());
//手机
            ((EditText) this.findCachedView(R.id.et_phone)).setText(mpdata.getPhone());
//　公司
            ((EditText) this.findCachedView(R.id.et_gongsi)).setText(mpdata.getCompany());
//邮箱
            ((EditText) this.findCachedView(R.id.et_youxiang)).setText(mpdata.getEmail());
//详细地址
            ((EditText) this.findCachedView(R.id.et_xiangxi)).setText(mpdata.getAddressInfo());
//地址
            TextView addressView = (RTextView) this.findCachedView(R.id.rtv_xuanzedizhi);

            // titleView is reused as a plain variable here; only the address view receives the
            // address text.
            titleView = addressView;
            titleView.setText(mpdata.getAddress());
// 职务
            ((EditText) this.findCachedView(R.id.et_zhiwu)).setText(mpdata.getTitle());
        } else {
            // 创建名片
            TextView titleView = (TextView) this.findCachedView(R.id.tv_top_title);
            titleView.setText("创建名片");
        }

        // Region lists are filled when the view is set up, so the picker has data by the time the
        // address field can be tapped.
        this.loadCityData();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because findCachedView looks views up in it.
        this.setContentView(R.layout.activity_ming_pian_bian_ji);
        this.init(this);
    }

}
