/*
 * Shows a company's staff directory as a paged, pull-to-refresh list with a search box, and turns
 * item taps that arrive over EventBus into phone calls, free network calls, SMS, chat or email.
 * loadContacts posts companyId, pageNumber and searchText, then appends each returned tellist
 * entry to contacts, the same list the adapter displays. Refresh, load-more and every search edit
 * reset or advance pageNumber before calling it. searchGen tags each request so that a reply for
 * an older search text is dropped. The free-call path reports its result through the WeakHandler,
 * which decides when to close the progress dialog.
 */
package com.xiaofeng.androidframework;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.hjq.toast.ToastUtils;
import com.ruffian.library.RTextView;
import com.xiaofeng.adapter.FriendsAdapter3;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.myApplication.MyApplication;
import com.xiaofeng.phoneContracts.SortContact;
import com.xiaofeng.refreshlistview.PullRefreshListView;
import com.xiaofeng.tools.MessageEvent;
import com.xiaofeng.utils.ContactUtil;
import com.xiaofeng.utils.MD5Utils;
import com.xiaofeng.utils.PermissionCheck;
import com.xiaofeng.utils.WeakHandler;
import com.xiaofeng.widget.CommomDialog;

import app.http.ApiClient;
import app.base.BaseActivity;
import app.call.BackgroundWorker;
import app.call.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * 功能描述：企业通讯录
 */
