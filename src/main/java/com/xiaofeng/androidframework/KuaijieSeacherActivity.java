/*
 * Runs a company search screen with hot-keyword tags, a persisted search history and a shortcut
 * result list. initView looks up the views and opens the preferences file, and initData depends on
 * both: it builds the hot tags, creates the preferences editor and restores history tags.
 * Submitting a keyword hides the hot and history panels, sends a company-name query, highlights
 * the keyword inside any hot keyword that contains it, and moves keywords longer than two
 * characters to the front of the history. onResponse fills the shortcut list for request code 4
 * and, for code 3, opens a type screen or a web page. Tapping the shortcut label runs an action
 * chosen by its text, some of which first request location permission.
 */
package com.xiaofeng.androidframework;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.elvozo.activity.ElvozoActivity;
import com.hjq.toast.ToastUtils;
import com.xiaofeng.adapter.ShortcutAdapter;
import com.xiaofeng.entity.KuaijieBean;
import com.xiaofeng.entity.PoiBean;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.utils.ToastUtil;
import com.xiaofeng.widget.ClearEditText;
import com.xiaofeng.widget.FlowLayoutViewGroup;

import app.base.BaseActivity;
import app.http.VolleyRequestHelper;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KuaijieSeacherActivity extends BaseActivity implements View.OnClickListener, VolleyRequestHelper.ResponseListener {
    private ClearEditText searchInput;
    private TextView kuaijieLabel;
    /**
     * History is stored under key "kuaijieseach" as a comma-separated string, newest first.
     */
    private SharedPreferences preferences;
    private RelativeLayout hotSearchLayout;
    private RelativeLayout historyLayout;
    private RelativeLayout resultLayout;
    private RelativeLayout lianyingLayout;
    private FlowLayoutViewGroup hotTagsFlow;
    private FlowLayoutViewGroup historyTagsFlow;
    /**
     * Created in initData; searchKeyword and the clear-history button both rely on it having been
     * set.
     */
    private SharedPreferences.Editor preferencesEditor;
    /**
     * Each entry becomes a tag in initData, and searchKeyword scans every entry for the typed
     * keyword.
     */
    private final String[] hotKeywords = new String[]{"","",""
            ,"","","","",""};
    /**
     * Shared with lianyingAdapter; each code-4 response appends to it without clearing, so results
     * from successive searches accumulate.
     */
    private final List<PoiBean> poiList = new ArrayList<>();
    private ShortcutAdapter lianyingAdapter;

    /**
     * Flow for one submitted keyword: hide the suggestion panels, query companies, highlight
     * matches in the label, then record the keyword in history.
     */
    private void searchKeyword(String keyword){
        hotSearchLayout.setVisibility(View.GONE);
        historyLayout.setVisibility(View.GONE);
        Map<String,String> map = new HashMap<>(1);
        map.put("companyname",keyword);
        // Request code 4 routes the reply to the company-list branch of onResponse.
        VolleyRequestHelper.get("",map,this,4);
        for (int i=0;i<hotKeywords.length;i++) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(hotKeywords[i]);
            // Colours the first occurrence red with span flag 33 (SPAN_EXCLUSIVE_EXCLUSIVE). For
            // example, hot keyword "abcde" and keyword "cd" give index 2 and span [2,4). When
            // several hot keywords match, the label keeps the last one.
            if (hotKeywords[i].contains(keyword)) {
                int index = hotKeywords[i].indexOf(keyword);
                int start = index;
                int end = index + keyword.length();
                spannableStringBuilder.setSpan(new ForegroundColorSpan(0xFFFF0000), start, end, 33);
                resultLayout.setVisibility(View.VISIBLE);
                kuaijieLabel.setText(spannableStringBuilder);
            }
        }
        // Only keywords longer than two characters go into the search history
        if (keyword.length() > 2) {
            // Wrapping the stored string and the keyword in commas matches whole entries only. For
            // example, stored "abc,wxyz" and keyword "wxyz" give ",abc,wxyz,", which becomes
            // ",abc," and then "abc" after the edge commas are stripped, and "wxyz,abc" is saved.
            String string = this.preferences.getString("kuaijieseach", "");
            if (("," + string + ",").contains("," + keyword + ",")) {
                string = ("," + string + ",").replace("," + keyword + ",", ",").replaceAll("^,|,$", "");
                this.preferencesEditor.putString("kuaijieseach", keyword + "," + string);
            } else if ("".equals(string)) {
                this.preferencesEditor.putString("kuaijieseach", keyword);
            } else {
                this.preferencesEditor.putString("kuaijieseach", keyword + "," + string);
            }

            // commit writes synchronously, so the history is on disk before the tags are changed.
            this.preferencesEditor.commit();

            // Drops any existing tag with the same text so that the keyword moves to the front
            // instead of appearing twice.
            for (int i = 0; i < this.historyTagsFlow.getChildCount(); i++) {
                TextView itemView = (TextView) this.historyTagsFlow.getChildAt(i);
                if (keyword.equals(itemView.getText().toString())) {
                    this.historyTagsFlow.removeViewAt(i);
                }
            }
            TextView useSeacherRecord = (TextView) LayoutInflater.from(this).inflate(R.layout.seacher_historyhotflag, this.historyTagsFlow, false);
            useSeacherRecord.setText(keyword);
            // Inserted at index 0 so the tag order matches the newest-first stored order.
            this.historyTagsFlow.addView(useSeacherRecord, 0);
            // Tapping a history tag fills the input and puts the cursor at the end but does not
            // search; hot tags, by contrast, search immediately.
            useSeacherRecord.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    KuaijieSeacherActivity.this.searchInput.setText(useSeacherRecord.getText());
                    KuaijieSeacherActivity.this.searchInput.setSelection(useSeacherRecord.getText().length());
                }
            });
        }
    }

    /**
     * Request code 3 routes the reply to the type-count branch of onResponse.
     */
    private void requestTypeCount() {
        Map<String,String> map = new HashMap<>(2);
        map.put("sccid",StaticUser.userid);
        map.put("user",StaticUser.userPhone);
        VolleyRequestHelper.get("http://app-server.example/ea/dserve/sajax_ea_wtypeCountBySccid.jspa",map,this,3);
    }

    @Override
    protected void initData(Context context) {
        // A tap on a hot tag copies its text into the input and runs searchKeyword on it directly.
        for (String hotKeyword : hotKeywords) {
            TextView useSeacherRecord = (TextView) LayoutInflater.from(this).inflate(R.layout.seacher_historyhotflag, this.hotTagsFlow, false);
            useSeacherRecord.setText(hotKeyword);
            this.hotTagsFlow.addView(useSeacherRecord);
            useSeacherRecord.setOnClickListener(v -> {
                searchInput.setText(useSeacherRecord.getText());
                searchInput.setSelection(useSeacherRecord.getText().length());
                String keyword   = searchInput.getText().toString();
                searchKeyword(keyword);
            });
        }
        String string = this.preferences.getString("kuaijieseach", "");
        // The editor is created here, before any search or clear action can use it.
        this.preferencesEditor = this.preferences.edit();
        if (!"".equals(string)) {
            // Restores the tags in stored order, so the newest entry is shown first.
            for (String path : string.split(",")) {
                TextView useSeacherRecord = (TextView) LayoutInflater.from(this).inflate(R.layout.seacher_historyhotflag, this.historyTagsFlow, false);
                useSeacherRecord.setText(path);
                useSeacherRecord.setOnClickListener(v -> {
                    KuaijieSeacherActivity.this.searchInput.setText(useSeacherRecord.getText());
                    KuaijieSeacherActivity.this.searchInput.setSelection(useSeacherRecord.getText().length());
                });
                this.historyTagsFlow.addView(useSeacherRecord);
            }
        }
    }
    @Override
    protected void initView(Context context) {
        preferences = getSharedPreferences("kuaijieseacher", Context.MODE_MULTI_PROCESS);
        searchInput = findViewById(R.id.ev_seacher);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Once the input is emptied, the hot and history panels return and both result
                // panels are hidden.
                if (searchInput.getText().toString().length() == 0 | "".equals(searchInput.getText().toString())) {
                    hotSearchLayout.setVisibility(View.VISIBLE);
                    historyLayout.setVisibility(View.VISIBLE);
                    resultLayout.setVisibility(View.GONE);
                    lianyingLayout.setVisibility(View.GONE);
                }
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_seacher).setOnClickListener(this);
        findViewById(R.id.tv_clearhistory).setOnClickListener(this);
        hotSearchLayout = findViewById(R.id.rl_hotseacher);
        historyLayout = findViewById(R.id.rl_seacher_history);
        resultLayout = findViewById(R.id.rl_kuaijieyingyogn);
        lianyingLayout = findViewById(R.id.rl_lianyinglevel);
        hotTagsFlow = findViewById(R.id.fl_hotseacher);
        historyTagsFlow = findViewById(R.id.fl_seacherhistory);
        kuaijieLabel = findViewById(R.id.tv_kuaijie);
        // The label's current text picks the action by comparing it against fixed values. On API
        // 23 and above, branches that need coarse location check for it first; if it is missing
        // they request it with code 13 (for the type count) or code 12 (for ElvozoActivity) and
        // return, and onRequestPermissionsResult continues the action once it is granted.
        kuaijieLabel.setOnClickListener(view -> {
            String labelText = kuaijieLabel.getText().toString();
            if ("".equals(labelText)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    if (ContextCompat.checkSelfPermission(KuaijieSeacherActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(KuaijieSeacherActivity.this,
                                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                                13);
                        return;
                    } else {
                        requestTypeCount();
                    }
                }else {
                    requestTypeCount();
                }
            } else {
                // Every path below either assigns intent before the startActivity call at the end
                // or returns early.
                Intent intent;
                if ("".equals(labelText)) {
                    intent = new Intent(KuaijieSeacherActivity.this,CommonWebActivity.class);
                    intent.putExtra("title", "");
                    intent.putExtra("sign", "2");
                    intent.putExtra("titleshow", "0");
                    intent.putExtra("url", "" + StaticUser.userid);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    return;
                }

                if ("".equals(labelText)) {
                    intent = new Intent(KuaijieSeacherActivity.this,CommonWebActivity.class);
                    intent.putExtra("title", "");
                    intent.putExtra("sign", "2");
                    intent.putExtra("titleshow", "0");
                    intent.putExtra("url", "http://app-server.example/ea/mappointment/ea_theTestTime.jspa?sccId=" + StaticUser.userid);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    return;
                }

                if (!"".equals(labelText)) {
                    if ("".equals(labelText)) {
                        // Without a company id no intent is built; a toast is shown and the
                        // handler returns.
                        if (StaticUser.companyid == null) {
                            ToastUtils.show("您当前没有公司,无法生成收付码!");
                            return;
                        }
                        intent = new Intent(KuaijieSeacherActivity.this,CommonWebActivity.class);
                        intent.putExtra("title", "");
                        intent.putExtra("sign", "2");
                        intent.putExtra("titleshow", "1");
                        intent.putExtra("url", "" + StaticUser.companyid + "&falg=2");
                    } else if (!"".equals(labelText)) {
                        if ("".equals(labelText)) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (ContextCompat.checkSelfPermission(KuaijieSeacherActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(KuaijieSeacherActivity.this,
                                            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                                            12);
                                    return;
                                } else {
                                    intent = new Intent(KuaijieSeacherActivity.this, ElvozoActivity.class);
                                }
                            } else {
                                 intent = new Intent(KuaijieSeacherActivity.this, ElvozoActivity.class);
                            }
                        } else if ("".equals(labelText)) {
                            intent = new Intent(KuaijieSeacherActivity.this,CanYinActivity.class);
                        } else {
                            // Text that matches none of these values starts nothing.
                            return;
                        }
                    } else {
                        intent = new Intent(KuaijieSeacherActivity.this,CommonWebActivity.class);
                        intent.putExtra("title", "");
                        intent.putExtra("sign", "2");
                        intent.putExtra("titleshow", "1");
                        intent.putExtra("url", "" + StaticUser.userid);
                    }
                } else {
                    intent = new Intent(KuaijieSeacherActivity.this,CommonWebActivity.class);
                    intent.putExtra("title", "");
                    intent.putExtra("sign", "2");
                    intent.putExtra("titleshow", "0");
                    intent.putExtra("url", "http://app-server.example/ea/mappointment/ea_parkingIsIntroduced.jspa?sccId=" + StaticUser.userid);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                // Shared launch for the branches that did not start their own activity and return.
                startActivity(intent);
            }

        });
        ListView lianyingListView = findViewById(R.id.lv_lianying);
        // The list view shows poiList through the adapter, so responses only need to add to
        // poiList and notify.
        lianyingAdapter = new ShortcutAdapter(this,poiList,1);
        lianyingListView.setAdapter(lianyingAdapter);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_seacher:
                String keyword = searchInput.getText().toString();
                // Empty or whitespace-only input (for example "  ", which trims to empty) shows a
                // toast instead of searching.
                if ((keyword.length() == 0) | (keyword.trim().isEmpty())) {
                    ToastUtil.showToast(this,"");
                } else{
                    searchKeyword(keyword);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_clearhistory:
                // The tags are removed from the screen, and editor.clear wipes every key in the
                // preferences file, which here holds only the history.
                if (this.historyTagsFlow != null) {
                    historyTagsFlow.removeAllViews();
                }
                preferencesEditor.clear();
                preferencesEditor.commit();
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kuaijie_seacher);
        init(this);
    }

    @Override
    public void onErrorResponse(VolleyError error, int requestCode) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 12 opens ElvozoActivity from MainActivity's instance and code 13 runs
        // requestTypeCount. A grant for either returns after the action, a denial falls through to
        // the toast below, and any other code returns silently.
        if (requestCode == 12) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent startElvoZoIntent = new Intent(MainActivity.getInstance3(), ElvozoActivity.class);
                startActivity(startElvoZoIntent);
                return;
            }
        }else if (requestCode == 13){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestTypeCount();
                return;
            }
        }else {
            return;
        }
            ToastUtils.show("您没有授权该权限，请在设置中打开授权,保证正常使用");

    }

    @Override
    public <T> void onResponse(T response, int requestCode) {
        if (response == null){
            return;
        }
        // Parses companyList; every element must carry all five fields, because getString throws
        // on a missing one. The catch then keeps the entries added before the failure.
        if (requestCode == 4){
            String jsonData = response.toString();
            try {
                Log.e("--Fragment2--",""+requestCode);
                JSONObject object = new JSONObject(jsonData);
                JSONArray array = object.getJSONArray("companyList");
                for (int i=0;i<array.length();i++){
                    JSONObject jsonObject = array.getJSONObject(i);
                    KuaijieBean bean = new PoiBean();
                    bean.setCcompanyid(jsonObject.getString("ccompanyid"));
                    bean.setCompanyid(jsonObject.getString("companyid"));
                    bean.setCompanyname(jsonObject.getString("companyname"));
                    bean.setLogopath(jsonObject.getString("logopath"));
                    bean.setIndustrytype(jsonObject.getString("industrytype"));
                    poiList.add((PoiBean) bean);
                }
                // The results panel is shown only when at least one company was collected, and the
                // change is posted to the UI thread.
                runOnUiThread(() -> {
                    if (poiList.size()!=0)lianyingLayout.setVisibility(View.VISIBLE);
                });
                lianyingAdapter.notifyDataSetChanged();
            }catch (JSONException e){
                e.printStackTrace();
            }
            return;
        }else if (requestCode == 3){
            String jsonData = response.toString();
            try {
                JSONObject object = new JSONObject(jsonData);
                // A true "bool" sends the twslist strings to QiangDanActivity as the "twlist"
                // extra; false opens a web page with the user id and phone as query parameters.
                if (object.getBoolean("bool")){
                    ArrayList<String> typeList = new ArrayList<>();
                    JSONArray array = object.getJSONArray("twslist");
                    for (int i=0;i<array.length();i++){
                        typeList.add((String)array.get(i));
                    }
                    Intent intent = new Intent(MainActivity.getInstance3(), QiangDanActivity.class);
                    intent.putExtra("twlist",typeList);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(KuaijieSeacherActivity.this,CommonWebActivity.class);
                    intent.putExtra("title", "");
                    intent.putExtra("sign", "1");
                    intent.putExtra("titleshow", "1");
                    intent.putExtra("url", "http://app-server.example/ea/dserve/ea_wtypeListBySccid.jspa?sccid="+StaticUser.userid+"&user="+StaticUser.userPhone);
                    startActivity(intent);
                }
            }catch (JSONException e){
                e.printStackTrace();
            }

        }
    }
}
