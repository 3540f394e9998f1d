/*
 * Builds a contacts screen inside a given FrameLayout: attach inflates the layout and wires views
 * and listeners, then loadContacts reads phone contacts on a background thread and hands them to a
 * ContactsAdapter on the UI thread. Only entries whose number normalizes to an 11-character mobile
 * number are kept. Each kept entry is tagged with a section letter for the SideBar index and a
 * sort token used by search. Typing in the search box swaps the adapter's list between the full
 * contacts and the result of filterContacts, and tapping a row sends an invitation SMS to that
 * row's number. One shared instance is reached through getInstance, and attach must run before the
 * other methods because every field depends on the stored context and inflated view.
 */
package com.xiaofeng.androidframework;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.toast.ToastUtils;
import com.xiaofeng.adapter.ContactsAdapter;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.phoneContracts.SideBar;
import com.xiaofeng.phoneContracts.SortContact;
import com.xiaofeng.phoneContracts.SortLetterComparator;
import com.xiaofeng.utils.MobileCheckUtil;
import com.xiaofeng.utils.StringUtils;

import app.adapter2.BaseModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ContactsView extends BaseModel {
    /**
     * Holds the most recently constructed instance; the constructor overwrites it, so a later new
     * ContactsView() replaces what getInstance returns.
     */
    private static ContactsView instance;

    public ContactsView(){
        instance=this;
    }
    /**
     * Returns the shared instance, creating one on first use; the constructor also stores itself,
     * so both assignments refer to the same object.
     */
    public static ContactsView getInstance() {
        if (instance == null) {
            instance = new ContactsView();
        }
        return instance;
    }

    private Context context;
    FrameLayout container;
    View rootView;
    private ImageView backButton;
    private SideBar sideBar;
    ImageView clearButton;
    EditText searchEdit;
    public ListView listView;
    public ContactsAdapter adapter;
    public List<SortContact> contacts;

    /**
     * Derives the SideBar section from the first character of the sort key, upper-cased: " li
     * ming" trims to "li ming" and yields "L", while "3com" yields "#" because only A to Z count
     * as letters. Null or blank keys return null so the caller can fall back to a letter computed
     * from the name.
     */
    private String getSectionLetter(String sortKey) {
        if (sortKey == null || "".equals(sortKey.trim())) {
            return null;
        }
        String letter = sortKey.trim().substring(0, 1).toUpperCase(Locale.CHINESE);
        return letter.matches("[A-Z]") ? letter.toUpperCase(Locale.CHINESE) : "#";
    }

    /**
     * Order matters: views must be looked up before listeners are attached to them, and the
     * adapter created in initViews must exist before loadContacts posts data to it.
     */
    private void initAll() {
        initViews();
        initListeners();
        loadContacts();
    }

    private void setup() {
        initAll();
    }

    private void initListeners() {
        // Back closes the current ContactsFrActivity instance rather than anything tied to this
        // view's own context.
        backButton.setOnClickListener(v -> ContactsFrActivity.getInstance().finish());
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
                // The clear button is only shown while there is text to clear.
                if ("".equals(content)) {
                    clearButton.setVisibility(View.INVISIBLE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }

                List<SortContact> dataList = null;
                ContactsAdapter currentAdapter = null;
                // A non-empty query shows a freshly filtered list; an empty one restores the full
                // contacts list, and either way the list scrolls back to its first row.
                if (content.length() > 0) {
                    dataList = (ArrayList<SortContact>) filterContacts(content);
                    currentAdapter = adapter;
                } else {

                    currentAdapter = adapter;
                    dataList = contacts;
                }

                currentAdapter.updateList(dataList);
                listView.setSelection(0);
            }
        });
        // Jumps the list to the first contact under the touched letter; a position of -1 leaves
        // the list where it is.
        sideBar.setOnTouchingLetterChangedListener(letter -> {
            int position = adapter.getPositionForSection(letter.charAt(0));

            if (position != -1) {
                listView.setSelection(position);
            }
        });
        // Reads the number and name from the tapped row's view holder, so it behaves the same on a
        // filtered list as on the full one; it sends one text message carrying the current user
        // id, toasts the invited name and relabels the row.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            ContactsAdapter.ContactViewHolder holder = (ContactsAdapter.ContactViewHolder) view.getTag();
            SmsManager smsmanager = SmsManager.getDefault();
            // The PendingIntent wraps an empty Intent and is passed as the sent-status callback of
            // sendTextMessage.
            PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent(), 0);
            String msg = "数字地球http://www.shop-platform.example/ea/wfjshop/ea_getjspzc.jspa?sccid=" + StaticUser.userid;
            smsmanager.sendTextMessage(holder.numberText.getText().toString(), null, msg, pi, null);
            Toast.makeText(context, "成功邀请:" + holder.nameText.getText(), Toast.LENGTH_SHORT).show();
            holder.inviteText.setText("已邀请");
        });
    }
    private void initViews() {
        sideBar =  rootView.findViewById(R.id.sidrbar);//右方字母提示视图
        TextView dialog =  rootView.findViewById(R.id.dialog);
        // The title bar and tv_yq are made visible here; the same layout is inflated by
        // PhoneContactsView, which does not touch them.
        LinearLayout contitle= rootView.findViewById(R.id.contitle);
        contitle.setVisibility(View.VISIBLE);
        backButton=(ImageView) rootView.findViewById(R.id.vip_network_fanhui);
        TextView tv_yq=rootView.findViewById(R.id.tv_yq);
        tv_yq.setVisibility(View.VISIBLE);
        sideBar.setTextView(dialog);
        clearButton = (ImageView) rootView.findViewById(R.id.ivClearText);
        searchEdit = (EditText) rootView.findViewById(R.id.et_search);
        listView = (ListView) rootView.findViewById(R.id.lv_contacts);
        // contacts starts empty so the adapter can be built immediately; loadContacts later
        // replaces this reference with the loaded list.
        contacts = new ArrayList<>();
        SortLetterComparator comparator = new SortLetterComparator();
        Collections.sort(contacts, comparator);
        adapter = new ContactsAdapter(context, contacts);
        // 设置适配器
        listView.setAdapter(adapter);
    }


