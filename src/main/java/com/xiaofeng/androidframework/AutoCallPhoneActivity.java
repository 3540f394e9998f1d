/*
 * An activity that lists phone entries taken either from the device contacts or from the call log,
 * keeping only 11-character numbers that MobileCheckUtil.isMobile accepts, and lets the user
 * filter them with a search box. onCreate sets the layout and calls init(this); initView finds the
 * views and initData wires the tab clicks, the search box and a ContactsAdapter bound to
 * phoneItems. onClick highlights the tapped tab, then either reloads phoneItems (loadByMode, or
 * checkCallLogPermission leading to loadCallLog), shows the tab's label as empty-state text, or
 * starts another activity. phoneItems is the shared list that every loader clears or replaces,
 * sorts with sorter and pushes into adapter, while typing in the search box swaps in a new adapter
 * over a filtered copy.
 */
package com.xiaofeng.androidframework;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.hjq.toast.ToastUtils;
import com.ruffian.library.RTextView;
import com.xiaofeng.adapter.ContactsAdapter;
import com.xiaofeng.entity.CallLogInfo;
import com.xiaofeng.myApplication.MyApplication;
import com.xiaofeng.phoneContracts.SortContact;
import com.xiaofeng.phoneContracts.SortLetterComparator;
import com.xiaofeng.utils.ContactsMsgUtils;
import com.xiaofeng.utils.EmptyViewController;
import com.xiaofeng.utils.MobileCheckUtil;
import com.xiaofeng.utils.PermissionCheck;
import com.xiaofeng.utils.StringUtils;

import app.base.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

public class AutoCallPhoneActivity extends BaseActivity implements View.OnClickListener {


    private EditText searchEdit;

    private ImageView clearButton;

    /**
     * Replaced by a new instance on every search-text change, so loaders that call
     * adapter.updateList reach whichever adapter is current.
     */
    public ContactsAdapter adapter;

    private ListView phoneList;
    private View listPanel;
    private View contactsPanel;
    /**
     * The one list all loaders write into; loadContacts replaces it with a new list on a worker
     * thread, while loadByMode and loadCallLog clear it in place.
     */
    public List<SortContact> phoneItems;

    private TextView hintText;

    private RTextView gsButton;

    private RTextView contactsTab;

    private RTextView importButton;

    private RTextView answeredTab;

    private RTextView missedTab;

    private RTextView intentTab;
    
