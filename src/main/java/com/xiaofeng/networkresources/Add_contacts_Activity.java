/*
 * Shows the signed-in staff member's contacts in two swipeable pages, individuals and companies,
 * each a pull-to-refresh list that fetches pages from the server and appends them. loadContacts
 * posts the staff ID, type flag, page number and an optional keyword. Its callback appends the
 * parsed contacts to the matching list, stores the page count and ends that list's refresh or
 * load-more state. The search box switches between normal and search mode, and refresh, load-more
 * and the seek button all reuse loadContacts with or without the keyword. Tapping a row opens an
 * action menu; free calls go through a BackgroundWorker whose reply reaches the WeakHandler, which
 * closes a progress dialog.
 */
package com.xiaofeng.networkresources;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.xiaofeng.adapter.ListPagerAdapter;
import com.xiaofeng.adapter.ConnectionAdapter3;
import com.xiaofeng.androidframework.DataActivity;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.androidframework.ReceiveNoteActivity;
import com.xiaofeng.androidframework.UpContactActivity;
import com.xiaofeng.entity.ConnectionBean;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.refreshlistview.PullRefreshListView;
import com.xiaofeng.utils.ContactUtil;
import com.xiaofeng.utils.MD5Utils;
import com.xiaofeng.utils.ToastUtil;
import com.xiaofeng.utils.WeakHandler;
import com.xiaofeng.widget.CommomDialog;

import app.base.BaseActivity;
import app.call.BackgroundWorker;
import app.call.JsonParser;
import app.http.ApiClient;
import app.http.VolleyRequestHelper;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONException;

/**
 * Also implements the Volley response listener, but onResponse only reacts to request types 2042
 * and 2043; the contact loading started in this class goes through ApiClient callbacks instead.
 */
public class Add_contacts_Activity extends BaseActivity implements VolleyRequestHelper.ResponseListener {

    private ImageView backButton;
    private ImageView addContactButton;
    private TextView personTab, companyTab, titleText;
    private ImageView cursorImage;
    private ViewPager viewPager;
    /**
     * Left margin in pixels that centres the cursor inside the first tab's half of the screen. Set
     * by initCursor and read by PageChangeListener's constructor, so initCursor must run first.
     */
    int cursorOffset = 0;
    /**
     * Index of the page the cursor currently sits under, 0 for persons and 1 for companies.
     * onPageSelected animates from this value and then overwrites it.
     */
    private int currentTab = 0;
    /**
     * Width in pixels of the cursor bitmap, used with cursorOffset to work out how far the cursor
     * slides between tabs.
     */
    private int cursorWidth;
    private EditText searchEdit;
    private Button seekButton;
    private ImageView clearSearchButton;
    /**
     * Pages handed to ListPagerAdapter in this order, so index 0 is the person list and index 1
     * the company list, matching the tab indexes and the viewPager.getCurrentItem() checks.
     */
    private List<ListView> pageViews = new ArrayList<>();
    private PullRefreshListView personList, companyList;
    private ConnectionAdapter3 personAdapter, companyAdapter;
    /**
     * Backing lists shared with the adapters. Loads append to them and refreshes or new searches
     * clear them, so every change must be followed by notifyDataSetChanged on the matching
     * adapter.
     */
    private ArrayList<ConnectionBean> personContacts = new ArrayList<ConnectionBean>();
    private ArrayList<ConnectionBean> companyContacts = new ArrayList<ConnectionBean>();
    /**
     * Latest text of the search box, updated on every edit and sent as the keyword while
     * searchMode is 1.
     */
    private String searchKeyword;
    private int searchMode = 0; // 搜索模式划分 0:常规模式 1:搜索模式
    /**
     * Progress dialog shown while a free call is being placed; each call replaces it and the
     * handler cancels it when the reply arrives.
     */
    private ProgressDialog callProgressDialog;