/**
 * Reads all phone-number rows from the contacts provider on a new thread, ordered by the primary
 * sort key with localized collation, so the list arrives in index order and is not sorted again
 * here.
 */
private void loadContacts() {
    ThreadFactory namedThreadFactory = Executors.defaultThreadFactory();
    Thread thread=namedThreadFactory.newThread(() -> {

                Cursor cursor = null;
                try {
                    ContentResolver contentResolver = context.getApplicationContext().getContentResolver();
                    cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER,
                            ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY
                    }, null, null, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED ASC");

                    // A null cursor or one with no rows shows a toast and ends the thread; the
                    // finally block still closes any non-null cursor.
                    if(cursor == null || cursor.getCount() == 0) {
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
                            // Normalizes before validation: "+86 138 0013 8000" loses its "+86"
                            // and its spaces to become "13800138000", which passes the
                            // 11-character test and then MobileCheckUtil. The number is not
                            // trimmed first, so the "+86" check only matches at the very first
                            // character.
                            if (number.startsWith("+86")) {
                                number = number.substring(3);
                            }
                            if (number.contains(" ")) {
                                number = number.replace(" ", "");
                            }
                            if (TextUtils.isEmpty(number) || number.length() != 11  || !MobileCheckUtil.isMobile(number)) {
                                continue;
                            }
                            String name = cursor.getString(contactNameIndex);
                            String sortKey = cursor.getString(sortKeyIndex);
                            SortContact user = new SortContact(name, number, sortKey);
                            // The section letter comes from the sort key when it has one and
                            // otherwise from the name via StringUtils.getSortLetter.
                            String sortLetters = getSectionLetter(sortKey);
                            if(sortLetters == null) {
                                sortLetters = StringUtils.getSortLetter(name);
                            }
                            user.sortLetters = sortLetters;
                            // sortToken supplies the simpleSpell and wholeSpell strings that
                            // filterContacts matches against.
                            user.sortToken = StringUtils.parseSortKey(sortKey);
                            loaded.add(user);
                        }
                    }

                    cursor.close();

                    // The list is swapped and pushed to the adapter on the UI thread through
                    // MainActivity's instance, since adapter updates must not run on this worker
                    // thread.
                    MainActivity.getInstance3().runOnUiThread(()->{
                        contacts = loaded;
                        adapter.updateList(contacts);
                    });
                } catch (Exception t) {
                    // Any exception thrown while querying or reading is only logged under the tag
                    // "xbc"; the displayed list is left as it was.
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
     * Stores the context, clears the container, inflates a fresh layout without a parent and runs
     * setup before adding it, so each call rebuilds every view and starts a new contact load on
     * the same shared instance.
     */
    public void attach(Context context, FrameLayout container) {
        this.context = context;
        this.container = container;
        this.container.removeAllViews();
        this.rootView = LayoutInflater.from(this.context).inflate(R.layout.layout_contacts, null);

        setup();
        this.container.addView(this.rootView);
    }


    /**
     * Filters the loaded contacts list for a query; contacts without a name or number are skipped.
     */
    public List<SortContact> filterContacts(String contentStr) {
        List<SortContact> dataList = new ArrayList<>();

        // Input starting with a digit, "/" or "+" is treated as a number: dashes and whitespace
        // are stripped, so "138-0013 8" becomes "13800138", which is matched against simpleNumber
        // while the raw input is still matched against the name.
        if(contentStr.matches("^([0-9]|[/+]).*")) {
            String numberStr = contentStr.replaceAll("-|\\s", "");
            for (SortContact user : contacts) {
                if(user.number == null || user.name == null) {
                    continue;
                }
                if (user.simpleNumber.contains(numberStr) || user.name.contains(contentStr)) {
                    // Guards against adding an entry equal to one already in the results.
                    if(!dataList.contains(user)) {
                        dataList.add(user);
                    }
                }
            }
        } else {
            // Any other input is matched case-insensitively against the name, the sort key with
            // spaces removed and both sortToken spellings; a hit in any one of the four is enough.
            for (SortContact user : contacts) {
                if(user.number == null || user.name == null) {
                    continue;
                }
                if (user.name.toLowerCase(Locale.CHINESE).contains(
                        contentStr.toLowerCase(Locale.CHINESE))
                        || user.sortKey.toLowerCase(Locale.CHINESE).replace(" ", "")
                        .contains(contentStr.toLowerCase(Locale.CHINESE))
                        || user.sortToken.simpleSpell.toLowerCase(Locale.CHINESE)
                        .contains(contentStr.toLowerCase(Locale.CHINESE))
                        || user.sortToken.wholeSpell.toLowerCase(Locale.CHINESE)
                        .contains(contentStr.toLowerCase(Locale.CHINESE))) {

                    if(!dataList.contains(user)) {
                        dataList.add(user);
                    }
                }
            }
        }
        // The result is a new ArrayList, which the search listener relies on when it casts to
        // ArrayList.
        return dataList;
    }

}
