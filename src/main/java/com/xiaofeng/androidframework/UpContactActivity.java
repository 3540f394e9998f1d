/*
 * Lists the device's mobile contacts, lets the user tick some or all of them, and uploads the
 * ticked ones to a server in pages of 100. It also offers per-contact actions on long press: a
 * server-placed call, a local dial, a card view and a chat. Contacts are read on a background
 * thread and handed to the list adapter on the UI thread. Selection lives in `selectedContacts`,
 * keyed by number, together with the static `ContactCheckAdapter.checkState` flag that the adapter
 * also reads. Each upload page is posted through `BackgroundWorker`, and the shared `handler`
 * decides on each reply whether to send the next page or finish.
 */
package com.xiaofeng.androidframework;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.hjq.toast.ToastUtils;
import com.ruffian.library.RTextView;
import com.xiaofeng.adapter.ContactCheckAdapter;
import com.xiaofeng.common.RequestPortUrl;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.networkresources.Add_contacts_Activity;
import com.xiaofeng.phoneContracts.SideBar;
import com.xiaofeng.phoneContracts.SortContact;
import com.xiaofeng.phoneContracts.SortLetterComparator;
import com.xiaofeng.utils.ContactUtil;
import com.xiaofeng.utils.MobileCheckUtil;
import com.xiaofeng.utils.PermissionCheck;
import com.xiaofeng.utils.StringUtils;
import com.xiaofeng.utils.WeakHandler;
import com.xiaofeng.widget.CommomDialog;

