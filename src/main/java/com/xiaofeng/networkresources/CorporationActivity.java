/*
 * Shows two swipeable pull-to-refresh lists, one of partner people and one of partner companies,
 * each filled page by page from the same server endpoint. The request type "01" or "02" and a
 * matching request code route each reply into onResponse, which appends parsed entries to the
 * shared list for that page and records its page count. Text in the search box switches
 * searchMode, which decides whether refresh and load-more ask for keyword results or plain pages.
 * Tapping a row opens an action dialog for a network call, a local call, the contact's card or a
 * chat. onCreate must set up the views and the cursor before the lists and listeners, because
 * later steps read fields the earlier ones assign.
 */
package com.xiaofeng.networkresources;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

/**
 * Receives the list replies through VolleyRequestHelper.ResponseListener; the request code passed
 * with each request selects which list the reply fills.
 */
public class CorporationActivity extends BaseActivity implements VolleyRequestHelper.ResponseListener{
    private EditText searchEdit;
    private Button seekButton;
    private XListView personListView;
    private XListView companyListView;
    private ViewPager viewPager;
    private TextView personTab, companyTab;
    private ImageView cursorImage;
    private ImageView clearTextButton;
    /**
     * Pixel width of the tab cursor bitmap and the left margin that centres it under the first
     * tab; both are set in initCursor and read when CursorPageChangeListener is constructed.
     */
    private int cursorWidth;
    private int cursorOffset= 0;
    /**
     * Index of the page the cursor currently sits under; onPageSelected animates from this index
     * to the new one.
     */
    private int currentPageIndex = 0;
    /**
     * Pages handed to the ViewPager in insertion order, so index 0 is the person list and index 1
     * is the company list; the tab indices and the colour switch rely on this order.
     */
    private final List<ListView>listViews = new ArrayList<>();
    /**
     * These list instances are the ones the adapters are built on, so onResponse can append to
     * them and only needs to notify the adapter; they are cleared in place, never reassigned.
     */
    private final ArrayList<ConnectionBean> personList = new ArrayList<>();
    private final ArrayList<ConnectionBean> companyList = new ArrayList<>();
    private ConnectionAdapter personAdapter;
    private PartnerCompanyAdapter companyAdapter;
    /**
     * keyword holds the latest non-empty search text; searchMode is 1 while the box has text and 0
     * when it is empty, and refresh and load-more use it to choose the keyword request or the
     * plain one.
     */
    private String keyword;
    private int searchMode = 0;
    /**
     * Total page counts from the last parsed reply; they stay 0 until a reply arrives, which makes
     * load-more report that there is nothing more.
     */
    private int personPageCount;
    private int companyPageCount;
    /**
     * Page 1 is fetched on entry or refresh, so the next load-more asks for page 2; each
     * successful load-more request raises this by one, and a refresh or a new search resets it to
     * 2.
     */
    private int personNextPage = 2;
    private int companyNextPage = 2;
    private AlertDialog dialog;
    private ProgressDialog progressDialog;

