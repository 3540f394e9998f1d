/*
 * Builds the top-level phone book screen in a FrameLayout: the same contacts layout as
 * ContactsView, plus a list header of shortcut buttons, a voice-input button and a list backed by
 * FriendsAdapter2. attach inflates and wires everything, then loadContacts reads mobile numbers
 * from the contacts provider on a background thread, sorts them with SortLetterComparator and
 * swaps them in on the UI thread. Search text, typed or set through setSearchText, filters the
 * list via filterContacts, and the SideBar jumps to a letter. Other public methods act for callers
 * elsewhere: opening a chat, placing a local or network call, and sending mail or SMS. Permission
 * requests on those paths cast the stored context to Activity.
 */
package com.xiaofeng.androidframework;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.hjq.toast.ToastUtils;
import com.ruffian.library.RTextView;
import com.xiaofeng.adapter.FriendsAdapter2;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.phoneContracts.SideBar;
import com.xiaofeng.phoneContracts.SortContact;
import com.xiaofeng.phoneContracts.SortLetterComparator;
import com.xiaofeng.tools.MessageEvent;
import com.xiaofeng.utils.ContactUtil;
import com.xiaofeng.utils.MD5Utils;
import com.xiaofeng.utils.MobileCheckUtil;
import com.xiaofeng.utils.PermissionCheck;
import com.xiaofeng.utils.StringUtils;
import com.xiaofeng.utils.Utils;
import com.xiaofeng.utils.WeakHandler;
import com.xiaofeng.widget.CommomDialog;

import app.adapter2.BaseModel;
import app.call.BackgroundWorker;
import app.call.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 一级 电话本
 */
public class PhoneContactsView extends BaseModel{
    /**
     * Set by the constructor, so getInstance returns the most recently built instance.
     */
    private static PhoneContactsView instance;

    public PhoneContactsView() {
        instance=this;
    }
    /**
     * Creates an instance on first use; the new object is not assigned here because the
     * constructor itself stores it in instance.
     */
    public static PhoneContactsView getInstance() {
        if (instance == null) {
            new PhoneContactsView();
        }
        return instance;
    }

    private Context context;

    FrameLayout container;
    View rootView;
    private SideBar sideBar;
    ImageView clearButton,speechButton;
    EditText searchEdit;
    public ListView listView;
    public FriendsAdapter2 adapter;
    public List<SortContact> contacts;
    /**
     * Shared by initHeaderAndViews and the loader thread, which sorts each freshly loaded list
     * with it.
     */
    private SortLetterComparator comparator;
    private RTextView newNumberButton;
    private RTextView autoSmsButton;
    private RTextView upNumberButton;
    private RTextView ocrButton;
    private RTextView allCallButton;
    private RTextView callButton;
    private RTextView businessButton;
    public CommomDialog warningDialog;
    /**
     * Created by checkMembership and cancelled by handler once the call request answers, so
     * handler relies on a request made through checkMembership having shown it first.
     */
    public ProgressDialog progressDialog;

    /**
     * Views must exist before listeners attach to them, and the adapter built in
     * initHeaderAndViews must exist before loadContacts notifies it.
     */
    private void setupViews() {
        initHeaderAndViews();
        bindListeners();
        loadContacts();
    }

    private void initialize() {
        setupViews();
    }

