/*
 * Shows a paged, searchable list of nearby companies loaded from the server for a given category,
 * keyword and position. The user can tick entries and import the ticked ones into the shared
 * auto-call list. loadCompanies requests one page, appends the parsed entries to companies, and
 * keeps asking for further pages until at least ten entries are listed or the server reports the
 * last page. Search text, pull-to-refresh and the category picker all reset to page 1. A request
 * sequence number makes every response except the latest one be dropped. Selection changes go
 * through refreshList, which updates the import count, the select-all box and the adapter.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ruffian.library.RTextView;
import com.xiaofeng.adapter.AutoCallPhoneAdapter;
import com.xiaofeng.entity.AutoCallPhoneBean;
import com.xiaofeng.myApplication.MyApplication;
import com.xiaofeng.refreshlistview.PullRefreshListView;
import com.xiaofeng.tools.CustomProgress;

import app.base.BaseActivity;
import app.http.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutoCallSurroundingChoseActivity extends BaseActivity {

    private ImageView backButton;
    private TextView titleView;
    private RTextView filterButton;
    private EditText searchInput;
    private ImageView clearTextView;
    private CheckBox selectAllCheckBox;
    private LinearLayout selectAllLayout;
    private PullRefreshListView listView;
    private RTextView importButton;
    /**
     * Backing list of the adapter; it is cleared and appended in place, never replaced, so the
     * adapter keeps seeing the same instance.
     */
    private List<AutoCallPhoneBean> companies;
    private AutoCallPhoneAdapter adapter;
    private CustomProgress progressDialog;
    private com.bigkoo.pickerview.view.OptionsPickerView<String> categoryPicker;
    /**
     * Category names for the picker. The picker's selection callback reads this list when an
     * option is chosen, so index 0 is the 全部 entry inserted after the build.
     */
    List<String> categories = new ArrayList<>();
    private String category;
    private String keyword;
    private String longitude;
    private String latitude;
    /**
     * Next page to request; loadCompanies captures it per request to decide between refresh and
     * load-more handling.
     */
    int page = 1;
    /**
     * Number of the latest company request. Responses to earlier requests are ignored.
     */
    private int requestSeq;

    @Override
    protected void initData(final Context context) {
        titleView.setText("周边粉丝");
        filterButton.setText("筛选");
        // The progress dialog is created visible before the first request and is dismissed by
        // loadCompanies once enough entries are listed or the data runs out.
        progressDialog = CustomProgress.show(context, "正在查询相关数据...", false, false, null);
        filterButton.setOnClickListener(v -> showCategoryPicker(context, filterButton));
        // Category, keyword and coordinates start from the intent extras; later the search box and
        // picker overwrite category and keyword.
        category = getIntent().getStringExtra("gdcate");
        keyword = getIntent().getStringExtra("parameter");
        longitude = getIntent().getStringExtra("jd");
        latitude = getIntent().getStringExtra("wd");
        adapter = new AutoCallPhoneAdapter(companies, context);
        listView.setAdapter(adapter);
        loadCompanies(category, keyword, longitude, latitude);
        listView.setOnRefreshListener(() -> {
            page = 1;
            loadCompanies(category, keyword, longitude, latitude);
        });
        listView.setOnLoadListener(() -> {
            page++;
            loadCompanies(category, keyword, longitude, latitude);
        });
        importButton.setOnClickListener(view -> {
            // Writes the whole loaded list into the shared application list, chose flags included.
            // The import screen is opened with type 3 only when the returned list is non-empty.
            List<AutoCallPhoneBean> phonList = MyApplication.getInstance().replaceAutoCallPhones(companies);
            if (phonList != null && phonList.size() > 0) {
                startActivity(new Intent(AutoCallSurroundingChoseActivity.this, DaoRuActivity.class)
                        .putExtra("list", true)
                        .putExtra("type", 3));
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke empties the list at once and starts a new page-1 search.
                // Responses still in flight from earlier keystrokes are discarded by the sequence
                // check in loadCompanies.
                if (companies != null && companies.size() > 0) {
                    companies.clear();
                    refreshList();
                }
                page = 1;
                keyword = s.toString();
                loadCompanies(category, keyword, longitude, latitude);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        selectAllLayout.setOnClickListener(view -> {
            // The box is flipped first and every entry's chose flag is set to the new state;
            // refreshList then recalculates the box from the flags.
            if (selectAllCheckBox.isChecked()) {
                selectAllCheckBox.setChecked(false);
                if (companies != null && companies.size() > 0) {
                    for (int i = 0; i < companies.size(); i++) {
                        companies.get(i).setChose(false);
                    }
                }
            } else {
                selectAllCheckBox.setChecked(true);
                if (companies != null && companies.size() > 0) {
                    for (int i = 0; i < companies.size(); i++) {
                        companies.get(i).setChose(true);
                    }
                }
            }
            refreshList();
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Position 0 is the list header
            if (position != 0) {
                AutoCallPhoneBean autoCall = companies.get(position - 1);
                autoCall.setChose(!autoCall.isChose());
                refreshList();
            }
        });
    }

    private void showCategoryPicker(Context context, TextView tvShow) {
        // Cleared on each open so repeated picker requests do not add the categories twice.
        categories.clear();
        Map<String, String> map = new HashMap<>();
        ApiClient.getInstance().postRequest("https://www.company.example/ea/mes/mes_ea_getTempCate.jspa", map,
                new ApiClient.ResultCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject jsonObject = JSON.parseObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("gdcate");
                            for (int i = 0; i < jsonArray.size(); i++) {
                                String cateBuy = jsonArray.getString(i);
                                categories.add(cateBuy);
                            }
                            if (categories.size() > 0) {
                                // The callback reads categories at selection time, so options1 = 0
                                // gives 全部, which loadCompanies sends as an empty category.
                                categoryPicker = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(context, (options1, options2, options3, v) -> {
                                    String tx = categories.get(options1);
                                    category = tx;
                                    page = 1;
                                    loadCompanies(category, keyword, longitude, latitude);
                                }).build();

                                // Inserted after the server categories are read, so 全部 is always
                                // the first option.
                                categories.add(0, "全部");
                                categoryPicker.setPicker(categories);
                                categoryPicker.show(tvShow);
                            }
                        }
                    }

                    @Override
                    public void onFail(String msg) {

                    }
                });
    }

    private void loadCompanies(String category, String keyword, String longitude, String latitude) {
        Map<String, String> map = new HashMap<>(4);
        // The all-categories option is sent as an empty gdcate; any other value, including null,
        // is passed through unchanged.
        if (!TextUtils.isEmpty(category) && "全部".equals(category)) {
            map.put("gdcate", "");
        } else {
            map.put("gdcate", category);
        }
        map.put("page", page + "");
        map.put("parameter", keyword);
        map.put("jd", longitude);
        map.put("wd", latitude);
        // The counter is bumped before sending, so only the callback whose seq equals requestSeq
        // at arrival is processed.
        final int seq = ++requestSeq;
        final int requestPage = page;
        ApiClient.getInstance().postRequest("https://www.company.example/ea/qyrz/p_callCompany.jspa", map, new ApiClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                if (seq != requestSeq) {
                    return;
                }
                if (!TextUtils.isEmpty(response)) {
                    JSONObject jsonInfo = JSON.parseObject(response);
                    // Page 1 replaces the list and ends the pull-to-refresh; any later page is
                    // appended and ends the load-more state.
                    if (requestPage == 1) {
                        if (companies != null && companies.size() > 0) {
                            companies.clear();
                            refreshList();
                        }
                        listView.finishRefresh();
                    } else {
                        listView.finishLoadMore();
                    }
                    listView.setCanLoadMore(true);
                    JSONArray jsonArray = jsonInfo.getJSONArray("comlist");
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String name = jsonObject.getString("name");
                        String number = jsonObject.getString("tel");
                        String pic = jsonObject.getString("logo");
                        String type = jsonObject.getString("gdcate");
                        AutoCallPhoneBean autoCall = new AutoCallPhoneBean();
                        autoCall.setName(name);
                        autoCall.setNumber(number);
                        autoCall.setType(type);
                        autoCall.setPic(pic);
                        companies.add(autoCall);
                    }
                    // A pageNumber of -1 marks the last page: load-more is switched off and the
                    // end text is shown.
                    if (jsonInfo.getIntValue("pageNumber") == -1) {
                        if (progressDialog != null) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                        listView.setCanLoadMore(false);
                        listView.setEndText("没有更多数据");
                    } else {
                        // Keep fetching further pages until at least ten entries are listed
                        if (companies.size() < 10 || jsonArray.size() == 0) {
                            if (progressDialog != null) {
                                progressDialog.show();
                            }
                            page++;
                            // The follow-up request reuses this call's parameters and gets a new
                            // sequence number, so the chain is dropped if the user searches again
                            // meanwhile.
                            loadCompanies(category, keyword, longitude, latitude);
                        } else {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                    }
                    if (adapter != null) {
                        refreshList();
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                // A failed request only hides the dialog; the refresh or load-more indicator is
                // not finished here and the list keeps its entries.
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Counts ticked entries for the import label and checks the select-all box only when every
     * entry is ticked. Example: 12 entries with 12 ticked gives 导入(12) with the box checked. With
     * an empty list nothing is updated, so the label keeps its last count.
     */
    private void updateSelectionState(List<AutoCallPhoneBean> autoCallPhones) {
        if (autoCallPhones != null && autoCallPhones.size() > 0) {
            int chosePhones = 0;
            for (int i = 0; i < autoCallPhones.size(); i++) {
                boolean chose = autoCallPhones.get(i).isChose();
                if (chose) {
                    chosePhones++;
                }
            }
            int finalChosePhones = chosePhones;
            runOnUiThread(() -> {
                importButton.setText("导入(" + finalChosePhones + ")");
                if (finalChosePhones == autoCallPhones.size()) {
                    selectAllCheckBox.setChecked(true);
                } else {
                    selectAllCheckBox.setChecked(false);
                }
            });
        }
    }

    /**
     * All selection changes and list loads go through here so the import count, select-all state
     * and rows stay in step; both UI updates are posted to the UI thread.
     */
    private void refreshList() {
        updateSelectionState(companies);
        runOnUiThread(() -> adapter.notifyDataSetChanged());
    }

    @Override
    protected void initView(Context context) {
        backButton = (ImageView) findViewById(R.id.iv_top_back);
        titleView = (TextView) findViewById(2131299511);
        filterButton = (RTextView) findViewById(2131298708);
        searchInput = (EditText) findViewById(R.id.et_search);
        clearTextView = (ImageView) findViewById(R.id.ivClearText);
        selectAllCheckBox = (CheckBox) findViewById(R.id.cb_chose_all);
        selectAllLayout = (LinearLayout) findViewById(R.id.ll_chose_all);
        listView = (PullRefreshListView) findViewById(R.id.lv_auto_chose);
        importButton = (RTextView) findViewById(R.id.rtv_chose_save);
        // The list must exist before initData builds the adapter around it, because loads later
        // add to this same instance.
        companies = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_call_chose_net_people);
        init(this);
    }

    public void backClose(View view) {
        finish();
    }

    /**
     * Dismisses the dialog if it is still showing, so it does not outlive the activity, and drops
     * the reference.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }
}
