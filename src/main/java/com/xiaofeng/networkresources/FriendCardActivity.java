/*
 * Shows the user's contact cards in two swipeable lists, people and companies, each paged from the
 * same list endpoint and told apart by a type value and a request code. onCreate builds the views,
 * sizes the tab underline cursor, wires both lists and issues the first-page loads, then hooks up
 * the search box. Every request answers through onResponse, which appends parsed rows to
 * personData or companyData and records the server's page count. Pull-to-refresh, load-more and
 * search all clear or extend those lists and track the next page to ask for. Tapping a row opens
 * an action dialog whose net call option posts through a background worker and reports back via
 * the handler.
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
import android.text.Editable;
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

import com.easemob.chatuidemo.activity.ChatActivity;
import com.hjq.toast.ToastUtils;
import com.xiaofeng.adapter.ListPagerAdapter;
import com.xiaofeng.adapter.ConnectionAdapter;
import com.xiaofeng.androidframework.DataActivity;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.androidframework.ReceiveNoteActivity;
import com.xiaofeng.common.RequestPortUrl;
import com.xiaofeng.entity.ConnectionBean;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.refreshlistview.xlistview.XListView;
import com.xiaofeng.utils.ContactUtil;
import com.xiaofeng.utils.WeakHandler;

import app.base.BaseActivity;
import app.call.BackgroundWorker;
import app.call.JsonParser;
import app.http.VolleyRequestHelper;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @category 名片夹
 */
public class FriendCardActivity extends BaseActivity implements VolleyRequestHelper.ResponseListener {

    private EditText searchEdit;
    private ImageView clearButton;
    private ImageView cursor;// 动画图片
    private int cursorWidth;
    private TextView personTab, companyTab;
    private Button seekButton;
    /**
     * Left margin, in pixels, that centres the cursor image under the first tab; initCursor sets
     * it, and it is reused to compute the step between tabs.
     */
    private int cursorOffset = 0;// 动画图片偏移量
    /**
     * Index of the tab the cursor currently sits under, used as the animation start in
     * onPageSelected.
     */
    private int currentTab = 0;    // 当前页卡编号
    private ViewPager viewPager;// 页卡内容
    private XListView personList, companyList;
    /**
     * Pages for the view pager in tab order, person list first, so page indices 0 and 1 match the
     * tab indices passed to TabClickListener.
     */
    private final List<ListView> pageViews = new ArrayList<>();
    private final ArrayList<ConnectionBean> personData = new ArrayList<>();
    private final ArrayList<ConnectionBean> companyData = new ArrayList<>();
    private ConnectionAdapter personAdapter;
    private ConnectionAdapter companyAdapter;
    /**
     * Shown while a net call connects; the handler cancels it once the call reply arrives.
     */
    private ProgressDialog progressDialog;
    private AlertDialog dialog;
    /**
     * 0 means browse mode and 1 means search mode; refresh and load-more check it to choose
     * between the plain request and the keyword request.
     */
    private int searchMode = 0;
    /**
     * Page numbers to request on the next load-more. They start at 2 because page 1 is always the
     * first request, and they are reset to 2 whenever the matching list is cleared.
     */
    private int nextPersonPage = 2;
    private int nextCompanyPage = 2;
    /**
     * Total pages reported by the last parsed response for each list; they are zero until a
     * response arrives, which makes load-more report no more data.
     */
    private int companyPageCount, personPageCount;
    /**
     * Last text read from the search box; refresh and load-more reuse it while in search mode.
     */
    private String keyword;


    /**
     * Requests one page of person cards (type "01") filtered by the keyword. The reply is routed
     * to onResponse under WFJ_PARTNER_STATUS1, where rows are appended to personData rather than
     * replacing it, so callers clear the list first when starting over.
     */
    private void searchPersons(String pageNumber, String parameter) {
        Map<String, String> params = new HashMap<>();
        params.put("user", StaticUser.userPhone);
        params.put("cusType", "8");
        params.put("type", "01");
        params.put("parameter", parameter);
        params.put("pageNumber", pageNumber);

        VolleyRequestHelper.get("http://www.platform.example/ea/android/sajax_ea_findVipList.jspa", params, this, RequestPortUrl.WFJ_PARTNER_STATUS1);
    }

