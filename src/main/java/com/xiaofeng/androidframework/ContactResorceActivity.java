/*
 * Loads the phone's contacts on a background thread, keeps only those whose numbers pass a mobile
 * check, and shows them in a list indexed by a letter sidebar. A search box filters the list by
 * number, name, sort key or spelling tokens. Tapping a row opens a dialog with four actions: a
 * network call through a background HTTP request, a local call, an SMS, or cancel. The network
 * call reports back through the weak handler, and local call or SMS permission results come back
 * by request code. selectNumber carries the tapped number across the permission request.
 */
package com.xiaofeng.androidframework;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import app.base.BaseActivity;
import app.call.BackgroundWorker;
import app.call.JsonParser;

import com.hjq.toast.ToastUtils;
import com.xiaofeng.adapter.FriendsAdapter2;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.phoneContracts.ContactInfo;
import com.xiaofeng.phoneContracts.SideBar;
import com.xiaofeng.phoneContracts.SortContact;
import com.xiaofeng.phoneContracts.SortLetterComparator;
import com.xiaofeng.utils.ContactUtil;
import com.xiaofeng.utils.MD5Utils;
import com.xiaofeng.utils.MobileCheckUtil;
import com.xiaofeng.utils.PermissionCheck;
import com.xiaofeng.utils.StringUtils;
import com.xiaofeng.utils.WeakHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;
import org.json.JSONException;

/**
 * 功能描述：联系人列表页面 <br>
 */
public class ContactResorceActivity extends BaseActivity {
    /**
     * 联系人列表
     */
    public ListView contactListView;
    /**
     * 联系人数据
     */
    public List<SortContact> contacts;
    /**
     * 联系人数据列表适配器
     */
    public FriendsAdapter2 adapter;
    /**
     * The views are found in initView, and the listeners that use them are set in initData.
     */
    private ImageView backButton;
    EditText searchEditText;
    ImageView clearButton;

    private SideBar sideBar;
    /**
     * 拨打电话进度dialog
     */
    public ProgressDialog progressDialog;

    /**
     * Stores the tapped number before a permission request so onRequestPermissionsResult can act
     * on it once the user answers.
     */
    private String selectNumber;

