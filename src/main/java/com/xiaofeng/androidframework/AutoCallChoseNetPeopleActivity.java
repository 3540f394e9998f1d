/*
 * Lets the user pick people from a company's paged contact list, fetched from the server, and then
 * either send them a group text or pass the selection on to an import screen for calling. The int
 * extra "type" picks the mode: 100 toggles the chose flag and ends in DaoRuActivity once call
 * permissions are granted; 300 toggles the SMS flag and ends in a balance check, a server group
 * send and an optional on-device fallback; for 200 the loader skips every row. phoneBeans is the
 * one list the adapter shows: loadPhoneList appends to it page by page, and refresh, search and
 * the relation filter empty it. pageNumber, keyword, relation and searchGen carry the query state
 * between these callbacks.
 */
package com.xiaofeng.androidframework;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsManager;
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
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.hjq.toast.ToastUtils;
import com.ruffian.library.RTextView;
import com.xiaofeng.adapter.AutoCallPhoneAdapter;
import com.xiaofeng.entity.AutoCallPhoneBean;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.myApplication.MyApplication;
import com.xiaofeng.refreshlistview.PullRefreshListView;
import com.xiaofeng.tools.CustomProgress;
import com.xiaofeng.utils.CommonUtil;
import com.xiaofeng.widget.CommomDialog;