    /**
     * Same request as searchPersons without the parameter entry, used in browse mode.
     */
    private void loadPersons(String pageNumber) {
        Map<String, String> params = new HashMap<>();
        params.put("user", StaticUser.userPhone);
        params.put("cusType", "8");
        params.put("type", "01");
        params.put("pageNumber", pageNumber);

        VolleyRequestHelper.get("http://www.platform.example/ea/android/sajax_ea_findVipList.jspa", params, this, RequestPortUrl.WFJ_PARTNER_STATUS1);
    }

    /**
     * Company counterpart of searchPersons, using type "02" and the WFJ_PARTNER_STATUS2 code so
     * onResponse fills companyData.
     */
    private void searchCompanies(String pageNumber, String parameter) {
        Map<String, String> params = new HashMap<>();
        params.put("user", StaticUser.userPhone);
        params.put("cusType", "8");
        params.put("type", "02");
        params.put("parameter", parameter);
        params.put("pageNumber", pageNumber);

        VolleyRequestHelper.get("http://www.platform.example/ea/android/sajax_ea_findVipList.jspa", params, this, RequestPortUrl.WFJ_PARTNER_STATUS2);
    }

    /**
     * Browse-mode company page request, identical to searchCompanies apart from omitting the
     * keyword.
     */
    private void loadCompanies(String pageNumber) {
        Map<String, String> params = new HashMap<>();
        params.put("user", StaticUser.userPhone);
        params.put("cusType", "8");
        params.put("type", "02");
        params.put("pageNumber", pageNumber);

        VolleyRequestHelper.get("http://www.platform.example/ea/android/sajax_ea_findVipList.jspa", params, this, RequestPortUrl.WFJ_PARTNER_STATUS2);
    }

    /**
     * Finds the views used later. The two lists are inflated from a shared layout with no parent
     * and become the view pager's pages in initPages. The person tab starts red because page 0 is
     * the first page shown.
     */
    @Override
    protected void initView(Context context) {
        ImageView fanhui = findViewById(R.id.fanhui);
        viewPager = findViewById(R.id.viewpager);
        seekButton = findViewById(R.id.bt_seek);
        clearButton = findViewById(R.id.ivClearText);
        searchEdit = findViewById(R.id.et_search);
        personTab = findViewById(R.id.person);
        personTab.setTextColor(Color.RED);
        companyTab = findViewById(R.id.compony);
        personList = (XListView) View.inflate(context, R.layout.ptr_listview, null);
        companyList = (XListView) View.inflate(context, R.layout.ptr_listview, null);

        fanhui.setOnClickListener(v -> finish());
    }

    /**
     * Enables pull-to-refresh and pull-up loading on both lists and binds each tab label to its
     * page index.
     */
    @Override
    protected void initData(Context context) {
        //开启刷新
        personList.setPullRefreshEnable(true);
        companyList.setPullRefreshEnable(true);
        personList.setPullLoadEnable(true);
        companyList.setPullLoadEnable(true);
        personTab.setOnClickListener(new TabClickListener(0));
        companyTab.setOnClickListener(new TabClickListener(1));
    }