    private RTextView dealTab;
    private RTextView sendRecordTab;
    private RTextView textRecordTab;
    private RTextView speechTab;
    private SortLetterComparator sorter;
    /**
     * Remembers which call-log tab (1 answered, 2 missed) asked for READ_CALL_LOG, so
     * onRequestPermissionsResult can load the same kind once the permission is granted.
     */
    private int callLogType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_call_phone);
        init(this);
    }

    /**
     * Shows a text message over the list_phone view; restoreView is called before each tab switch
     * so an earlier message does not stay visible.
     */
    private EmptyViewController emptyView;

    public void backClose(View v){
        finish();
    }

    @Override
    protected void initData(Context context) {
        hintText.setText("");
        importButton.setOnClickListener(this);
        answeredTab.setOnClickListener(this);
        missedTab.setOnClickListener(this);
        intentTab.setOnClickListener(this);
        sendRecordTab.setOnClickListener(this);
        speechTab.setOnClickListener(this);
        textRecordTab.setOnClickListener(this);
        gsButton.setOnClickListener(this);
        contactsTab.setOnClickListener(this);
        dealTab.setOnClickListener(this);

        phoneItems = new ArrayList<>();
        emptyView = new EmptyViewController(this, findViewById(R.id.list_phone));
        sorter = new SortLetterComparator();
        Collections.sort(phoneItems, sorter);

        adapter = new ContactsAdapter(this, phoneItems);
        phoneList.setAdapter(adapter);
        loadByMode(1);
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
                // An empty key hides the clear button and shows the full phoneItems again; any
                // other key builds a new adapter over the result of searchContacts. The selection
                // is reset to the top either way.
                String key = searchEdit.getText().toString();
                if ("".equals(key)) {
                    clearButton.setVisibility(View.INVISIBLE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
                if (key.length() > 0) {
                    ArrayList<SortContact> searchList = (ArrayList<SortContact>) searchContacts(key);
                    if (adapter != null) {
                        adapter = null;
                    }
                    adapter = new ContactsAdapter(AutoCallPhoneActivity.this, searchList);
                } else {
                    if (adapter != null) {
                        adapter = null;
                    }
                    adapter = new ContactsAdapter(AutoCallPhoneActivity.this, phoneItems);
                }
                phoneList.setAdapter(adapter);
                phoneList.setSelection(0);
            }
        });

    }

    @Override
    protected void initView(Context context) {
        hintText = findViewById(R.id.tv_dbgx);
        searchEdit = findViewById(R.id.et_search);
        clearButton = findViewById(R.id.ivClearText);
        gsButton = findViewById(R.id.rtv_gsxz);
        contactsTab = findViewById(R.id.rtv_lxr);
        importButton = findViewById(R.id.rtv_daoru);
        answeredTab = findViewById(R.id.rtv_botong);
        missedTab = findViewById(R.id.rtv_weitong);
        intentTab = findViewById(R.id.rtv_yixiang);
        dealTab = findViewById(R.id.rtv_chengjiao);
        sendRecordTab = findViewById(R.id.rtv_send_record);
        speechTab = findViewById(R.id.rtv_luyinzhuanwenzi);

        textRecordTab = findViewById(R.id.rtv_wenzijilu);

        phoneList = findViewById(R.id.list_phone);

        listPanel = findViewById(R.id.view1);
        contactsPanel = findViewById(R.id.view2);
        contactsPanel.setVisibility(View.INVISIBLE);
        listPanel.setVisibility(View.VISIBLE);
    }

    /**
     * highlightTab runs before the switch, so the tab colour changes even for cases that only
     * start another activity.
     */
    @Override
    public void onClick(View v) {
        String tips;
        Intent intent;
        int id = v.getId();
        highlightTab(id);
        switch (id) {
            // Shows the list panel, empties the list, then opens ChoseGsActivity with type 100.
            case R.id.rtv_gsxz:
                if (this.emptyView != null) {
                    this.emptyView.restoreView();
                }
                contactsPanel.setVisibility(View.INVISIBLE);
                listPanel.setVisibility(View.VISIBLE);
                loadByMode(1);
                intent = new Intent(this, ChoseGsActivity.class);
                intent.putExtra("type", 100);
                startActivity(intent);
                break;

            case R.id.rtv_daoru:
                // DaoRuActivity is opened only when replaceContacts returns a non-empty list;
                // otherwise the tap only changes the tab colour.
                List<SortContact> listRet = MyApplication.getInstance().replaceContacts(phoneItems);
                if (listRet != null && listRet.size() > 0) {
                    Intent i = new Intent(this, DaoRuActivity.class)
                            .putExtra("list", true).putExtra("type", 1);
                    startActivity(i);
                }
                break;

            // Shows the contacts panel instead of the list panel and starts the asynchronous
            // contacts load.
            case R.id.rtv_lxr:
                if (this.emptyView != null) {
                    this.emptyView.restoreView();
                }
                listPanel.setVisibility(View.INVISIBLE);
                contactsPanel.setVisibility(View.VISIBLE);
                loadByMode(2);
                break;

            // Both call-log tabs store the type before the permission check, because a permission
            // request returns later through onRequestPermissionsResult, which reads callLogType.
            case R.id.rtv_botong:
                if (this.emptyView != null) {
                    this.emptyView.restoreView();
                }
                callLogType = 1;
                checkCallLogPermission(1);
                break;

            case R.id.rtv_weitong:
                if (this.emptyView != null) {
                    this.emptyView.restoreView();
                }
                callLogType = 2;
                checkCallLogPermission(2);
                break;

            // These tabs load no data: each one reuses or creates emptyView and shows the tab's
            // own label text as the empty-state message.
            case R.id.rtv_yixiang:
                tips = "" + intentTab.getText().toString() + "";
                if (this.emptyView != null) {
                    this.emptyView.restoreView();
                } else {
                    this.emptyView = new EmptyViewController(this, findViewById(R.id.list_phone));
                }
                this.emptyView.showEmptyTextView(tips);
                break;

            case R.id.rtv_chengjiao:
                tips = "" + dealTab.getText().toString() + "";
                if (this.emptyView != null) {
                    this.emptyView.restoreView();
                } else {
                    this.emptyView = new EmptyViewController(this, findViewById(R.id.list_phone));
                }
                this.emptyView.showEmptyTextView(tips);
                break;
                
            case R.id.rtv_wenzijilu:
                tips = "" + textRecordTab.getText().toString() + "";
                if (this.emptyView != null) {
                    this.emptyView.restoreView();
                } else {
                    this.emptyView = new EmptyViewController(this, findViewById(R.id.list_phone));
                }
                this.emptyView.showEmptyTextView(tips);
                break;

            case R.id.rtv_luyinzhuanwenzi:
                tips = "" + speechTab.getText().toString() + "";
                if (this.emptyView != null) {
                    this.emptyView.restoreView();
                } else {
                    this.emptyView = new EmptyViewController(this, findViewById(R.id.list_phone));
                }
                this.emptyView.showEmptyTextView(tips);
                // Unlike the other empty-text tabs, this one also starts RecordToWordActivity
                // after setting the message.
                intent = new Intent(this,RecordToWordActivity.class);
                startActivity(intent);
                break;

            case R.id.rtv_send_record:
                // The "list" extra tells SmsSendRecordActivity whether replaceContacts returned
                // any entries; the activity is started in both cases.
                List<SortContact> result = MyApplication.getInstance().replaceContacts(phoneItems);
                intent = new Intent(this, SmsSendRecordActivity.class);
                if (result != null && result.size() > 0) {
                    intent.putExtra("list", true);
                } else {
                    intent.putExtra("list", false);
                }
                startActivity(intent);
                break;
        }
    }

    /**
     * 加载通讯录
     */
    private void loadContacts() {
        // The query and all filtering run on a new thread, and UI changes are posted with
        // runOnUiThread. Rows come back ordered by SORT_KEY_PRIMARY with localized collation, then
        // are sorted again with sorter before reaching the adapter.
        final Thread thread = Executors.defaultThreadFactory().newThread(() -> {

            try {
                ContentResolver resolver = getApplicationContext().getContentResolver();
                Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY
                }, null, null, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED ASC");

                // A null or empty cursor shows a toast and returns without touching phoneItems or
                // the adapter.
                if (phoneCursor == null || phoneCursor.getCount() == 0) {
                    ToastUtils.show("未获得读取联系人权限 或 未获得联系人数据");
                    return;
                }

                int phoneNumColumn = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                int phoneNameColumn = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                int phoneSortKeyCol = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY);
                if (phoneCursor.getCount() > 0) {
                    phoneItems = new ArrayList<>();
                    while (phoneCursor.moveToNext()) {
                        // Normalises the number before checking it: trim, drop a leading "+86",
                        // remove spaces. For example "+86 138 0000 0000" becomes " 138 0000 0000"
                        // after the prefix is cut and then "13800000000", which has 11 characters
                        // and goes on to the isMobile check.
                        String phoneNum = phoneCursor.getString(phoneNumColumn).trim();
                        if (phoneNum.startsWith("+86")) {
                            phoneNum = phoneNum.substring(3);
                        }
                        if (phoneNum.contains(" ")) {
                            phoneNum = phoneNum.replace(" ", "");
                        }
                        if (!TextUtils.isEmpty(phoneNum) && phoneNum.length() == 11 && MobileCheckUtil.isMobile(phoneNum)) {
                            String name = phoneCursor.getString(phoneNameColumn);
                            String sortKey = phoneCursor.getString(phoneSortKeyCol);
                            SortContact temp = new SortContact(name, phoneNum, sortKey);
                            // sortLetters comes from the display name, while sortToken is parsed
                            // from the provider's sort key; searchContacts matches against both
                            // spellings in sortToken.
                            temp.sortLetters = StringUtils.getSortLetter(name);
                            temp.sortToken = StringUtils.parseSortKey(sortKey);
                            phoneItems.add(temp);
                        }
                    }
                }

                // With no usable number the empty-state message is posted, but the code below
                // still sorts and pushes the empty list to the adapter.
                if (phoneItems.size() <= 0) {
                    runOnUiThread(() -> {
                        if (emptyView != null) {
                            emptyView.showEmptyTextView("没有个人电话数据");
                        } else {
                            emptyView = new EmptyViewController(this, findViewById(R.id.list_phone));
                            emptyView.showEmptyTextView("没有个人电话数据");
                        }
                    });
                }

                Collections.sort(phoneItems, sorter);
                phoneCursor.close();
                runOnUiThread(() -> adapter.updateList(phoneItems));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        thread.start();
    }

    /**
     * Request code 30 ties this request to the matching case in onRequestPermissionsResult.
     */
    private void checkCallLogPermission(int type) {
        if (PermissionCheck.checkPermission(this, Manifest.permission.READ_CALL_LOG)) {
            loadCallLog(type);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_CALL_LOG
            }, 30);
        }
    }

    /**
     * Runs on the calling (UI) thread. It clears phoneItems first, then rebuilds it from the call
     * log, keeping only entries with a valid 11-character mobile number and the wanted duration
     * class, removes duplicates, sorts and pushes the list to the adapter.
     */
    private void loadCallLog(int type) {
        List<CallLogInfo> logInfoList;
        if (phoneItems != null && phoneItems.size() > 0) {
            phoneItems.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        logInfoList = ContactsMsgUtils.getCallLog(this, 0, 30);
        if (logInfoList.size() > 0) {
            for (int i = 0; i < logInfoList.size(); i++) {
                SortContact sortContact;
                String name;
                CallLogInfo info = logInfoList.get(i);
                // A type 1 entry is kept only when getTime() is above 0, and any other type keeps
                // only entries with getTime() equal to 0, so an entry with a negative time is
                // dropped in both modes. When the name is empty the number stands in for it, and
                // the same value is used as the sort key.
                if (type == 1) {//拨通
                    if (info.getTime() <= 0)
                        continue;
                    name = info.getName();
                    String phone = info.getNumber();
                    if (TextUtils.isEmpty(name)) {
                        name = phone;
                    }
                    if (TextUtils.isEmpty(phone) || phone.length() != 11 || !MobileCheckUtil.isMobile(phone))
                        continue;
                    sortContact = new SortContact(name, phone, name);
                } else {//未通
                    if (info.getTime() == 0) {
                        name = info.getName();
                        String phone = info.getNumber();
                        if (TextUtils.isEmpty(name)) {
                            name = phone;
                        }
                        if (TextUtils.isEmpty(phone) || phone.length() != 11 || !MobileCheckUtil.isMobile(phone))
                            continue;
                        sortContact = new SortContact(name, phone, name);
                    } else {
                        continue;
                    }
                }
                sortContact.sortLetters = StringUtils.getSortLetter(name);
                // Unlike loadContacts, sortToken here is parsed from the name, since call-log
                // entries have no provider sort key.
                sortContact.sortToken = StringUtils.parseSortKey(name);
                phoneItems.add(sortContact);
            }
            // Removes later entries whose number equals an earlier one, keeping the first
            // occurrence. The inner loop walks from the end down to i+1, so removing index j never
            // shifts an index still to be checked. For numbers A,B,A,C the list becomes A,B,C.
            if (phoneItems != null && phoneItems.size() > 0) {
                for (int i = 0; i < phoneItems.size(); i++) {
                    for (int j = phoneItems.size() - 1; j > i; j--) {
                        if (phoneItems.get(i).number.equals(phoneItems.get(j).number)) {
                            phoneItems.remove(j);
                        }
                    }
                }
            }
            // The empty-state message is shown only when the call log had entries but none passed
            // the filters; if the log itself is empty, nothing after the clear runs and the list
            // is left empty.
            if (phoneItems != null && phoneItems.size() <= 0) {
                if (type == 1){
                    emptyView.showEmptyTextView("没有拨通记录数据");
                } else {
                    emptyView.showEmptyTextView("没有未通电话数据");
                }
            }
            Collections.sort(phoneItems, sorter);
            if (adapter != null) {
                adapter.updateList(phoneItems);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 30: {
                // An empty grantResults array leaves the screen unchanged. On denial a new
                // EmptyViewController is created over list_phone before showing the message and a
                // toast.
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        loadCallLog(callLogType);
                    } else {
                        emptyView = new EmptyViewController(this, findViewById(R.id.list_phone));
                        emptyView.showEmptyTextView("未获得权限,查询不到记录");
                        ToastUtils.show("没有获取权限");
                    }
                }
                break;
            }
        }
    }


    /**
     * Every mode first empties phoneItems. Modes 1 and 3 only refresh the adapter with the
     * now-empty list, mode 2 fills it from the contacts provider, and any other value does nothing
     * more.
     */
    private void loadByMode(int mode) {
        if (phoneItems != null && phoneItems.size() > 0) {
            phoneItems.clear();
        }
        switch (mode) {
            case 1:
                if (adapter != null) {
                    adapter.updateList(phoneItems);
                }
                break;

            case 2:
                loadContacts();
                break;

            case 3:
                if (adapter != null) {
                    adapter.updateList(phoneItems);
                }
                break;
        }
    }


    /**
     * Searches only the current phoneItems and returns a new list, so the shared list is never
     * changed by a search. Duplicates are skipped using List.contains, which relies on SortContact
     * equality.
     */
    public List<SortContact> searchContacts(String text) {
        ArrayList<SortContact> searchList = new ArrayList<>();
        // Text that starts with a digit, '/' or '+' is treated as a number: an entry matches if
        // its simpleNumber contains the key or its name contains the text. For "138", an entry
        // numbered "13800000000" matches.
        if (text.matches("^([0-9]|[/+]).*")) {
            String key = text.replaceAll("", "");
            for (SortContact item : phoneItems) {
                if (item.number != null && item.name != null) {
                    if ((item.simpleNumber.contains(key) || item.name.contains(text)) && !searchList.contains(item)) {
                        searchList.add(item);
                    }
                }
            }
        } else {
            // Any other text is lower-cased with the Chinese locale and matched against the name,
            // the sort key with spaces removed, and both spellings in sortToken, so typing
            // initials or a full spelling can find a name.
            for (SortContact item : phoneItems) {
                if (item.number != null && item.name != null) {
                    if ((item.name.toLowerCase(Locale.CHINESE).contains(text.toLowerCase(Locale.CHINESE))
                            || item.sortKey.toLowerCase(Locale.CHINESE).replace(" ", "").contains(text.toLowerCase(Locale.CHINESE))
                            || item.sortToken.simpleSpell.toLowerCase(Locale.CHINESE).contains(text.toLowerCase(Locale.CHINESE))
                            || item.sortToken.wholeSpell.toLowerCase(Locale.CHINESE).contains(text.toLowerCase(Locale.CHINESE)))
                            && !searchList.contains(item)) {
                        searchList.add(item);
                    }
                }
            }
        }
        return searchList;
    }



    /**
     * Resets seven tabs to black and then colours the tapped one with title_bg. The gs, contacts
     * and import buttons are not in this set, so tapping them falls to the default case and leaves
     * every tab black.
     */
    private void highlightTab(int tabId) {
        answeredTab.setTextColor(getResources().getColor(R.color.black));
        missedTab.setTextColor(getResources().getColor(R.color.black));
        intentTab.setTextColor(getResources().getColor(R.color.black));
        dealTab.setTextColor(getResources().getColor(R.color.black));
        sendRecordTab.setTextColor(getResources().getColor(R.color.black));
        speechTab.setTextColor(getResources().getColor(R.color.black));
        textRecordTab.setTextColor(getResources().getColor(R.color.black));

        TextView textView;
        switch (tabId) {
            case R.id.rtv_botong:
                textView = answeredTab;
                break;
            case R.id.rtv_weitong:
                textView = missedTab;
                break;
            case R.id.rtv_yixiang:
                textView = intentTab;
                break;
            case R.id.rtv_chengjiao:
                textView = dealTab;
                break;
            case R.id.rtv_send_record:
                textView = sendRecordTab;
                break;
            case R.id.rtv_luyinzhuanwenzi:
                textView = speechTab;
                break;
            case R.id.rtv_wenzijilu:
                textView = textRecordTab;
                break;
            default:
                return;
        }
        textView.setTextColor(getResources().getColor(R.color.title_bg));
    }
}
