/*
 * Lets the user pick contacts from the application-wide auto-call list by toggling one per-contact
 * flag, chosen by the "type" extra: 100 toggles isChose, 200 YuYin and 300 DuanXin. displayList is
 * what the list view shows, and allContacts is the full set. Both hold the same bean objects, so a
 * toggle made through a filtered view also shows in the full set. A search box narrows
 * displayList, and a select-all box tracks and sets the flag across the shown rows. When "from" is
 * "sms", the button checks the server balance and group-sends, offering local SmsManager sending
 * if that fails; otherwise the selection is written back to the application and the activity
 * returns.
 */
package com.xiaofeng.androidframework;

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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.xiaofeng.adapter.AutoCallPeopleAdapter;
import com.xiaofeng.entity.AutoCallPhoneBean;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.myApplication.MyApplication;
import com.xiaofeng.tools.CustomProgress;
import com.xiaofeng.utils.CommonUtil;
import com.xiaofeng.widget.CommomDialog;

import app.log.Logger2;
import app.http.ApiClient;
import app.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AutoCallChosePeopleActivity extends BaseActivity {


    private android.widget.TextView titleView;
    private android.widget.ListView listView;
    private com.ruffian.library.RTextView saveButton;
    private android.widget.CheckBox checkAllBox;
    private android.widget.LinearLayout checkAllLayout;
    private java.lang.String from;
    /**
     * Rows currently shown, either all contacts or a search result. It is refilled in place on
     * each search so it stays the same list object that was handed to the adapter.
     */
    private List<AutoCallPhoneBean> displayList;
    private java.lang.String smsBody;
    /**
     * Unfiltered working copy of the contacts; item clicks write changes back into it and the save
     * button hands it to the application.
     */
    private java.util.List<AutoCallPhoneBean> allContacts;
    android.widget.EditText searchEdit;
    android.widget.ImageView clearButton;

    public void backClose(View view) {
        finish();
    }

    @Override
    protected void initData(Context context) {
        titleView.setText("选择联系人");
        Intent intent = getIntent();
        // Selects which flag every toggle, select-all and count works on; any value other than
        // 100, 200 or 300 makes item clicks do nothing.
        int type = intent.getIntExtra("type", 0);
        boolean list = intent.getBooleanExtra("list", false);
        displayList = new ArrayList<>();
        allContacts = new ArrayList<>();
        if (list) {
            List<AutoCallPhoneBean> autoCallPhones = MyApplication.getInstance().getAutoCallPhones();
            if (displayList != null && displayList.size() > 0) {
                displayList.clear();
            } else {
                displayList = new ArrayList<>();
            }
            List<AutoCallPhoneBean> autoCallPhoneBeans = CommonUtil.autoCallPhoneListSet(autoCallPhones);
            displayList = autoCallPhoneBeans;
            if (allContacts != null && allContacts.size() > 0) {
                allContacts.clear();
            } else {
                allContacts = new ArrayList<>();
            }
            // addAll copies references, so allContacts and displayList share the same bean
            // instances from here on.
            allContacts.addAll(displayList);
        }
        // Sets the select-all box from the initial data, e.g. checked when every contact already
        // has the flag for this type.
        updateCheckAllState(displayList, type);
        from = intent.getStringExtra("from");
        smsBody = intent.getStringExtra("body");
        if (!TextUtils.isEmpty(smsBody) && smsBody.contains("#姓名#")) {
            // Fills the name placeholder once here, so every later send uses the personalised
            // text.
            smsBody = smsBody.replaceAll("#姓名#", StaticUser.userName);
        }
        // In sms mode only the label changes; what the button does is decided again on each click
        // by checking from.
        if (!TextUtils.isEmpty(from) && "sms".equals(from)) {
            saveButton.setText("发送");
        }
        AutoCallPeopleAdapter adapter = new AutoCallPeopleAdapter(displayList, context, type);
        listView.setAdapter(adapter);
        // A row click flips only the flag that matches type, then refreshes the select-all box
        // against the rows currently shown.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            AutoCallPhoneBean autoCallPhoneBean = displayList.get(position);
            String number = autoCallPhoneBean.getNumber();
            if (type == 100) {
                if (autoCallPhoneBean.isChose()) {
                    autoCallPhoneBean.setChose(false);
                } else {
                    autoCallPhoneBean.setChose(true);
                }
            } else if (type == 300) {
                if (autoCallPhoneBean.getDuanXin()) {
                    autoCallPhoneBean.setDuanxin(false);
                } else {
                    autoCallPhoneBean.setDuanxin(true);
                }
            } else if (type == 200) {
                if (autoCallPhoneBean.getYuYin()) {
                    autoCallPhoneBean.setYuYin(false);
                } else {
                    autoCallPhoneBean.setYuYin(true);
                }
            }
            updateCheckAllState(displayList, type);
            // Writes the toggled bean back into allContacts wherever the phone number matches, so
            // every entry sharing that number is replaced with this bean.
            for (int i = 0; i < allContacts.size(); i++) {
                AutoCallPhoneBean autoCallPhoneBean1 = allContacts.get(i);
                if (number.equals(autoCallPhoneBean1.getNumber())) {
                    Logger2.logError(number);
                    allContacts.set(i, autoCallPhoneBean);
                }
            }
            adapter.notifyDataSetChanged();
        });
        // In sms mode this shows a confirm dialog; in any other mode it saves the selection and
        // closes.
        saveButton.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(from) && "sms".equals(from)) {
                if (displayList != null && displayList.size() > 0) {
                    CommomDialog commomDialog = new CommomDialog(this, R.style.dialog);
                    commomDialog.setMessage("确定发送短信")
                            .setNegativeButton("取消")
                            .setPositiveButton("确定")
                            .setListener((dialog, confirm) -> {
                                if (confirm) {
                                    // 获取选中的人员
                                    StringBuilder sb = new StringBuilder();
                                    if (displayList != null && displayList.size() > 0) {
                                        for (int i = 0; i < displayList.size(); i++) {
                                            AutoCallPhoneBean autoCallPhoneBean = displayList.get(i);
                                            if (autoCallPhoneBean.getDuanXin()) {
                                                // Each selected number is followed by a comma, e.g.
                                                // "a,b,"; checkBalanceAndSend strips the trailing
                                                // comma later.
                                                sb.append(autoCallPhoneBean.getNumber()).append(",");
                                            }
                                        }
                                    }


                                    // Since every append adds a comma, a non-empty builder always
                                    // contains one; an empty builder means no row had DuanXin set.
                                    if (sb.length() > 0 && sb.toString().contains(",")) {
                                        checkBalanceAndSend(smsBody, sb, this);
                                    } else {
                                        ToastUtils.show("请选择发送人");
                                    }
                                }
                            }).show();
                } else {
                    ToastUtils.show("没有联系人");
                }
            } else {
                // The activity only sets result code 256 (with type and list=true) and finishes
                // when the application returns a non-empty list; otherwise it stays open with no
                // message.
                List<AutoCallPhoneBean> choseList = MyApplication.getInstance().replaceAutoCallPhones(allContacts);
                if (choseList != null && choseList.size() > 0) {
                    setResult(256, new Intent().putExtra("type", type).putExtra("list", true));
                    finish();
                }
            }
        });
        checkAllLayout.setOnClickListener(v -> {
            // The box state is flipped by hand and then copied to the flag of every shown row;
            // rows hidden by the current search keep their flags.
            if (checkAllBox.isChecked()) {
                checkAllBox.setChecked(false);
                if (type == 100) {
                    // 点电话
                    if (displayList != null && displayList.size() > 0) {
                        for (int i = 0; i < displayList.size(); i++) {
                            AutoCallPhoneBean autoCallPhoneBean = displayList.get(i);
                            autoCallPhoneBean.setChose(false);
                        }
                    }
                } else if (type == 200) {
                    // 语音
                    if (displayList != null && displayList.size() > 0) {
                        for (int i = 0; i < displayList.size(); i++) {
                            AutoCallPhoneBean autoCallPhoneBean = displayList.get(i);
                            autoCallPhoneBean.setYuYin(false);
                        }
                    }
                } else if (type == 300) {
                    // 短信
                    if (displayList != null && displayList.size() > 0) {
                        for (int i = 0; i < displayList.size(); i++) {
                            AutoCallPhoneBean autoCallPhoneBean = displayList.get(i);
                            autoCallPhoneBean.setDuanxin(false);
                        }
                    }
                }
            } else {
                checkAllBox.setChecked(true);
                if (type == 100) {
                    // 点电话
                    if (displayList != null && displayList.size() > 0) {
                        for (int i = 0; i < displayList.size(); i++) {
                            AutoCallPhoneBean autoCallPhoneBean = displayList.get(i);
                            autoCallPhoneBean.setChose(true);
                        }
                    }
                } else if (type == 200) {
                    // 语音
                    if (displayList != null && displayList.size() > 0) {
                        for (int i = 0; i < displayList.size(); i++) {
                            AutoCallPhoneBean autoCallPhoneBean = displayList.get(i);
                            autoCallPhoneBean.setYuYin(true);
                        }
                    }
                } else if (type == 300) {
                    // 短信
                    if (displayList != null && displayList.size() > 0) {
                        for (int i = 0; i < displayList.size(); i++) {
                            AutoCallPhoneBean autoCallPhoneBean = displayList.get(i);
                            autoCallPhoneBean.setDuanxin(true);
                        }
                    }
                }
            }
            adapter.notifyDataSetChanged();
        });

        // delete search keyword
        clearButton.setOnClickListener(v -> {
            // Clearing the text fires afterTextChanged, which restores the full list before the
            // select-all box is recomputed.
            searchEdit.setText("");
            updateCheckAllState(displayList, type);

        });


        // 设置事件listener
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                if ("".equals(content)) {
                    clearButton.setVisibility(View.INVISIBLE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }

                // A non-empty keyword replaces the shown rows with filterContacts matches; an
                // empty one restores every contact from allContacts.
                if (content.length() > 0) {
                    if (displayList != null && displayList.size() > 0) {
                        displayList.clear();
                    }
                    List<AutoCallPhoneBean> filterList = filterContacts(content);
                    displayList.addAll(filterList);
                } else {

                    if (displayList.size() > 0) {
                        displayList.clear();
                    }
                    displayList.addAll(allContacts);
                }

                updateCheckAllState(displayList, type);
                adapter.notifyDataSetChanged();
                // Scrolls back to the top, because the earlier scroll position may lie beyond the
                // new, shorter list.
                listView.setSelection(0);
            }
        });
    }

    /**
     * 更新全选checkbox状态
     *
     * @param list 搜索结果
     * @param type 类型
     */
    private void updateCheckAllState(List<AutoCallPhoneBean> list, int type) {
        // Counts the rows whose type flag is set and checks the box only if that count equals the
        // row count, e.g. 5 of 5 checks it and 4 of 5 clears it. A null or empty list leaves the
        // box unchanged.
        if (list != null && list.size() > 0) {
            int num = 0;
            for (int i = 0; i < list.size(); i++) {
                if (type == 100) {
                    // 点电话
                    if (list.get(i).isChose()) {
                        num = num + 1;
                    }
                }
                if (type == 300) {
                    // 短信
                    if (list.get(i).getDuanXin()) {
                        num = num + 1;
                    }
                }
                if (type == 200) {
                    // 语音
                    if (list.get(i).getYuYin()) {
                        num = num + 1;
                    }
                }
            }
            if (num == list.size()) {
                checkAllBox.setChecked(true);
            } else {
                checkAllBox.setChecked(false);
            }
        }
    }

    private void checkBalanceAndSend(String smsBody, StringBuilder sb, Context context) {
        // Drops the trailing comma, so "a,b," becomes "a,b" and split gives 2 recipients. The
        // trimmed builder is also what sendGroupSms posts as the tels value.
        sb.delete(sb.length() - 1, sb.length());
        String[] split = sb.toString().split(",");
        int num = split.length;
        // 先获取当前人员的短信余额
        Map<String, String> map = new HashMap<>(2);
        map.put("staffID", StaticUser.userId);
        map.put("sccid", StaticUser.userid);
        ApiClient client = ApiClient.getInstance();
        client.postRequest("http://www.sms-service.example/ea/mes/mes_ea_getSyMessage.jspa", map, new ApiClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    Logger2.logError(result);
                    JSONObject jSONObject = JSON.parseObject(result);
                    // ysnum is a count of prepaid messages worth 8 units each, and scorenum is
                    // added as a plain score; together they form the balance compared against the
                    // cost.
                    String ysnum = jSONObject.getString("ysnum");
                    String scorenum = jSONObject.getString("scorenum");
                    // The cost assumes 10 extra characters per message and 60 characters per
                    // billed part, rounded up. For example, a 115-character body gives 125, so
                    // qiu=2 and qiuYu=5, giving 3 parts; with 4 recipients moneyInt is 4*3*8=96. A
                    // 50-character body gives exactly 60, so it counts as 1 part.
                    int length = smsBody.length() +
                            10;
                    int qiu = length / 60;
                    int qiuYu = length % 60;
                    int float_num = qiu + 1;
                    if (qiuYu == 0) {
                        float_num = qiu + 0;
                    }

                    int moneyInt = num * float_num * 8;
                    int yussInt = TextUtils.isEmpty(ysnum) ? 0 : Integer.parseInt(ysnum) * 8;
                    double scoreDouble = TextUtils.isEmpty(scorenum) ? 0.0 : Double.parseDouble(scorenum);
                    double totalNum = yussInt + scoreDouble;
                    // If the cost is more than the balance, the user is offered a top-up page
                    // instead of sending; otherwise the group send goes ahead.
                    if (moneyInt > totalNum) {
                        CommomDialog commomDialog = new CommomDialog(context, R.style.dialog, "余额不足,是否前去充值积分?",
                                (dialog, confirm) -> {
                                    if (confirm) {
                                        CommonUtil.toCommonWebActivity(context, "电子钱包", "2", "1", "http://www.sms-service.example/ea/jinbi/ea_gethyjifen.jspa?user=" + StaticUser.userPhone + "&sccid=" + StaticUser.userid + "&khd=1",
                                                0);
                                    } else {
                                        ToastUtils.show("发送取消");
                                    }
                                });
                        commomDialog.show();
                    } else {
                        AutoCallChosePeopleActivity.this.sendGroupSms(smsBody, sb);
                    }
                }
            }

            @Override
            public void onFail(String tag) {

            }
        });

    }

    private void sendGroupSms(String smsBody, StringBuilder sb) {

        Map<String, String> map = new HashMap<>(4);
        map.put("tels", sb.toString());
        map.put("content", smsBody);
        map.put("staffID", StaticUser.userId);
        map.put("sccid", StaticUser.userid);
        ApiClient client = ApiClient.getInstance();
        client.postRequest("http://www.sms-service.example/ea/mes/mes_ea_groupSendTel.jspa", map, new ApiClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {

                if (!TextUtils.isEmpty(result)) {
                    JSONObject jSONObject = JSON.parseObject(result);
                    String code = jSONObject.getString("result");
                    // The server reports success as result "0"; any other code offers to send from
                    // the device instead.
                    if ("0".equals(code)) {
                        ToastUtils.show("发送成功");
                    } else {
                        // 发送失败,是否启用本地短信发送
                        CommomDialog commomDialog = new CommomDialog(AutoCallChosePeopleActivity.this, R.style.dialog,
                                "发送失败,是否使用本地发送", (dialog, confirm) -> {
                            if (confirm) {
                                sendSmsToAll(AutoCallChosePeopleActivity.this);
                            }
                        });
                        commomDialog.show();
                    }

                }
            }

            @Override
            public void onFail(String tag) {

            }
        });
    }

    String sendContent;

    /**
     * Sends from the device to every shown row with DuanXin set, so an active search limits the
     * recipients to the filtered rows.
     */
    private void sendSmsToAll(Context context) {
        Dialog dialog = CustomProgress.show(context, "正在发送....", true, null);
        boolean canSend = false;
        for (int i = 0; i < displayList.size(); i++) {
            AutoCallPhoneBean bean = displayList.get(i);
            if (bean.getDuanXin()) {
                sendSMS(bean.getNumber(), smsBody);
                canSend = true;
            }
            // The progress dialog is closed and the result reported when the loop reaches its last
            // index; the activity finishes only if at least one message was sent.
            if (i == displayList.size() - 1) {
                dialog.cancel();
                if (canSend) {
                    ToastUtils.show("发送完成");
                    AutoCallChosePeopleActivity.this.finish();
                } else {
                    ToastUtils.show("未选择接收短信人员");
                }
            }
        }
    }

    /**
     * 根据号码或联系人姓名过滤联系人
     */
    public List<AutoCallPhoneBean> filterContacts(String keyword) {
        List<AutoCallPhoneBean> filterList = new ArrayList<>();

        // A keyword that starts with a digit, "/" or "+" is treated as a number. Hyphens and
        // whitespace are stripped from it, so "138-12 3" matches numbers containing "13812"; the
        // name is still checked against the raw keyword.
        if (keyword.matches("^([0-9]|[/+]).*")) {
            String number = keyword.replaceAll("-|\\s", "");
            for (AutoCallPhoneBean friend : allContacts) {
                // Contacts with a null number or name are never matched, in either branch.
                if (friend.getNumber() != null && friend.getName() != null) {
                    //If either mobile number or name contains the number
                    //check whether filterList contains friend or not
                    //If not then only add contact
                    if ((friend.getNumber().contains(number) || friend.getName()
                            .contains(keyword)) && !filterList.contains(friend)) {
                        filterList.add(friend);
                    }
                }
            }
        } else {
            // Other keywords match case-insensitively against the name, the sortKey with its
            // spaces removed, or either of the sortToken spellings, so for example initials can
            // find a contact.
            for (AutoCallPhoneBean friend : allContacts) {
                if (friend.getNumber() != null && friend.getName() != null) {
                    //If either name contains the Name
                    //check whether filterList contains friend or not
                    //If not then only add contact
                    if ((friend.getName().toLowerCase(Locale.CHINESE)
                            .contains(keyword.toLowerCase(Locale.CHINESE)) || (friend.sortKey != null && friend.sortKey.toLowerCase(Locale.CHINESE)
                            .replace(" ", "")
                            .contains(keyword.toLowerCase(Locale.CHINESE)))

                            || friend.sortToken.simpleSpell.toLowerCase(Locale.CHINESE)
                            .contains(keyword.toLowerCase(Locale.CHINESE))
                            ||
                            friend.sortToken.wholeSpell.toLowerCase(Locale.CHINESE)
                                    .contains(keyword.toLowerCase(Locale.CHINESE)))
                            && !filterList.contains(friend)) {
                        filterList.add(friend);
                    }
                }
            }
        }
        return filterList;
    }

    @Override
    protected void initView(Context context) {
        // Binds the views the rest of the activity uses, including the listeners set up in
        // initData.
        titleView = (android.widget.TextView) findViewById(R.id.title_text);
        listView = (android.widget.ListView) findViewById(R.id.lv_auto_chose);
        saveButton = (com.ruffian.library.RTextView) findViewById(R.id.rtv_chose_save);
        checkAllBox = (android.widget.CheckBox) findViewById(R.id.cb_chose_all);
        checkAllLayout = (android.widget.LinearLayout) findViewById(R.id.ll_chose_all);
        searchEdit = findViewById(R.id.et_search);
        clearButton = findViewById(R.id.ivClearText);
    }

    private void showToast(String msg) {
        ToastUtils.show(msg);
    }

    /**
     * 发送短信结果广播
     */
    BroadcastReceiver sendReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                bundle.keySet();
            }
            // Reports per-part send status from the result code: RESULT_OK shows success, three
            // radio or PDU errors show failure, and any other code shows nothing.
            switch (getResultCode()) {
                case Activity.RESULT_OK:
                    showToast("发送成功！");
                    break;
                case SmsManager.RESULT_ERROR_RADIO_OFF:
                case SmsManager.RESULT_ERROR_NULL_PDU:
                case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                    showToast("发送失败！");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 发送短信是否被对方收到广播
     */
    BroadcastReceiver deliveredReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                bundle.keySet();
            }
            switch (getResultCode()) {
                case Activity.RESULT_OK:
                    break;
                case Activity.RESULT_CANCELED:
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before init so the lookups by id have views to find.
        setContentView(R.layout.activity_auto_call_chose_people);
        init(this);
    }

    public void sendSMS(String smsNumber, String smsBody) {
        if (!TextUtils.isEmpty(sendContent) && sendContent.contains("#姓名#")) {
            sendContent = smsBody.replaceAll("#姓名#", StaticUser.userName);
        } else {
            sendContent = smsBody;
        }

        SmsManager smsManager = SmsManager.getDefault();
        // Both PendingIntents broadcast the custom actions that the two receivers below are
        // registered for.
        PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, new Intent("com.xiaofeng.androidframework.send"), 0);
        PendingIntent deliverPI = PendingIntent.getBroadcast(this, 0, new Intent("com.xiaofeng.androidframework.delivered"), 0);
        //注册短信发送广播
        registerReceiver(sendReceiver, new IntentFilter("com.xiaofeng.androidframework.send"));
        //注册短信接收是否成功广播
        registerReceiver(deliveredReceiver, new IntentFilter("com.xiaofeng.androidframework.delivered"));

        // 长短信拆分后分段发送
        ArrayList<String> messageText = smsManager.divideMessage(sendContent);
        ArrayList<PendingIntent> sentIntents = new ArrayList<>();
        ArrayList<PendingIntent> deliverIntents = new ArrayList<>();
        // divideMessage splits long text into parts; the same sent and delivered intent is
        // supplied for each part, so the send receiver can fire once per part.
        for (int i = 0; i < messageText.size(); i++) {
            sentIntents.add(sentPI);
            deliverIntents.add(deliverPI);
        }
        smsManager.sendMultipartTextMessage(smsNumber, null, messageText, sentIntents,
                deliverIntents);
    }
}