import app.log.Logger2;
import app.http.ApiClient;
import app.base.BaseActivity;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class AutoCallChoseNetPeopleActivity extends BaseActivity {
    private TextView titleView;
    private CheckBox selectAllCheckBox;
    private EditText searchEdit;
    private PullRefreshListView listView;
    private AutoCallPhoneAdapter adapter;
    /**
     * Shared by reference with the adapter, so it is cleared and appended in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<AutoCallPhoneBean> phoneBeans = new ArrayList<>();
    /**
     * SMS text from the "body" extra, with the name placeholder already filled in by initData;
     * both the server group send and sendLocally use it.
     */
    private String messageBody;
    /**
     * Next page to request, starting at 1. Refresh, search and filter reset it to 1; load-more and
     * the auto-fill in loadPhoneList increment it.
     */
    private int pageNumber = 1;
    private String companyId;
    private RTextView filterButton;
    /**
     * Mode from the intent, 0 if absent. 100, 200 and 300 decide which bean flag a tap toggles and
     * what the save button does; with any other value the loader skips every row.
     */
    private int type;
    private ImageView clearTextButton;
    String smsContent;
    /**
     * Filter chosen in the relation picker; empty until the user picks one, which means no filter.
     */
    private String relation = "";
    private String keyword = "";
    /**
     * Incremented on every search text change; loadPhoneList captures it per request so a reply
     * for an older keyword can be recognised and dropped.
     */
    private int searchGen;
    private LinearLayout selectAllLayout;
    private RTextView saveButton;
    private ImageView backButton;

    /**
     * Public with a View parameter, the form an onClick handler bound from the layout needs.
     */
    public void backClose(View v) {
        finish();
    }

    /**
     * Reads the intent extras, wires every listener and starts the first page load. It uses the
     * view fields, so initView must already have bound them.
     */
    @Override
    protected void initData(Context context) {
        Intent intent = getIntent();
        companyId = intent.getStringExtra("companyId");
        String groupName = intent.getStringExtra("groupName");
        messageBody = intent.getStringExtra("body");
        // Fills the placeholder with the logged-in user's name once, so every later send, server
        // or local, uses the personalised text.
        if (!TextUtils.isEmpty(messageBody) && messageBody.contains("#姓名#")) {
            messageBody = messageBody.replaceAll("#姓名#", StaticUser.userName);
        }
        type = intent.getIntExtra("type", 0);
        filterButton.setText("筛选");
        filterButton.setOnClickListener(v -> showRelationPicker());
        titleView.setText(groupName);
        // The adapter gets the same list instance and the mode, so it can show whichever flag the
        // mode uses.
        adapter = new AutoCallPhoneAdapter(phoneBeans, this, type);
        listView.setAdapter(adapter);
        loadPhoneList(relation, keyword);

        // Pull-to-refresh empties the list and starts again at page 1 with the current relation
        // and keyword.
        listView.setOnRefreshListener(() -> {
            if (null != phoneBeans && phoneBeans.size() > 0) {
                phoneBeans.clear();
                adapter.notifyDataSetChanged();
            }
            pageNumber = 1;
            loadPhoneList(relation, keyword);
        });
        // Load-more moves to the next page and appends to the list. Because pageNumber is then
        // above 1, the reply closes the footer and not the refresh header.
        listView.setOnLoadListener(() -> {
            pageNumber++;
            loadPhoneList(relation, keyword);
        });
        // The row toggles the checkbox itself and pushes the new state into the current mode's
        // flag on every loaded bean. Beans added by later page loads are not touched by this.
        selectAllLayout.setOnClickListener(v -> {
            if (selectAllCheckBox.isChecked()) {
                selectAllCheckBox.setChecked(false);
                if (type == 100) {
                    if (null != phoneBeans && phoneBeans.size() > 0) {
                        for (int i = 0; i < phoneBeans.size(); i++) {
                            phoneBeans.get(i).setChose(false);
                        }
                    }
                } else if (type == 200) {
                    if (null != phoneBeans && phoneBeans.size() > 0) {
                        for (int i = 0; i < phoneBeans.size(); i++) {
                            phoneBeans.get(i).setYuYin(false);
                        }
                    }
                } else if (type == 300) {
                    if (null != phoneBeans && phoneBeans.size() > 0) {
                        for (int i = 0; i < phoneBeans.size(); i++) {
                            phoneBeans.get(i).setDuanxin(false);
                        }
                    }
                }
            } else {
                selectAllCheckBox.setChecked(true);
                if (type == 100) {
                    if (null != phoneBeans && phoneBeans.size() > 0) {
                        for (int i = 0; i < phoneBeans.size(); i++) {
                            phoneBeans.get(i).setChose(true);
                        }
                    }
                } else if (type == 200) {
                    if (null != phoneBeans && phoneBeans.size() > 0) {
                        for (int i = 0; i < phoneBeans.size(); i++) {
                            phoneBeans.get(i).setYuYin(true);
                        }
                    }
                } else if (type == 300) {
                    if (null != phoneBeans && phoneBeans.size() > 0) {
                        for (int i = 0; i < phoneBeans.size(); i++) {
                            phoneBeans.get(i).setDuanxin(true);
                        }
                    }
                }
            }
            adapter.notifyDataSetChanged();
        });
        // Each keystroke restarts the query at page 1 with the new keyword. searchGen is bumped
        // before the request, so loadPhoneList can ignore replies that belong to earlier
        // keystrokes.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (null != phoneBeans && phoneBeans.size() > 0) {
                    phoneBeans.clear();
                    adapter.notifyDataSetChanged();
                }
                pageNumber = 1;
                keyword = s.toString();
                searchGen++;
                loadPhoneList(relation, keyword);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Position 0 is ignored, so data rows are offset by one: tapping position 3 toggles
        // phoneBeans.get(2).
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (position == 0) {

            } else {
                AutoCallPhoneBean phoneBean = phoneBeans.get(position - 1);
                if (type == 100) {
                    if (phoneBean.isChose()) {
                        phoneBean.setChose(false);
                    } else {
                        phoneBean.setChose(true);
                    }
                } else if (type == 300) {
                    if (phoneBean.getDuanXin()) {
                        phoneBean.setDuanxin(false);
                    } else {
                        phoneBean.setDuanxin(true);
                    }
                } else if (type == 200) {
                    if (phoneBean.getYuYin()) {
                        phoneBean.setYuYin(false);
                    } else {
                        phoneBean.setYuYin(true);
                    }
                }
                checkSelectionState(phoneBeans, type);
                adapter.notifyDataSetChanged();
            }
        });
        // The label follows the mode: SMS mode confirms a send, the other modes import.
        if (type == 300) {
            saveButton.setText("确定");
        } else {
            saveButton.setText("导入");
        }
        saveButton.setOnClickListener(v -> {
            if (type == 300) {
                // Builds a comma-terminated list of the numbers whose SMS flag is set, for example
                // "111,222,". checkPointsAndSend strips the final comma.
                StringBuilder phone = new StringBuilder();
                if (null != phoneBeans && phoneBeans.size() > 0) {
                    for (int i = 0; i < phoneBeans.size(); i++) {
                        AutoCallPhoneBean phoneBean = phoneBeans.get(i);
                        if (phoneBean.getDuanXin()) {
                            phone.append(phoneBean.getNumber());
                            phone.append(",");
                        }
                    }
                }
                // Each selected number adds a comma, so an empty builder means nobody was
                // selected.
                if (phone.length() > 0 && phone.toString().contains(",")) {
                    checkPointsAndSend(messageBody, phone, this);
                } else {
                    showToast("请选择发送人");
                }
            } else {
                // In the other modes the selection goes through the application object. The import
                // screen opens only if the returned list is non-empty, and phone-state and call
                // permissions must be held first.
                List<AutoCallPhoneBean> list = MyApplication.getInstance().replaceAutoCallPhones(phoneBeans);
                if (null != list && list.size() > 0) {
                    String[] perm = new String[]{
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.CALL_PHONE
                    };
                    // If permissions are missing, request code 1000 links the grant back to
                    // toDaoRuActivity through its AfterPermissionGranted annotation.
                    if (pub.devrel.easypermissions.EasyPermissions.hasPermissions(this, perm)) {
                        toDaoRuActivity();
                    } else
                        pub.devrel.easypermissions.EasyPermissions.requestPermissions(this, "需要此权限来拨打电话", 1000,
                                perm);
                }
            }
        });
    }

    @Override
    protected void initView(Context context) {
        // Binds the view fields that initData uses. The layout must already be set, which onCreate
        // does before calling init.
        backButton = (ImageView) findViewById(R.id.iv_top_back);
        titleView = (TextView) findViewById(R.id.tv_top_title);
        searchEdit = (EditText) findViewById(R.id.et_search);
        selectAllCheckBox = (CheckBox) findViewById(R.id.cb_chose_all);
        listView = (PullRefreshListView) findViewById(R.id.lv_auto_chose);
        filterButton = (RTextView) findViewById(R.id.tv_top_right_text);
        clearTextButton = (ImageView) findViewById(R.id.ivClearText);
        selectAllLayout = (LinearLayout) findViewById(R.id.ll_chose_all);
        saveButton = (RTextView) findViewById(R.id.rtv_chose_save);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before init so the findViewById lookups in initView find the views.
        setContentView(R.layout.activity_auto_call_chose_net_people);
        init(this);
    }

    /**
     * Posts a request for one page and appends the parsed rows to phoneBeans. The picker's
     * prepended first option is sent as an empty relation, meaning no filter; any other value, an
     * empty one included, is sent as it is.
     */
    private void loadPhoneList(String relation, String name) {
        Map<String, String> params = new HashMap<>(4);
        if (!TextUtils.isEmpty(relation) && "全部".equals(relation)) {
            params.put("relation", "");
        } else {
            params.put("relation", relation);
        }
        params.put("companyID", companyId);
        params.put("pageNumber", pageNumber + "");
        params.put("parameter", name);
        // Snapshot of the search generation for this request, compared when the reply arrives.
        int gen = searchGen;
        ApiClient.getInstance().postRequest("http://www.backend.example/ea/mes/mes_ea_getTellistByCate.jspa", params, new ApiClient.ResultCallback<String>() {

            @Override
            public void onSuccess(String data) {
                Logger2.logError(data);
                if (!TextUtils.isEmpty(data)) {
                    JSONObject resultObject = JSON.parseObject(data);
                    // Which indicator to close depends on pageNumber at reply time. This runs
                    // before the stale check, so a discarded reply still stops the spinner.
                    if (pageNumber == 1) {
                        listView.finishRefresh();
                    } else {
                        listView.finishLoadMore();
                    }
                    // A newer keystroke has started another query. This page belongs to an older
                    // keyword, and adding it would mix the two result sets.
                    if (gen != searchGen) {
                        return;
                    }
                    JSONArray jsonArray = resultObject.getJSONArray("tellist");
                    for (int i = 0; i < jsonArray.size(); i++) {
                        AutoCallPhoneBean autoCallPhoneBean = new AutoCallPhoneBean();
                        JSONObject item = jsonArray.getJSONObject(i);
                        // In SMS mode a row needs a personal tel, with spaces stripped, or it is
                        // skipped. The shown name is staffName, falling back to companyName
                        // without spaces.
                        if (type == 300) {
                            //短信获取联系人
                            String tel = Objects.toString(item.getString("tel"), "").replaceAll(" ", "");
                            if (TextUtils.isEmpty(tel))
                                continue;
                            autoCallPhoneBean.setNumber(tel);
                            String staffName = item.getString("staffName");
                            String companyName = Objects.toString(item.getString("companyName"), "");
                            if (!TextUtils.isEmpty(staffName)) {
                                autoCallPhoneBean.setName(staffName);
                            } else {
                                autoCallPhoneBean.setName(companyName.replaceAll(" ", ""));
                            }
                        } else if (type == 200) {
                            //语音电话
                            continue;
                        } else if (type == 100) {
                            //一键呼叫获取联系人
                            String tel = Objects.toString(item.getString("tel"), "").replaceAll(" ", "");
                            // In call mode the personal tel wins and companyTel is the fallback; a
                            // row with neither is skipped. The name falls back from staffName to
                            // companyName to the number itself. For example, an empty tel,
                            // companyTel "0571 8888" and no names give both number and name
                            // "05718888".
                            String companyTel = Objects.toString(item.getString("companyTel"), "").replaceAll(" ", "");
                            if (TextUtils.isEmpty(tel)) {
                                if (TextUtils.isEmpty(companyTel)) {
                                    continue;
                                } else {
                                    autoCallPhoneBean.setNumber(companyTel);
                                }
                                String staffName = item.getString("staffName");
                                String companyName = item.getString("companyName");
                                if (!TextUtils.isEmpty(staffName)) {
                                    autoCallPhoneBean.setName(staffName.replaceAll(" ", ""));
                                } else if (!TextUtils.isEmpty(companyName)) {
                                    autoCallPhoneBean.setName(companyName.replaceAll(" ", ""));
                                } else {
                                    autoCallPhoneBean.setName(companyTel);
                                }
                            } else {
                                autoCallPhoneBean.setNumber(tel);
                                String staffName = item.getString("staffName");
                                String companyName = item.getString("companyName");
                                if (!TextUtils.isEmpty(staffName)) {
                                    autoCallPhoneBean.setName(staffName.replaceAll(" ", ""));
                                } else if (!TextUtils.isEmpty(companyName)) {
                                    autoCallPhoneBean.setName(companyName.replaceAll(" ", ""));
                                } else {
                                    autoCallPhoneBean.setName(tel);
                                }
                            }
                        } else {
                            continue;
                        }
                        phoneBeans.add(autoCallPhoneBean);
                    }
                    // A pagecount of 0, or reaching the last page, ends paging. Otherwise
                    // load-more stays on, and if fewer than 10 rows are held in total (for
                    // instance because rows without a number were skipped), the next page is
                    // fetched at once. That repeats until 10 rows are held or the last page
                    // arrives.
                    int pagecount = resultObject.getIntValue("pagecount");
                    if (pageNumber == pagecount || pagecount == 0) {
                        listView.setCanLoadMore(false);
                        listView.setEndText("没有更多");
                    } else {
                        listView.setCanLoadMore(true);
                        if (phoneBeans.size() < 10) {
                            pageNumber++;
                            loadPhoneList(relation, name);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(String errMsg) {

            }
        });
    }

    /**
     * Forwards the results to EasyPermissions so that a grant for request 1000 runs
     * toDaoRuActivity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Gets the broadcast fired through the send PendingIntent for each message part and shows
     * success or failure from the result code. Other result codes show nothing.
     */
    BroadcastReceiver sentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                bundle.keySet();
            }
            switch (getResultCode()) {
                case Activity.RESULT_OK:  //判断短信是否发送成功
                    showToast("发送成功！");
                    break;
                case SmsManager.RESULT_ERROR_GENERIC_FAILURE:  //判断短信发送是否失败
                case SmsManager.RESULT_ERROR_RADIO_OFF:
                case SmsManager.RESULT_ERROR_NULL_PDU:
                    showToast("发送失败！");
                    break;
            }
        }
    };

    BroadcastReceiver deliveredReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                bundle.keySet();
            }
        }
    };

    /**
     * Sends one text to one number through the default SmsManager. Both receivers are registered
     * on each call, and the same send and delivery PendingIntent is used for every part, so
     * sentReceiver reacts once per part.
     */
    public void sendSMS(String phoneNum, String smsContent) {
        if (!TextUtils.isEmpty(this.smsContent) && this.smsContent.contains("#姓名#")) {
            smsContent = smsContent.replaceAll("#姓名#", StaticUser.userName);
        }
        this.smsContent = smsContent;
        SmsManager smsMgr = SmsManager.getDefault();
        String sendSMS = "com.xiaofeng.androidframework.send";
        String deliveryNum = "com.xiaofeng.androidframework.delivered";
        PendingIntent sendPI = PendingIntent.getBroadcast(this, 0, new Intent(sendSMS), 0);
        PendingIntent deliverPI = PendingIntent.getBroadcast(this, 0, new Intent(deliveryNum), 0);
        registerReceiver(sentReceiver, new IntentFilter(sendSMS)); //注册短信发送监听广播
        registerReceiver(deliveredReceiver, new IntentFilter(deliveryNum));//注册短信接收监听广播
        // divideMessage splits a text longer than one SMS into parts. sendMultipartTextMessage
        // expects one PendingIntent per part, so both lists are sized to match divideMsg.
        ArrayList<String> divideMsg = smsMgr.divideMessage(smsContent);
        ArrayList<PendingIntent> sendIntentList = new ArrayList<>();
        ArrayList<PendingIntent> backIntentList = new ArrayList<>();
        for (int i = 0; i < divideMsg.size(); i++) {
            sendIntentList.add(sendPI);
            backIntentList.add(deliverPI);
        }
        smsMgr.sendMultipartTextMessage(phoneNum, null, divideMsg, sendIntentList, backIntentList);//发送短信
    }

    /**
     * Counts the recipients, then asks the server for the user's balance and sends only if it
     * covers the estimated cost. Otherwise it offers a recharge page.
     */
    private void checkPointsAndSend(String body, final StringBuilder phone, final Context context) {
        // Deletes the trailing comma from the caller's builder in place, so sendGroupSms later
        // receives "111,222" and the split counts 2 recipients.
        int length = phone.delete(phone.length() - 1, phone.length()).toString().split(",").length;
        Map<String, String> params = new HashMap<>(2);
        params.put("staffID", StaticUser.userId);
        params.put("sccid", StaticUser.userid);
        ApiClient.getInstance().postRequest("http://www.backend.example/ea/mes/mes_ea_getSyMessage.jspa", params, new ApiClient.ResultCallback<String>() {

            @Override
            public void onSuccess(String data) {
                if (!TextUtils.isEmpty(data)) {
                    Logger2.logError(data);
                    JSONObject object = JSON.parseObject(data);
                    String ysnum = object.getString("ysnum");
                    String scorenum = object.getString("scorenum");
                    int extra = 0;
                    // Cost is the body length plus 10, in 60-character units rounded up, times 8
                    // points per unit per recipient. A 55-character body to 3 recipients gives
                    // temp 65, 2 units, and 2*8*3 = 48.
                    int temp = body.length() + 10;

                    if (temp % 60 == 0) {
                        extra = temp / 60;
                    } else {
                        extra = temp / 60 + 1;
                    }
                    extra = extra * 8 * length;
                    // Available balance: each ysnum counts as 8 points, plus scorenum. ysnum "5"
                    // and scorenum "10.5" give 50.5, which covers the 48 above.
                    double left = 0;
                    if (!TextUtils.isEmpty(ysnum)) {
                        left = Integer.parseInt(ysnum) * 8;
                    }
                    if (!TextUtils.isEmpty(scorenum)) {
                        left += Double.parseDouble(scorenum);
                    }
                    if (extra > left) {
                        // The confirm choice opens the wallet page in the shared web activity,
                        // with the user's phone and id in the query; cancelling only shows a
                        // toast.
                        new CommomDialog(context, R.style.dialog, "余额不足,是否前去充值积分?", (dialog, confirm) -> {
                            if (confirm) {
                                CommonUtil.toCommonWebActivity(context, "电子钱包", "2", "1", "http://www.backend.example/ea/jinbi/ea_gethyjifen.jspa?user="
                                        + StaticUser.userPhone + "&sccid=" + StaticUser.userid + "&khd=1", 0);
                            } else {
                                showToast("发送取消");
                            }
                        }).show();
                    } else {
                        sendGroupSms(body, phone);
                    }
                }
            }

            @Override
            public void onFail(String errMsg) {

            }
        });
    }

    /**
     * Posts the comma-joined numbers, the body and the user ids. A result of "0" means sent; any
     * other result offers to send from the device instead.
     */
    private void sendGroupSms(String body, StringBuilder phone) {
        Map<String, String> params = new HashMap<>(4);
        params.put("tels", phone.toString());
        params.put("content", body);
        params.put("staffID", StaticUser.userId);
        params.put("sccid", StaticUser.userid);
        ApiClient.getInstance().postRequest("http://www.backend.example/ea/mes/mes_ea_groupSendTel.jspa", params, new ApiClient.ResultCallback<String>() {

            @Override
            public void onSuccess(String data) {
                if (!TextUtils.isEmpty(data)) {
                    JSONObject object = JSON.parseObject(data);
                    String result = object.getString("result");
                    if ("0".equals(result)) {
                        showToast("发送成功");
                    } else {
                        new CommomDialog(AutoCallChoseNetPeopleActivity.this, R.style.dialog, "发送失败,是否使用本地发送", (dialog, confirm) -> {
                            if (confirm) {
                                sendLocally(AutoCallChoseNetPeopleActivity.this);
                            }
                        }).show();
                    }
                }
            }

            @Override
            public void onFail(String errMsg) {

            }
        });
    }

    /**
     * Public and tagged with request code 1000, so EasyPermissions can call it again once the user
     * grants. It opens the import screen with list=true and type 2, the selection having already
     * been passed to the application object.
     */
    @AfterPermissionGranted(1000)
    public void toDaoRuActivity() {
        startActivity(new Intent(this, DaoRuActivity.class).putExtra("list", true).putExtra("type", 2));
    }

    /**
     * Sends messageBody from the device, one sendSMS call per bean with the SMS flag set. When the
     * loop reaches the last index it closes the progress dialog and reports the outcome, finishing
     * the activity only if at least one message went out.
     */
    private void sendLocally(final Context context) {
        final Dialog dialog = CustomProgress.show(context, "正在发送....", true, null);
        boolean isSend = false;
        for (int i = 0; i < phoneBeans.size(); i++) {
            AutoCallPhoneBean phoneBean = phoneBeans.get(i);
            if (phoneBean.getDuanXin()) {
                isSend = true;
                String number = phoneBean.getNumber();
                sendSMS(number, messageBody);
            }
            if (i == phoneBeans.size() - 1) {
                dialog.cancel();
                if (isSend) {
                    showToast("发送完成");
                    finish();
                } else {
                    showToast("未选择接收短信人员");
                }
            }
        }
    }

    private void checkSelectionState(List<AutoCallPhoneBean> autoCallPhoneBeans, int type) {
        if (null != autoCallPhoneBeans && autoCallPhoneBeans.size() > 0) {
            for (int i = 0; i < autoCallPhoneBeans.size(); i++) {
                AutoCallPhoneBean phoneBean = autoCallPhoneBeans.get(i);
                if (type == 100) {
                    phoneBean.isChose();
                }
                if (type == 300) {
                    phoneBean.getDuanXin();
                }
                if (type == 200) {
                    phoneBean.getYuYin();
                }
            }
        }

    }

    /**
     * Fetches the company's relation names and shows them in a one-column picker. Picking one
     * empties the list and reloads from page 1 with that relation and the current keyword.
     */
    private void showRelationPicker() {
        List<String> options1Items = new ArrayList<>();
        Map<String, String> params = new HashMap<>(4);
        params.put("companyID", companyId);
        ApiClient.getInstance().postRequest("http://www.backend.example/ea/mes/mes_ea_getRelatelist.jspa", params, new ApiClient.ResultCallback<String>() {

            @Override
            public void onSuccess(String data) {
                if (!TextUtils.isEmpty(data)) {
                    JSONObject resultObject = JSON.parseObject(data);
                    JSONArray jsonArray = resultObject.getJSONArray("relatelist");
                    for (int i = 0; i < jsonArray.size(); i++) {
                        options1Items.add(jsonArray.getString(i));
                    }
                    if (options1Items.size() > 0) {
                        OptionsPickerView pvOptions = new OptionsPickerBuilder(
                                AutoCallChoseNetPeopleActivity.this, (options1, options2, options3, v) -> {
                            // options1 indexes the same list that later gets the extra first
                            // entry, so index 0 selects that entry, which loadPhoneList sends as
                            // an empty relation.
                            relation = options1Items.get(options1);
                            if (null != phoneBeans && phoneBeans.size() > 0) {
                                phoneBeans.clear();
                            }
                            pageNumber = 1;
                            loadPhoneList(relation, keyword);
                        }).build();
                        // Added after build but before setPicker, so it appears first in the
                        // picker and also shifts the indexes the callback reads.
                        options1Items.add(0, "全部");
                        pvOptions.setPicker(options1Items);
                        pvOptions.show();
                    }
                }
            }

            @Override
            public void onFail(String errMsg) {

            }
        });
    }

    private void showToast(String toast) {
        ToastUtils.show(toast);
    }
}