    /**
     * Wires the clear icon and the search box. Typing alone never sends a search; it only sets the
     * mode, and a search is sent when the seek button is tapped.
     */
    public void initListener() {
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setText("");
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box drops back to browse mode, empties both lists and reloads page
                // 1 of each, so the results of an earlier search are replaced by the full lists.
                keyword = searchEdit.getText().toString();
                if ("".equals(keyword)) {
                    searchMode = 0;
                    clearButton.setVisibility(View.INVISIBLE);
                    // Marks the button unclickable; Android's setOnClickListener makes a view
                    // clickable again, so the next non-empty text re-enables it below.
                    seekButton.setClickable(false);
                    personData.clear();
                    companyData.clear();
                    nextPersonPage = 2;
                    nextCompanyPage = 2;
                    loadPersons("1");
                    loadCompanies("1");
                } else {
                    searchMode = 1;
                    clearButton.setVisibility(View.VISIBLE);
                }

                // A fresh listener is installed on each non-empty change, and it reads the keyword
                // field when tapped, so it searches for the latest text.
                if (keyword.length() > 0) {
                    seekButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only the list on the visible page is searched; the other page keeps
                            // its current rows.
                            if (viewPager.getCurrentItem() == 0) {
                                personData.clear();
                                nextPersonPage = 2;
                                searchPersons("1", keyword);
                            } else if (viewPager.getCurrentItem() == 1) {
                                companyData.clear();
                                nextCompanyPage = 2;
                                searchCompanies("1", keyword);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Must run after initCursor, because PageChangeListener reads cursorOffset and cursorWidth
     * when it is constructed here. The adapters are bound to the same personData and companyData
     * lists that onResponse appends to, so notifyDataSetChanged there shows new rows.
     */
    private void initPages() {
        pageViews.add(personList);
        pageViews.add(companyList);

        //数据适配——listview云名片
        personAdapter = new ConnectionAdapter(personData, this);
        //为listview填充数据
        personList.setAdapter(personAdapter);

        //数据适配——listview行业风云
        companyAdapter = new ConnectionAdapter(companyData, this);
        companyList.setAdapter(companyAdapter);
        // Both first pages are requested together, so the company page has its data before the
        // user switches to it.
        loadPersons("1");
        loadCompanies("1");

        // 绑定适配器
        viewPager.setAdapter(new ListPagerAdapter(pageViews));

        // 绑定ViewPager切换事件
        viewPager.setCurrentItem(0);
        // Page 0 is selected before this listener is attached, so no cursor animation plays at
        // start-up.
        viewPager.setOnPageChangeListener(new PageChangeListener());

        //去除listview上下的黑边
        personList.setCacheColorHint(Color.TRANSPARENT);
        companyList.setCacheColorHint(Color.TRANSPARENT);
        //联系人pull刷新
        personList.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // After a 2 second delay the refresh indicator is stopped, the list is emptied and
                // page 1 is requested again in the current mode; the rows reappear when onResponse
                // handles the reply.
                new Handler().postDelayed(() -> {
                    personList.stopRefresh();
                    personData.clear();
                    nextPersonPage = 2;
                    if (searchMode == 1) {
                        searchPersons("1", keyword);
                    } else {
                        loadPersons("1");
                    }
                    personAdapter.updateData(personData);
                    Toast.makeText(FriendCardActivity.this, "刷新成功", Toast.LENGTH_SHORT).show();
                }, 2000);
            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(() -> {
                    personList.stopLoadMore();
                    String pageNumber;
                    String tip;
                    // Loads only while the server reported more than one page and the next page is
                    // within that count. Example: pageCount 3 gives requests for pages 2 and 3,
                    // after which nextPersonPage is 4 and the tip says there are no more friends.
                    // The counter moves forward when the request is sent, not when its reply
                    // arrives.
                    if (personPageCount > 1 && personPageCount >= nextPersonPage) {
                        pageNumber = nextPersonPage + "";
                        if (searchMode == 1) {
                            searchPersons(pageNumber, keyword);
                        } else {
                            loadPersons(pageNumber);
                        }
                        nextPersonPage++;
                        tip = "加载完成";
                    } else {
                        tip = "没有更多好友!";
                    }
                    ToastUtils.show(tip);
                    personAdapter.updateData(personData);
                }, 2000);
            }
        });
        //添加点击事件
        personList.setOnItemClickListener((parent, view, position, id) -> {
            // Each tap builds a new dialog from the dialog_main_info layout and stores it in the
            // dialog field, which each option handler dismisses before acting.
            dialog = new AlertDialog.Builder(FriendCardActivity.this, R.style.BDAlertDialog).create();
            dialog.show();
            Window window = dialog.getWindow();
            //设置窗口里的内容
            window.setContentView(R.layout.dialog_main_info);
            //设置标题内容
            TextView title = (TextView) window.findViewById(R.id.tv_dialog_title);
            title.setText("选择操作");
            // 免费电话
            TextView netcall = window.findViewById(R.id.tv_dialog_message1);
            netcall.setText("免费电话");
            netcall.setOnClickListener(v -> {
                // 免费电话
                dialog.dismiss();

                // A user whose membership status equals the not-activated value gets an upgrade
                // prompt instead of a call; confirming opens ReceiveNoteActivity on the platform
                // page for the user's phone number.
                if ("会员未激活".equals(StaticUser.huiyuan)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(FriendCardActivity.this, R.style.BDAlertDialog);
                    builder.setMessage("您当前不是会员，无法使用免费电话功能，建议您升级为会员！！\n        (代理商以上级别永久免费)");
                    builder.setTitle("温馨提示");
                    builder.setPositiveButton("确认", (dialog, which) -> {
                        Intent intent;
                        intent = new Intent(FriendCardActivity.this, ReceiveNoteActivity.class);
                        intent.putExtra("title", "申请加入联营经济平台会员");
                        intent.putExtra("url", "http://www.platform.example/ea/wfjplatform/ea_getPlatform.jspa?type=getPlatform&user=" + StaticUser.userPhone);
                        intent.putExtra("isreturn", "0");
                        startActivity(intent);
                    });
                    builder.setNegativeButton("取消", (dialog, which) -> {

                    });
                    builder.create().show();
                } else {
                    // position - 1 maps the tapped list position onto personData, so position 1
                    // reads entry 0; spaces are removed from the account before it is passed on.
                    String account = personData.get(position - 1).getAccount().replace(" ", "");
                    String callUrl = ContactUtil.netcall(account);
                    ArrayList<NameValuePair> params = new ArrayList<>();
                    // The worker posts to the URL built by ContactUtil.netcall and reports to the
                    // handler with what 2, the case that closes the progress dialog below.
                    BackgroundWorker backgroundWorker = new BackgroundWorker(handler);
                    backgroundWorker.params = params;
                    backgroundWorker.messageWhat = 2;
                    backgroundWorker.url = callUrl;
                    backgroundWorker.postParams();
                    // 电话正在接通
                    progressDialog = ProgressDialog.show(this, "电话正在接通", "请稍候 ... ", true);
                    progressDialog.setCancelable(true);
                    progressDialog.setOnCancelListener(dialog -> progressDialog.cancel());
                }
            });
            // 本地电话
            TextView localcall = window.findViewById(R.id.tv_dialog_message2);
            localcall.setText("本地电话");
            localcall.setOnClickListener(v -> {
                // 本地电话
                dialog.dismiss();
                // The local call uses the same index mapping and stripped account, handing it to
                // ContactUtil.localcall with this activity as context.
                String account = personData.get(position - 1).getAccount().replace(" ", "");
                ContactUtil.localcall(account, FriendCardActivity.this);
            });

            // 查看名片
            TextView look = window.findViewById(R.id.tv_dialog_message3);
            look.setText("查看名片");
            look.setOnClickListener(v -> {
                dialog.dismiss();
                Intent intent = new Intent(FriendCardActivity.this, DataActivity.class);
                // The account is sent as stored, without stripping spaces, together with type "1";
                // the company list sends type "2" to the same screen.
                intent.putExtra("account", personData.get(position - 1).getAccount());
                intent.putExtra("type", "1");
                startActivity(intent);
            });
            //金币红包
            TextView hongbao = window.findViewById(R.id.tv_dialog_message4);
            hongbao.setText("金币红包");
            hongbao.setOnClickListener(v -> {
                dialog.dismiss();
                ToastUtils.show("红包功能调整，暂停使用！！");
            });
            // The divider lines and the fifth and sixth rows are made visible here, so the chat
            // and cancel options appear in this dialog.
            window.findViewById(R.id.viewline).setVisibility(View.VISIBLE);
            //聊天
            TextView chat = window.findViewById(R.id.tv_dialog_message5);
            chat.setText("聊天");
            chat.setVisibility(View.VISIBLE);
            chat.setOnClickListener(v -> {
                dialog.dismiss();
                startActivity(
                        new Intent(FriendCardActivity.this, ChatActivity.class)
                                .putExtra("userId", personData.get(position - 1).getAccount())
                                .putExtra("userPickeName", personData.get(position - 1).getName()));
            });
            window.findViewById(R.id.viewline2).setVisibility(View.VISIBLE);
            TextView cancel = window.findViewById(R.id.tv_dialog_message6);
            cancel.setText("取消");
            cancel.setVisibility(View.VISIBLE);
            cancel.setOnClickListener(v -> dialog.dismiss());
        });

        //企业云名片被点击时触发
        companyList.setOnItemClickListener((parent, view, position, id) -> {
            dialog = new AlertDialog.Builder(FriendCardActivity.this, R.style.BDAlertDialog).create();
            dialog.show();
            Window window = dialog.getWindow();
            //设置窗口里的内容
            window.setContentView(R.layout.dialog_main_info);
            //设置标题内容
            TextView title = (TextView) window.findViewById(R.id.tv_dialog_title);
            title.setText("选择操作");
            //网络电话
            TextView netcall = window.findViewById(R.id.tv_dialog_message1);
            netcall.setText("免费电话");
            netcall.setOnClickListener(v -> {
                // 网络电话
                dialog.dismiss();

                if (StaticUser.huiyuan.equals("会员未激活")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(FriendCardActivity.this, R.style.BDAlertDialog);
                    builder.setMessage("您当前不是会员，无法使用免费电话功能，建议您升级为会员！！\n        (代理商以上级别永久免费)");
                    builder.setTitle("温馨提示");
                    builder.setPositiveButton("确认", (dialog, which) -> {
                        Intent intent;
                        intent = new Intent(FriendCardActivity.this, ReceiveNoteActivity.class);
                        intent.putExtra("title", "申请加入联营经济平台会员");
                        intent.putExtra("url", "http://www.platform.example/ea/wfjplatform/ea_getPlatform.jspa?type=getPlatform&user=" + StaticUser.userPhone);
                        intent.putExtra("isreturn", "0");
                        startActivity(intent);
                    });
                    builder.setNegativeButton("取消", (dialog, which) -> {

                    });
                    builder.create().show();
                } else {
                    String account = companyData.get(position - 1).getAccount().replace(" ", "");
                    String callUrl = ContactUtil.netcall(account);
                    ArrayList<NameValuePair> params = new ArrayList<>();
                    BackgroundWorker backgroundWorker = new BackgroundWorker(handler);
                    backgroundWorker.params = params;
                    backgroundWorker.messageWhat = 2;
                    backgroundWorker.url = callUrl;
                    backgroundWorker.postParams();
                    // 电话正在接通
                    progressDialog = ProgressDialog.show(this, "电话正在接通", "请稍候 ... ", true);
                    progressDialog.setCancelable(true);
                    progressDialog.setOnCancelListener(dialog -> progressDialog.cancel());
                }
            });
            //本地电话
            TextView localcall = window.findViewById(R.id.tv_dialog_message2);
            localcall.setText("本地电话");
            localcall.setOnClickListener(v -> {
                //本地电话
                dialog.dismiss();
                String account = companyData.get(position - 1).getAccount().replace(" ", "");
                ContactUtil.localcall(account, FriendCardActivity.this);
            });
            // 查看名片
            TextView look = window.findViewById(R.id.tv_dialog_message3);
            look.setText("查看名片");
            look.setOnClickListener(v -> {
                dialog.dismiss();

                Intent intent = new Intent(FriendCardActivity.this, DataActivity.class);
                intent.putExtra("account", companyData.get(position - 1).getAccount());
                intent.putExtra("type", "2");
                startActivity(intent);
            });
            // 金币红包
            TextView hongbao = window.findViewById(R.id.tv_dialog_message4);
            hongbao.setText("金币红包");
            hongbao.setOnClickListener(v -> {
                dialog.dismiss();
                ToastUtils.show("红包功能调整，暂停使用！!");
            });
            window.findViewById(R.id.viewline).setVisibility(View.VISIBLE);
            TextView chat = window.findViewById(R.id.tv_dialog_message5);
            chat.setText("聊天");
            chat.setVisibility(View.VISIBLE);
            chat.setOnClickListener(v -> {
                dialog.dismiss();
                startActivity(
                        new Intent(FriendCardActivity.this, ChatActivity.class)
                                .putExtra("userId", companyData.get(position - 1).getAccount())
                                .putExtra("userPickeName", companyData.get(position - 1).getName())
                );
            });
            window.findViewById(R.id.viewline2).setVisibility(View.VISIBLE);
            TextView cancel = window.findViewById(R.id.tv_dialog_message6);
            cancel.setText("取消");
            cancel.setVisibility(View.VISIBLE);
            cancel.setOnClickListener(v -> dialog.dismiss());
        });
        //行业风云pull刷新
        companyList.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Company counterpart of the person refresh: after 2 seconds the list is emptied,
                // nextCompanyPage returns to 2 and page 1 is requested again in the current mode.
                new Handler().postDelayed(() -> {
                    companyList.stopRefresh();
                    companyData.clear();
                    nextCompanyPage = 2;
                    if (searchMode == 1) {
                        searchCompanies("1", keyword);
                    } else {
                        loadCompanies("1");
                    }
                    companyAdapter.updateData(companyData);
                    Toast.makeText(FriendCardActivity.this, "刷新成功", Toast.LENGTH_SHORT).show();
                }, 2000);
            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        companyList.stopLoadMore();
                        String pageNumber;
                        String tip;
                        // Same paging rule as the person list, using companyPageCount and
                        // nextCompanyPage.
                        if (companyPageCount > 1 && companyPageCount >= nextCompanyPage) {
                            pageNumber = nextCompanyPage + "";
                            if (searchMode == 1) {
                                searchCompanies(pageNumber, keyword);
                            } else {
                                loadCompanies(pageNumber);
                            }
                            nextCompanyPage++;
                            tip = "加载完成";
                        } else {
                            tip = "没有更多好友！";
                        }
                        ToastUtils.show(tip);
                        companyAdapter.updateData(companyData);
                    }
                }, 2000);
            }
        });
    }

    /**
     * 初始化动画，这个就是页卡滑动时，下面的横线也滑动的效果，在这里需要计算一些数据
     */
    private void initCursor() {
        cursor = findViewById(R.id.cursor_gold_vip);
        // 获取图片宽度
        cursorWidth = BitmapFactory.decodeResource(getResources(),
                R.mipmap.line_04).getWidth();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 获取分辨率宽度
        int screenW = dm.widthPixels;
        // Splits the screen into two equal tab halves and centres the line image in the left one.
        // Example: a 1080 pixel screen and a 200 pixel image give (540 - 200) / 2 = 170.
        cursorOffset = (screenW / 2 - cursorWidth) / 2;
        // The start offset is applied through the image matrix; Android honours an ImageView's
        // matrix only with the matrix scale type.
        Matrix matrix = new Matrix();
        matrix.postTranslate(cursorOffset, 0);
        // 设置初始偏移量
        cursor.setImageMatrix(matrix);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout is set before views are looked up, initCursor fills the cursor
        // metrics that initPages reads when it creates PageChangeListener, and initPages creates
        // the adapters before any search can clear or fill the lists.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friendcard);
        init(this);
        initCursor();
        initPages();
        // 为搜索框的文字添加监听方法
        initListener();
    }

    // 消息处理 防止网络电话接后出错对话框一直显现的处理。
    WeakHandler handler = new WeakHandler(msg -> {

        // Only what 2, the net call reply from BackgroundWorker, is handled. A connect code of 1
        // keeps the connecting dialog up for 8 more seconds before closing it. Any other code, or
        // a reply that fails to parse, closes it at once and shows a busy-line toast.
        switch (msg.what) {
            case 2:
                // 接通电话返回信息
                String rslt = (String) msg.obj;
                try {
                    if (JsonParser.parseConnectCode(rslt) == 1) {
                        FriendCardActivity.this.handler.postDelayed(() -> progressDialog.cancel(), 8000);
                    } else {
                        progressDialog.cancel();
                        Toast.makeText(FriendCardActivity.this, "线路繁忙", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.cancel();
                    Toast.makeText(FriendCardActivity.this, "线路繁忙", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
        return false;
    });

    /**
     * 头标点击监听
     */
    private class TabClickListener implements View.OnClickListener {
        private int tabIndex = 0;

        /**
         * Stores which page this label selects; a click only moves the pager, and the colours and
         * cursor then follow from onPageSelected.
         */
        public TabClickListener(int tabIndex) {
            this.tabIndex = tabIndex;
        }

        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(tabIndex);
        }
    }

    /**
     * 为选项卡绑定监听器
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {


        /**
         * Distance between the cursor's positions under adjacent tabs, fixed when the listener is
         * created. With the numbers from initCursor, 2 * 170 + 200 = 540, which is half the screen
         * width.
         */
        int tabStep = 2 * cursorOffset + cursorWidth;

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Animates from the old tab's position to the new one, then records the new tab.
            // Fill-after keeps the cursor drawn where the animation ends, because the view itself
            // does not move.
            Animation animation = new TranslateAnimation(tabStep * currentTab, tabStep * arg0, 0, 0);
            currentTab = arg0;
            animation.setFillAfter(true);
            animation.setDuration(300);
            cursor.startAnimation(animation);

            //选中的视图显示红色，没选中的视图显示黑色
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
     * Routes responses by request code and drops a null response. Each parsed VIPlist entry is
     * appended, so a page of results extends the list, and the page count is read after the rows.
     * If parsing fails partway, the rows already read stay in the list and the page count keeps
     * its old value, but the adapter is still notified.
     */
    @Override
    public <T> void onResponse(T response, int requestCode) {
        if (response == null) {
            return;
        }

        switch (requestCode) {
            case RequestPortUrl.WFJ_PARTNER_STATUS1:
                String personText = response.toString();
                try {
                    JSONObject jsonObject = new JSONObject(personText);
                    JSONArray jsonArray = jsonObject.getJSONArray("VIPlist");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        ConnectionBean bean = new ConnectionBean();
                        bean.setName(object.getString("name"));
                        bean.setAccount(object.getString("account"));
                        bean.setPicpath(object.getString("picpath"));
                        bean.setCusType(object.getString("cusType"));
                        bean.setStaffpost(object.getString("staffpost"));
                        bean.setSccid(object.getString("sccId"));
                        personData.add(bean);
                    }
                    personPageCount = jsonObject.getInt("pageCount");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                personAdapter.notifyDataSetChanged();
                break;
            case RequestPortUrl.WFJ_PARTNER_STATUS2:
                String companyText = response.toString();
                try {
                    JSONObject jsonObject = new JSONObject(companyText);
                    JSONArray jsonArray = jsonObject.getJSONArray("VIPlist");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        ConnectionBean bean = new ConnectionBean();
                        bean.setName(object.getString("name"));
                        bean.setAccount(object.getString("account"));
                        bean.setPicpath(object.getString("picpath"));
                        bean.setCusType(object.getString("cusType"));
                        bean.setStaffpost(object.getString("staffpost"));
                        bean.setSccid(object.getString("sccId"));
                        companyData.add(bean);
                    }
                    companyPageCount = jsonObject.getInt("pageCount");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                companyAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * A failed request is not handled here, so no rows are added, no page count changes and
     * nothing is shown.
     */
    @Override
    public void onErrorResponse(VolleyError error, int requestCode) {

    }
}