    /**
     * 结合异步处理消息
     */
    WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Only what == 2 is handled, which matches the messageWhat set on the BackgroundWorker
            // for network calls.
            switch (message.what) {
                //返回数据
                case 2:
                    String string = (String) message.obj;
                    //获取错误码
                    int code = -1;
                    try {
                        code = JsonParser.parseConnectCode(string);
                        // A code of 1 leaves the progress dialog up for 8000 ms before cancelling
                        // it. Any other code, or a JSON parse failure, cancels it at once.
                        if (code==1){
                            handler.postDelayed(() -> progressDialog.cancel(), 8000);
                        }else {
                            progressDialog.cancel();
                            Toast.makeText(ContactResorceActivity.this,"",Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressDialog.cancel();
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * 获取排序键的首字母
     */
    private String getInitialLetter(String str) {
        // A null or blank key returns null, which makes loadContacts fall back to
        // StringUtils.getSortLetter on the display name.
        if (null == str || "".equals(str.trim())) {
            return null;
        }
        // Otherwise it upper-cases the first trimmed character with the Chinese locale and picks
        // between that and "#" by a pattern test.
        String upperCase = str.trim().substring(0, 1).toUpperCase(Locale.CHINESE);
        return upperCase.matches("") ? upperCase.toUpperCase(Locale.CHINESE) : "#";
    }

    /**
     * 加载联系人
     */
    private void loadContacts() {
        // The contacts query runs off the UI thread, and only the final adapter update is posted
        // back with runOnUiThread.
        Thread loadThread = Executors.defaultThreadFactory().newThread(() -> {
            try {
                ContentResolver resolver = getApplicationContext().getContentResolver();
                // One row is returned per phone number, ordered by the primary sort key with
                // localized collation, so contacts arrive already grouped for the sidebar.
                Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{
                                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                                ContactsContract.CommonDataKinds.Phone.NUMBER,
                                ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY},
                        null,
                        null,
                        ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED ASC");
                // A null or empty cursor shows a toast and returns, leaving the list as it was.
                if (cursor == null || cursor.getCount() == 0) {
                    ToastUtils.show("未获得读取联系人权限 或 未获得联系人数据");
                    return;
                }
                int numberColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                int nameColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                int keyColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY);
                if (cursor.getCount() > 0) {
                    // A fresh list replaces the field, so search afterwards works on the loaded
                    // contacts instead of the empty list from initView.
                    contacts = new ArrayList<>();
                    String number;
                    String name;
                    String key;
                    while (cursor.moveToNext()) {
                        // Normalizing a number: "+86 138 0013 8000" loses its "+86" prefix and all
                        // spaces to become "13800138000". It is kept only if it is 11 characters
                        // long and MobileCheckUtil.isMobile accepts it; every other row is
                        // skipped.
                        number = cursor.getString(numberColumn).trim();
                        if (number.startsWith("+86")) {
                            number = number.substring(3);
                        }
                        if (number.contains(" ")) {
                            number = number.replace(" ", "");
                        }
                        if (TextUtils.isEmpty(number) || number.length() != 11 || !MobileCheckUtil.isMobile(number)) {
                            continue;
                        }
                        name = cursor.getString(nameColumn);
                        key = cursor.getString(keyColumn);
                        SortContact sortContact = new SortContact(name, number, key);
                        // The section letter comes from the sort key first and from the display
                        // name only when the key is blank.
                        String letter = getInitialLetter(key);
                        if (letter == null) {
                            letter = StringUtils.getSortLetter(name);
                        }
                        sortContact.sortLetters = letter;
                        sortContact.sortToken = StringUtils.parseSortKey(key);
                        contacts.add(sortContact);
                    }
                }
                // The cursor is closed here only on the path where it had rows.
                cursor.close();
                //更新ListView显示数据
                runOnUiThread(() -> adapter.updateData(contacts));

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        loadThread.start();
    }


    public List<SortContact> searchContacts(String string) {
        List<SortContact> arrayList = new ArrayList<>();
        // A query starting with a digit, '/' or '+' is matched against the plain number or the
        // name. Any other query is matched case-insensitively against the name, the space-free
        // sort key, and the simple and whole spellings.
        if (string.matches("^([0-9]|[/+]).*")) {
            string = string.replaceAll("", "");
            for (ContactInfo info : contacts) {
                // The contains check keeps a contact from being added twice to the result.
                if (info.number != null && info.name != null && (info.simpleNumber.contains(string) || info.name.contains(string)) && !arrayList.contains(info)) {
                    arrayList.add((SortContact) info);
                }
            }
        } else {
            for (SortContact info : contacts) {
                String siimplirName = info.name;
                if (info.number != null && siimplirName != null) {
                    // Both the field and the query are lower-cased with the Chinese locale, so for
                    // example "zs" matches a simple spelling "ZS".
                    if (siimplirName.toLowerCase(Locale.CHINESE).contains(string.toLowerCase(Locale.CHINESE)) || (info.sortKey.toLowerCase(Locale.CHINESE).replace(" ", "").contains(string.toLowerCase(Locale.CHINESE))) || (info.sortToken.simpleSpell.toLowerCase(Locale.CHINESE).contains(string.toLowerCase(Locale.CHINESE))) || (info.sortToken.wholeSpell.toLowerCase(Locale.CHINESE).contains(string.toLowerCase(Locale.CHINESE)))) {
                        if (!arrayList.contains(info)) {
                            arrayList.add(info);
                        }
                    }
                }
            }
        }
        return arrayList;
    }

    @Override
    protected void initData(Context context) {

        //获取联系人数据
        loadContacts();

        //设置点击事件监听
        backButton.setOnClickListener(v -> finish());

        clearButton.setOnClickListener(v -> {
            searchEditText.setText("");
        });

        //给文本设置改变监听
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence text, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text hides the clear button and restores the full contact list. Any other
                // text shows the filtered matches, and either way the list scrolls back to the
                // top.
                String textString = searchEditText.getText().toString();
                if ("".equals(textString)) {
                    clearButton.setVisibility(View.INVISIBLE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
                List<SortContact> filterList;
                if (textString.length() > 0) {
                    filterList = (ArrayList<SortContact>) searchContacts(textString);
                } else {
                    filterList = contacts;
                }
                adapter.updateData(filterList);
                contactListView.setSelection(0);
            }
        });

        //给SideBar设置点击监听
        sideBar.setOnTouchingLetterChangedListener(s -> {
            // The first character of the touched letter is looked up as a section; -1 means no
            // contact has that letter, so the list does not move.
            int position = adapter.getPositionForSection(s.charAt(0));
            if (position != -1) {
                contactListView.setSelection(position);
            }
        });

        //给列表设置点击事件
        contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private AlertDialog alertDialog;

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped row's number is read from the view holder's text, not from the data
                // list, so it matches what the row currently shows, including after filtering.
                FriendsAdapter2.FriendHolder holder = (FriendsAdapter2.FriendHolder) view.getTag();
                alertDialog = new AlertDialog.Builder(ContactResorceActivity.this, R.style.BDAlertDialog).create();
                alertDialog.show();
                Window window = alertDialog.getWindow();
                //设置窗口里的布局
                window.setContentView(R.layout.dialog_main_info);
                TextView titleTv = window.findViewById(R.id.tv_dialog_title);
                titleTv.setText("");
                TextView textView01 = window.findViewById(R.id.tv_dialog_message1);
                textView01.setText("");
                //网络拨打
                textView01.setOnClickListener(v -> {
                    alertDialog.dismiss();
                    if ("".equals(StaticUser.huiyuan)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ContactResorceActivity.this, R.style.BDAlertDialog);
                        builder.setMessage("您当前不是会员，无法使用免费电话功能，建议您升级为会员！！\n        (代理商以上级别永久免费)");
                        builder.setTitle("");
                        builder.setPositiveButton("", (dialogInterface, i1) -> {
                                    Intent intent = new Intent(ContactResorceActivity.this, ReceiveNoteActivity.class);
                                    intent.putExtra("title", "申请加入联营经济平台会员");
                                    intent.putExtra("url", "http://www.platform.example/ea/platform/ea_getPlatform.jspa?type=getPlatform&user=" + StaticUser.userPhone);
                                    intent.putExtra("isreturn", "0");
                                    startActivity(intent);
                                }
                        );
                        builder.setNegativeButton("", (dialogInterface, i12) -> {
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();

                    } else {
                        //用户信息接口
                        String murl = "http://api.yaloe.com/webapi.php?act=getUserInfo&appid=YOUR_APP_ID&sign=" + MD5Utils.encode("&appid=YOUR_APP_IDYOUR_APP_KEY");
                        //拨打电话情况后台接口
                        String number = holder.numberText.getText().toString();
                        // Spaces are stripped so ContactUtil.netcall builds its URL from digits
                        // only.
                        number = number.replace(" ", "");
                        String url = ContactUtil.netcall(number);

                        // The request is posted with an empty parameter list, and its reply comes
                        // back to the handler as message 2, where the progress dialog shown below
                        // is closed.
                        ArrayList<NameValuePair> params = new ArrayList<>();
                        BackgroundWorker backgroundWorker = new BackgroundWorker(handler);
                        backgroundWorker.params = params;
                        backgroundWorker.messageWhat = 2;
                        backgroundWorker.url = url;
                        backgroundWorker.postParams();
                        //显示
                        progressDialog = ProgressDialog.show(ContactResorceActivity.this, "电话正在接通", "", true);
                        progressDialog.setCancelable(true);
                        // The dialog is cancelable, so the user can close the connecting dialog
                        // before the 8000 ms delay ends.
                        progressDialog.setOnCancelListener(dialogInterface -> {
                            progressDialog.cancel();
                        });
                    }
                });
                //本地拨打
                TextView textView02 = window.findViewById(R.id.tv_dialog_message2);
                textView02.setText("");
                textView02.setOnClickListener(v -> {
                    alertDialog.dismiss();
                    // The number is saved before the permission check so a grant delivered later
                    // under request code 13 can still dial it.
                    selectNumber = holder.numberText.getText().toString().replace(" ", "");
                    if (PermissionCheck.checkPermission(ContactResorceActivity.this, Manifest.permission.CALL_PHONE)) {
                        ContactUtil.localcall(selectNumber, ContactResorceActivity.this);
                    } else {
                        ActivityCompat.requestPermissions(ContactResorceActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 13);
                    }
                });
                //发送短信
                TextView textView03 = window.findViewById(R.id.tv_dialog_message3);
                textView03.setText("");
                textView03.setOnClickListener(v -> {
                    alertDialog.dismiss();
                    selectNumber = holder.numberText.getText().toString().replace(" ", "");
                    // SMS follows the same pattern as the local call, using the SEND_SMS
                    // permission and request code 12.
                    if (PermissionCheck.checkPermission(ContactResorceActivity.this, Manifest.permission.SEND_SMS)) {
                        ContactUtil.netemail(selectNumber, ContactResorceActivity.this);
                    } else {
                        ActivityCompat.requestPermissions(ContactResorceActivity.this, new String[]{Manifest.permission.SEND_SMS}, 12);
                    }
                });
                //取消
                TextView textView04 = window.findViewById(R.id.tv_dialog_message4);
                textView04.setText("");
                textView04.setOnClickListener(v -> {
                    alertDialog.dismiss();
                });

            }
        });
    }

    @Override
    protected void initView(Context context) {
        sideBar = findViewById(R.id.sidrbar);
        TextView dialogTv = findViewById(R.id.dialog);
        LinearLayout titleLayout = findViewById(R.id.contitle);
        titleLayout.setVisibility(View.VISIBLE);
        // The upload-contacts entry is hidden on this page.
        backButton = findViewById(R.id.vip_network_fanhui);
        //创建联系人
        TextView createContactsTv = findViewById(R.id.upcontact);
        createContactsTv.setVisibility(View.GONE);
        //给SideBar设置对应的字母索引
        sideBar.setTextView(dialogTv);
        //清空
        clearButton = findViewById(R.id.ivClearText);
        //搜索控件
        searchEditText = findViewById(R.id.et_search);
        //显示联系人
        contactListView = findViewById(R.id.lv_contacts);
        //本地没有联系人，先初始化
        contacts = new ArrayList<>();
        //对数据进行排序
        SortLetterComparator letterComparator = new SortLetterComparator();
        Collections.sort(contacts, letterComparator);
        //设置adapter
        adapter = new FriendsAdapter2(ContactResorceActivity.this, contacts);
        contactListView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_contacts);
        init(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant for code 13 dials and a grant for code 12 sends SMS, each returning at once. A
        // denial breaks out of the switch to the toast below, while unknown codes return silently.
        switch (requestCode) {
            case 13: {
                if (grantResults.length > 0 && grantResults[0] == 0) {
                    ContactUtil.localcall(selectNumber, this);
                    return;
                }
                break;
            }
            case 12: {
                if (grantResults.length > 0 && grantResults[0] == 0) {
                    ContactUtil.netemail(selectNumber, this);
                    return;
                }
                break;
            }
            default:
                return;
        }
        {
            ToastUtils.show("您没有授权该权限，请在设置中打开授权,保证正常使用");
        }
    }
}