    private void bindListeners() {
        clearButton.setOnClickListener(v -> searchEdit.setText(""));

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = searchEdit.getText().toString();
                if ("".equals(content)) {
                    clearButton.setVisibility(View.INVISIBLE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }

                List<SortContact> dataList = null;
                FriendsAdapter2 currentAdapter = null;
                // Non-empty text shows filtered results and empty text restores the full list;
                // updateData replaces the adapter's list and the view scrolls back to the top.
                if (content.length() > 0) {
                    dataList = (ArrayList<SortContact>) filterContacts(content);
                    currentAdapter = adapter;
                } else {
                    currentAdapter = adapter;
                    dataList = contacts;
                }

                currentAdapter.updateData(dataList);
                listView.setSelection(0);
            }
        });

        sideBar.setOnTouchingLetterChangedListener(letter -> {
            // 该字母首次出现的位置
            int position = adapter.getPositionForSection(letter.charAt(0));
            // A position of -1 leaves the list where it is.
            if (position != -1) {
                listView.setSelection(position);
            }
        });

        // The header shortcuts either start an activity on the stored context or post a
        // MessageEvent on the default EventBus, leaving the reaction to whichever subscriber
        // handles that event name.
        newNumberButton.setOnClickListener(v -> {
            //新建号码
            Utils.addUserToPhone(context, "", "", "", "", "", "", "", "");
        });

        autoSmsButton.setOnClickListener(v -> {
            //短信自动回复
            Intent smsIntent = new Intent(context, SmsAllActivity.class);
            context.startActivity(smsIntent);
        });

        allCallButton.setOnClickListener(v -> {
            //全网通话
            Intent callIntent = new Intent(context, TipPermissionsActivity.class);
            context.startActivity(callIntent);
        });

        callButton.setOnClickListener(v -> {
            //拨打电话
            EventBus.getDefault().post(new MessageEvent("viewPageChange1"));
        });


        upNumberButton.setOnClickListener(v -> {
            //上传号码
            Intent intent = new Intent(context, UpContactActivity.class);
            context.startActivity(intent);
        });

        ocrButton.setOnClickListener(v -> {
            //OCR名片
            MessageEvent event = new MessageEvent("viewHolderClick");
            // The OCR request shares the "viewHolderClick" event name and is told apart from other
            // such events by its tap value.
            event.setTap("card_ocr");
            EventBus.getDefault().post(event);
        });

        businessButton.setOnClickListener(v -> {
            //企业通信
            Intent intent = new Intent(context, ChoseGsActivity.class);
            intent.putExtra("type", 291);
            context.startActivity(intent);
        });
    }

    private void initHeaderAndViews() {
        sideBar = (SideBar) rootView.findViewById(R.id.sidrbar);
        TextView dialog = (TextView) rootView.findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        clearButton = (ImageView) rootView.findViewById(R.id.ivClearText);
        searchEdit = (EditText) rootView.findViewById(R.id.et_search);
        speechButton = (ImageView) rootView.findViewById(R.id.iv_speech);
        listView = (ListView) rootView.findViewById(R.id.lv_contacts);
        contacts = new ArrayList<>();
        comparator = new SortLetterComparator();
        Collections.sort(contacts, comparator);
        // The header is inflated with the ListView as parent but not attached, so its layout
        // parameters are resolved for the list; it is added before setAdapter, as older Android
        // versions require, and it occupies list position 0 ahead of the contacts.
        View headView = LayoutInflater.from(context).inflate(R.layout.item_phone_head, listView, false);
        newNumberButton = headView.findViewById(R.id.rtv_new_number);
        autoSmsButton = headView.findViewById(R.id.rtv_duanxin_auto);
        upNumberButton = headView.findViewById(R.id.rtv_up_number);
        ocrButton = headView.findViewById(R.id.rtv_scar_card);
        allCallButton = headView.findViewById(R.id.rtv_all_call_number);
        callButton = headView.findViewById(R.id.rtv_call_number);
        businessButton = headView.findViewById(R.id.rtv_qiyetongxun);
        listView.addHeaderView(headView);
        adapter = new FriendsAdapter2(context, contacts);
        // 设置适配器
        listView.setAdapter(adapter);
        // Voice input is only requested by posting an event; this view does no speech handling
        // itself.
        speechButton.setOnClickListener(v -> {
            //语音输入
            EventBus.getDefault().post(new MessageEvent("speechForBaiDu"));
        });
    }


    /**
     * Stores the context, clears the container, inflates a parentless layout and runs initialize
     * before adding it, so the context is set before any view or adapter is built; a second call
     * rebuilds the views and reloads contacts on the same instance.
     */
    public void attach(Context context, FrameLayout container) {
        this.context = context;
        this.container = container;
        this.container.removeAllViews();
        this.rootView = LayoutInflater.from(this.context).inflate(R.layout.layout_contacts, null);
        initialize();
        this.container.addView(this.rootView);
    }

    /**
     * Does nothing for a null event. Opens a single chat (chatType 1) with the event's data as the
     * user id and data1 as the display name, adding sccId from the first
     * MainActivity.connectionBeans entry whose account equals that id; with no match the extra is
     * omitted.
     */
    public void openChat(MessageEvent event) {
        if (event != null) {
            Intent intent = new Intent(context, ChatActivity.class);
            String number = event.getData();
            intent.putExtra("chatType", 1);
            intent.putExtra("userId", number);
            intent.putExtra("userPickeName", event.getData1());
            if (MainActivity.connectionBeans.size() != 0) {
                for (int i = 0; i < MainActivity.connectionBeans.size(); i++) {
                    if (MainActivity.connectionBeans.get(i).getAccount().equals(number)) {
                        intent.putExtra("sccId", MainActivity.connectionBeans.get(i).getSccid());
                        break;
                    }
                }
            }
            context.startActivity(intent);
        }
    }

    /**
     * Users whose membership status equals the not-activated value get a prompt instead of a call;
     * confirming opens ReceiveNoteActivity with a title, a page built from the user's phone number
     * and isreturn "0". Everyone else triggers a network call request.
     */
    public void checkMembership(String phoneNumber) {

        if ("会员未激活".equals(StaticUser.huiyuan)) {

            CommomDialog dialog1 = new CommomDialog(context);
            dialog1.setTitle("温馨提示").setMessage("您当前不是会员，无法使用免费电话功能，建议您升级为会员！！\n        (代理商以上级别永久免费)").setListener(new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        Intent intent = new Intent(context, ReceiveNoteActivity.class);
                        intent.putExtra("title", "申请加入联营经济平台会员");
                        intent.putExtra("url", "http://www.shop-platform.example/ea/wfjplatform/ea_getPlatform.jspa?type=getPlatform&user=" + StaticUser.userPhone);
                        intent.putExtra("isreturn", "0");
                        context.startActivity(intent);
                    }
                }
            }).show();
        } else {
            String VOIPINFOURL = "http://api.yaloe.com/webapi.php?act=getUserInfo&appid=YOUR_APP_ID&sign=" + MD5Utils.encode("&appid=YOUR_APP_ID_AND_KEY");
            // Spaces are removed before ContactUtil.netcall builds the request URL; the worker
            // posts an empty parameter list to it and delivers the reply to handler as message 2.
            String url = ContactUtil.netcall(phoneNumber.replace(" ", ""));
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            BackgroundWorker worker = new BackgroundWorker(handler);
            worker.params = params;
            worker.messageWhat = 2;
            worker.url = url;
            worker.postParams();
            // The progress dialog can be cancelled by the user and is otherwise closed by handler
            // when the reply arrives.
            progressDialog = ProgressDialog.show(context, "电话正在接通", "请稍候 ... ", true);
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(dialog -> progressDialog.cancel());
        }
    }

    /**
     * Receives the network-call reply: code 1 from JsonParser.parseConnectCode keeps the progress
     * dialog up for another 8 seconds (8 * 1000 ms) before cancelling it, while any other code or
     * a JSON parse error cancels it at once and shows a busy-line toast. Messages other than 2 are
     * ignored.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == 2) {
                String result = (String) msg.obj;
                try {
                    if (JsonParser.parseConnectCode(result) == 1) {
                        handler.postDelayed(() -> progressDialog.cancel(), 8 * 1000);
                    } else {
                        progressDialog.cancel();
                        Toast.makeText(context, "线路繁忙", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.cancel();
                    Toast.makeText(context, "线路繁忙", Toast.LENGTH_SHORT).show();
                }
            }
            return false;
        }


    });

    /**
     * With CALL_PHONE granted, dials through ContactUtil.localcall right away; on Android 6.0 and
     * later it then also shows the warning dialog for contactName whenever
     * shouldShowRequestPermissionRationale returns false. Without the permission it only requests
     * it with code 13, and nothing is dialed in this call.
     */
    public void callPhone(final String phoneNumber,
                          final String contactName) {
        if (PermissionCheck.checkPermission(context,
                android.Manifest.permission.CALL_PHONE)) {
            ContactUtil.localcall(phoneNumber, context);

            // 判断是否勾选不再询问
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && !ActivityCompat
                    .shouldShowRequestPermissionRationale((Activity) context,
                            android.Manifest.permission.CALL_PHONE)) {
                warningDialog = ContactUtil.showWaringDialog(context,
                        contactName);
                warningDialog.show();
            }
        } else {
            ActivityCompat
                    .requestPermissions((Activity) context,
                            new String[]{android.Manifest.permission.CALL_PHONE},
                            13);
        }
    }


    
    /**
     * Input starting with a digit, "/" or "+" is matched as a number with dashes and whitespace
     * removed, e.g. "+86 138" becomes "+86138" against simpleNumber, while the raw text is matched
     * against the name. Other input is matched case-insensitively against the name, the space-free
     * sort key and both sortToken spellings. Entries without a name or number are skipped.
     */
    public List<SortContact> filterContacts(String contentStr) {
        List<SortContact> dataList = new ArrayList<>();

        if (contentStr.matches("^([0-9]|[/+]).*")) {
            String numberStr = contentStr.replaceAll("-|\\s", "");
            for (SortContact user : contacts) {
                if (user.number == null || user.name == null) {
                    continue;
                }
                if (user.simpleNumber.contains(numberStr) || user.name.contains(contentStr)) {
                    if (!dataList.contains(user)) {
                        dataList.add(user);
                    }
                }
            }
        } else {
            for (SortContact user : contacts) {
                if (user.number == null || user.name == null) {
                    continue;
                }
                if (user.name.toLowerCase(Locale.CHINESE).contains(contentStr.toLowerCase(Locale.CHINESE))
                        || user.sortKey.toLowerCase(Locale.CHINESE).replace(" ", "")
                        .contains(contentStr.toLowerCase(Locale.CHINESE))
                        || user.sortToken.simpleSpell.toLowerCase(Locale.CHINESE)
                        .contains(contentStr.toLowerCase(Locale.CHINESE))
                        || user.sortToken.wholeSpell.toLowerCase(Locale.CHINESE)
                        .contains(contentStr.toLowerCase(Locale.CHINESE))) {

                    // Keeps equal entries from being added twice.
                    if (!dataList.contains(user)) {
                        dataList.add(user);
                    }
                }
            }
        }
        return dataList;
    }

    /**
     * Public so the list can be reloaded: the current list is cleared and the adapter notified at
     * once, so the screen shows no contacts until the background load finishes.
     */
    public void loadContacts() {
        if (contacts != null) {
            contacts.clear();
        }
        adapter.notifyDataSetChanged();
        java.util.concurrent.ThreadFactory namedThreadFactory = Executors.defaultThreadFactory();
        Thread thread = namedThreadFactory.newThread(() -> {
            Cursor cursor = null;
            try {
                ContentResolver contentResolver = context.getApplicationContext().getContentResolver();
                cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY
                }, null, null, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED ASC");

                // No cursor or no rows: toast and end the thread; the finally block closes any
                // non-null cursor.
                if (cursor == null || cursor.getCount() == 0) {
                    ToastUtils.show("未获得读取联系人权限 或 未获得联系人数据");
                    return;
                }

                final int contactIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                final int contactNameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                final int sortKeyIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY);
                final List<SortContact> loaded = new ArrayList<>();
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        String number = cursor.getString(contactIndex);
                        if (number == null) {
                            continue;
                        }
                        // Trimming first lets a number such as " +86 13800138000" lose its prefix;
                        // after inner spaces are removed it must be exactly 11 characters and pass
                        // MobileCheckUtil.isMobile, otherwise the row is dropped.
                        number = number.trim();
                        if (number.startsWith("+86")) {
                            number = number.substring(3);
                        }
                        if (number.contains(" ")) {
                            number = number.replace(" ", "");
                        }
                        if (TextUtils.isEmpty(number) || number.length() != 11 || !MobileCheckUtil.isMobile(number)) {
                            continue;
                        }
                        String name = cursor.getString(contactNameIndex);
                        String sortKey = cursor.getString(sortKeyIndex);
                        SortContact user = new SortContact(name, number, sortKey);
                        // Here the section letter always comes from the name, not from the sort
                        // key.
                        String sortLetters = StringUtils.getSortLetter(name);
                        user.sortLetters = sortLetters;
                        user.sortToken = StringUtils.parseSortKey(sortKey);
                        loaded.add(user);
                    }
                }

                // Sorted with SortLetterComparator on the worker thread, so the UI thread only
                // swaps in a finished list.
                Collections.sort(loaded, comparator);
                cursor.close();
                // The swap and adapter update run on MainActivity's UI thread.
                MainActivity.getInstance3().runOnUiThread(() -> {
                    //刷新UI
                    contacts = loaded;
                    adapter.updateData(contacts);
                });
            } catch (Exception t) {
                // Exceptions while querying or reading are only logged under "xbc"; the
                // already-cleared list stays empty.
                Log.e("xbc", t.getLocalizedMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        });
        thread.start();
    }

    /**
     * Null or empty text is ignored, as is any call before attach has found searchEdit; otherwise
     * setting the text fires the search watcher, which filters the list.
     */
    public void setSearchText(String searchText) {
        if (!TextUtils.isEmpty(searchText)) {
            if (searchEdit != null) {
                searchEdit.setText(searchText);
            }
        }
    }

    /**
     * Delegates to ContactUtil.netemail with the stored context.
     */
    public void sendEmail(final String email) {
        ContactUtil.netemail(email, context);
    }


    /**
     * Without SEND_SMS the permission is requested with code 12, with the context cast to
     * Activity, and nothing is sent in this call.
     */
    public void sendSms(final String sms) {
        if (PermissionCheck.checkPermission(context,
                android.Manifest.permission.SEND_SMS)) {
            ContactUtil.netemail(sms, context);
        } else {
            ActivityCompat.requestPermissions((Activity) context,
                            new String[]{android.Manifest.permission.SEND_SMS},
                            12);
        }
    }
}
