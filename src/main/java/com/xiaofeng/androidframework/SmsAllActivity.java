/*
 * Screen for listing, filtering, editing, deleting and sending SMS templates, with balance display
 * and an optional sync of locally stored templates. Every template query goes through
 * loadTemplates, which refills the shared callList that the list adapter displays; the search box,
 * category picker, tab buttons and returns from other screens all call it with the current cate
 * and param. Sending a template fills in its placeholders, then either returns the text to a chat
 * caller or asks for network or local recipients. The local path first passes through the SEND_SMS
 * and READ_CONTACTS permission chain and ends in loadContacts on a worker thread. A one-shot
 * location fix supplies the coordinates used for the address placeholder and passed to the
 * template editor.
 */
package com.xiaofeng.androidframework;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.hjq.toast.ToastUtils;
import com.ruffian.library.RTextView;
import com.xiaofeng.entity.AutoCallPhoneBean;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.myApplication.MyApplication;
import com.xiaofeng.phoneContracts.SortContact;
import com.xiaofeng.phoneContracts.SortLetterComparator;
import com.xiaofeng.tools.CustomProgress;
import com.xiaofeng.utils.MobileCheckUtil;
import com.xiaofeng.utils.StringUtils;
import com.xiaofeng.utils.ToastUtil;
import com.xiaofeng.utils.WeakHandler;
import com.xiaofeng.widget.CommomDialog;

import app.log.Logger2;
import app.log.PrefUtil;
import app.http.ApiClient;
import app.base.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Activity behind the SMS template list; it is its own click listener for the tab and filter
 * buttons and receives EasyPermissions callbacks for the contact and SMS permission requests.
 */