    /**
     * Handles the reply of the free-call request, which BackgroundWorker delivers with what set to
     * 2; the message object is the raw response text.
     */
    WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 2) {
                String content = (String) msg.obj;
                try {
                    // A connect code of 1 means the call is being set up; any other code, or text
                    // that fails to parse, closes the progress dialog and shows a "line busy"
                    // toast.
                    int callResult = JsonParser.parseConnectCode(content);
                    if (callResult == 1) {
                        // On success the "connecting" dialog stays up for 8000 ms and then closes
                        // by itself, giving the call time to come through.
                        handler.postDelayed(() -> progressDialog.cancel(), 8000);
                    } else {
                        progressDialog.cancel();
                        Toast.makeText(CorporationActivity.this, "线路繁忙", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.cancel();
                    Toast.makeText(CorporationActivity.this, "线路繁忙", Toast.LENGTH_SHORT).show();
                }
            }
            return false;
        }
    });

    /**
     * 拉取联合经纪人列表（根据关键字）
     */
    private void fetchVipListByParameter(String pageNumber, String parameter) {
        // Keyword search for people: type "01" with the caller's phone and cusType "2"; reply code
        // WFJ_PARTNER_STATUS1 sends the result into personList.
        Map<String, String> params = new HashMap<>();
        params.put("user", StaticUser.userPhone);
        params.put("cusType", "2");
        params.put("type", "01");
        params.put("pageNumber", pageNumber);
        params.put("parameter", parameter);
        VolleyRequestHelper.get("http://www.portal.example/ea/android/sajax_ea_findVipList.jspa", params, this, RequestPortUrl.WFJ_PARTNER_STATUS1);
    }

    /**
     * 拉取联合经纪人列表
     */
    private void fetchVipListByPage(String pageNumber) {
        // Same person query without a keyword, used for the initial load, refresh and load-more
        // while searchMode is 0.
        Map<String, String> params = new HashMap<>();
        params.put("user", StaticUser.userPhone);
        params.put("cusType", "2");
        params.put("type", "01");
        params.put("pageNumber", pageNumber);
        VolleyRequestHelper.get("http://www.portal.example/ea/android/sajax_ea_findVipList.jspa", params, this, RequestPortUrl.WFJ_PARTNER_STATUS1);
    }

    /**
     * 获取联合公司列表（根据关键字）
     */
    private void fetchCompanyListByParameter(String pageNumber, String parameter) {
        // Keyword search for companies: type "02" with reply code WFJ_PARTNER_STATUS2, so the
        // result lands in companyList.
        Map<String, String> params = new HashMap<>();
        params.put("user", StaticUser.userPhone);
        params.put("cusType", "2");
        params.put("type", "02");
        params.put("pageNumber", pageNumber);
        params.put("parameter", parameter);
        VolleyRequestHelper.get("http://www.portal.example/ea/android/sajax_ea_findVipList.jspa", params, this, RequestPortUrl.WFJ_PARTNER_STATUS2);
    }

    /**
     * 获取联合公司列表
     */
    private void fetchCompanyListByPage(String pageNumber) {
        // Same company query without a keyword, used when the search box is empty.
        Map<String, String> params = new HashMap<>();
        params.put("user", StaticUser.userPhone);
        params.put("cusType", "2");
        params.put("type", "02");
        params.put("pageNumber", pageNumber);
        VolleyRequestHelper.get("http://www.portal.example/ea/android/sajax_ea_findVipList.jspa", params, this, RequestPortUrl.WFJ_PARTNER_STATUS2);
    }

    /**
     * 初始化游标
     */
    private void initCursor() {
        // The cursor bitmap is decoded only to measure its width; the ImageView shows the image
        // itself.
        cursorImage = findViewById(R.id.cursor_gold_vip);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                R.mipmap.line_04);
        cursorWidth = bitmap.getWidth();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels / 2;
        // Centres the cursor inside the first tab's half of the screen: on a 1080 px wide screen
        // with a 180 px bitmap, the half width is 540 and the offset is (540 - 180) / 2 = 180.
        cursorOffset = (screenWidth - cursorWidth) / 2;
        //让游标移动到初始位置
        Matrix matrix = new Matrix();
        // Moves the cursor by the offset through its image matrix so it starts under the first
        // tab.
        matrix.postTranslate(cursorOffset, 0);
        cursorImage.setImageMatrix(matrix);
    }

    /**
     * 初始化联合经纪人和联合公司视图
     */
    private void setupLists() {
        //将要分页显示的View装入数组中
        listViews.add(personListView);
        listViews.add(companyListView);
        // Each adapter wraps the list that onResponse fills, so later appends show up after
        // notifyDataSetChanged.
        personAdapter = new ConnectionAdapter(personList, this);
        personListView.setAdapter(personAdapter);
        companyAdapter = new PartnerCompanyAdapter(companyList, this);
        companyListView.setAdapter(companyAdapter);
        //第一次进入的时候获取第一页列表数据
        fetchVipListByPage("1");
        // Both first pages are requested together; their replies may arrive in either order
        // because each goes to its own list.
        fetchCompanyListByPage("1");
        //个人列表点击监听
        personListView.setOnItemClickListener((parent, view, position, id) -> {
            // The dialog is kept in a field so every action button's handler can dismiss it before
            // acting.
            dialog = new AlertDialog.Builder(CorporationActivity.this, R.style.BDAlertDialog).create();
            dialog.show();
            Window window = dialog.getWindow();
            window.setContentView(R.layout.dialog_main_info); // 设置窗口内容
            TextView tv_title = window.findViewById(R.id.tv_dialog_title);
            tv_title.setText("选择操作");
            TextView btn1 = window.findViewById(R.id.tv_dialog_message1);
            btn1.setText("免费电话");
            btn1.setOnClickListener(v -> {
                dialog.dismiss();
                // Accounts whose membership state reads "not activated" get an upgrade prompt
                // instead of the free call.
                if ("会员未激活".equals(StaticUser.huiyuan)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(CorporationActivity.this, R.style.BDAlertDialog);
                    builder.setMessage("您当前不是会员，无法使用免费电话功能，建议您升级为会员！！\n        (代理商以上级别永久免费)");
                    builder.setTitle("温馨提示");
                    // Confirming opens a page for applying for membership, with the user's phone
                    // passed in the URL.
                    builder.setPositiveButton("确认", (dialog, which) -> {
                        Intent intent = new Intent(CorporationActivity.this, ReceiveNoteActivity.class);
                        intent.putExtra("title", "申请加入联营经济平台会员");
                        intent.putExtra("url", "http://www.portal.example/ea/wfjplatform/ea_getPlatform.jspa?type=getPlatform&user=" + StaticUser.userPhone);
                        intent.putExtra("isreturn", "0");
                        startActivity(intent);
                    });
                    builder.setNegativeButton("取消", (dialog, which) -> {

                    });
                    builder.create().show();
                } else {
                    // The data index is one less than the list position, so position 1 maps to
                    // personList element 0; spaces are removed from the account before ContactUtil
                    // builds the call URL.
                    String url = ContactUtil.netcall((personList.get(position-1).getAccount()).replace(" ", ""));
                    ArrayList<NameValuePair> httpParams = new ArrayList<>();
                    // messageWhat 2 is the value the handler checks, so the call reply reaches its
                    // connect-code branch; the parameter list is empty because the URL carries the
                    // account.
                    BackgroundWorker backgroundWorker = new BackgroundWorker(handler);
                    backgroundWorker.params = httpParams;
                    backgroundWorker.messageWhat = 2;
                    backgroundWorker.url = url;
                    backgroundWorker.postParams();
                    // The progress dialog is shown after the request starts and is closed by the
                    // handler once the reply arrives.
                    progressDialog = ProgressDialog.show(CorporationActivity.this, "电话正在接通", "请稍候 ... ", true);
                    progressDialog.setCancelable(true);
                    progressDialog.setOnCancelListener(dialog -> progressDialog.cancel());
                }
            });
            TextView btn2 = window.findViewById(R.id.tv_dialog_message2);
            btn2.setText("本地电话");
            btn2.setOnClickListener(v -> {
                dialog.dismiss();
                // Places an ordinary phone call to the same account through ContactUtil, with
                // spaces stripped the same way.
                ContactUtil.localcall((personList.get(position-1).getAccount()).replace(" ", ""), CorporationActivity.this);
            });
            TextView btn3 = window.findViewById(R.id.tv_dialog_message3);
            btn3.setText("查看名片");
            btn3.setOnClickListener(v -> {
                dialog.dismiss();
                Intent intent = new Intent(CorporationActivity.this, DataActivity.class);
                intent.putExtra("account", personList.get(position-1).getAccount());
                // Type "1" asks the card screen for a person; the company list passes "2".
                intent.putExtra("type", "1");
                startActivity(intent);
            });
            TextView btn4 = window.findViewById(R.id.tv_dialog_message4);
            btn4.setText("金币红包");
            btn4.setOnClickListener(v -> {
                dialog.dismiss();
                ToastUtils.show("红包功能调整，暂停使用！！");
            });
            View line1 = window.findViewById(R.id.viewline);
            // The fifth action row and its divider are made visible here so chat and cancel show
            // no matter what the dialog layout sets by default.
            line1.setVisibility(View.VISIBLE);
            TextView btn5 = window.findViewById(R.id.tv_dialog_message5);
            btn5.setText("聊天");
            btn5.setVisibility(View.VISIBLE);
            btn5.setOnClickListener(v -> {
                dialog.dismiss();
                Intent intent = new Intent(CorporationActivity.this, ChatActivity.class);
                intent.putExtra("userId", personList.get(position-1).getAccount())
                .putExtra("userPickeName", personList.get(position-1).getName());
                startActivity(intent);
            });
            View line2 = window.findViewById(R.id.viewline2);
            line2.setVisibility(View.VISIBLE);
            TextView btn6 = window.findViewById(R.id.tv_dialog_message6);
            btn6.setText("取消");
            btn6.setVisibility(View.VISIBLE);
            btn6.setOnClickListener(v -> dialog.dismiss());
        });
        //公司列表点击监听
        companyListView.setOnItemClickListener((parent, view, position, id) -> {
            // Repeats the person dialog for companies; it differs only in reading companyList and
            // passing card type "2".
            dialog = new AlertDialog.Builder(CorporationActivity.this, R.style.BDAlertDialog).create();
            dialog.show();
            Window window = dialog.getWindow();
            window.setContentView(R.layout.dialog_main_info); // 设置窗口内容
            TextView tv_title = window.findViewById(R.id.tv_dialog_title);
            tv_title.setText("选择操作");
            TextView btn1 = window.findViewById(R.id.tv_dialog_message1);
            btn1.setText("免费电话");
            btn1.setOnClickListener(v -> {
                dialog.dismiss();
                if ("会员未激活".equals(StaticUser.huiyuan)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(CorporationActivity.this, R.style.BDAlertDialog);
                    builder.setMessage("您当前不是会员，无法使用免费电话功能，建议您升级为会员！！\n        (代理商以上级别永久免费)");
                    builder.setTitle("温馨提示");
                    builder.setPositiveButton("确认", (dialog, which) -> {
                        Intent intent = new Intent(CorporationActivity.this, ReceiveNoteActivity.class);
                        intent.putExtra("title", "申请加入联营经济平台会员");
                        intent.putExtra("url", "http://www.portal.example/ea/wfjplatform/ea_getPlatform.jspa?type=getPlatform&user=" + StaticUser.userPhone);
                        intent.putExtra("isreturn", "0");
                        startActivity(intent);
                    });
                    builder.setNegativeButton("取消", (dialog, which) -> {

                    });
                    builder.create().show();
                } else {
                    // The position is offset by one here too, but it indexes companyList.
                    String url = ContactUtil.netcall((companyList.get(position-1).getAccount()).replace(" ", ""));
                    ArrayList<NameValuePair> httpParams = new ArrayList<>();
                    BackgroundWorker backgroundWorker = new BackgroundWorker(handler);
                    backgroundWorker.params = httpParams;
                    backgroundWorker.messageWhat = 2;
                    backgroundWorker.url = url;
                    backgroundWorker.postParams();
                    progressDialog = ProgressDialog.show(CorporationActivity.this, "电话正在接通", "请稍候 ... ", true);
                    progressDialog.setCancelable(true);
                    progressDialog.setOnCancelListener(dialog -> progressDialog.cancel());
                }
            });
            TextView btn2 = window.findViewById(R.id.tv_dialog_message2);
            btn2.setText("本地电话");
            btn2.setOnClickListener(v -> {
                dialog.dismiss();
                ContactUtil.localcall((companyList.get(position-1).getAccount()).replace(" ", ""), CorporationActivity.this);
            });
            TextView btn3 = window.findViewById(R.id.tv_dialog_message3);
            btn3.setText("查看名片");
            btn3.setOnClickListener(v -> {
                dialog.dismiss();
                Intent intent = new Intent(CorporationActivity.this, DataActivity.class);
                intent.putExtra("account", companyList.get(position-1).getAccount());
                intent.putExtra("type", "2");
                startActivity(intent);
            });
            TextView btn4 = window.findViewById(R.id.tv_dialog_message4);
            btn4.setText("金币红包");
            btn4.setOnClickListener(v -> {
                dialog.dismiss();
                ToastUtils.show("红包功能调整，暂停使用！！");
            });
            View line1 = window.findViewById(R.id.viewline);
            line1.setVisibility(View.VISIBLE);
            TextView btn5 = window.findViewById(R.id.tv_dialog_message5);
            btn5.setText("聊天");
            btn5.setVisibility(View.VISIBLE);
            btn5.setOnClickListener(v -> {
                dialog.dismiss();
                Intent intent = new Intent(CorporationActivity.this, ChatActivity.class);
                intent.putExtra("userId", companyList.get(position-1).getAccount())
                .putExtra("userPickeName", companyList.get(position-1).getName());
                startActivity(intent);
            });
            View line2 = window.findViewById(R.id.viewline2);
            line2.setVisibility(View.VISIBLE);
            TextView btn6 = window.findViewById(R.id.tv_dialog_message6);
            btn6.setText("取消");
            btn6.setVisibility(View.VISIBLE);
            btn6.setOnClickListener(v -> dialog.dismiss());
        });
        // The pager listener is created after initCursor, because its step distance is computed
        // from cursorOffset and cursorWidth when it is constructed.
        viewPager.setAdapter(new ListPagerAdapter(listViews));
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new CursorPageChangeListener());
        personListView.setXListViewListener(new XListView.XListViewListener() {

            @Override
            public void onRefresh() {
                // After a 2000 ms delay, a refresh clears the list and resets paging before asking
                // for page 1, because onResponse appends rather than replaces; the toast shows
                // right away without waiting for the reply.
                new Handler().postDelayed(() -> {
                    //停止刷新动画
                    personListView.stopRefresh();
                    personList.clear();
                    personNextPage = 2;
                    if (searchMode == 1) {
                        fetchVipListByParameter("1", keyword);
                    } else {
                        fetchVipListByPage("1");
                    }
                    // At this point the list is empty; the new rows appear when onResponse adds
                    // them and notifies the adapter.
                    personAdapter.updateList(personList);
                    //显示刷新提示
                    Toast.makeText(CorporationActivity.this, "刷新成功", Toast.LENGTH_SHORT).show();
                }, 2000);
            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(() -> {
                    //停止加载动画
                    personListView.stopLoadMore();
                    String text = "";
                    //判断是否还有下一页数据
                    if (personPageCount > 1 && personPageCount >= personNextPage) {
                        String page = "" + personNextPage;
                        if (searchMode == 1) {
                            fetchVipListByParameter(page, keyword);
                        } else {
                            fetchVipListByPage(page);
                        }
                        // The page number advances when the request is sent, not when the reply
                        // arrives, so a failed request skips that page.
                        personNextPage++;
                        text = "加载完成";
                    } else {
                        text = "没有更多好友！";
                    }
                    //显示加载提示
                    ToastUtils.show(text);
                    personAdapter.updateList(personList);
                }, 2000);
            }
        });

        companyListView.setXListViewListener(new XListView.XListViewListener() {

            @Override
            public void onRefresh() {
                new Handler().postDelayed(() -> {
                    //公司列表停止刷新动画
                    companyListView.stopRefresh();
                    companyList.clear();
                    companyNextPage = 2;
                    if (searchMode == 1) {
                        fetchCompanyListByParameter("1", keyword);
                    } else {
                        fetchCompanyListByPage("1");
                    }
                    // Company refresh mirrors the person refresh but hands the cleared list to the
                    // adapter through setConnections.
                    companyAdapter.setConnections(companyList);
                    //公司列表显示刷新提示
                    Toast.makeText(CorporationActivity.this, "刷新成功", Toast.LENGTH_SHORT).show();
                }, 2000);
            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(() -> {
                    //公司列表停止加载动画
                    companyListView.stopLoadMore();
                    String text;
                    //判断是否还有下一页数据
                    if (companyPageCount > 1 && companyPageCount >= companyNextPage) {
                        String page = "" + companyNextPage;
                        if (searchMode == 1) {
                            fetchCompanyListByParameter(page, keyword);
                        } else {
                            fetchCompanyListByPage(page);
                        }
                        companyNextPage++;
                        text = "加载完成";
                    } else {
                        text = "没有更多好友！";
                    }
                    //公司列表显示加载提示
                    ToastUtils.show(text);
                    companyAdapter.setConnections(companyList);
                }, 2000);
            }
        });
    }
    /**
     * tab点击监听类，点击后切换到对应分页
     */
    private class TabClickListener implements View.OnClickListener {
        /**
         * Index of the pager page this tab opens: 0 for people, 1 for companies.
         */
        private int tabIndex = 0;
        public TabClickListener(int tabIndex) {
            this.tabIndex = tabIndex;
        }

        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(tabIndex);
        }
    }

    /**
     * 滑动监听器，切换页卡
     */
    public class CursorPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Distance between tab centres in pixels, two margins plus the cursor width; with the
         * numbers above, 180 * 2 + 180 = 540, half the screen.
         */
        int one = cursorOffset * 2 + cursorWidth;
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // The animation starts at the old page's x and ends at the new one's, so moving from
            // page 0 to page 1 slides the cursor from 0 to 540 px; the index is updated only after
            // both ends are read.
            Animation animation = new TranslateAnimation(one * currentPageIndex, one * position, 0, 0);
            currentPageIndex = position;
            // Keeps the cursor at its end position after the 300 ms slide, since the translation
            // is only an animation and the view itself does not move.
            animation.setFillAfter(true);
            animation.setDuration(300);
            cursorImage.startAnimation(animation);
            // The selected tab is shown in red and the other in black.
            if (position == 0) {
                companyTab.setTextColor(Color.BLACK);
                personTab.setTextColor(Color.RED);
            } else {
                personTab.setTextColor(Color.BLACK);
                companyTab.setTextColor(Color.RED);
            }
        }

    }

    @Override
    protected void initData(Context mContext) {
        // Turns on both pull-to-refresh and load-more on both lists, which makes the XListView
        // listeners set in setupLists fire.
        personListView.setPullRefreshEnable(true);
        companyListView.setPullRefreshEnable(true);
        personListView.setPullLoadEnable(true);
        companyListView.setPullLoadEnable(true);
        // The tab indices match the pager order set by listViews.
        personTab.setOnClickListener(new TabClickListener(0));
        companyTab.setOnClickListener(new TabClickListener(1));
    }

    /**
     * Wires the clear button and the search box; it runs after setupLists, because the text
     * watcher triggers fetches and uses the adapters' lists.
     */
    public void initListener() {
        // 清空文本按钮
        clearTextButton.setOnClickListener(view -> searchEdit.setText(""));
        // 搜索框的文本变化监听
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is read from the box after each edit rather than from the Editable
                // argument; both give the same content here.
                final String _s = searchEdit.getText().toString();
                // Clearing the box leaves search mode and reloads page 1 of both lists from
                // scratch, resetting both page counters.
                if ("".equals(_s)) {
                    searchMode = 0;
                    clearTextButton.setVisibility(View.INVISIBLE);
                    seekButton.setClickable(false);
                    personList.clear();
                    companyList.clear();
                    personNextPage = 2;
                    companyNextPage = 2;
                    fetchVipListByPage("1");
                    fetchCompanyListByPage("1");
                } else {
                    // Typing only records the keyword and shows the clear button; no request is
                    // sent until the search button is pressed.
                    searchMode = 1;
                    // 刷新和加载更多时按当前关键字查询
                    keyword = _s;
                    clearTextButton.setVisibility(View.VISIBLE);
                }
                int length = _s.length();
                if (length > 0) {
                    // Each edit installs a new listener that captures the current text; it
                    // searches only the list on the visible page and resets that list's paging.
                    seekButton.setOnClickListener(view -> {
                        if (viewPager.getCurrentItem() == 0) {
                            personList.clear();
                            personNextPage = 2;
                            fetchVipListByParameter("1", _s);
                        } else if (viewPager.getCurrentItem() == 1) {
                            companyList.clear();
                            companyNextPage = 2;
                            fetchCompanyListByParameter("1", _s);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void initView(Context mContext) {
        // The back arrow finishes the activity.
        ImageView backButton = findViewById(R.id.fanhui);
        personTab = findViewById(R.id.person);
        companyTab = findViewById(R.id.compony);
        viewPager = findViewById(R.id.viewpager);
        seekButton = findViewById(R.id.bt_seek);
        // Starts with the person tab in red to match page 0, which the pager shows first.
        personTab.setTextColor(Color.RED);
        //初始化搜索框
        clearTextButton = findViewById(R.id.ivClearText);
        searchEdit = findViewById(R.id.et_search);
        // The two lists are inflated on their own rather than found in the activity layout; they
        // become the pager's pages through ListPagerAdapter.
        personListView = (XListView) View.inflate(mContext, R.layout.ptr_listview, null);
        companyListView = (XListView) View.inflate(mContext, R.layout.ptr_listview, null);
        backButton.setOnClickListener(v -> finish());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_corporation);
        // The order matters: the views are assigned first, then initCursor measures the cursor,
        // setupLists builds adapters and the pager listener from those values, and initListener
        // attaches the search handlers.
        init(this);
        initCursor();
        setupLists();
        initListener();
    }

    /**
     * Network errors are ignored, so a failed fetch leaves the lists and page counts as they were.
     */
    @Override
    public void onErrorResponse(VolleyError error, int requestCode) {

    }

    @Override
    public <T> void onResponse(T response, int requestCode) {
        // A null reply is dropped before any parsing or adapter update.
        if (response == null) {
            return;
        }
        // The request code given to VolleyRequestHelper.get decides which list the reply fills.
        switch (requestCode) {
            case RequestPortUrl.WFJ_PARTNER_STATUS1:
                String personData = response.toString();
                try {
                    JSONObject dataObject = new JSONObject(personData);
                    // The reply is expected to hold a "VIPlist" array of entries and a "pageCount"
                    // number.
                    JSONArray dataArray = dataObject.getJSONArray("VIPlist");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject jsonObject = dataArray.getJSONObject(i);
                        ConnectionBean connectionBean = new ConnectionBean();
                        connectionBean.setName(jsonObject.getString("name"));
                        connectionBean.setAccount(jsonObject.getString("account"));
                        connectionBean.setCusType(jsonObject.getString("cusType"));
                        connectionBean.setPicpath(jsonObject.getString("picpath"));
                        connectionBean.setSccid(jsonObject.getString("sccId"));
                        // Entries are appended, so a later page extends the list and a fresh load
                        // depends on the caller clearing it first.
                        personList.add(connectionBean);
                    }
                    // If parsing throws partway, entries parsed so far stay in the list and the
                    // page count keeps its previous value.
                    personPageCount = dataObject.getInt("pageCount");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The adapter is notified even after a parse failure, so any partial rows still
                // appear.
                personAdapter.notifyDataSetChanged();
                break;
            // Company replies are parsed the same way, into companyList and companyPageCount.
            case RequestPortUrl.WFJ_PARTNER_STATUS2:
                String companyData = response.toString();
                try {
                    JSONObject dataObject = new JSONObject(companyData);
                    JSONArray dataArray = dataObject.getJSONArray("VIPlist");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject jsonObject = dataArray.getJSONObject(i);
                        ConnectionBean connectionBean = new ConnectionBean();
                        connectionBean.setName(jsonObject.getString("name"));
                        connectionBean.setAccount(jsonObject.getString("account"));
                        connectionBean.setCusType(jsonObject.getString("cusType"));
                        connectionBean.setPicpath(jsonObject.getString("picpath"));
                        connectionBean.setSccid(jsonObject.getString("sccId"));
                        companyList.add(connectionBean);
                    }
                    companyPageCount = dataObject.getInt("pageCount");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                companyAdapter.notifyDataSetChanged();
                break;
        }
    }



}
