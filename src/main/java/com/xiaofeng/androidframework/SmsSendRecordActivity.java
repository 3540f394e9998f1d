/*
 * Lists the SMS records this user has sent, fetched from the server one page at a time and
 * optionally filtered by a phone number. initData shows a progress dialog and runs the platform
 * check. Whether that check succeeds or fails, its callback sets the send button's label and makes
 * the first loadRecords call. After that, typing into the search box, pull-to-refresh, load-more
 * and a voice result all call loadRecords again. These calls share PageNumber, searchCont and the
 * records list behind the SimpleAdapter. When the intent asks for it, the phone's contacts are
 * also copied into selection beans.
 */
package com.xiaofeng.androidframework;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ruffian.library.RTextView;
import com.xiaofeng.entity.AutoCallPhoneBean;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.myApplication.MyApplication;
import com.xiaofeng.phoneContracts.SortContact;
import com.xiaofeng.refreshlistview.PullRefreshListView;
import com.xiaofeng.tools.CustomProgress;
import com.xiaofeng.utils.EmptyViewController;

import app.http.ApiClient;
import app.base.BaseActivity;
import app.log.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmsSendRecordActivity extends BaseActivity {
    private TextView title;//标题
    private PullRefreshListView plSendRecord;//发送记录
    private RTextView rtvSendSMS;//发送短信/编辑模板按钮
    private EditText etSearch;//输入框
    private ImageView clear;//输入框内部右侧清除内容图标--叉叉
    private ImageView searchVoice;//录音
    /**
     * The adapter's backing list, where each map holds the keys tel, content and sendDate. It is
     * cleared and appended in place, never reassigned, because the adapter keeps this same
     * reference.
     */
    private List<Map<String, String>> records;
    private SimpleAdapter simpleAdapter;
    private EmptyViewController emptyViewController;
    /**
     * Contacts from MyApplication; when the send button is tapped they go through replaceContacts
     * to decide the "list" extra.
     */
    public List<SortContact> temContactses;
    /**
     * One AutoCallPhoneBean per loaded contact, each marked as chosen.
     */
    private ArrayList<AutoCallPhoneBean> selectedPhoneses;
    private CustomProgress customProgress;
    private String companyId = "";
    private String searchCont = "";//搜索内容
    /**
     * Page numbers start at 1. A new search or a refresh sets it back to 1, load-more raises it
     * first, and a failed later page lowers it again.
     */
    int PageNumber = 1;//分页页数
    /**
     * Becomes true only when the platform check returns result "1", and is passed to
     * SmsAllActivity as canSend.
     */
    private boolean isOpenService = false;//是否开通平台服务

    @SuppressLint("CutPasteId")
    @Override
    protected void initView(Context context) {
        title = (TextView) findViewById(R.id.item_title);
        plSendRecord = (PullRefreshListView) findViewById(R.id.pl_send_record);
        rtvSendSMS = (RTextView) findViewById(R.id.rtv_send_sms);
        etSearch = (EditText) findViewById(R.id.et_search);
        clear = (ImageView) findViewById(R.id.ivClearText);
        searchVoice = (ImageView) findViewById(R.id.iv_speech);
        // Wraps the list view so an empty-data image can be shown in its place.
        emptyViewController = new EmptyViewController(this, findViewById(R.id.pl_send_record));
    }

    @Override
    protected void initData(Context context) {
        // The dialog is created before checkPlatform because loadRecords calls
        // customProgress.isShowing() without a null check.
        customProgress = CustomProgress.show(context, "正在加载", false, false, null);
        String titleStr = getIntent().getStringExtra("name");
        records = new ArrayList<>();
        if (!TextUtils.isEmpty(titleStr)) {
            title.setText(titleStr);
        } else {
            title.setText("短信");
        }
        // The "list" extra, false by default, decides whether the phone's contacts are loaded.
        boolean openList = getIntent().getBooleanExtra("list", false);
        companyId = getIntent().getStringExtra("companyId");
        temContactses = new ArrayList<>();
        selectedPhoneses = new ArrayList<>();
        //检测是否开通平台服务服务
        checkPlatform();
        if (openList) {
            // 加载手机通讯录
            loadContacts();
        }

        etSearch.setHint("输入手机号码");
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A query runs only when the text is exactly 11 characters or empty, and it always
                // starts at page 1. For example, typing digits one by one sends nothing until the
                // 11th digit, and clearing the box reloads the unfiltered list.
                if (s.length() == 11 || s.length() == 0) {
                    PageNumber = 1;
                    searchCont = s.toString();
                    loadRecords(searchCont);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        rtvSendSMS.setOnClickListener(v -> {
            List<SortContact> sc = MyApplication.getInstance().replaceContacts(temContactses);
            Intent intent = new Intent(this, SmsAllActivity.class);
            // The result of replaceContacts is used only to set a boolean: true when it has at
            // least one contact.
            intent.putExtra("list", sc != null && sc.size() > 0);
            intent.putExtra("canSend", isOpenService);
            startActivity(intent);
        });

        // The key and id arrays pair up by position: tel goes to tv_send_name, content to
        // tv_send_content and sendDate to tv_send_time.
        simpleAdapter = new SimpleAdapter(context, records, R.layout.item_sms_send_record,
                new String[]{"tel", "content", "sendDate"},
                new int[]{R.id.tv_send_name, R.id.tv_send_content, R.id.tv_send_time});
        plSendRecord.setAdapter(simpleAdapter);
        plSendRecord.setOnRefreshListener(() -> {
            PageNumber = 1;
            loadRecords(searchCont);
        });
        plSendRecord.setOnLoadListener(() -> {
            // The page is raised before the request; onFail lowers it again if the request fails.
            PageNumber++;
            loadRecords(searchCont);
        });
        //清空输入框内内容
        clear.setOnClickListener(v -> {
            etSearch.setText("");
        });
        //录音点击事件监听
        searchVoice.setOnClickListener(v -> {
            // Request code 103 is the one onActivityResult checks for the spoken text.
            startActivityForResult(new Intent(this, SpeechShowActivity.class), 103);
        });
    }

    /**
     * 查询发送短信记录
     */
    private void loadRecords(String searchCont) {
        if (!customProgress.isShowing()) {
            customProgress.show();
        }
        // On page 1 the old rows are dropped, so a refresh or a new search replaces the list;
        // later pages add to the end.
        if (PageNumber == 1 && records != null && records.size() > 0) {
            records.clear();
        }
        // Every value is a string. pageNumber is the current page as text, and companyId is sent
        // only when the intent supplied a non-empty one.
        Map<String, String> params = new HashMap<>(3);
        params.put("staffID", StaticUser.userId);
        params.put("pageNumber", PageNumber + "");
        params.put("parameter", searchCont);
        if (!TextUtils.isEmpty(companyId)) {
            params.put("companyId", companyId);
        }
        ApiClient apiClient = ApiClient.getInstance();
        apiClient.postRequest("http://www.api-server.example/ea/mes/mes_ea_getDxRecordlist.jspa", params, new ApiClient.ResultCallback<String>() {
            @Override
            public void onFail(String error) {
                runOnUiThread(() -> {
                    // A failed first page only stops the refresh animation. A failed later page
                    // stops load-more and lowers the page, so the next pull retries the same page;
                    // for example, failing on page 3 leaves PageNumber at 2, and the next
                    // load-more asks for 3 again.
                    if (PageNumber == 1) {
                        plSendRecord.finishRefresh();
                    } else {
                        plSendRecord.finishLoadMore();
                        PageNumber--;
                    }
                    if (customProgress != null && customProgress.isShowing()) {
                        customProgress.dismiss();
                    }
                    // The adapter is notified even on failure, so rows already cleared for page 1
                    // vanish from the screen.
                    if (simpleAdapter != null) {
                        simpleAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onSuccess(String backString) {
                Logger2.logError(backString);
                if (PageNumber == 1) {
                    plSendRecord.finishRefresh();
                } else {
                    plSendRecord.finishLoadMore();
                }
                if (!TextUtils.isEmpty(backString)) {
                    JSONObject json = JSON.parseObject(backString);
                    JSONArray array = json.getJSONArray("dxrlist");
                    int pageCount = json.getIntValue("pagecount");
                    // Load-more is turned off once the current page equals pagecount. For example,
                    // with pagecount 3, reaching page 3 shows the end text; on pages 1 and 2 it
                    // stays on.
                    if (PageNumber == pageCount) {
                        plSendRecord.setCanLoadMore(false);
                        plSendRecord.setEndText("没有更多");
                    } else {
                        plSendRecord.setCanLoadMore(true);
                    }
                    // Each array item becomes one three-key map, matching the keys the
                    // SimpleAdapter binds.
                    if (array.size() > 0) {
                        plSendRecord.setVisibility(View.VISIBLE);
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject item = array.getJSONObject(i);
                            Map<String, String> temD = new HashMap<>();
                            temD.put("content", item.getString("content"));
                            temD.put("sendDate", item.getString("sendDate"));
                            temD.put("tel", item.getString("tel"));
                            records.add(temD);
                        }
                    } else {
                        // With no rows, the existing controller restores the view, or a new
                        // controller is made for the list, and then the no-data image is shown.
                        if (emptyViewController != null) {
                            emptyViewController.restoreView();
                        } else {
                            emptyViewController = new EmptyViewController(SmsSendRecordActivity.this, findViewById(R.id.pl_send_record));
                        }
                        int image = R.mipmap.icon_no_data;
                        emptyViewController.showEmptyImageView(image, "没有数据");
                    }
                    // Closing the dialog and refreshing the adapter are done on the UI thread.
                    runOnUiThread(() -> {
                        if (customProgress != null && customProgress.isShowing()) {
                            customProgress.dismiss();
                        }
                        if (simpleAdapter != null) {
                            simpleAdapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    // An empty response body is treated as the end of the list, so load-more is
                    // turned off.
                    runOnUiThread(() -> {
                        if (customProgress != null && customProgress.isShowing()) {
                            customProgress.dismiss();
                        }
                        if (simpleAdapter != null) {
                            simpleAdapter.notifyDataSetChanged();
                        }
                        plSendRecord.setCanLoadMore(false);
                        plSendRecord.setEndText("没有更多");
                    });
                }
            }
        });
    }

    /**
     * 查询是否开通平台服务
     */
    private void checkPlatform() {
        ApiClient apiClient = ApiClient.getInstance();
        // The check sends an empty parameter map.
        Map<String, String> params = new HashMap<>();
        apiClient.postRequest("http://www.api-server.example/ea/mes/mes_ea_getPlatMes.jspa", params, new ApiClient.ResultCallback<String>() {
            @Override
            public void onFail(String error) {
                // On failure the button reads "编辑模板" and isOpenService stays false, but records
                // still load.
                runOnUiThread(() -> {
                    rtvSendSMS.setText("编辑模板");
                    loadRecords(searchCont);
                });
            }

            @Override
            public void onSuccess(String backstr) {
                Logger2.logError(backstr);
                String resultStr = null;
                if (!TextUtils.isEmpty(backstr)) {
                    JSONObject json = JSON.parseObject(backstr);
                    resultStr = json.getString("result");
                }
                // Only the string "1" turns the service on; an empty body leaves resultStr null,
                // which falls to the else branch.
                if ("1".equals(resultStr)) {
                    isOpenService = true;
                    rtvSendSMS.setText("发送短信");
                } else {
                    rtvSendSMS.setText("编辑模板");
                }
                // This call makes the first request for records, so the list loads only after the
                // service state is known.
                loadRecords(searchCont);
            }

        });
    }

    /**
     * 加载通信录数据
     */
    private void loadContacts() {
        // Earlier selections are cleared so that loading again does not duplicate them.
        if (selectedPhoneses.size() > 0) {
            selectedPhoneses.clear();
        }
        temContactses = MyApplication.getInstance().getContacts();
        // With no contacts this returns early and leaves selectedPhoneses empty.
        if (temContactses == null || temContactses.size() <= 0) {
            return;
        }
        // Name, number and sort fields are copied from each contact. setDuanxin and setYuYin are
        // set to false, and each bean is marked chosen.
        for (int i = 0; i < temContactses.size(); i++) {
            AutoCallPhoneBean selectedPhones = new AutoCallPhoneBean();
            SortContact sortmodel = temContactses.get(i);
            selectedPhones.setName(sortmodel.name);
            selectedPhones.setNumber(sortmodel.number);
            selectedPhones.setSortLetters(sortmodel.sortLetters);
            selectedPhones.sortKey = sortmodel.sortKey;
            selectedPhones.sortToken = sortmodel.sortToken;
            selectedPhones.setDuanxin(false);
            selectedPhones.setYuYin(false);
            selectedPhones.setChose(true);
            selectedPhoneses.add(selectedPhones);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_send_record);
        init(this);
    }

    /**
     * 返回键监听
     */
    public void backClose(View view) {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request 103 with RESULT_OK is used. The non-empty "message" text is
        // put in the search box, and the TextWatcher then runs a query if that text is 11
        // characters long.
        if (requestCode == 103 && resultCode == Activity.RESULT_OK) {
            String speech = data.getStringExtra("message");
            if (!TextUtils.isEmpty(speech)) {
                etSearch.setText(speech);
            }
        }
    }
}