public class SmsAllActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    private ImageView iv_top_back;
    private TextView tv_top_title;
    private RTextView rtv_top_submit;
    private TextView tv_free_number;
    private TextView tv_jifen_balance;
    private View view1;
    private View view2;
    private ConstraintLayout cl_button_call;
    private ListView list_phone;
    private RTextView rtv_add_moban;
    private LinearLayout ll_add_moban;


    private SimpleAdapter adapter;
    /**
     * Rows shown by adapter, one map per template with keys qmsID, name, message, surl, cate and
     * num; loadTemplates clears and refills this same instance so the adapter keeps pointing at
     * it.
     */
    private List<Map<String, String>> callList;

    /**
     * Recipients built from the application-wide contact list by loadSelectedContacts and handed
     * to the recipient picker.
     */
    private ArrayList<AutoCallPhoneBean> listPhone;

    private Context context;

    WeakHandler handler;
    /**
     * Template text after placeholder substitution, kept so the permission chain and contact
     * loading can forward it as the "body" extra once they finish.
     */
    private String messageText = "";

    /**
     * Starts from the "canSend" extra and is switched on by loadPlatformStatus when the platform
     * answers "1"; it is never switched back off here.
     */
    private boolean canSend = false;
    /**
     * Value of the "from" extra; "chat" means the chosen text is returned to the caller instead of
     * being sent.
     */
    private String source;
    private EditText et_search;
    private ImageView ivClearText;
    private ImageView iv_speech;
    /**
     * Category names for the picker; showCategoryPicker clears it before each fetch and puts the
     * "全部" (all) entry at index 0.
     */
    List<String> xz_list = new ArrayList<>();
    /**
     * Index of the row last tapped in send mode.
     */
    private int position = 0;
    /**
     * Currently selected category, sent as "cate" on every template query.
     */
    private String cate = "";
    /**
     * Current search text, sent as "parameter" on every template query.
     */
    private String param = "";
    /**
     * Counter bumped by each loadTemplates call; a response whose captured number no longer
     * matches is dropped, so fast typing only ever shows the newest result.
     */
    private volatile int templateRequestSeq = 0;
    /**
     * Counts successful uploads of local templates; reset to 0 before a batch and compared with
     * the batch size in each success callback.
     */
    private final AtomicInteger uploadSucceeded = new AtomicInteger();

    public List<SortContact> contactList;
    /**
     * When present, template queries are keyed by company instead of by staff member.
     */
    private String companyID;

    private OptionsPickerView<String> pickerView;
    CustomProgress progressDialog;

    /*************************定位*****************************/

    private double latitude;
    /**
     * Both coordinates stay 0 until the first successful fix, and showSendConfirm reads 0 as "no
     * location".
     */
    private double longitude;


    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;
    //声明定位回调监听器
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // Only error code 0 updates the coordinates; any other result keeps the previous
            // values and is logged.
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    //解析定位结果
                    latitude = amapLocation.getLatitude();
                    longitude = amapLocation.getLongitude();
                } else {
                    Log.e("AmapError", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
        }
    };

    /**
     * 询问是否删除本地保存的模板，在放弃同步或全部上传完成后调用
     */
    private void showClearLocalDialog(Context context){
        // Clearing happens only on confirm; cancelling keeps the stored templates, so the sync
        // prompt in initView appears again next time.
        CommomDialog commomDialog = new CommomDialog(context, R.style.dialog, "您是否删除本地记录", new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    // Writing an empty string counts as deletion because initView skips the prompt
                    // when the stored value is empty.
                    boolean smsMoban = PrefUtil.putString("smsMoban:" + StaticUser.userPhone, "");
                    // The success toast depends on PrefUtil.putString returning true.
                    if(smsMoban){
                        ToastUtil.showToast("删除成功");
                    }
                }
            }
        });
        commomDialog.show();
    }

    /**
     * Fetches the category list and then shows a picker anchored to the given view; choosing an
     * entry stores it in cate and reloads templates with the current search text.
     */
    private void showCategoryPicker(Context context, TextView view) {
        // Emptied first so repeated taps do not stack duplicate categories.
        xz_list.clear();

        Map<String, String> formParams = new HashMap<>();

        ApiClient.getInstance().postRequest("http://www.sms-service.example/ea/mes/mes_ea_getTempCate.jspa", formParams, new ApiClient.ResultCallback<String>() {
            @Override
            public void onFail(String error) {
            }
            @Override
            public void onSuccess(String body) {
                if (!TextUtils.isEmpty(body)) {
                    JSONObject resultObj = JSON.parseObject(body);
                    JSONArray gdcate = resultObj.getJSONArray("gdcate");
                    // Each element of the "gdcate" array is one category name.
                    for (int i = 0; i < gdcate.size(); i++) {
                        String gdcateString = gdcate.getString(i);
                        xz_list.add(gdcateString);
                    }
                    // With no categories returned, no picker is shown.
                    if (xz_list.size() > 0) {
                        pickerView = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                // Index 0 resolves to "全部", which loadTemplates turns into an
                                // empty category filter.
                                cate = xz_list.get(options1);
                                loadTemplates(cate, param);
                            }
                        }).build();
                        // Inserted after the server categories and before setPicker, so the "all"
                        // option is always first in the wheel.
                        xz_list.add(0, "全部");
                        pickerView.setPicker(xz_list);
                        pickerView.show(view);
                    }
                }
            }
        });
    }

    /**
     * 获取短信模板列表
     */
    private void loadTemplates(String cate, String name) {
        // Cleared at once so the old rows are not kept while the new query is in flight.
        if(callList!=null){
            callList.clear();
        }
        // Default key is the user's staff id; a non-empty companyID replaces both the key name and
        // the value.
        String keyID = "staffID";
        String keyValue = StaticUser.userId;
        Map<String, String> requestData = new HashMap<>(1);
        if (!TextUtils.isEmpty(companyID)) {
            keyID = "companyID";
            keyValue = companyID;
        }
        requestData.put(keyID, keyValue);
        if (!TextUtils.isEmpty(cate)) {
            // "全部" goes out as an empty string so the server applies no category filter; a null or
            // empty cate leaves the field out entirely.
            requestData.put("cate", "全部".equals(cate) ? "" : cate);
        }
        requestData.put("parameter", name);
        // Captured per request and checked in onSuccess against the latest number.
        final int requestSeq = ++templateRequestSeq;
        ApiClient.getInstance().postRequest("http://www.sms-service.example/ea/mes/mes_ea_getdxTemp.jspa", requestData, new ApiClient.ResultCallback<String>() {
            @Override
            public void onFail(String json) {
                ToastUtil.showToast("查询模板错误");
            }

            @Override
            public void onSuccess(String json) {
                // A newer query has started since this one, so its result is stale and ignored.
                if (requestSeq != templateRequestSeq) {
                    return;
                }
                callList.clear();
                JSONObject jsonObject = JSON.parseObject(json);
                JSONArray jsonArray = jsonObject.getJSONArray("templist");
                if (jsonArray != null && jsonArray.size() > 0) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        Map<String, String> map = new HashMap<>(4);
                        map.put("qmsID", obj.getString("qmsID"));
                        map.put("name", obj.getString("titleName"));
                        // Content arrives URL-encoded and is decoded before display and before the
                        // cost count.
                        String decode = StringUtils.toURLDecode(obj.getString("content"));
                        map.put("message", decode);
                        map.put("surl",obj.getString("surl"));
                        map.put("cate",obj.getString("cate"));
                        // 每60个字符计一条，每条8积分
                        int messageNum = decode.length() / 60;
                        if (decode.length() % 60 != 0) {
                            messageNum += 1;
                        }

                        map.put("num", "发送约需" + (messageNum * 8) + "积分/人/条");

                        callList.add(map);
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Asks for confirmation and then deletes the template at pos on the server, removing its row
     * only when the server reports result "0".
     */
    private void confirmDeleteTemplate(final int pos) {
        CommomDialog commomDialog = new CommomDialog(this, R.style.dialog, "确定删除此项模板吗?", new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    // The row map is taken when the user confirms, so the later removal refers to
                    // that entry and not to whatever is at pos by then.
                    final Map<String, String> map = callList.get(pos);
                    String qmsId = map.get("qmsID");
                    // A row without qmsID cannot be deleted on the server, so nothing is sent.
                    if (TextUtils.isEmpty(qmsId)) {
                        return;
                    }
                    Map<String, String> paramMap = new HashMap<>(1);
                    paramMap.put("qmsID", qmsId);
                    ApiClient.getInstance().postRequest("http://www.sms-service.example/ea/mes/mes_ea_deleteTemp.jspa", paramMap, new ApiClient.ResultCallback<String>() {
                        @Override
                        public void onFail(String error) {

                        }

                        @Override
                        public void onSuccess(String json) {
                            JSONObject jsonObject = JSON.parseObject(json);
                            String result = jsonObject.getString("result");
                            ToastUtil.showToast("0".equals(result) ? "删除成功" : "删除失败");
                            if (!"0".equals(result)) {
                                return;
                            }
                            // The list change and adapter refresh run on the UI thread;
                            // List.remove(Object) drops the first row equal to the captured map.
                            runOnUiThread(() -> {
                                callList.remove(map);
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                    });
                }
            }
        });
        commomDialog.show();
    }

    /**
     * 编辑已有的短信模板
     */
    private void openEditTemplate(int position) {
        Intent intent = new Intent(this, CreateSmsMobanActivity.class);
        intent.putExtra("message", callList.get(position).get("message"));
        intent.putExtra("name", callList.get(position).get("name"));
        intent.putExtra("qmsID", callList.get(position).get("qmsID"));
        intent.putExtra("surl", callList.get(position).get("surl"));
        intent.putExtra("cate", callList.get(position).get("cate"));
        // The coordinates go along so the editor can work with the current location.
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        startActivityForResult(intent, 100);
    }

    /**
     * Prepares the template at pos for sending: fills in placeholders, then either returns the
     * text to a chat caller or confirms the cost and asks how recipients are chosen.
     */
    private void showSendConfirm(final int pos) {
        String message = callList.get(pos).get("message");
        // A null or empty message becomes "" so the placeholder checks and length counts below
        // work on a string.
        if (TextUtils.isEmpty(message)) {
            message = "";
        }
        messageText = message;
        // 替换模板中的账号、地址、姓名占位符
        if (message != null && (message.contains("#账号#") || message.contains("#地址#") || message.contains("#姓名#"))) {
            if (messageText.contains("#账号#")) {
                messageText = messageText.replace("#账号#", StaticUser.userPhone);
            }
            if (messageText.contains("#地址#")) {
                String address = "";
                // Without a location fix both coordinates are 0 and the address placeholder
                // becomes empty text; otherwise it becomes a map marker link with longitude first.
                if (latitude != 0 && longitude != 0) {
                    address = "https://uri.amap.com/marker?position=" + longitude + "," + latitude;
                }
                messageText = messageText.replace("#地址#", address);
            }
            if (messageText.contains("#姓名#")) {
                messageText = messageText.replace("#姓名#", StaticUser.userName);
            }
        }

        // Chat callers receive the filled text under "body" with result code 2457, and this screen
        // closes.
        if (!TextUtils.isEmpty(source) && "chat".equals(source)) {
            Intent intent = new Intent();
            intent.putExtra("body", messageText);
            setResult(2457, intent);
            finish();
        } else {
            CommomDialog commomDialog = new CommomDialog(this, R.style.dialog, messageText);
            // Same 60-character segment rule as in loadTemplates, applied to the text after
            // substitution, so the shown cost can differ from the list row.
            int im = messageText.length() / 60;
            if (messageText.length() % 60 != 0) {
                im += 1;
            }
            commomDialog.setTitle("确认消息内容\n(每条" + (im * 8) + "积分)");
            commomDialog.setPositiveButton("确认");
            commomDialog.setNegativeButton("取消");
            commomDialog.show();
            commomDialog.setListener((dialog, confirm) -> {
                if (confirm) {
                    // Positive button picks network contacts through ChoseGsActivity; negative
                    // picks local contacts, which needs the permission chain first.
                    new CommomDialog(this, R.style.dialog, "选择发送方式", (dialog1, confirm1) -> {
                        if (confirm1) {
                            startActivity(new Intent(SmsAllActivity.this, ChoseGsActivity.class).putExtra("type", 300).putExtra("from","sms").putExtra("body",messageText));
                        } else {
                            sendSmsAfterConfirm(); //短信
                        }
                    }).setNegativeButton("本地联系人").setPositiveButton("网络联系人").show();
                }
            });
        }
    }

    /**
     * Local-contact sending only starts the permission chain; the work continues in loadContacts
     * once both permissions are held.
     */
    private void sendSmsAfterConfirm() {
        checkSmsPermission();
    }

    /**
     * Asks the platform whether sending is currently possible; a result of "1" switches canSend
     * on, any other answer or a failure leaves it as it was.
     */
    private void loadPlatformStatus() {
        HashMap<String, String> requestData = new HashMap<>();
        ApiClient.getInstance().postRequest("http://www.sms-service.example/ea/mes/mes_ea_getPlatMes.jspa", requestData, new ApiClient.ResultCallback<String>() {
            @Override
            public void onFail(String error) {
            }

            @Override
            public void onSuccess(String json) {
                Logger2.logError(json);
                if (!TextUtils.isEmpty(json)) {
                    JSONObject jsonObject = JSON.parseObject(json);
                    if ("1".equals(jsonObject.getString("result"))) {
                        canSend = true;
                    }
                }
            }
        });
    }

    /**
     * EasyPermissions calls this again once the code-18 request from getPermission is granted.
     */
    @AfterPermissionGranted(18)
    private void loadContacts() {
        // Runs on its own thread because a full phone-number query can block the UI.
        Executors.defaultThreadFactory().newThread(() -> {
            Cursor cur = null;
            try {
                ContentResolver resolver = getApplicationContext().getContentResolver();
                // Reads name, number and sort key of every phone entry, ordered by sort key in the
                // device's collation.
                cur = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER, "sort_key"},
                        null, null, "sort_key COLLATE LOCALIZED ASC");
                // No rows means either the permission is missing or there are no contacts;
                // returning here still runs the finally block.
                if (cur == null || cur.getCount() == 0) {
                    ToastUtils.show("未获得读取联系人权限 或 未获得联系人数据");
                    return;
                }
                int mobileIdx = cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                int nameIdx = cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                int sortKeyIdx = cur.getColumnIndex("sort_key");
                if (cur.getCount() > 0) {
                    contactList = new ArrayList<>();
                    while (cur.moveToNext()) {
                        String mobileNo = cur.getString(mobileIdx);
                        if (mobileNo == null) {
                            continue;
                        }
                        // Normalizes the number: for " +86 138 0000 0000 " trimming, dropping
                        // "+86" and removing spaces gives "13800000000", which has 11 characters
                        // and moves on to MobileCheckUtil.
                        mobileNo = mobileNo.trim();
                        if (mobileNo.startsWith("+86")) {
                            mobileNo = mobileNo.substring(3);
                        }
                        if (mobileNo.contains(" ")) {
                            mobileNo = mobileNo.replace(" ", "");
                        }
                        // Only 11-character numbers that pass MobileCheckUtil become contacts;
                        // landlines and short codes are dropped.
                        if (!TextUtils.isEmpty(mobileNo) && mobileNo.length() == 11) {
                            boolean mobile = MobileCheckUtil.isMobile(mobileNo);
                            if (mobile) {
                                String name = cur.getString(nameIdx);
                                String sortKey = cur.getString(sortKeyIdx);
                                SortContact contact = new SortContact(name, mobileNo, sortKey);
                                contact.sortLetters = StringUtils.getSortLetter(name);
                                contact.sortToken = StringUtils.parseSortKey(sortKey);
                                contactList.add(contact);
                            }
                        }
                    }
                }
                // Re-sorted by SortLetterComparator after reading, so the order comes from the
                // computed sort letters and not only from the query order.
                Collections.sort(contactList, new SortLetterComparator());
                // Closed here once reading is done; the finally block closes only a cursor that is
                // still open.
                cur.close();
                // Results are handed on and the next screen started on the UI thread.
                runOnUiThread(() -> {
                    if (contactList.size() > 0) {
                        // The scanned contacts go to the application object, and only a non-empty
                        // returned list leads on to choosing recipients.
                        List<SortContact> contacts = MyApplication.getInstance().replaceContacts(contactList);
                        if (contacts != null && contacts.size() > 0) {
                            // Rebuilds listPhone from the contacts now held by the application
                            // before passing it on.
                            loadSelectedContacts();
                            List<AutoCallPhoneBean> autoCallPhoneBeans = MyApplication.getInstance().replaceAutoCallPhones(listPhone);
                            if (autoCallPhoneBeans != null && autoCallPhoneBeans.size() > 0) {
                                // Opens the recipient picker in list mode with type 300 and the
                                // filled text as "body".
                                startActivity(new Intent(SmsAllActivity.this, AutoCallChosePeopleActivity.class).putExtra("list", true).putExtra("type", 300).putExtra("from","sms").putExtra("body",messageText));
                            } else {
                                ToastUtil.showToast("没有短信接收人");
                            }
                            // Skips the "no contacts" toast that follows.
                            return;
                        }
                    }
                    ToastUtil.showToast("没有联系人");
                });
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while reading is reported on the UI thread.
                runOnUiThread(() -> ToastUtil.showToast("读取联系人失败"));
            } finally {
                if (cur != null && !cur.isClosed()) {
                    cur.close();
                }
            }
        }).start();
    }

    /**
     * Fetches the remaining free messages and point balance for the current user and shows each
     * value when present.
     */
    private void loadBalance() {
        Map<String, String> paramValues = new HashMap<>(2);
        paramValues.put("staffID", StaticUser.userId);
        paramValues.put("sccid", StaticUser.userid);
        ApiClient.getInstance().postRequest("http://www.sms-service.example/ea/mes/mes_ea_getSyMessage.jspa", paramValues, new ApiClient.ResultCallback<String>() {
            @Override
            public void onFail(String error) {
            }

            @Override
            public void onSuccess(String json) {
                if (!TextUtils.isEmpty(json)) {
                    Logger2.logError(json);
                    JSONObject jsonObject = JSON.parseObject(json);
                    // 免费短信余量
                    String ysNum = jsonObject.getString("ysnum");
                    // Each label is set only when its field is non-empty, so a partial answer
                    // leaves the other label unchanged.
                    if (!TextUtils.isEmpty(ysNum)) {
                        // Posted through runOnUiThread so the view is touched on the main thread
                        // whatever thread delivers the callback.
                        runOnUiThread(() -> tv_free_number.setText("免费短信:" + ysNum));
                    }
                    // 积分余额
                    String scoreNum = jsonObject.getString("scorenum");
                    if (!TextUtils.isEmpty(scoreNum)) {
                        runOnUiThread(() -> tv_jifen_balance.setText("积分余额:" + scoreNum));
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Tab and toolbar buttons share this handler; each tab swaps the underline views and
        // rebinds the row listeners to match its mode.
        switch (view.getId()) {
            // 筛选
            case R.id.rtv_top_submit:
                showCategoryPicker(SmsAllActivity.this, rtv_top_submit);
                break;
            case R.id.rtv_duanxin_moban:
                // Template tab: shows the add controls, edits on tap and deletes on long press.
                rtv_add_moban.setVisibility(View.VISIBLE);
                view1.setVisibility(View.VISIBLE);
                view2.setVisibility(View.INVISIBLE);
                ll_add_moban.setVisibility(View.VISIBLE);
                if(handler!=null){
                    // Drops any pending message 100 on the handler before switching to the
                    // template tab.
                    handler.removeMessages(100);
                }
                loadTemplates(cate, param);
                list_phone.setOnItemClickListener((adapterView, v, position, id) -> {
                    openEditTemplate(position);
                });
                if (callList != null && callList.size() > 0) {


                    // Setting a long-click listener replaces the earlier one; when skipped, the
                    // listener set in initView stays.
                    list_phone.setOnItemLongClickListener((parent, v, position, id) -> {
                        confirmDeleteTemplate(position);
                        return true;
                    });
                }
                break;
            // Bulk-send tab: hides the add button and then, with no break, falls through to the
            // next case to bind the send listeners.
            case R.id.rtv_duanxin_qunfa:
                view1.setVisibility(View.INVISIBLE);
                view2.setVisibility(View.VISIBLE);
                rtv_add_moban.setVisibility(View.GONE);
                // 继续绑定群发列表
            case R.id.set_sms_ok:
                bindListListeners();
                break;
            case R.id.set_sms:
                loadTemplates(cate, param);
                list_phone.setOnItemClickListener((adapterView, v, position, id) -> {
                    openEditTemplate(position);
                });
                if (callList != null && callList.size() > 0) {
                    list_phone.setOnItemLongClickListener((parent, v, position, id) -> {
                        confirmDeleteTemplate(position);
                        return true;
                    });
                }
                break;
            case R.id.rtv_add_moban:
                // 新建模板
                Intent intent = new Intent(SmsAllActivity.this, CreateSmsMobanActivity.class);
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                startActivityForResult(intent, 100);
                break;
            default:
                break;
        }
    }

    /**
     * Uploads one local template as the current user and updates the shared progress dialog; idx
     * is zero-based, so idx 0 shows as item 1.
     */
    public void uploadTemplate(String titleName, String content, int listSize, int idx){
        progressDialog.setMessage("正在上传第"+(idx+1)+"条");
        // All uploads of a batch share one dialog, so it is shown only if not already visible.
        if(!progressDialog.isShowing()){
            progressDialog.show();
        }
        Map<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("titleName", titleName);
        paramsMap.put("content", content);
        paramsMap.put("staffID", StaticUser.userId);
        ApiClient.getInstance().postRequest("http://www.sms-service.example/ea/mes/mes_ea_addTelTemp.jspa", paramsMap, new ApiClient.ResultCallback<String>() {
            @Override
            public void onFail(String error) {
                ToastUtil.showToast("添加失败");
                // A failure closes the dialog, and the success count can then no longer reach
                // listSize, so the clear-local prompt does not appear.
                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(String json) {
                // Only the success that brings the count to the batch size finishes the batch;
                // with 3 templates, the third success moves the count from 2 to 3.
                if(uploadSucceeded.incrementAndGet()==listSize){
                    progressDialog.dismiss();
                    ToastUtil.showToast("上传成功");
                    // 全部上传成功后询问是否删除本地模板
                    showClearLocalDialog(context);
                }
            }
        });
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only a permanent denial leads to the system settings dialog; an ordinary denial leaves
        // things as they are.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setRationale("您没有授权该权限，请打开授权,保证正常使用").build().show();
        }
    }


    /**
     * 有读取联系人权限时加载联系人，否则申请权限
     */
    @AfterPermissionGranted(10)
    void getPermission() {
        String[] perms = {Manifest.permission.READ_CONTACTS};
        if (EasyPermissions.hasPermissions(this, perms[0])) {
            loadContacts();
        } else {
            EasyPermissions.requestPermissions(this, "我们需要您同意这些权限来实现您选择的操作", 18, perms);
        }
    }

    public void checkSmsPermission() {
        String[] perms = {Manifest.permission.SEND_SMS};
        if (EasyPermissions.hasPermissions(this, perms[0])) {
            getPermission();
        } else {
            EasyPermissions.requestPermissions(this, "我们需要您同意这些权限来实现您选择的操作", 10, perms);
        }
    }

    public void backClose(View v) {
        finish();
    }

    /**
     * Switches the list into send mode: reloads templates, and a row tap starts sending only while
     * canSend is true, otherwise a maintenance notice is shown.
     */
    public void bindListListeners() {
        loadTemplates(cate, param);
        list_phone.setOnItemClickListener((adapterView, view, i, l) -> {
            if (canSend) {
                // The tapped index is kept in the field of the same name; the lambda parameter
                // named position in the long-click listener shadows it.
                position = i;
                showSendConfirm(i);
            } else {
                new CommomDialog(this, R.style.dialog, "系统维护中,暂时无法发送短信", (dialog, confirm) -> {
                }).show();
            }
        });
        if (callList != null && callList.size() > 0) {
            list_phone.setOnItemLongClickListener((parent, view, position, id) -> {
                confirmDeleteTemplate(position);
                return true;
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_all);
        init(this);
    }

    @Override
    protected void initData(Context mContext) {
        tv_top_title.setText("短信");
        view2.setVisibility(View.INVISIBLE);
        Intent intent = getIntent();
        boolean isList = intent.getBooleanExtra("list", false);
        // Sets the starting value; loadPlatformStatus may still switch it on when its answer
        // arrives.
        canSend = intent.getBooleanExtra("canSend", false);
        source = intent.getStringExtra("from");
        loadPlatformStatus();
        companyID = intent.getStringExtra("companyID");
        contactList = new ArrayList<>();
        listPhone = new ArrayList<>();
        // With "list" set, recipients are built from the application's existing contacts straight
        // away.
        if (isList) {
            loadSelectedContacts();
        }


        // From chat there are no call buttons and rows are bound for sending at once.
        if(!TextUtils.isEmpty(source)&& source.equals("chat")){
            cl_button_call.setVisibility(View.GONE);
            bindListListeners();
        }

        loadBalance();
        et_search.setHint("输入模板名称");
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change reloads with the new filter; the request counter makes sure
                // only the newest answer fills the list.
                param = s.toString();
                loadTemplates(cate, param);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ivClearText.setOnClickListener(v -> {
            // Clearing the text also fires onTextChanged with an empty string, which reloads the
            // unfiltered list.
            param = "";
            et_search.setText("");
        });
        iv_speech.setOnClickListener(v -> {
            // Request code 103 puts the recognized speech into the search box in onActivityResult.
            startActivityForResult(new Intent(this, SpeechShowActivity.class), 103);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 256 from the editor (code 100) means a template was saved, so the list is reloaded with
        // the current filters.
        if (requestCode == 100 && resultCode == 256) {
            loadTemplates(cate, param);
        } else if (requestCode == 103 && resultCode == Activity.RESULT_OK) {
            String message = data.getStringExtra("message");
            if (!TextUtils.isEmpty(message)) {
                // Setting the text fires the TextWatcher, which searches with it.
                et_search.setText(message);
            }
        }
    }

    /**
     * Turns the application-wide contact list into recipient beans, each marked as chosen, with
     * Duanxin and YuYin cleared.
     */
    private void loadSelectedContacts() {
        // Cleared first so repeated calls do not duplicate recipients.
        if (listPhone.size() > 0) {
            listPhone.clear();
        }
        // Replaces contactList with the application's list; a null or empty result leaves
        // listPhone empty.
        contactList = MyApplication.getInstance().getContacts();
        if (contactList != null && contactList.size() > 0) {
            for (int i = 0; i < contactList.size(); i++) {
                AutoCallPhoneBean autoCallPhoneBean = new AutoCallPhoneBean();
                autoCallPhoneBean.setName(contactList.get(i).name);
                autoCallPhoneBean.setNumber(contactList.get(i).number);
                autoCallPhoneBean.setSortLetters(contactList.get(i).sortLetters);
                autoCallPhoneBean.sortKey = contactList.get(i).sortKey;
                autoCallPhoneBean.sortToken = contactList.get(i).sortToken;
                autoCallPhoneBean.setDuanxin(false);
                autoCallPhoneBean.setYuYin(false);
                autoCallPhoneBean.setChose(true);
                listPhone.add(autoCallPhoneBean);
            }
        }

    }

    @Override
    protected void initView(final Context context) {
        // Kept for dialogs shown later from callbacks, such as the clear-local prompt after
        // uploads.
        this.context = context;
        iv_top_back = findViewById(R.id.iv_top_back);
        tv_top_title = findViewById(R.id.tv_top_title);
        rtv_top_submit = findViewById(R.id.rtv_top_submit);
        tv_free_number = findViewById(R.id.tv_free_number);
        tv_jifen_balance = findViewById(R.id.tv_jifen_balance);
        rtv_top_submit.setVisibility(View.VISIBLE);
        rtv_top_submit.setText("筛选");
        rtv_top_submit.setOnClickListener(this);
        RTextView rtv_duanxin_moban = findViewById(R.id.rtv_duanxin_moban);
        view1 = findViewById(R.id.view1);
        RTextView rtv_duanxin_qunfa = findViewById(R.id.rtv_duanxin_qunfa);
        view2 = findViewById(R.id.view2);
        cl_button_call = findViewById(R.id.cl_button_call);
        list_phone = findViewById(R.id.list_phone);
        rtv_add_moban = findViewById(R.id.rtv_add_moban);
        ll_add_moban = findViewById(R.id.ll_add_moban);
        rtv_duanxin_moban.setOnClickListener(this);
        rtv_duanxin_qunfa.setOnClickListener(this);
        rtv_add_moban.setOnClickListener(this);
        // Created before the adapter so the adapter and loadTemplates share the same list
        // instance.
        callList = new ArrayList<>();
        contactList = new ArrayList<>();

        // Created and dismissed at once so uploadTemplate can reuse one dialog and only update its
        // message and show it.
        progressDialog = CustomProgress.show(context, "", false, false, null);
        progressDialog.dismiss();
        // 有本地保存的模板时询问是否同步到网络
        String smsMobanString = PrefUtil.getString(context, "smsMoban:"+StaticUser.userPhone, "");
        // A non-empty stored value means templates were saved on the device; confirm uploads them,
        // decline goes straight to the delete prompt.
        if(!TextUtils.isEmpty(smsMobanString)){
            CommomDialog commomDialog = new CommomDialog(context, R.style.dialog, "检测到您有本地模板是否同步到网络？", new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        uploadLocalTemplates();
                    }else{
                        showClearLocalDialog(context);
                    }
                }
            });
            commomDialog.show();
        }


        // Started here so coordinates may already be known when a template is edited or sent.
        startLocation();
        // Row map keys name, message, num and cate are bound to the four text views in the item
        // layout, in that order.
        adapter = new SimpleAdapter(this, callList, R.layout.item_sms_all_moban2, new String[]{"name", "message", "num", "cate"}, new int[]{R.id.item_tv_sms_name, R.id.item_tv_sms_message, R.id.item_tv_sms_num,R.id.item_tv_sms_type});
        list_phone.setAdapter(adapter);
        //获取短信模板
        loadTemplates(cate, param);
        list_phone.setOnItemClickListener((adapterView, view, position, id) -> {
            openEditTemplate(position);
        });
        // Default long-press handler; the tab handlers replace it only when rows are already
        // present.
        list_phone.setOnItemLongClickListener((parent, view, position, id) -> {
            confirmDeleteTemplate(position);
            return true;
        });
        et_search = findViewById(R.id.et_search);
        ivClearText = findViewById(R.id.ivClearText);
        iv_speech = findViewById(R.id.iv_speech);
    }

    /**
     * Reads the stored templates as a JSON array of objects with name and message and starts one
     * upload per entry, all sharing the batch size for the completion check.
     */
    void uploadLocalTemplates(){
        String smsMobanString = PrefUtil.getString(this, "smsMoban:"+StaticUser.userPhone, "");
        if(!TextUtils.isEmpty(smsMobanString)){
            JSONArray jsonArray = JSON.parseArray(smsMobanString);
            // Reset before the loop so counts from an earlier batch cannot end this one early.
            uploadSucceeded.set(0);
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonArray1 = jsonArray.getJSONObject(i);
                String name = jsonArray1.getString("name");
                String message = jsonArray1.getString("message");

                uploadTemplate(name, message, jsonArray.size(), i);
            }
        }
    }

    /**
     * Requests a single high-accuracy fix with address data and caching off; the result arrives in
     * mLocationListener.
     */
    private void startLocation() {
        //初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //只定位一次
        mLocationOption.setOnceLocation(true);
        //返回地址信息
        mLocationOption.setNeedAddress(true);
        //关闭定位缓存机制  false
        mLocationOption.setLocationCacheEnable(false);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);

        //启动定位
        mLocationClient.startLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location client after a fix or an unfinished request.
        mLocationClient.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops any location request still running when the screen is no longer visible.
        mLocationClient.stopLocation();
    }


    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions call the annotated methods or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);// 交给 EasyPermissions 分发回调
    }

}
