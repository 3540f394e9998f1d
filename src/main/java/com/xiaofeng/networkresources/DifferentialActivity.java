/*
 * Shows two swipeable lists of members, people and companies, fetched page by page from one
 * endpoint and told apart by the request's type parameter, "01" or "02". Each request is a Volley
 * GET whose tag routes the response in onResponse, where entries are appended to personList or
 * companyList and the page count for that list is stored. Typing a keyword and pressing the search
 * button switches to search mode, which only refreshes the visible page, and clearing the box
 * reloads both lists in browse mode. Tapping an entry opens an action dialog for calls, the card
 * page and chat. A free call runs through BackgroundWorker, and its result comes back to the
 * handler as message what 2.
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
import com.xiaofeng.adapter.PartnerCompanyAdapter;
import com.xiaofeng.androidframework.DataActivity;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.androidframework.ReceiveNoteActivity;
import com.xiaofeng.common.RequestPortUrl;
import com.xiaofeng.entity.ConnectionBean;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.refreshlistview.xlistview.XListView;
import com.xiaofeng.utils.ContactUtil;
import com.xiaofeng.utils.ToastUtil;
import com.xiaofeng.utils.WeakHandler;

import com.android.volley.VolleyError;
import app.http.VolleyRequestHelper;
import app.base.BaseActivity;
import app.call.BackgroundWorker;
import app.call.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DifferentialActivity extends BaseActivity implements VolleyRequestHelper.ResponseListener {
    /**
     * Every list request goes to this one endpoint; "type" picks people or companies, and
     * "parameter" is only sent when searching.
     */
    private static final String url = "http://www.platform.example/ea/android/sajax_ea_findVipList.jspa";
    /**
     * Set in initCursor to the margin that centres the cursor image inside one half of the screen
     * width.
     */
    private int cursorOffset = 0; // 动画图片偏移量
    private ImageView cursorImage; // 动画图片
    private int cursorWidth; // 动画图片宽度
    private TextView personTab; // 个人标签
    private TextView companyTab; // 企业标签
    private Button searchButton; // 搜索按钮
    private ImageView clearImage; // 清空搜索内容按钮
    private EditText searchEditText;    //搜索框
    private int currentPage = 0; // 当前页卡编号
    /**
     * Index 0 holds the person list and index 1 the company list, matching the ViewPager item
     * numbers and the indices given to TabClickListener.
     */
    private final List<ListView> pageViews = new ArrayList<>(); // 需要处理的页卡
    private XListView personListView;
    private XListView companyListView;
    private ConnectionAdapter personAdapter;
    private final ArrayList<ConnectionBean> personList = new ArrayList<>();   //个人搜索结果列表
    private final ArrayList<ConnectionBean> companyList = new ArrayList<>();  //企业搜索结果列表
    private PartnerCompanyAdapter  companyAdapter;
    /**
     * Refresh and load-more check this to choose between the search and load request methods; it
     * goes back to 0 only when the search box is emptied.
     */
    private int searchMode = 0;// 搜索模式：0-不搜索（加载），1-搜索（加载）
    private ViewPager viewPager;
    private AlertDialog choiceDialog;
    private String searchKeyword;//搜索关键字
    /**
     * Starts at 2 because page 1 is always fetched first, on initial load, refresh or a new
     * search, and every path that clears the list resets it to 2.
     */
    private int nextPersonPage = 2; // 下一页（搜索模式|加载模式）
    private int nextCompanyPage = 2; //下一页（搜索模式|加载模式）
    /**
     * Filled from "pageCount" in onResponse, so it stays 0 until the first person response parses,
     * and load-more does nothing before then.
     */
    private int personPageCount; // 搜索、加载后获取到的到人的页数
    private int companyPageCount;    //搜索、加载后获取到企业的页数
    // 接通电话进度框
    private ProgressDialog callProgressDialog;
    /**
     * Receives the free-call result posted by BackgroundWorker; what 2 matches the messageWhat set
     * in both item-click dialogs. A connect code of 1 leaves the progress dialog up for 8 seconds
     * before cancelling it, while any other code or a parse failure cancels it at once and shows
     * the busy toast.
     */
    WeakHandler handler = new WeakHandler(msg -> {
        if (msg.what == 2) {
            String code = (String) msg.obj;
            try {
                if (JsonParser.parseConnectCode(code) == 1) { // 接通电话
                    DifferentialActivity.this.handler.postDelayed(() -> callProgressDialog.cancel(), 8000);
                } else { //线路繁忙
                    callProgressDialog.cancel();
                    Toast.makeText(DifferentialActivity.this, "线路繁忙", Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                callProgressDialog.cancel();
                Toast.makeText(DifferentialActivity.this, "线路繁忙", Toast.LENGTH_SHORT).show();
            }
        }
        return false;
    });

    /**
     * Both branches of afterTextChanged run on every edit, so the search button's listener is
     * replaced each time and captures the latest non-empty text as key.
     */
    public void initListener() {
        // Emptying the text fires afterTextChanged with an empty key, which resets browse mode and
        // reloads both lists.
        clearImage.setOnClickListener(view -> searchEditText.setText(""));
        searchEditText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                String key = searchEditText.getText().toString();
                if ("".equals(key)) {// 没有关键字搜索，执行查询操作
                    searchMode = 0;
                    clearImage.setVisibility(View.INVISIBLE);
                    // Android's setOnClickListener makes a view clickable again, so the button
                    // becomes usable once a non-empty key installs a new listener below.
                    searchButton.setClickable(false);    //搜索按钮不可用
                    nextPersonPage = 2;
                    nextCompanyPage = 2;
                    // Both lists are cleared before the page-1 requests go out, because onResponse
                    // only appends.
                    personList.clear();
                    companyList.clear();
                    // Both pages are reloaded here, unlike a search, which only touches the
                    // visible page.
                    loadPersons("1");
                    loadCompanies("1");
                } else {// 有关键字搜索，执行搜索操作
                    clearImage.setVisibility(View.VISIBLE);
                }
                if (key.length() > 0) {
                    searchButton.setOnClickListener(v -> {
                        searchMode = 1;
                        // Kept so that refresh and load-more in search mode reuse the same keyword
                        // after the box is edited again.
                        searchKeyword = key;
                        // Only the visible page is searched; the other page keeps whatever it
                        // showed before, even though searchMode is now 1 for both.
                        if (viewPager.getCurrentItem() == 0) { // 当前是搜索个人
                            personList.clear();
                            nextPersonPage = 2;
                            searchPersons("1", key); // 开始搜索个人
                        } else if (viewPager.getCurrentItem() == 1) { // 当前是搜索企业
                            companyList.clear();
                            nextCompanyPage = 2;
                            searchCompanies("1", key); // 开始搜索企业
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void initView(Context context) {
        ImageView back = findViewById(R.id.fanhui);
        personTab = findViewById(R.id.person);
        companyTab = findViewById(R.id.compony);
        viewPager = findViewById(R.id.viewpager);
        searchButton = findViewById(R.id.bt_seek);
        // The person tab starts red because page 0 is the first page shown.
        personTab.setTextColor(Color.RED);
        clearImage = findViewById(R.id.ivClearText);
        searchEditText = findViewById(R.id.et_search);
        personListView = (XListView) View.inflate(context, R.layout.ptr_listview, null);
        companyListView = (XListView) View.inflate(context, R.layout.ptr_listview, null);
        back.setOnClickListener(onClickListener -> finish());
    }

    /**
     * Tagged WFJ_PARTNER_STATUS1 so that onResponse appends the results to personList; page is
     * sent as a decimal string such as "1".
     */
    private void searchPersons(String page, String key) {
        Map<String, String> map = new HashMap<>();
        map.put("user", StaticUser.userPhone);
        map.put("cusType", "4");
        map.put("type", "01");
        map.put("parameter", key);
        map.put("pageNumber", page);
        VolleyRequestHelper.get(url, map, DifferentialActivity.this, RequestPortUrl.WFJ_PARTNER_STATUS1);
    }

    /**
     * Same request as searchPersons without the "parameter" entry, used in browse mode.
     */
    private void loadPersons(String page) {
        Map<String, String> map = new HashMap<>();
        map.put("user", StaticUser.userPhone);
        map.put("cusType", "4");
        map.put("type", "01");
        map.put("pageNumber", page);
        VolleyRequestHelper.get(url, map, DifferentialActivity.this, RequestPortUrl.WFJ_PARTNER_STATUS1);
    }

    /**
     * Type "02" and tag WFJ_PARTNER_STATUS2 send the results to companyList in onResponse.
     */
    private void searchCompanies(String page, String key) {
        Map<String, String> map = new HashMap<>();
        map.put("user", StaticUser.userPhone);
        map.put("cusType", "4");
        map.put("type", "02");
        map.put("parameter", key);
        map.put("pageNumber", page);
        VolleyRequestHelper.get(url, map, DifferentialActivity.this, RequestPortUrl.WFJ_PARTNER_STATUS2);
    }

    /**
     * Browse-mode counterpart of searchCompanies, with no keyword parameter.
     */
    private void loadCompanies(String page) {
        Map<String, String> map = new HashMap<>();
        map.put("user", StaticUser.userPhone);
        map.put("cusType", "4");
        map.put("type", "02");
        map.put("pageNumber", page);
        VolleyRequestHelper.get(url, map, DifferentialActivity.this, RequestPortUrl.WFJ_PARTNER_STATUS2);
    }

    //页卡切换监听
    public class CursorPageListener implements ViewPager.OnPageChangeListener {
        /**
         * Distance between the cursor's resting spots, computed once when the listener is built,
         * so initCursor must run first. Example: screen 1080 and cursor 180 give offset (540 -
         * 180) / 2 = 180 and step 180 * 2 + 180 = 540, which is half the screen.
         */
        int stepWidth = cursorOffset * 2 + cursorWidth;

        public void onPageScrollStateChanged(int arg0) {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageSelected(int arg0) {
            // The start uses currentPage before it is updated on the next line; moving from page 0
            // to 1 with step 540 animates x from 0 to 540.
            Animation animation = new TranslateAnimation(stepWidth * currentPage, stepWidth * arg0, 0, 0);
            currentPage = arg0;
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            cursorImage.startAnimation(animation);
            // The selected tab turns red and the other black; any index other than 0 counts as the
            // company tab.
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
     * Must run after the views are bound and after initCursor, since it sets adapters on the
     * inflated lists, starts the first loads and builds the page listener that reads the cursor
     * sizes.
     */
    private void initLists() {
        pageViews.add(personListView);
        pageViews.add(companyListView);
        // Adapters wrap the same list objects that onResponse fills, so notifyDataSetChanged is
        // enough to show new rows.
        personAdapter = new ConnectionAdapter(personList, DifferentialActivity.this);
        personListView.setAdapter(personAdapter);
        companyAdapter = new PartnerCompanyAdapter(companyList, DifferentialActivity.this);
        companyListView.setAdapter(companyAdapter);

        // Each tap builds a new dialog and stores it in choiceDialog so every option can dismiss
        // it; position - 1 treats list position 1 as the first entry of personList.
        personListView.setOnItemClickListener((parent, view, position, id) -> {
            choiceDialog = new AlertDialog.Builder(DifferentialActivity.this, R.style.BDAlertDialog).create();
            choiceDialog.show();
            Window window = choiceDialog.getWindow();
            window.setContentView(R.layout.dialog_main_info);
            TextView title = window.findViewById(R.id.tv_dialog_title);
            title.setText("选择操作");
            TextView message1 = window.findViewById(R.id.tv_dialog_message1);
            message1.setText("免费电话");
            message1.setOnClickListener(v -> {
                choiceDialog.dismiss();
                // Users whose membership is not active get a prompt that opens the membership
                // application page instead of a call.
                if ("会员未激活".equals(StaticUser.huiyuan)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(DifferentialActivity.this, R.style.BDAlertDialog);
                    builder.setMessage("您当前不是会员，无法使用免费电话功能，建议您升级为会员！！\n        (代理商以上级别永久免费)");
                    builder.setTitle("温馨提示");
                    builder.setPositiveButton("确认", (dialog, which) -> {
                        Intent i = new Intent(DifferentialActivity.this, ReceiveNoteActivity.class);
                        i.putExtra("title", "申请加入联营经济平台会员");
                        i.putExtra("url", "http://www.platform.example/ea/wfjplatform/ea_getPlatform.jspa?type=getPlatform&user=" + StaticUser.userPhone);
                        i.putExtra("isreturn", "0");
                        startActivity(i);
                    });
                    builder.setNegativeButton("取消", (dialog, which) -> {
                    });
                    builder.create().show();
                } else {
                    // Spaces are removed from the account before it is used to build the call URL.
                    String account = personList.get(position - 1).getAccount().replace(" ", "");
                    String netcall = ContactUtil.netcall(account);
                    ArrayList<NameValuePair> list = new ArrayList<>();
                    // The request is posted with an empty parameter list; the result reaches the
                    // handler with what 2, which closes the progress dialog below.
                    BackgroundWorker workder = new BackgroundWorker(handler);
                    workder.params = list;
                    workder.messageWhat = 2;
                    workder.url = netcall;
                    workder.postParams();
                    // The dialog is stored in the field the handler cancels, so a second call
                    // started before the first result arrives replaces the reference.
                    callProgressDialog = ProgressDialog.show(DifferentialActivity.this, "电话正在接通", "请稍候 ... ", true);
                    callProgressDialog.setCancelable(true);
                    callProgressDialog.setOnCancelListener(dialog -> callProgressDialog.cancel());
                }
            });
            TextView message2 = window.findViewById(R.id.tv_dialog_message2);
            message2.setText("本地电话");
            message2.setOnClickListener(v -> {
                choiceDialog.dismiss();
                String account = personList.get(position - 1).getAccount().replace(" ", "");
                ContactUtil.localcall(account, DifferentialActivity.this);
            });
            TextView message3 = window.findViewById(R.id.tv_dialog_message3);
            message3.setText("查看名片");
            message3.setOnClickListener(v -> {
                choiceDialog.dismiss();
                Intent intent = new Intent(DifferentialActivity.this, DataActivity.class);
                intent.putExtra("account", personList.get(position - 1).getAccount());
                // Type "1" asks the card page for a person, while the company dialog sends "2".
                intent.putExtra("type", "1");
                startActivity(intent);
            });
            TextView message4 = window.findViewById(R.id.tv_dialog_message4);
            message4.setText("金币红包");
            message4.setOnClickListener(v -> {
                choiceDialog.dismiss();
                // The red-packet option only closes the dialog and shows a notice.
                ToastUtils.show("红包功能调整，暂停使用！！");
            });

            // The divider lines and options five and six are shown here, so this layout can show
            // extra entries that start hidden.
            window.findViewById(R.id.viewline).setVisibility(View.VISIBLE);
            TextView message5 = window.findViewById(R.id.tv_dialog_message5);
            message5.setText("聊天");
            message5.setVisibility(View.VISIBLE);
            message5.setOnClickListener(v -> {
                choiceDialog.dismiss();
                // Chat opens with the account as user id and the entry's name as display name.
                startActivity(new Intent(DifferentialActivity.this,
                        ChatActivity.class).putExtra("userId", personList.get(position - 1).getAccount())
                        .putExtra("userPickeName", personList.get(position - 1).getName()));
            });
            window.findViewById(R.id.viewline2).setVisibility(View.VISIBLE);
            TextView message6 = window.findViewById(R.id.tv_dialog_message6);
            message6.setText("取消");
            message6.setVisibility(View.VISIBLE);
            message6.setOnClickListener(v -> choiceDialog.dismiss());
        });
        // Mirrors the person dialog but reads companyList, again with position - 1, and asks the
        // card page for type "2".
        companyListView.setOnItemClickListener((parent, view, position, id) -> {
            choiceDialog = new AlertDialog.Builder(DifferentialActivity.this, R.style.BDAlertDialog).create();
            choiceDialog.show();
            Window window = choiceDialog.getWindow();
            window.setContentView(R.layout.dialog_main_info);
            TextView title = window.findViewById(R.id.tv_dialog_title);
            title.setText("选择操作");
            TextView message1 = window.findViewById(R.id.tv_dialog_message1);
            message1.setText("免费电话");
            message1.setOnClickListener(v -> {
                choiceDialog.dismiss();
                // Same membership check and upgrade prompt as the person dialog.
                if ("会员未激活".equals(StaticUser.huiyuan)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(DifferentialActivity.this, R.style.BDAlertDialog);
                    builder.setMessage("您当前不是会员，无法使用免费电话功能，建议您升级为会员！！\n        (代理商以上级别永久免费)");
                    builder.setTitle("温馨提示");
                    builder.setPositiveButton("确认", (dialog, which) -> {
                        Intent i = new Intent(DifferentialActivity.this, ReceiveNoteActivity.class);
                        i.putExtra("title", "申请加入联营经济平台会员");
                        i.putExtra("url", "http://www.platform.example/ea/wfjplatform/ea_getPlatform.jspa?type=getPlatform&user=" + StaticUser.userPhone);
                        i.putExtra("isreturn", "0");
                        startActivity(i);
                    });
                    builder.setNegativeButton("取消", (dialog, which) -> {
                    });
                    builder.create().show();
                } else {
                    // Same free-call flow as for people, posting to the handler with what 2.
                    String account = companyList.get(position - 1).getAccount().replace(" ", "");
                    String netcall = ContactUtil.netcall(account);
                    ArrayList<NameValuePair> list = new ArrayList<>();
                    BackgroundWorker workder = new BackgroundWorker(handler);
                    workder.params = list;
                    workder.messageWhat = 2;
                    workder.url = netcall;
                    workder.postParams();
                    callProgressDialog = ProgressDialog.show(DifferentialActivity.this, "电话正在接通", "请稍候 ... ", true);
                    callProgressDialog.setCancelable(true);
                    callProgressDialog.setOnCancelListener(dialog -> callProgressDialog.cancel());
                }
            });
            TextView message2 = window.findViewById(R.id.tv_dialog_message2);
            message2.setText("本地电话");
            message2.setOnClickListener(v -> {
                choiceDialog.dismiss();
                String account = companyList.get(position - 1).getAccount().replace(" ", "");
                ContactUtil.localcall(account, DifferentialActivity.this);
            });
            TextView message3 = window.findViewById(R.id.tv_dialog_message3);
            message3.setText("查看名片");
            message3.setOnClickListener(v -> {
                choiceDialog.dismiss();
                Intent intent = new Intent(DifferentialActivity.this, DataActivity.class);
                intent.putExtra("account", companyList.get(position - 1).getAccount());
                intent.putExtra("type", "2");
                startActivity(intent);
            });
            TextView message4 = window.findViewById(R.id.tv_dialog_message4);
            message4.setText("金币红包");
            message4.setOnClickListener(v -> {
                choiceDialog.dismiss();
                // Shows the same notice as the person dialog, through a different toast helper.
                ToastUtil.showToast("红包功能调整，暂停使用！！");
            });

            window.findViewById(R.id.viewline).setVisibility(View.VISIBLE);
            TextView message5 = window.findViewById(R.id.tv_dialog_message5);
            message5.setText("聊天");
            message5.setVisibility(View.VISIBLE);
            message5.setOnClickListener(v -> {
                choiceDialog.dismiss();
                startActivity(new Intent(DifferentialActivity.this,
                        ChatActivity.class).putExtra("userId", companyList.get(position - 1).getAccount())
                        .putExtra("userPickeName", companyList.get(position - 1).getName()));
            });
            window.findViewById(R.id.viewline2).setVisibility(View.VISIBLE);
            TextView message6 = window.findViewById(R.id.tv_dialog_message6);
            message6.setText("取消");
            message6.setVisibility(View.VISIBLE);
            message6.setOnClickListener(v -> choiceDialog.dismiss());
        });
        //默认加载第一页到人和企业
        loadPersons("1");
        loadCompanies("1");
        viewPager.setAdapter(new ListPagerAdapter(pageViews));
        // Page 0 is set before the page listener exists, so the cursor's first position comes from
        // initCursor's matrix, not from an animation.
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new CursorPageListener());
        //到人下拉刷新和加载更多监听
        personListView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // After a 2 second delay the list is cleared, the next page reset to 2 and page 1
                // requested in the current mode; the toast shows as soon as the request is sent,
                // not when data arrives.
                new Handler().postDelayed(() -> {
                    personListView.stopRefresh();
                    personList.clear();
                    nextPersonPage = 2;
                    if (searchMode == 1) {
                        searchPersons("1", searchKeyword);
                    } else {
                        loadPersons("1");
                    }
                    // Passes the just-cleared list, so rows disappear until the page-1 response is
                    // appended.
                    personAdapter.setConnections(personList);
                    Toast.makeText(DifferentialActivity.this, "刷新成功", Toast.LENGTH_SHORT).show();
                }, 2000);
            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        personListView.stopLoadMore();
                        String message = "没有更多好友！";
                        // Example: pageCount 3 with next page 2 loads page 2 and moves on to 3,
                        // then page 3 and moves on to 4; after that 3 >= 4 fails and the no-more
                        // message shows. A pageCount of 1 never loads more.
                        if (personPageCount > 1 && personPageCount >= nextPersonPage) {// 不是最后一页并且页数大于等于准备加载的页
                            String s = "" + nextPersonPage;
                            if (searchMode == 1) {
                                searchPersons(s, searchKeyword);
                            } else {
                                loadPersons(s);
                            }
                            // Moves forward as soon as the request is sent, so a failed page is
                            // skipped on the next load-more and is not retried.
                            nextPersonPage++;
                            message = "加载完成";
                        }
                        ToastUtils.show(message);
                        personAdapter.setConnections(personList);
                    }
                }, 2000);
            }
        });
        //到企业下拉刷新和加载更多监听
        companyListView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Same clear, reset and page-1 request as the person refresh, using the company
                // counters and searchKeyword.
                new Handler().postDelayed(() -> {
                    companyListView.stopRefresh();
                    companyList.clear();
                    nextCompanyPage = 2;
                    if (searchMode == 1) {
                        searchCompanies("1", searchKeyword);
                    } else {
                        loadCompanies("1");
                    }
                    companyAdapter.setConnections(companyList);
                    ToastUtils.show("刷新成功");
                }, 2000);
            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(() -> {
                    companyListView.stopLoadMore();
                    String message = "没有更多好友！";
                    // Same bounds as the person list, checked against companyPageCount and
                    // nextCompanyPage.
                    if (companyPageCount > 1 && companyPageCount >= nextCompanyPage) {// 不是最后一页并且页数大于等于准备加载的页
                        String s = "" + nextCompanyPage;
                        if (searchMode == 1) {
                            searchCompanies(s, searchKeyword);
                        } else {
                            loadCompanies(s);
                        }
                        nextCompanyPage++;
                        message = "加载完成";
                    }
                    ToastUtils.show(message);
                    companyAdapter.setConnections(companyList);
                }, 2000);
            }
        });
    }

    /**
     * Tapping a tab only changes the pager item; CursorPageListener then moves the cursor and
     * recolours the tabs.
     */
    private class TabClickListener implements View.OnClickListener {
        private int pageIndex = 0;

        public TabClickListener(int i) {
            pageIndex = i;
        }

        public void onClick(View v) {
            viewPager.setCurrentItem(pageIndex);
        }
    }

    /**
     * 初始化动画
     */
    private void initCursor() {
        // The cursor's width is read from the line_04 bitmap, and the cursor is centred in the
        // left half of the screen. Example: width 1080 and cursor 180 give an offset of (540 -
        // 180) / 2 = 180.
        cursorImage = findViewById(R.id.cursor_gold_vip);
        cursorWidth = BitmapFactory.decodeResource(getResources(), R.mipmap.line_04).getWidth();// 获取图片宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        cursorOffset = (screenW / 2 - cursorWidth) / 2;

        Matrix matrix = new Matrix();
        matrix.postTranslate(cursorOffset, 0);
        // The image matrix holds the starting place; later moves use TranslateAnimation with
        // fill-after, measured from this spot.
        cursorImage.setImageMatrix(matrix); // 设置动画初始位置
    }

    @Override
    protected void initData(Context context) {
        personListView.setPullRefreshEnable(true);
        companyListView.setPullRefreshEnable(true);
        personListView.setPullLoadEnable(true);
        companyListView.setPullLoadEnable(true);
        personTab.setOnClickListener(new TabClickListener(0));
        companyTab.setOnClickListener(new TabClickListener(1));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout is set before views are looked up, the cursor is measured
        // before initLists builds CursorPageListener, and the search listeners come last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_differential);
        init(this);
        initCursor();
        initLists();
        initListener();
    }

    @Override
    public void onErrorResponse(VolleyError error, int i) {
    }

    @Override
    public <T> void onResponse(T response, int i) {
        // A null response is dropped without touching the lists or the adapters.
        if (response == null) return;
        if (i == RequestPortUrl.WFJ_PARTNER_STATUS1) {
            String res = response.toString();
            try {
                JSONObject obj = new JSONObject(res);
                JSONArray vipList = obj.getJSONArray("VIPlist");
                // getString throws if any field is missing, which stops the loop; entries already
                // added stay in the list.
                for (int j = 0; j < vipList.length(); j++) {
                    JSONObject info = vipList.getJSONObject(j);
                    String name = info.getString("name");
                    String account = info.getString("account");
                    String cusType = info.getString("cusType");
                    String picpath = info.getString("picpath");
                    String sccid = info.getString("sccId");
                    ConnectionBean personLocalBean = new ConnectionBean();
                    personLocalBean.setName(name);
                    personLocalBean.setAccount(account);
                    personLocalBean.setCusType(cusType);
                    personLocalBean.setPicpath(picpath);
                    personLocalBean.setSccid(sccid);
                    personList.add(personLocalBean);
                }
                // Read after the loop, so if parsing fails earlier the old page count stays and
                // load-more keeps using it.
                personPageCount = obj.getInt("pageCount");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs even after a JSON failure, so any rows parsed before the error are still shown.
            personAdapter.notifyDataSetChanged();
        } else if (i == RequestPortUrl.WFJ_PARTNER_STATUS2) {//企业数据
            String res = response.toString();
            try {
                JSONObject obj = new JSONObject(res);
                JSONArray vipList = obj.getJSONArray("VIPlist");
                for (int j = 0; j < vipList.length(); j++) {
                    JSONObject info = vipList.getJSONObject(j);
                    String name = info.getString("name");
                    String account = info.getString("account");
                    String cusType = info.getString("cusType");
                    String picpath = info.getString("picpath");
                    String sccid = info.getString("sccId");
                    ConnectionBean personLocalBean = new ConnectionBean();
                    personLocalBean.setName(name);
                    personLocalBean.setAccount(account);
                    personLocalBean.setCusType(cusType);
                    personLocalBean.setPicpath(picpath);
                    personLocalBean.setSccid(sccid);
                    companyList.add(personLocalBean);
                }
                // Read after the loop, as for people; a failed parse leaves the previous company
                // page count in place.
                companyPageCount = obj.getInt("pageCount");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Notifies the company adapter whether or not parsing succeeded.
            companyAdapter.notifyDataSetChanged();
        }
    }

}