import app.base.BaseActivity;
import app.call.BackgroundWorker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpContactActivity extends BaseActivity {
    public ListView contactList;
    /**
     * Starts empty and is replaced wholesale by the list built in loadContacts, so positions from
     * list callbacks index into whichever list the adapter was last given.
     */
    public List<SortContact> contacts;
    public ContactCheckAdapter adapter;
    ImageView checkBox;
    private ContactCheckAdapter.ContactHolder selectedHolder;
    /**
     * Maps number to name, so choosing two contacts that share a number keeps one entry, and the
     * upload count is the number of distinct numbers.
     */
    private Map<String, String> selectedContacts = new HashMap<>();
    private SideBar sideBar;
    private TextView backupButton, letterDialog;
    private RTextView uploadButton;
    private LinearLayout titleLayout, selectAllLayout, container;
    private ImageView backButton;
    private ProgressDialog progressDialog;
    private CommomDialog permissionDialog;
    private SortLetterComparator comparator;
    private String result;
    /**
     * 上传通讯录的当前页数
     */
    private int page = 1;
    /**
     * 上传通讯录总页数
     */
    private int totalPages = 1;
    /**
     * 即将拨打的号码
     */
    private String pendingPhone;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_contacts);
        init(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initView(Context context) {
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        sideBar.setVisibility(View.GONE);
        letterDialog = (TextView) findViewById(R.id.dialog);
        titleLayout = (LinearLayout) findViewById(R.id.contitle);
        titleLayout.setVisibility(View.VISIBLE);
        backButton = (ImageView) findViewById(R.id.vip_network_fanhui);
        backupButton = (TextView) findViewById(R.id.upcontact);
        uploadButton = (RTextView) findViewById(R.id.rtv_up_data);

        backupButton.setVisibility(View.VISIBLE);
        backupButton.setText("查看备份");
        uploadButton.setVisibility(View.VISIBLE);
        selectAllLayout = (LinearLayout) findViewById(R.id.all);
        selectAllLayout.setVisibility(View.VISIBLE);
        checkBox = (ImageView) findViewById(R.id.checkbox);

        container = (LinearLayout) findViewById(R.id.layoutContainer);
        container.setVisibility(View.GONE);

        contactList = (ListView) findViewById(R.id.lv_contacts);

        contacts = new ArrayList<SortContact>();
        comparator = new SortLetterComparator();
        Collections.sort(contacts, comparator);
        // The static flag is shared with the adapter and may outlive this screen, so it is reset
        // to 0 (nothing selected) before the adapter is built.
        ContactCheckAdapter.checkState = 0;
        adapter = new ContactCheckAdapter(this, contacts);
        contactList.setAdapter(adapter);
    }

    @Override
    protected void initData(Context context) {
        //读取通讯录
        loadContacts();
        //添加监听事件
        selectAllLayout.setOnClickListener(v -> {
            //全选、取消全选
            selectedContacts.clear();
            // Select-all toggles on the shared flag: 0 fills the map with every loaded contact and
            // switches to 1, while 1 switches back to 0. In both branches the map was already
            // cleared above, so deselecting empties the selection.
            if (ContactCheckAdapter.checkState == 0) {
                int i = 0;
                while (i < contacts.size()) {
                    selectedContacts.put(contacts.get(i).number, contacts.get(i).name);
                    i++;
                }
                checkBox.setBackgroundResource(R.mipmap.dx_checkbox_on);
                ContactCheckAdapter.checkState = 1;
            } else {
                checkBox.setBackgroundResource(R.mipmap.dx_checkbox_off);
                ContactCheckAdapter.checkState = 0;
            }
            adapter.notifyDataSetChanged();
        });
        // Resets the static flag and the selection before leaving so a later instance of this
        // screen starts with nothing ticked.
        backButton.setOnClickListener(v -> {
            ContactCheckAdapter.checkState = 0;
            selectedContacts.clear();
            checkBox.setBackgroundResource(R.mipmap.dx_checkbox_off);
            finish();
        });
        contactList.setOnItemClickListener((parent, view, position, id) -> {
            selectedHolder = (ContactCheckAdapter.ContactHolder) view.getTag();
            // Numbers were trimmed and had spaces removed in loadContacts, so the trimmed lookup
            // key matches the stored key used by remove and put.
            if (selectedContacts.containsKey(contacts.get(position).number.trim())) {
                selectedContacts.remove(contacts.get(position).number);
                selectedHolder.checkBox.setBackgroundResource(R.mipmap.dx_checkbox_off);
            } else {
                selectedContacts.put(contacts.get(position).number, contacts.get(position).name.trim());
                selectedHolder.checkBox.setBackgroundResource(R.mipmap.dx_checkbox_on);
            }
        });

        // Returning true consumes the long press, so the item click listener does not also toggle
        // the contact's selection.
        contactList.setOnItemLongClickListener((parent, view, position, id) -> {
            AlertDialog dialog = new AlertDialog.Builder(context, R.style.BDAlertDialog).create();
            dialog.show();
            Window window = dialog.getWindow();
            window.setContentView(R.layout.dialog_main_info);
            TextView text0 = (TextView) window.findViewById(R.id.tv_dialog_title);
            text0.setText("选择操作");
            TextView text1 = (TextView) window.findViewById(R.id.tv_dialog_message1);
            text1.setText("免费电话");
            text1.setOnClickListener(v -> {
                dialog.dismiss();

                // A user whose membership string equals the not-activated value gets an upgrade
                // prompt and no call. The activation screen in this document sets that string to
                // the activated value on success.
                if ("会员未激活".equals(StaticUser.huiyuan)) {
                    CommomDialog cd = new CommomDialog(context);
                    cd.setTitle("确认").setMessage("您当前不是会员，无法使用免费电话功能，建议您升级为会员！！\n        (代理商以上级别永久免费)").setNegativeButton("取消").setTitle("温馨提示").setPositiveButton("确认").setListener((dialog14, which) -> {
                        if (which) {
                            Intent intent = new Intent(context, ReceiveNoteActivity.class);
                            intent.putExtra("title", "申请加入联营经济平台会员");
                            intent.putExtra("url", "http://www.platform.example/ea/wfjplatform/ea_getPlatform.jspa?type=getPlatform&user=" + StaticUser.userPhone);
                            intent.putExtra("isreturn", "0");
                            startActivity(intent);
                        }
                    }).show();
                    return;
                }
                // The server call is posted with messageWhat 2; the handler dismisses the
                // "connecting" progress dialog when that reply arrives.
                String url = ContactUtil.netcall(contacts.get(position).number.replace(" ", ""));
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                BackgroundWorker bw = new BackgroundWorker(handler);
                bw.params = params;
                bw.messageWhat = 2;
                bw.url = url;
                bw.postParams();
                progressDialog = ProgressDialog.show(context, "电话正在接通", "请稍候 ... ", true);
                progressDialog.setCancelable(true);
                progressDialog.setOnCancelListener(dialog2 -> progressDialog.cancel());
            });

            TextView text2 = (TextView) window.findViewById(R.id.tv_dialog_message2);
            text2.setText("本地电话");
            text2.setOnClickListener(v -> {
                dialog.dismiss();
                // The number is kept in a field because, if permission must be requested, the dial
                // happens later in onRequestPermissionsResult.
                pendingPhone = contacts.get(position).number.replace(" ", "");
                if (PermissionCheck.checkPermission(context, Manifest.permission.CALL_PHONE)) {
                    ContactUtil.localcall(pendingPhone, context);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale
                                (this, Manifest.permission.CALL_PHONE) && !PermissionCheck.checkPermission(context, Manifest.permission.CALL_PHONE)) {
                            //返回值true:表明用户第一次拒绝了权限申请
                            //返回值false:表明用户已经勾选‘不再提示’并且拒绝权限,或者权限组策略不允许此应用申请权限。
                            showCallPermissionDialog();
                        }
                    }
                } else {
                    // Request code 19 is the code onRequestPermissionsResult checks before dialing
                    // pendingPhone.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 19);
                }
            });

            TextView text3 = (TextView) window.findViewById(R.id.tv_dialog_message3);
            text3.setText("查看名片");
            text3.setOnClickListener(v -> {
                dialog.dismiss();
                Intent intent = new Intent(context, DataActivity.class);
                // The contact's number is passed as the account to look up.
                intent.putExtra("account", contacts.get(position).number);
                intent.putExtra("type", "");

                startActivity(intent);
            });

            TextView text4 = (TextView) window.findViewById(R.id.tv_dialog_message4);
            text4.setVisibility(View.GONE);
            window.findViewById(R.id.viewline).setVisibility(View.VISIBLE);

            TextView text5 = (TextView) window.findViewById(R.id.tv_dialog_message5);
            text5.setText("聊天");
            text5.setVisibility(View.VISIBLE);
            text5.setOnClickListener(v -> {
                dialog.dismiss();
                // 发起聊天
                startActivity(new Intent(context, ChatActivity.class)
                        // userId 使用联系人的电话号码
                        .putExtra("userId", contacts.get(position).number)
                        .putExtra("userPickeName", contacts.get(position).name)
                        .putExtra("sccId", ""));
            });

            window.findViewById(R.id.viewline2).setVisibility(View.VISIBLE);
            TextView text6 = (TextView) window.findViewById(R.id.tv_dialog_message6);
            text6.setText("取消");
            text6.setVisibility(View.VISIBLE);
            text6.setOnClickListener(v -> dialog.dismiss());
            return true;
        });

        //上传通讯录
        uploadButton.setOnClickListener(v -> {
            // Paging always restarts at page 1. Example: 250 selected gives (250 + 99) / 100 = 3
            // pages; 0 selected gives 0 pages, so the single empty page sent here ends the upload
            // on its first success.
            page = 1;
            totalPages = (selectedContacts.size() + 99) / 100;

            uploadContactPage(page);
            progressDialog = new ProgressDialog(this, R.style.BDAlertDialog);
            progressDialog.setTitle("正在上传....");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // The progress bar counts contacts, not pages; the handler advances it by 100 after
            // each page that is not the last.
            progressDialog.setMax(selectedContacts.size());
            progressDialog.show();
            progressDialog.setOnCancelListener(dialog -> progressDialog.cancel());

        });
        //查看备份
        backupButton.setOnClickListener(v -> {
            // Opens the backup view with the title passed as an extra.
            startActivity(new Intent(this, Add_contacts_Activity.class)
                    .putExtra("title", "备份数据"));
        });
    }

    //读取通讯录
    private void loadContacts() {

        // The contacts query runs off the UI thread; results reach the screen only through
        // runOnUiThread below.
        ThreadFactory threadFactory = Executors.defaultThreadFactory();
        Thread thread = threadFactory.newThread(() -> {
            Cursor cursor = null;
            try {
                ContentResolver resolver = getApplicationContext().getContentResolver();
                Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
                String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER, "sort_key"};

                // Phone data rows are ordered by the provider's sort_key with localized collation,
                // then re-sorted with the letter comparator once filtered.
                cursor = resolver.query(uri, projection, null, null, "sort_key COLLATE LOCALIZED ASC");

                // A null or empty cursor covers both a missing contacts permission and an empty
                // address book; the list then stays empty.
                if (cursor == null || cursor.getCount() == 0) {
                    ToastUtils.show("未获得读取联系人权限 或 未获得联系人数据");
                    return;
                }

                int phoneColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                int nameColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                int sortKeyColumn = cursor.getColumnIndex("sort_key");
                int totalCount = cursor.getCount();
                List<SortContact> loaded = new ArrayList<SortContact>();
                if (totalCount > 0) {
                    while (cursor.moveToNext()) {
                        String rawNumber = cursor.getString(phoneColumn);
                        if (rawNumber == null) {
                            continue;
                        }
                        // Normalisation example: "+86 138 0000 0000" is trimmed, loses "+86" to
                        // become " 138 0000 0000", then loses its spaces to become "13800000000".
                        // That is 11 characters, so it goes on to the mobile check.
                        String oldNumber = rawNumber.trim();
                        String newNumber;
                        if (oldNumber.startsWith("+86")) {
                            newNumber = oldNumber.substring(3);
                        } else {
                            newNumber = oldNumber;
                        }
                        if (newNumber.contains(" ")) {
                            newNumber = newNumber.replace(" ", "");
                        }
                        // Only 11-character numbers accepted by MobileCheckUtil.isMobile become
                        // contacts; landlines, short codes and other lengths are dropped.
                        if (!TextUtils.isEmpty(newNumber) && newNumber.length() == 11) {
                            boolean isPhone = MobileCheckUtil.isMobile(newNumber);
                            if (isPhone) {
                                String name = cursor.getString(nameColumn);
                                String sortKey = cursor.getString(sortKeyColumn);
                                SortContact contact = new SortContact(name, newNumber, sortKey);
                                //获取排序第一个
                                String sortString = StringUtils.getSortLetter(name);

                                //记录首字母
                                contact.sortLetters = sortString;

                                //处理中文排序
                                contact.sortToken = StringUtils.parseSortKey(sortKey);
                                // Each kept contact carries its first letter for grouping and a
                                // token parsed from sort_key for ordering Chinese names.
                                loaded.add(contact);
                            }
                        }
                    }
                }
                //显示到页面
                Collections.sort(loaded, comparator);
                cursor.close();
                // Both the field and the adapter are switched to the new list on the UI thread, so
                // click positions stay in line with the rows shown.
                runOnUiThread(() -> {
                    contacts = loaded;
                    adapter.updateData(loaded);
                });

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        });
        thread.start();
    }

    /**
     * Builds one page of the selection as JSON and posts it. Page p covers key indexes (p-1)*100
     * up to p*100, or up to the end on the last page. Example with 250 keys: page 1 takes 0..99,
     * page 2 takes 100..199, and page 3 takes 200..249 because 250 is not greater than 300.
     */
    private void uploadContactPage(int page) {
        JSONObject baseJson = new JSONObject();
        JSONArray jsArray = new JSONArray();
        try {
            // Each page indexes into a fresh array of the same key set, so the selection must not
            // change while pages are in flight, or pages could skip or repeat numbers.
            Set<String> numbers = selectedContacts.keySet();
            JSONObject js = null;

            int listSize = numbers.size();
            int intonePageSum = page * 100;
            int index = (page - 1) * 100;
            if (listSize > intonePageSum) {
                for (; index < intonePageSum; index++) {
                    Object[] numberList = numbers.toArray();
                    js = new JSONObject();

                    String num = (String) numberList[index];
                    js.accumulate("number", num);
                    String na = selectedContacts.get(num);
                    js.accumulate("name", na);
                    jsArray.put(js);
                }
            } else {
                for (; index < numbers.size(); index++) {
                    Object[] numberList = numbers.toArray();
                    js = new JSONObject();

                    String num = (String) numberList[index];
                    js.accumulate("number", num);
                    String na = selectedContacts.get(num);
                    js.accumulate("name", na);
                    jsArray.put(js);
                }
            }
            // The body becomes {"contact":[{"number":...,"name":...},...]} and is sent as the
            // "tel" parameter next to the user id and phone.
            baseJson.accumulate("contact", jsArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> paramMap = new HashMap<>(3);
        paramMap.put("sccId", StaticUser.userid);
        paramMap.put("user", StaticUser.userPhone);
        paramMap.put("tel", baseJson.toString());
        BackgroundWorker backgroundWorker = new BackgroundWorker(handler);
        backgroundWorker.paramMap = paramMap;
        // The reply comes back to handler under RequestPortUrl.UPCONTACT, which drives the next
        // page.
        backgroundWorker.messageWhat = RequestPortUrl.UPCONTACT;
        backgroundWorker.url = "http://www.platform.example/ea/namecard/personal_ajax_saveTel.jspa";
        backgroundWorker.postMap();
    }


    /**
     * Shown when the call permission is still missing; the positive button opens this app's system
     * settings page.
     */
    private void showCallPermissionDialog() {
        permissionDialog = new CommomDialog(this);
        permissionDialog.setTitle("温馨提示")
                .setPositiveButton("去设置")
                .setNegativeButton("取消")
                .setListener((dialog, which) -> {
                    if (which) {
                        // 跳到应用设置界面
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivityForResult(intent, 20);
                    }
                })
                .setMessage("拨打电话权限未通过,请前往设置开启权限\n才能正常使用此功能").show();
    }


    /**
     * 处理网络请求的回调
     */
    WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // What 2 is the free-call reply; its only effect here is closing the connecting
            // dialog.
            if (message.what == 2) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            if (message.what == RequestPortUrl.UPCONTACT) { //上传通讯录反馈
                String ret = (String) message.obj;
                try {
                    JSONObject json = new JSONObject(ret);
                    // The server reports success as the string "0" in field "ret"; any other
                    // value, or unparseable JSON, stops the upload with no retry.
                    result = json.getString("ret");
                    if ("0".equals(result)) { //上传成功
                        // Pages advance one reply at a time, so page N+1 is sent only after page N
                        // succeeds.
                        if (page < totalPages) {
                            progressDialog.setProgress(page * 100);
                            page++;
                            uploadContactPage(page);
                        } else {
                            ToastUtils.show("通讯录上传成功");
                            progressDialog.cancel();
                            // After the last page the selection and shared flag are reset before
                            // the screen closes.
                            selectedContacts.clear();
                            ContactCheckAdapter.checkState = 0;
                            checkBox.setBackgroundResource(R.mipmap.dx_checkbox_off);
                            finish();
                        }
                    } else {//上传失败
                        progressDialog.cancel();
                        ToastUtils.show("通讯录上传失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.cancel();
                    ToastUtils.show("通讯录上传失败");
                }
            }
            return false;
        }


    });

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request made from the local-call option uses code 19, and an empty result array
        // (an interrupted request) is ignored.
        if (requestCode == 19 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ContactUtil.localcall(pendingPhone, this);
            } else {
                ToastUtils.show("您没有授权该权限，请在设置中打开授权,保证正常使用");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On return from the settings page the stale permission dialog is closed.
        if ((permissionDialog != null) && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
    }
}