public class CorporateAddressBookActivity extends BaseActivity {
    /**
     * Backing list shared with the adapter; it is cleared and appended in place rather than
     * replaced, so the adapter keeps the same instance and only needs notifyDataSetChanged.
     */
    private List<SortContact> contacts;
    private PullRefreshListView listView;
    private EditText searchEdit;
    private FriendsAdapter3 adapter;
    /**
     * One-based page index sent with each request; set to 1 on refresh and on each search edit,
     * incremented on load-more.
     */
    private int pageNumber = 1;
    private String companyId;
    private RTextView smsAllButton;
    private RTextView smsSendRecordButton;
    private RTextView callRecordButton;
    private RTextView importContactsButton;
    private RTextView dialPadButton;
    /**
     * Current search text sent as the parameter field; an empty box is sent as an empty string,
     * never null.
     */
    private String searchText = "";
    /**
     * Generation counter bumped on every search edit; loadContacts captures it so that replies to
     * superseded searches can be recognised and ignored.
     */
    private int searchGen;
    /**
     * Created by freeCall and closed from the handler once the free-call request reports back.
     */
    public ProgressDialog progressDialog;
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only messages with what 2 are handled, which is the messageWhat freeCall gives its
            // BackgroundWorker.
            if (msg.what == 2) {
                String result = (String) msg.obj;
                try {
                    int code = JsonParser.parseConnectCode(result);
                    if (code == 1) {
                        // A result code of 1 keeps the dialog up for another 8000 ms before
                        // closing it; any other code closes it at once and shows a toast.
                        handler.postDelayed(() -> progressDialog.cancel(), 8000L);
                    } else {
                        progressDialog.cancel();
                        Toast.makeText(CorporateAddressBookActivity.this, "", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An unparseable reply still closes the dialog so it does not stay open.
                    progressDialog.cancel();
                }
            }
            return false;
        }
    });

    /**
     * 加载联系人
     *
     */
    private void loadContacts() {
        Map<String, String> map = new HashMap<>(3);
        map.put("companyID", companyId);
        map.put("pageNumber", pageNumber + "");
        map.put("parameter", searchText);
        // Snapshot of the generation at request time, compared with the live field when the reply
        // arrives.
        int gen = searchGen;
        ApiClient.getInstance().postRequest("", map, new ApiClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                int pagecount = jsonObject.getIntValue("pagecount");
                // The refresh or load-more indicator is stopped before the generation check, so
                // the list leaves its loading state even when the reply is discarded; pageNumber
                // is read here at reply time, not request time.
                if (pageNumber == 1) {
                    listView.finishRefresh();
                } else {
                    listView.finishLoadMore();
                }
                // Example: typing "a" then "ab" sends requests tagged 1 and 2; if the reply tagged
                // 1 arrives after the second edit, searchGen is 2 and it returns here without
                // touching contacts.
                if (gen != searchGen) {
                    return;
                }
                // With pagecount 3, pages 1 and 2 keep load-more enabled; the reply for page 3
                // shows the end text and disables further loading. The test is equality, so a
                // pageNumber past pagecount leaves loading enabled.
                if (pageNumber == pagecount) {
                    listView.setEndText("没有更多数据");
                    listView.setCanLoadMore(false);
                } else {
                    listView.setCanLoadMore(true);
                }
                JSONArray jsonArray = jsonObject.getJSONArray("tellist");
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject listObject = jsonArray.getJSONObject(i);
                    SortContact sortContact = new SortContact(listObject.getString("staffName"), listObject.getString(""), listObject.getString(""));
                    contacts.add(sortContact);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(String errdata) {

            }
        });
    }

    /**
     * 进入聊天页面
     *
     * @param event eventbus 携带的信息
     */
    public void openChat(MessageEvent event) {
        // A null event does nothing; an event with empty data shows a toast and opens nothing.
        if (event != null) {
            Intent intent = new Intent(this, ChatActivity.class);
            String data = event.getData();
            if (TextUtils.isEmpty(data)) {
                ToastUtils.show("没有联系方式");
                return;
            }
            intent.putExtra("chatType", 1);
            intent.putExtra("userId", data);
            intent.putExtra("userPickeName", event.getData1());
            // Scans MainActivity.connectionBeans for the first bean whose account equals the chat
            // user id and adds its getSccid() as an extra; with no match the chat still opens
            // without it.
            if (MainActivity.connectionBeans.size() != 0) {
                for (int i = 0; i < MainActivity.connectionBeans.size(); i++) {
                    if (MainActivity.connectionBeans.get(i).getAccount().equals(data)) {
                        intent.putExtra("", MainActivity.connectionBeans.get(i).getSccid());
                        break;
                    }
                }
            }
            startActivity(intent);
        }
    }

    /**
     * 普通拨打电话
     *
     * @param phoneNumber 电话号码
     */
    public void callPhone(String phoneNumber, String userPickeName) {
        String phone = phoneNumber;
        // A null or empty number stops here with a toast.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("没有联系方式");
            return;
        }
        // With CALL_PHONE already granted the call is placed immediately; otherwise the permission
        // is requested with code 13, and since onRequestPermissionsResult only reports a denial,
        // the user has to tap again after granting.
        if (PermissionCheck.checkPermission(this, Manifest.permission.CALL_PHONE)) {
            //直接拨打
            ContactUtil.localcall(phone, this);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 13);
        }
    }

    /**
     * ykt免费电话呼叫
     *
     * @param phoneNumber 电话号码
     */
    public void freeCall(String phoneNumber) {
        String phone = phoneNumber;
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("没有联系方式");
            return;
        }
        // Chooses between two paths on StaticUser.huiyuan: on a match the user gets a dialog whose
        // confirm button opens ReceiveNoteActivity with the membership page; otherwise the free
        // call is placed.
        if ("".equals(StaticUser.huiyuan)) {
            CommomDialog dialog1 = new CommomDialog(CorporateAddressBookActivity.this);
            dialog1.setTitle("")
                    .setMessage("您当前不是会员，无法使用免费电话功能，建议您升级为会员！！\n        (代理商以上级别永久免费)")
                    .setListener((Dialog dialog, boolean confirm) -> {
                        if (confirm) {

                            Intent intent = new Intent(CorporateAddressBookActivity.this, ReceiveNoteActivity.class);
                            intent.putExtra("title", "申请加入联营经济平台会员");
                            intent.putExtra("url", "http://www.platform.example/ea/wfjplatform/ea_getPlatform.jspa?type=getPlatform&user=" + StaticUser.userPhone);
                            intent.putExtra("isreturn", "0");
                            startActivity(intent);
                        }
                    })
                    .show();
        } else {
            String ykt = "http://api.yaloe.com/webapi.php?act=getUserInfo&appid=YOUR_APP_ID&sign=" + MD5Utils.encode("&appid=" + "YOUR_APP_ID_AND_KEY");
            // Spaces are stripped before the number goes to ContactUtil.netcall, whose result
            // becomes the URL the worker posts to.
            phone = ContactUtil.netcall(phone.replace(" ", ""));
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            // The worker reports through handler with what 2, the only case handleMessage acts on;
            // params is an empty list.
            BackgroundWorker worker = new BackgroundWorker(handler);
            worker.params = params;
            worker.messageWhat = 2;
            worker.url = phone;
            worker.postParams();
            // Shown right after the request is posted; cancelable, so the user can dismiss it
            // before the handler does.
            progressDialog = ProgressDialog.show(CorporateAddressBookActivity.this, "电话正在接通", "", true);
            progressDialog.setCancelable(true);
            //              实现ProgressDialog.OnCancelListener()监听即可：
            progressDialog.setOnCancelListener(dialog -> progressDialog.cancel());
        }
    }

    public void backClose(View view) {
        finish();
    }

    /**
     * 发送邮件
     *
     * @param eMail 邮箱号码
     */
    public void sendEmail(String eMail) {
        if (TextUtils.isEmpty(eMail)) {
            ToastUtils.show("没有联系方式");
            return;
        }
        ContactUtil.netemail(eMail, this);
    }

    /**
     * @param phoneNumber 电话号码
     */
    public void sendSms(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.show("没有联系方式");
            return;
        }
        // Same flow as callPhone but gated on SEND_SMS, requesting with code 12 when missing.
        if (PermissionCheck.checkPermission(this, Manifest.permission.SEND_SMS)) {
            ContactUtil.netemail(phoneNumber, this);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.SEND_SMS}, 12);
        }
    }

    @Override
    protected void initData(Context context) {
        // initData uses listView, searchEdit and the header buttons, all assigned in initView, so
        // it relies on initView having run first.
        contacts = new ArrayList<>();
        companyId = getIntent().getStringExtra("companyId");
        adapter = new FriendsAdapter3(contacts, context);
        listView.setAdapter(adapter);
        // Load-more advances the page and appends; earlier pages stay in contacts.
        listView.setOnLoadListener(() -> {
            pageNumber++;
            loadContacts();
        });
        listView.setOnRefreshListener(() -> {
            pageNumber = 1;
            // Clearing and notifying before the request empties the visible list right away, so
            // the page-1 reply is not appended to stale rows.
            if (contacts != null && contacts.size() > 0) {
                contacts.clear();
                adapter.notifyDataSetChanged();
            }
            loadContacts();
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change, including clearing the box or setText from voice input or the
                // clear icon, resets to page 1 and reloads.
                if (!TextUtils.isEmpty(s)) {
                    searchText = s.toString();
                } else {
                    searchText = "";
                }
                // Bumped before the reload so any in-flight reply for the previous text is
                // discarded.
                searchGen++;
                pageNumber = 1;
                if (contacts != null && contacts.size() > 0) {
                    contacts.clear();
                    adapter.notifyDataSetChanged();
                }
                loadContacts();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        loadContacts();
        importContactsButton.setOnClickListener(view -> {
            // DaoRuActivity opens only when replaceContacts returns a non-empty list for the
            // loaded contacts; the intent carries only flags, not the list.
            List<SortContact> resultReplace = MyApplication.getInstance().replaceContacts(contacts);
            if (resultReplace != null && resultReplace.size() > 0) {
                startActivity(new Intent(this, DaoRuActivity.class)
                        .putExtra("list", true)
                        .putExtra("type", 1));
            }
        });
        smsSendRecordButton.setOnClickListener(view -> {
            List<SortContact> resultReplace = MyApplication.getInstance().replaceContacts(contacts);
            Intent intentDialog = new Intent(this, SmsSendRecordActivity.class);
            // The boolean extra tells the next screen whether replaceContacts produced any
            // contacts; the screen opens either way.
            intentDialog.putExtra("list", resultReplace != null && resultReplace.size() > 0);
            startActivity(intentDialog);
        });
        smsAllButton.setOnClickListener(view -> {
            List<SortContact> resultReplace = MyApplication.getInstance().replaceContacts(contacts);
            Intent intentDialog = new Intent(this, SmsAllActivity.class);
            intentDialog.putExtra("list", resultReplace != null && resultReplace.size() > 0);
            startActivity(intentDialog);
        });
        dialPadButton.setOnClickListener(view -> {
            ContactUtil.toPhoneDial("", this);
        });
        callRecordButton.setOnClickListener(view -> {
            ContactUtil.toPhoneRecord(this);
        });
    }

    /**
     * Looks up the views, builds the list header and registers with EventBus; the registration is
     * paired with unregister in onDestroy, and without it onViewHolderItemClick would receive no
     * item taps.
     */
    @Override
    protected void initView(Context context) {
        //注册新消息事件
        EventBus.getDefault().register(this);

        TextView appbarTitleText = findViewById(R.id.appbar_title_text);
        searchEdit = findViewById(R.id.et_search);
        ImageView recScanButton = findViewById(R.id.ivClearText);
        ImageView voiceRecognitionButton = findViewById(R.id.iv_speech);
        listView = findViewById(R.id.lv_contacts);

        appbarTitleText.setText("");

        // Inflated with listView as parent only for layout params, since attachToRoot is false;
        // addHeaderView then attaches it, so the five header buttons scroll with the list.
        View headerView = LayoutInflater.from(this).inflate(R.layout.item_phone_head2, listView, false);
        smsAllButton = headerView.findViewById(R.id.rtv_duanxin_auto);
        smsSendRecordButton = headerView.findViewById(R.id.rtv_duanxin_jilu);
        callRecordButton = headerView.findViewById(R.id.rtv_bohao_jilu);
        importContactsButton = headerView.findViewById(R.id.rtv_all_call_number);
        dialPadButton = headerView.findViewById(R.id.rtv_call_number);
        listView.addHeaderView(headerView);
        //设置搜索控件
        voiceRecognitionButton.setOnClickListener(view -> {
            Intent intent = new Intent(this, SpeechShowActivity.class);
            startActivityForResult(intent, 103);
        });
        // Setting empty text fires the TextWatcher, which clears the list and reloads the
        // unfiltered first page.
        recScanButton.setOnClickListener(view -> {
            searchText = "";
            searchEdit.setText("");
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //处理语音识别结果
        super.onActivityResult(requestCode, resultCode, data);
        // 103 is the code used when starting SpeechShowActivity; a non-empty recognised message
        // replaces the search text and, through the TextWatcher, starts a new search.
        if (requestCode == 103 && resultCode == RESULT_OK) {
            String message = data.getStringExtra("message");
            if (!TextUtils.isEmpty(message)) {
                searchEdit.setText(message);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_corporate_address_book);
        init(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销事件
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Code 12 comes from sendSms and 13 from callPhone; both only show a toast when the
            // first result is a denial, and a grant triggers nothing further.
            case 12:
                //短信权限
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.show("您没有授权该权限，请在设置中打开授权,保证正常使用");
                }
                break;
            case 13:
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.show("您没有授权该权限，请在设置中打开授权,保证正常使用");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 统一的事件响应
     *
     * @param event eventbus 携带的信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onViewHolderItemClick(MessageEvent event) {
        // Runs on the main thread; only events whose message is viewHolderClick are handled, the
        // tap string picks the action, and getData carries the number, address or user id. Unknown
        // taps are ignored.
        if ("viewHolderClick".equals(event.getMessage())) {
            switch (event.getTap()) {
                case "callPhoneWWW":   //免费拨打
                    freeCall(event.getData());
                    break;
                case "callPhone":     //普通拨打
                    callPhone(event.getData(), "");
                    break;
                case "smsSendGet":    //发送短信
                    sendSms(event.getData());
                    break;
                case "toChatActivity":    //进入聊天
                    openChat(event);
                    break;
                case "friendMessage":     //发送邮件
                    sendEmail(event.getData());
                    break;
                default:
                    break;
            }
        }
    }
}