    /**
     * Page number last requested for each list, starting at 1. Load-more increments it before
     * requesting, and failed or empty loads roll it back so the same page is asked for again.
     */
    int personPage = 1;
    int companyPage = 1;
    /**
     * Total page counts last reported by the server. When a list's page number equals its count,
     * load-more is turned off for that list.
     */
    private int personPageCount, companyPageCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_contact);

        init(this);
        // initCursor runs before initPagesAndLists because the PageChangeListener built there
        // copies cursorOffset and cursorWidth in its constructor. With the order swapped both
        // would still be 0, so pageOffset would be 0 and the cursor would never move.
        initCursor();
        // Builds the adapters and starts the first load of both lists, so personList and
        // companyList must already exist.
        initPagesAndLists();
        initListener();

    }

    @Override
    protected void initView(Context context) {
        // The two pull-refresh lists are inflated from a layout rather than looked up, because
        // they become the ViewPager's pages later on.
        backButton = (ImageView) findViewById(R.id.add_fanhui);
        addContactButton = (ImageView) findViewById(R.id.add_contact);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        seekButton = (Button) findViewById(R.id.bt_seek);
        clearSearchButton = (ImageView) findViewById(R.id.ivClearText);
        searchEdit = (EditText) findViewById(R.id.et_search);
        personTab = (TextView) findViewById(R.id.person);
        titleText = (TextView) findViewById(R.id.tv_title);
        // The person tab starts red because the pager opens on page 0; PageChangeListener keeps
        // the colouring in step afterwards.
        personTab.setTextColor(Color.RED);
        companyTab = (TextView) findViewById(R.id.compony);
        // Two separate inflations give two independent list instances from the same layout.
        personList = (PullRefreshListView) View.inflate(context, R.layout.pull_refresh_list_view_in, null);
        companyList = (PullRefreshListView) View.inflate(context, R.layout.pull_refresh_list_view_in, null);

        backButton.setOnClickListener(view -> finish());
        addContactButton.setOnClickListener(view -> startActivity(new Intent(Add_contacts_Activity.this, UpContactActivity.class))
                                           );
        // A non-empty title extra replaces the heading and hides the add-contact button. With no
        // extra, the layout's title and the button stay.
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
            addContactButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData(Context context) {
        // Both lists load their next page automatically; the load listeners set in
        // initPagesAndLists decide what is requested.
        personList.setAutoLoadMore(true);
        companyList.setAutoLoadMore(true);
        // Tab indexes match the pager page order: 0 is persons and 1 is companies.
        personTab.setOnClickListener(new TabClickListener(0));
        companyTab.setOnClickListener(new TabClickListener(1));
    }

    public void initListener(){
        // Clearing the text goes through the TextWatcher below, which resets both lists and
        // reloads them without a keyword.
        clearSearchButton.setOnClickListener(view -> searchEdit.setText(""));
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
                // Runs after every edit, including the clear button's setText("").
                searchKeyword = Add_contacts_Activity.this.searchEdit.getText().toString();
                // Empty text leaves search mode. Both lists are cleared, both pages reset to 1 and
                // both reloaded without a keyword, so emptying the box brings back the full lists.
                if ("".equals(searchKeyword)) {
                    searchMode = 0;
                    clearSearchButton.setVisibility(View.INVISIBLE);
                    // The seek button is made unclickable here. Setting a click listener makes a
                    // view clickable again, so the button becomes usable once text is typed.
                    seekButton.setClickable(false);
                    personContacts.clear();
                    companyContacts.clear();
                    personPage = 1;
                    companyPage = 1;
                    loadContacts("1", "" + personPage, searchKeyword);
                    loadContacts("0", "" + companyPage, searchKeyword);
                } else {
                    // Typing text only enters search mode; no request is sent until the seek
                    // button is pressed.
                    searchMode = 1;
                    clearSearchButton.setVisibility(View.VISIBLE);
                }
                if (searchKeyword.length() > 0) {
                    // A fresh listener replaces the previous one on each edit. It reads
                    // searchKeyword when clicked, so it always searches the latest text.
                    seekButton.setOnClickListener(view -> {
                        // Only the visible page is searched. Page 0 reloads person contacts from
                        // page 1 with the keyword and page 1 does the same for companies; the
                        // other list keeps its current content.
                        if (viewPager.getCurrentItem() == 0) {
                            personContacts.clear();
                            personPage = 1;
                            loadContacts("1", "" + personPage, searchKeyword);
                        } else if (viewPager.getCurrentItem() == 1) {
                            companyContacts.clear();
                            companyPage = 1;
                            loadContacts("0", "" + companyPage, searchKeyword);
                        }
                    });
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}
        });
    }

    @Override
    public <T> void onResponse(T jsonString, int mRequestType) {
        if (jsonString == null) {
            ToastUtil.showToast("数据错误");
            return;
        }
        if (mRequestType == 2042) {
            String string = jsonString.toString();
            try {
                org.json.JSONObject jsonObject = new org.json.JSONObject(string);
                org.json.JSONArray jsonArray = jsonObject.getJSONArray("contact");
                // A missing field throws JSONException and ends the loop; entries added before it
                // stay in the list, and the adapter below is still notified.
                for (int i = 0; i < jsonArray.length(); i++) {
                    org.json.JSONObject contactJson = jsonArray.getJSONObject(i);
                    ConnectionBean connectionBean = new ConnectionBean();
                    connectionBean.setName(contactJson.getString("name"));
                    connectionBean.setAccount(contactJson.getString("number"));
                    connectionBean.setState(contactJson.getString("state"));
                    connectionBean.setSccid(contactJson.getString("sccId"));
                    String img = contactJson.getString("headimage");
                    if (img != null) {
                        connectionBean.setPicpath(img);
                    }
                    personContacts.add(connectionBean);
                }
                personPageCount = jsonObject.getInt("pageCount");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            personAdapter.notifyDataSetChanged();

        } else if (mRequestType == 2043) {
            String string = jsonString.toString();
            try {
                org.json.JSONObject jsonObject = new org.json.JSONObject(string);
                org.json.JSONArray jsonArray = jsonObject.getJSONArray("contact");
                // Company entries here carry only name and account; the other bean fields keep
                // their defaults.
                for (int i = 0; i < jsonArray.length(); i++) {
                    org.json.JSONObject contactJson = jsonArray.getJSONObject(i);
                    ConnectionBean connectionBean = new ConnectionBean();
                    connectionBean.setName(contactJson.getString("name"));
                    connectionBean.setAccount(contactJson.getString("number"));
                    companyContacts.add(connectionBean);
                }
                companyPageCount = jsonObject.getInt("pageCount");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            companyAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onErrorResponse(VolleyError requestError, int mRequestType) {
    }

    /**
     * 加载联系人。wfj 联系人类型，1 为个人，0 为企业；pageNumber 页码；parameter 搜索关键词
     */
    private void loadContacts(final String wfj, String pageNumber, String parameter) {
        // Capacity 4 covers the four possible keys. The keyword is sent only when it is non-empty,
        // so an empty string requests the unfiltered list.
        Map<String, String> map = new HashMap<>(4);
        map.put("staffID", StaticUser.userId);
        map.put("wfj", wfj);
        if (!TextUtils.isEmpty(parameter)) {
            map.put("parameter", parameter);
        }
        // Kept as a final local so the callback knows which list the reply belongs to. The page
        // numbers, by contrast, are read from the fields when the callback runs.
        final boolean isPerson = "1".equals(wfj);
        map.put("pageNumber", pageNumber);
        ApiClient.getInstance().postRequest("http://www.contacts-platform.example/ea/namecard/personal_ajax_getWfjList.jspa",
                map, new ApiClient.ResultCallback<String>() {
                    @Override
                    public void onFail(String message) {
                        // On failure the page counter is rolled back when it is above 1, so the
                        // next load-more asks for the same page again; for example, a failed page
                        // 3 leaves personPage at 2. A failed first page only ends the refresh
                        // indicator.
                        ToastUtil.showToast("获取联系人失败");
                        if (isPerson) {
                            if (personPage > 1) {
                                personPage = personPage - 1;
                                personList.finishLoadMore();
                            } else {
                                personList.finishRefresh();
                            }
                        } else {
                            if (companyPage > 1) {
                                companyPage = companyPage - 1;
                                companyList.finishLoadMore();
                            } else {
                                companyList.finishRefresh();
                            }
                        }
                    }

                    @Override
                    public void onSuccess(String response) {
                        // Ends the indicator the request started: page 1 came from a refresh or
                        // the initial load, later pages from load-more. Only the list matching
                        // isPerson is touched.
                        if (personList != null) {
                            if (personPage == 1) {
                                if (isPerson) {
                                    personList.finishRefresh();
                                }
                            } else {
                                if (isPerson) {
                                    personList.finishLoadMore();
                                }
                            }
                        }
                        if (companyList != null) {
                            if (companyPage == 1) {
                                if (!isPerson) {
                                    companyList.finishRefresh();
                                }
                            } else {
                                if (!isPerson) {
                                    companyList.finishLoadMore();
                                }
                            }
                        }
                        try {
                            // A reply with a contact array is appended to the matching list. A
                            // reply with ret instead carries no contacts, and any other object
                            // only gets the indicator changes above.
                            JSONObject resultJson = JSON.parseObject(response);
                            if (resultJson.containsKey("contact")) {
                                JSONArray contactArray = resultJson.getJSONArray("contact");
                                for (int i = 0; i < contactArray.size(); i++) {
                                    JSONObject contactJson = contactArray.getJSONObject(i);
                                    ConnectionBean data = new ConnectionBean();
                                    data.setName(contactJson.getString("name"));
                                    data.setAccount(contactJson.getString("number"));
                                    // state, sccId and headimage are copied only when present, so
                                    // company entries without them still parse and keep the bean's
                                    // defaults.
                                    if (contactJson.containsKey("state")) {
                                        data.setState(contactJson.getString("state"));
                                    }
                                    if (contactJson.containsKey("sccId")) {
                                        data.setSccid(contactJson.getString("sccId"));
                                    }
                                    if (contactJson.containsKey("headimage")) {
                                        String img = contactJson.getString("headimage");
                                        if (img != null) {
                                            data.setPicpath(img);
                                        }
                                    }
                                    if (isPerson) {
                                        personContacts.add(data);
                                    } else {
                                        companyContacts.add(data);
                                    }
                                }
                                // Stored per list so each list's end check compares against its
                                // own total.
                                if (isPerson) {
                                    personPageCount = resultJson.getInteger("pageCount");
                                } else {
                                    companyPageCount = resultJson.getInteger("pageCount");
                                }
                                // When the page just loaded is the last one, load-more is switched
                                // off and an end message is shown; otherwise it is switched back
                                // on, which undoes an earlier switch-off after a refresh. Example:
                                // pageCount 3 with personPage 3 disables load-more, while
                                // personPage 2 keeps it on.
                                if (personList != null) {
                                    if (personPageCount == personPage) {
                                        if (isPerson) {
                                            personList.setCanLoadMore(false);
                                            personList.setEndText("没有更多数据");
                                        }
                                    } else {
                                        if (isPerson) {
                                            personList.setCanLoadMore(true);
                                        }
                                    }
                                }
                                if (companyList != null) {
                                    if (companyPageCount == companyPage) {
                                        if (!isPerson) {
                                            companyList.setCanLoadMore(false);
                                            companyList.setEndText("没有更多数据");
                                        }
                                    } else {
                                        if (!isPerson) {
                                            companyList.setCanLoadMore(true);
                                        }
                                    }
                                }
                            } else if (resultJson.containsKey("ret")) {
                                // A ret reply has no contacts. On page 1 the end message is shown;
                                // on later pages the counter is stepped back so that page can be
                                // asked for again.
                                if (personList != null) {
                                    if (personPage == 1) {
                                        if (isPerson) {
                                            personList.setEndText("没有更多数据");
                                        }
                                    } else if (personPage > 1 && isPerson) {
                                        personPage = personPage - 1;
                                    }
                                }
                                if (companyList != null) {
                                    if (companyPage == 1) {
                                        if (!isPerson) {
                                            companyList.setEndText("没有更多数据");
                                        }
                                    } else if (companyPage > 1 && !isPerson) {
                                        companyPage = companyPage - 1;
                                    }
                                }
                            }
                        } catch (com.alibaba.fastjson.JSONException e) {
                            // Unparseable replies roll back the page number the same way a network
                            // failure does.
                            if (isPerson) {
                                if (personPage > 1) {
                                    personPage = personPage - 1;
                                }
                            } else {
                                if (companyPage > 1) {
                                    companyPage = companyPage - 1;
                                }
                            }
                            e.printStackTrace();
                        }
                        // The requesting list's adapter is refreshed in every case, including
                        // after a parse error.
                        if (isPerson) {
                            personAdapter.notifyDataSetChanged();
                        } else {
                            companyAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Receives BackgroundWorker results for free calls. Both item menus set messageWhat to 2, and
     * 2 is the only case handled here.
     */
    WeakHandler handler = new WeakHandler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 2) {
                String result = (String) message.obj;
                try {
                    // 接通请求的返回码，1 为成功
                    int code = JsonParser.parseConnectCode(result);
                    // Code 1 means the call is being connected, so the progress dialog stays up
                    // for another 8000 ms before closing. Any other code, or a reply that cannot
                    // be parsed, closes it at once with a busy-line toast.
                    if (code == 1) {
                        handler.postDelayed(() -> callProgressDialog.cancel(), 8000);
                    } else {
                        callProgressDialog.cancel();
                        Toast.makeText(Add_contacts_Activity.this, "线路繁忙", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callProgressDialog.cancel();
                    Toast.makeText(Add_contacts_Activity.this, "线路繁忙", Toast.LENGTH_SHORT).show();
                }
            }
            return false;
        }
    });

    private void initCursor() {
        cursorImage = findViewById(R.id.cursor_gold_vip);
        // The bitmap is decoded only to read its width.
        cursorWidth = BitmapFactory.decodeResource(getResources(), R.mipmap.line_10).getWidth();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Centres the cursor within half the screen width, one half per tab. Example: a 1080-pixel
        // screen and a 100-pixel cursor give (540 - 100) / 2 = 220.
        cursorOffset = (dm.widthPixels / 2 - cursorWidth) / 2;
        Matrix matrix = new Matrix();
        // The offset is applied through the image matrix so the cursor starts under the first tab.
        matrix.postTranslate(cursorOffset, 0);
        cursorImage.setImageMatrix(matrix);
    }

    private void initPagesAndLists() {
        // The add order fixes the page order: persons first, companies second.
        pageViews.add(personList);
        pageViews.add(companyList);

        // Each adapter wraps the shared list it displays, so appending to the list and notifying
        // is enough to update a page.
        personAdapter = new ConnectionAdapter3(personContacts);
        companyAdapter = new ConnectionAdapter3(companyContacts);
        personList.setAdapter(personAdapter);
        companyList.setAdapter(companyAdapter);
        // Both lists start loading their first page right away, without a keyword.
        loadContacts("1", "" + personPage, "");
        loadContacts("0", "" + personPage, "");
        ListPagerAdapter adapter = new ListPagerAdapter(pageViews);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        // Refresh clears the list and restarts from page 1. The keyword is sent only in search
        // mode, so pulling to refresh repeats the current search rather than loading the full
        // list.
        personList.setOnRefreshListener(() -> {
            personContacts.clear();
            personPage = 1;
            if (searchMode == 1) {
                loadContacts("1", "" + personPage, searchKeyword);
            } else {
                loadContacts("1", "" + personPage, "");
            }
        });
        // Load-more increments the page before requesting; the callback rolls it back on failure,
        // on an empty ret reply or on a parse error.
        personList.setOnLoadListener(() -> {
            personPage++;
            if (searchMode == 1) {
                loadContacts("1", "" + personPage, searchKeyword);
            } else {
                loadContacts("1", "" + personPage, "");
            }
        });
        companyList.setOnRefreshListener(() -> {
            companyContacts.clear();
            companyPage = 1;
            if (searchMode == 1) {
                loadContacts("0", "" + companyPage, searchKeyword);
            } else {
                loadContacts("0", "" + companyPage, "");
            }
        });
        companyList.setOnLoadListener(() -> {
            companyPage++;
            if (searchMode == 1) {
                loadContacts("0", "" + companyPage, searchKeyword);
            } else {
                loadContacts("0", "" + companyPage, "");
            }
        });
        // Each tap builds a new option dialog with six actions for the tapped contact. The contact
        // is read at position - 1, so row positions are treated as one above list indexes.
        personList.setOnItemClickListener((parent, view, position, id) -> {
            optionDialog = new AlertDialog.Builder(Add_contacts_Activity.this, R.style.BDAlertDialog).create();
            optionDialog.show();
            Window window = optionDialog.getWindow();
            // Without a window the custom content cannot be set, so the listener stops with only
            // the bare dialog shown.
            if (window == null) {
                return;
            }
            window.setContentView(R.layout.dialog_main_info);
            TextView title = window.findViewById(R.id.tv_dialog_title);
            title.setText("选择操作");
            TextView message1 = window.findViewById(R.id.tv_dialog_message1);
            message1.setText("免费电话");
            message1.setOnClickListener(v -> {
                optionDialog.dismiss();
                // Unactivated members get a prompt instead of a call. Confirming opens
                // ReceiveNoteActivity with the membership application page, and no call is placed.
                if ("会员未激活".equals(StaticUser.huiyuan)) {
                    String message = "您当前不是会员，无法使用免费电话功能，建议您升级为会员！！\n        " + "(代理商以上级别永久免费)";
                    new CommomDialog(Add_contacts_Activity.this, R.style.dialog, message, (dialog, which) -> {
                        Intent intent = new Intent(Add_contacts_Activity.this, ReceiveNoteActivity.class);
                        intent.putExtra("title", "申请加入联营经济平台会员");
                        intent.putExtra("url", "http://www.contacts-platform.example/ea/wfjplatform/ea_getPlatform.jspa?type=getPlatform&user=" + StaticUser.userPhone);
                        intent.putExtra("isreturn", "0");
                        startActivity(intent);
                    }).setTitle("温馨提示").show();
                    return;
                }
                String url = "http://api.yaloe.com/webapi.php?act=getUserInfo&appid=YOUR_APP_ID&sign=" + MD5Utils.encode("&appid=YOUR_APP_ID_YOUR_APP_KEY");
                // Spaces are stripped from the account and ContactUtil.netcall turns it into the
                // request target. BackgroundWorker posts to it with an empty parameter list and
                // delivers the reply to handler with what 2.
                String number = ContactUtil.netcall(personContacts.get(position - 1).getAccount().replace(" ", ""));
                ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                BackgroundWorker backgroundWorker = new BackgroundWorker(handler);
                backgroundWorker.params = params;
                backgroundWorker.messageWhat = 2;
                backgroundWorker.url = number;
                backgroundWorker.postParams();
                // The progress dialog is indeterminate and cancelable by the user; otherwise the
                // handler closes it once the reply has been read.
                callProgressDialog = ProgressDialog.show(Add_contacts_Activity.this, "电话正在接通", "请稍候 ... ", true);
                callProgressDialog.setCancelable(true);
                callProgressDialog.setOnCancelListener(dialog -> callProgressDialog.cancel());
            });
            TextView phoneCall = window.findViewById(R.id.tv_dialog_message2);
            phoneCall.setText("本地电话");
            phoneCall.setOnClickListener(v -> {
                optionDialog.dismiss();
                // Local calls go straight to ContactUtil.localcall with the space-stripped account
                // and need no membership check.
                ContactUtil.localcall(personContacts.get(position - 1).getAccount().replace(" ", ""), Add_contacts_Activity.this);
            });
            TextView message3 = window.findViewById(R.id.tv_dialog_message3);
            message3.setText("查看名片");
            message3.setOnClickListener(v -> {
                optionDialog.dismiss();
                Intent intent = new Intent(Add_contacts_Activity.this, DataActivity.class);
                // The card screen gets the account and the contact's state, passed as its type
                // extra.
                intent.putExtra("account", personContacts.get(position - 1).getAccount());
                intent.putExtra("type", personContacts.get(position - 1).getState());
                startActivity(intent);
            });
            TextView message4 = window.findViewById(R.id.tv_dialog_message4);
            message4.setText("金币红包");
            message4.setOnClickListener(v -> {
                optionDialog.dismiss();
                // The gift screen receives name, account and sccid, the last of which is only set
                // when the server reply included sccId.
                Intent intent = new Intent(Add_contacts_Activity.this, BonusActivity.class);
                intent.putExtra("name", personContacts.get(position - 1).getName());
                intent.putExtra("account", personContacts.get(position - 1).getAccount());
                intent.putExtra("sccid", personContacts.get(position - 1).getSccid());
                startActivity(intent);

            });
            // Separators and rows for chat and cancel are made visible here; the company menu does
            // not use them.
            View viewLine = window.findViewById(R.id.viewline);
            viewLine.setVisibility(View.VISIBLE);
            TextView message5 = window.findViewById(R.id.tv_dialog_message5);
            message5.setText("聊天");
            message5.setVisibility(View.VISIBLE);
            message5.setOnClickListener(v -> {
                optionDialog.dismiss();
                startActivity(new Intent(Add_contacts_Activity.this, ChatActivity.class)
                        .putExtra("userId", personContacts.get(position - 1).getAccount())
                        .putExtra("userPickeName", personContacts.get(position - 1).getName()));
            });
            View viewLine2 = window.findViewById(R.id.viewline2);
            viewLine2.setVisibility(View.VISIBLE);
            TextView message6 = window.findViewById(R.id.tv_dialog_message6);
            message6.setText("取消");
            message6.setVisibility(View.VISIBLE);
            message6.setOnClickListener(v -> optionDialog.dismiss());
        });
        // The company menu offers free call, local call, SMS invite and cancel. Its non-member
        // prompt is a plain AlertDialog with confirm and cancel buttons that leads to the same
        // membership page.
        companyList.setOnItemClickListener((parent, view, position, id) -> {
            optionDialog = new AlertDialog.Builder(Add_contacts_Activity.this, R.style.BDAlertDialog).create();
            optionDialog.show();
            Window window = optionDialog.getWindow();
            if (window == null) {
                return;
            }
            window.setContentView(R.layout.dialog_main_info);
            TextView title = window.findViewById(R.id.tv_dialog_title);
            title.setText("选择操作");
            TextView message1 = window.findViewById(R.id.tv_dialog_message1);
            message1.setText("免费电话");
            message1.setOnClickListener(v -> {
                optionDialog.dismiss();
                if ("会员未激活".equals(StaticUser.huiyuan)) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(Add_contacts_Activity.this, R.style.BDAlertDialog);
                    String message = "您当前不是会员，无法使用免费电话功能，建议您升级为会员！！\n        " + "(代理商以上级别永久免费)";
                    alertDialog.setMessage(message);
                    alertDialog.setTitle("温馨提示");
                    alertDialog.setPositiveButton("确认", (dialog, which) -> {
                        Intent intent = new Intent(Add_contacts_Activity.this, ReceiveNoteActivity.class);
                        intent.putExtra("title", "申请加入联营经济平台会员");
                        intent.putExtra("url", "http://www.contacts-platform.example/ea/wfjplatform/ea_getPlatform.jspa?type=getPlatform&user=" + StaticUser.userPhone);
                        intent.putExtra("isreturn", "0");
                        startActivity(intent);
                    });
                    alertDialog.setNegativeButton("取消", (dialog, which) -> {
                    });
                    alertDialog.create().show();
                    return;
                }
                // Same free-call path as the person menu: the reply reaches handler with what 2,
                // which closes the progress dialog.
                String number = ContactUtil.netcall(companyContacts.get(position - 1).getAccount().replace(" ", ""));
                ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                BackgroundWorker backgroundWorker = new BackgroundWorker(handler);
                backgroundWorker.params = params;
                backgroundWorker.messageWhat = 2;
                backgroundWorker.url = number;
                backgroundWorker.postParams();
                callProgressDialog = ProgressDialog.show(Add_contacts_Activity.this, "电话正在接通", "请稍候 ... ", true);
                callProgressDialog.setCancelable(true);
                callProgressDialog.setOnCancelListener(dialog -> callProgressDialog.cancel());

            });
            TextView phoneCall = window.findViewById(R.id.tv_dialog_message2);
            phoneCall.setText("本地电话");
            phoneCall.setOnClickListener(v -> {
                optionDialog.dismiss();
                ContactUtil.localcall(companyContacts.get(position - 1).getAccount().replace(" ", ""), Add_contacts_Activity.this);
            });
            TextView shortMsg = window.findViewById(R.id.tv_dialog_message3);
            shortMsg.setText("短信邀请");
            shortMsg.setOnClickListener(v -> {
                optionDialog.dismiss();
                // The SMS invite goes through ContactUtil.netemail with the space-stripped
                // account.
                ContactUtil.netemail(companyContacts.get(position - 1).getAccount().replace(" ", ""), Add_contacts_Activity.this);
            });
            TextView cancel = window.findViewById(R.id.tv_dialog_message4);
            cancel.setText("取消");
            cancel.setOnClickListener(v -> optionDialog.dismiss());
        });
    }

    /**
     * Shared by both item menus. Each tap replaces it with a new dialog, and the action lambdas
     * dismiss whichever dialog the field holds when they are clicked.
     */
    private AlertDialog optionDialog;

    /**
     * Keeps the tab cursor and tab colours in step with the page shown, whether the page changed
     * by swiping or through a tab click.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        int pageOffset;

        public PageChangeListener() {
            // Distance between the cursor's positions under the two tabs: the margin on both sides
            // plus the cursor width, which equals half the screen. Example: 220 * 2 + 100 = 540 on
            // a 1080-pixel screen.
            pageOffset = cursorOffset * 2 + cursorWidth;
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {}

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {}

        @Override
        public void onPageSelected(int arg0) {
            // Animates from the old tab's position to the new one before currentTab is
            // overwritten; moving from tab 0 to 1 with pageOffset 540 translates from 0 to 540
            // pixels. setFillAfter keeps the cursor at the end point, since the animation does not
            // move the view itself.
            Animation animation = new TranslateAnimation(pageOffset * currentTab, pageOffset * arg0, 0, 0);
            currentTab = arg0;
            animation.setFillAfter(true);
            animation.setDuration(300);
            cursorImage.startAnimation(animation);
            // The selected tab turns red and the other one black.
            if (arg0 == 0) {
                companyTab.setTextColor(Color.BLACK);
                personTab.setTextColor(Color.RED);
            } else {
                personTab.setTextColor(Color.BLACK);
                companyTab.setTextColor(Color.RED);
            }
        }
    }

    /**
     * Tab clicks only change the pager page; the cursor and colours then follow through
     * PageChangeListener.onPageSelected.
     */
    private class TabClickListener implements View.OnClickListener {

        private int tabIndex = 0;

        public TabClickListener(int itemIndex) {
            tabIndex = itemIndex;
        }

        @Override
        public void onClick(View arg0) {
            viewPager.setCurrentItem(tabIndex);
        }
    }
}
