/*
 * Shows two pull-to-refresh lists of partner accounts, persons on the first page and companies on
 * the second, in a ViewPager with a sliding cursor under two tabs. Page 1 of each list is
 * requested at start, and every reply lands in onResponse, where the request tag decides which
 * list grows and which page count is stored. Refresh, load-more and the search box all reuse the
 * four request methods. searchMode chooses between keyword search and plain loading, and the
 * next-page counters track pagination. Tapping a row opens an action dialog whose free-call option
 * posts through BackgroundWorker and reports back to the handler as message 2.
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

import app.http.VolleyRequestHelper;
import app.base.BaseActivity;
import app.call.BackgroundWorker;
import app.call.JsonParser;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgentActivity extends BaseActivity implements VolleyRequestHelper.ResponseListener {

    private String keyword;
    /**
     * Left margin in pixels that centres the cursor image within one half of the screen width;
     * initCursor sets it, and PageChangeListener reads it once when built.
     */
    private int cursorOffset = 0;
    /**
     * Index of the page the cursor was last moved to, used as the start point of the next slide
     * animation.
     */
    private int currentPage = 0;
    private int cursorWidth;
    /**
     * Total pages reported by the most recent parsed reply for each list; while it is still 0 (or
     * 1), load-more requests nothing.
     */
    private int personPageCount, companyPageCount;
    /**
     * Shared by both tabs, so it decides for refresh and load-more on either list whether the
     * keyword is sent.
     */
    private int searchMode = 0;//0表示加载好友模式,1表示搜索好友模式
    /**
     * Page number the next load-more will request; it starts at 2 because page 1 is always fetched
     * first by start-up, refresh, search or clearing the box, and each of those resets it to 2.
     */
    private int personNextPage = 2, companyNextPage = 2;

    private ImageView cursorImage, clearButton;
    private ViewPager viewPager;
    private XListView personListView, companyListView;
    /**
     * Holds the two list views in page order, so index 0 is the person list and 1 the company
     * list; TabClickListener and PageChangeListener rely on that order.
     */
    private final List<ListView> pageViews = new ArrayList<ListView>();
    /**
     * Replies are appended to these lists, so any path that starts again from page 1 clears its
     * list first.
     */
    private final ArrayList<ConnectionBean> personList = new ArrayList<ConnectionBean>();// 存储用户个人账号
    private final ArrayList<ConnectionBean> companyList = new ArrayList<ConnectionBean>();// 存储用户企业账号
    private TextView personTab, companyTab;
    private EditText searchInput;
    private Button searchButton;
    private ConnectionAdapter personAdapter;
    private PartnerCompanyAdapter companyAdapter;
    private ProgressDialog loadingDialog;
    /**
     * Rebuilt on each row tap; the option handlers dismiss whichever dialog this field holds when
     * they are clicked.
     */
    private AlertDialog itemDialog;
    // 消息接受处理
    WeakHandler handler = new WeakHandler(new Handler.Callback() {
        // Handles only message 2, the reply to a free-call request posted by BackgroundWorker with
        // messageWhat 2; any other what value is ignored, and false is returned in every case.
        @Override
        public boolean handleMessage(Message msg) {
            String result;
            switch (msg.what) {

                case 2:
                    result = (String) msg.obj;
                    try {
                        // A code of 1 means the call is being connected, so the progress dialog
                        // stays up and is cancelled 8000 ms later; any other code closes it at
                        // once with a busy-line toast.
                        int retCode = JsonParser.parseConnectCode(result);
                        if (retCode == 1) {
                            // 8s后自动关闭接通提示框
                            handler.postDelayed(() -> loadingDialog.cancel(), 8000);
                        } else {
                            loadingDialog.cancel();
                            Toast.makeText(AgentActivity.this, "线路繁忙", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // If the reply cannot be parsed, the dialog closes as for a busy line.
                        e.printStackTrace();
                        loadingDialog.cancel();
                        Toast.makeText(AgentActivity.this, "线路繁忙", Toast.LENGTH_SHORT).show();
                    }

                    break;
            }
            return false;
        }
    });

    /**
     * Keyword search over person accounts: the same request as loadPersons plus the parameter
     * field, tagged WFJ_PARTNER_STATUS1 so that onResponse appends the reply to personList.
     */
    private void searchPersons(String page, String keyWord) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user", StaticUser.userPhone);
        params.put("cusType", "5");
        params.put("type", "01");//查询个人
        params.put("parameter", keyWord);
        params.put("pageNumber", page);//页码
        VolleyRequestHelper.get("http://www.vip-platform.example/ea/android/sajax_ea_findVipList.jspa", params, this, RequestPortUrl.WFJ_PARTNER_STATUS1);
    }

    /**
     * Plain paging of person accounts without a keyword; page is the 1-based page number passed as
     * a string.
     */
    private void loadPersons(String page) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user", StaticUser.userPhone);
        params.put("cusType", "5");
        params.put("type", "01");//加载个人
        params.put("pageNumber", page);//页码
        VolleyRequestHelper.get("http://www.vip-platform.example/ea/android/sajax_ea_findVipList.jspa", params, this, RequestPortUrl.WFJ_PARTNER_STATUS1);
    }

    /**
     * Company counterpart of searchPersons; it sends type 02 and tags the request
     * WFJ_PARTNER_STATUS2 so that onResponse fills companyList.
     */
    private void searchCompanies(String page, String keyWord) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user", StaticUser.userPhone);
        params.put("cusType", "5");
        params.put("type", "02");//查询企业
        params.put("parameter", keyWord);
        params.put("pageNumber", page);//页码
        VolleyRequestHelper.get("http://www.vip-platform.example/ea/android/sajax_ea_findVipList.jspa", params, this, RequestPortUrl.WFJ_PARTNER_STATUS2);
    }

    /**
     * Company counterpart of loadPersons; it shares the WFJ_PARTNER_STATUS2 tag with
     * searchCompanies, so onResponse handles search and load replies the same way.
     */
    private void loadCompanies(String page) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user", StaticUser.userPhone);
        params.put("cusType", "5");
        params.put("type", "02");//加载企业
        params.put("pageNumber", page);//页码
        VolleyRequestHelper.get("http://www.vip-platform.example/ea/android/sajax_ea_findVipList.jspa", params, this, RequestPortUrl.WFJ_PARTNER_STATUS2);
    }


    @Override
    public void onErrorResponse(VolleyError error, int tag) {

    }

    @Override
    public <T> void onResponse(T t, int tag) {
        if (t != null) {
            JSONArray VIPlist;
            JSONObject Obj;
            String Info;
            switch (tag) {
                case RequestPortUrl.WFJ_PARTNER_STATUS1:
                    Info = t.toString();
                    try {
                        Obj = new JSONObject(Info);
                        VIPlist = Obj.getJSONArray("VIPlist");
                        for (int j = 0; j < VIPlist.length(); j++) {
                            JSONObject listObj = VIPlist.getJSONObject(j);
                            ConnectionBean userBean = new ConnectionBean();
                            String name = listObj.getString("name");
                            userBean.setName(name);
                            String account = listObj.getString("account");
                            userBean.setAccount(account);
                            String cusType = listObj.getString("cusType");
                            userBean.setCusType(cusType);
                            String picpath = listObj.getString("picpath");
                            userBean.setPicpath(picpath);
                            String staffpost = listObj.getString("staffpost");
                            userBean.setStaffpost(staffpost);
                            String sccId = listObj.getString("sccId");
                            userBean.setSccid(sccId);
                            personList.add(userBean);
                        }
                        // The round trip through a string gives back the same integer; for
                        // example, pageCount 3 becomes "3" and then 3 again.
                        String tempPageCount = Obj.getInt("pageCount") + "";
                        personPageCount = Integer.parseInt(tempPageCount);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    personAdapter.notifyDataSetChanged();
                    break;
                // Same field mapping as the person case, read into companyList and
                // companyPageCount.
                case RequestPortUrl.WFJ_PARTNER_STATUS2:
                    Info = t.toString();
                    try {
                        Obj = new JSONObject(Info);
                        VIPlist = Obj.getJSONArray("VIPlist");
                        for (int j = 0; j < VIPlist.length(); j++) {
                            JSONObject listObj = VIPlist.getJSONObject(j);
                            ConnectionBean userBean = new ConnectionBean();
                            String name = listObj.getString("name");
                            userBean.setName(name);
                            String account = listObj.getString("account");
                            userBean.setAccount(account);
                            String cusType = listObj.getString("cusType");
                            userBean.setCusType(cusType);
                            String staffpost = listObj.getString("staffpost");
                            userBean.setStaffpost(staffpost);
                            String picpath = listObj.getString("picpath");
                            userBean.setPicpath(picpath);
                            String sccId = listObj.getString("sccId");
                            userBean.setSccid(sccId);
                            companyList.add(userBean);
                        }
                        String tempPageCount = Obj.getInt("pageCount") + "";
                        companyPageCount = Integer.parseInt(tempPageCount);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    companyAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    // 初始化头标
    private void initCursor() {
        cursorImage = (ImageView) findViewById(R.id.cursor_gold_vip);
        // The cursor's width is taken from the bitmap resource it is drawn with, so changing that
        // image moves the computed offsets.
        cursorWidth = BitmapFactory.decodeResource(getResources(), R.mipmap.line_04)
                .getWidth();// 获取图片宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // Centres the cursor in the first half of the screen. With a 1080-pixel screen and a
        // 100-pixel image, (540 - 100) / 2 = 220, leaving a 220-pixel gap on each side; integer
        // division drops any odd pixel.
        cursorOffset = (screenW / 2 - cursorWidth) / 2;
        Matrix matrix = new Matrix();
        // The matrix only shifts the drawn image to its starting place; later moves are done by
        // TranslateAnimation in PageChangeListener.
        matrix.postTranslate(cursorOffset, 0);
        cursorImage.setImageMatrix(matrix);// 设置动画初始位置
    }

    /**
     * Wires both lists to their adapters, requests page 1 of each, and installs the row dialogs,
     * the pager and the refresh and load-more callbacks. The adapters receive personList and
     * companyList, and onResponse notifies them after appending.
     */
    private void initPageLists() {
        pageViews.add(personListView);
        pageViews.add(companyListView);

        personAdapter = new ConnectionAdapter(personList, this);
        personListView.setAdapter(personAdapter);

        companyAdapter = new PartnerCompanyAdapter(companyList, this);
        companyListView.setAdapter(companyAdapter);

        // Both first pages are requested here, after the adapters are set, so the later replies
        // through onResponse have an adapter to notify.
        loadPersons("1");
        loadCompanies("1");

        // Row positions are offset by one from personList, so row i shows entry i - 1 in every
        // option below; each option dismisses the dialog before it acts.
        personListView.setOnItemClickListener((adapterView, view, i, l) -> {
            // The dialog is shown first and its window then given the custom layout, whose title
            // and six option views are filled in below.
            itemDialog = new AlertDialog.Builder(AgentActivity.this, R.style.BDAlertDialog).create();
            itemDialog.show();
            Window window = itemDialog.getWindow();
            window.setContentView(R.layout.dialog_main_info);

            TextView itemDialogTitle = window.findViewById(R.id.tv_dialog_title);
            itemDialogTitle.setText("选择操作");

            TextView item1 = window.findViewById(R.id.tv_dialog_message1);
            item1.setText("免费电话");
            item1.setOnClickListener(v -> {
                itemDialog.dismiss();

                // A user whose membership status equals the not-activated text gets a prompt whose
                // confirm button opens the membership application page in ReceiveNoteActivity;
                // cancel only closes the prompt.
                if ("会员未激活".equals(StaticUser.huiyuan)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(AgentActivity.this, R.style.BDAlertDialog);
                    builder.setMessage("您当前不是会员，无法使用免费电话功能，建议您升级为会员！！\n        (代理商以上级别永久免费)");
                    builder.setTitle("温馨提示");
                    builder.setPositiveButton("确认", (dialog, which) -> {
                        Intent intent = new Intent(AgentActivity.this, ReceiveNoteActivity.class);
                        intent.putExtra("title", "申请加入联营经济平台会员");
                        intent.putExtra("url", "http://www.vip-platform.example/ea/wfjplatform/ea_getPlatform.jspa?type=getPlatform&user=" + StaticUser.userPhone);
                        intent.putExtra("isreturn", "0");
                        startActivity(intent);
                    });
                    builder.setNegativeButton("取消", (dialog, which) -> {

                    });
                    builder.create().show();
                } else {
                    //网络电话
                    String sendMessage = ContactUtil.netcall(personList.get(i - 1).getAccount().replace(" ", ""));

                    // 建立参数集合
                    ArrayList<NameValuePair> netcall_params = new ArrayList<>();

                    // The URL built by ContactUtil.netcall from the space-stripped account carries
                    // the call request, so the parameter list is posted empty; the reply comes
                    // back to handler as message 2.
                    BackgroundWorker backgroundWorker = new BackgroundWorker(handler);
                    backgroundWorker.params = netcall_params;
                    backgroundWorker.messageWhat = 2;
                    backgroundWorker.url = sendMessage;
                    backgroundWorker.postParams();

                    loadingDialog = ProgressDialog.show(AgentActivity.this, "电话正在接通",
                            "请稍候 ... ", true);
                    // The user may cancel the dialog by hand; otherwise handler message 2 cancels
                    // it, at once or after 8000 ms.
                    loadingDialog.setCancelable(true);
                    loadingDialog.setOnCancelListener(dialog -> {
                        loadingDialog.cancel();
                    });
                }
            });

            TextView item2 = window.findViewById(R.id.tv_dialog_message2);
            item2.setText("本地电话");
            // Places an ordinary call through ContactUtil.localcall, with spaces stripped from the
            // account as for the free call.
            item2.setOnClickListener(v -> {
                itemDialog.dismiss();
                //系统电话
                ContactUtil.localcall(personList.get(i - 1).getAccount().replace(" ", ""), AgentActivity.this);
            });
            TextView item3 = window.findViewById(R.id.tv_dialog_message3);
            item3.setText("查看名片");
            item3.setOnClickListener(v -> {
                itemDialog.dismiss();

                // DataActivity receives the account and type 1 for a person card; the company list
                // sends type 2 instead.
                Intent intent = new Intent(AgentActivity.this, DataActivity.class);
                intent.putExtra("account", personList.get(i - 1).getAccount());
                intent.putExtra("type", "1");
                startActivity(intent);
            });

            TextView item4 = window.findViewById(R.id.tv_dialog_message4);
            item4.setText("金币红包");
            // The red-packet option only shows a notice that the feature is paused.
            item4.setOnClickListener(v -> {
                itemDialog.dismiss();
                ToastUtils.show("红包功能调整，暂停使用！！");
            });
            //分割线
            window.findViewById(R.id.viewline).setVisibility(View.VISIBLE);


            TextView item5 = window.findViewById(R.id.tv_dialog_message5);
            item5.setText("聊天");
            item5.setVisibility(View.VISIBLE);
            // Opens ChatActivity with the entry's account as the chat user id and its name as the
            // display-name extra.
            item5.setOnClickListener(v -> {
                itemDialog.dismiss();
                Intent intent = new Intent(AgentActivity.this, ChatActivity.class);
                startActivity(intent.putExtra("userId", personList.get(i - 1).getAccount())
                        .putExtra("userPickeName", personList.get(i - 1).getName()));
            });

            //分割线
            window.findViewById(R.id.viewline2).setVisibility(View.VISIBLE);
            TextView item6 = window.findViewById(R.id.tv_dialog_message6);
            item6.setText("取消");
            item6.setVisibility(View.VISIBLE);
            item6.setOnClickListener(v -> {
                itemDialog.dismiss();
            });
        });
        // Mirrors the person dialog option for option, but reads companyList and sends type 2 to
        // DataActivity.
        companyListView.setOnItemClickListener((adapterView, view, i, l) -> {
            itemDialog = new AlertDialog.Builder(AgentActivity.this, R.style.BDAlertDialog).create();
            itemDialog.show();
            Window window = itemDialog.getWindow();
            window.setContentView(R.layout.dialog_main_info);

            TextView itemDialogTitle = window.findViewById(R.id.tv_dialog_title);
            itemDialogTitle.setText("选择操作");

            TextView item1 = window.findViewById(R.id.tv_dialog_message1);
            item1.setText("免费电话");
            item1.setOnClickListener(v -> {
                itemDialog.dismiss();

                if ("会员未激活".equals(StaticUser.huiyuan)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(AgentActivity.this, R.style.BDAlertDialog);
                    builder.setMessage("您当前不是会员，无法使用免费电话功能，建议您升级为会员！！\n        (代理商以上级别永久免费)");
                    builder.setTitle("温馨提示");
                    builder.setPositiveButton("确认", (dialog, which) -> {
                        Intent intent = new Intent(AgentActivity.this, ReceiveNoteActivity.class);
                        intent.putExtra("title", "申请加入联营经济平台会员");
                        intent.putExtra("url", "http://www.vip-platform.example/ea/wfjplatform/ea_getPlatform.jspa?type=getPlatform&user=" + StaticUser.userPhone);
                        intent.putExtra("isreturn", "0");

                        startActivity(intent);
                    });
                    builder.setNegativeButton("取消", (dialog, which) -> {

                    });
                    builder.create().show();
                } else {
                    //网络电话
                    String sendMessage = ContactUtil.netcall(companyList.get(i - 1).getAccount().replace(" ", ""));

                    // 建立参数集合
                    ArrayList<NameValuePair> netcall_params2 = new ArrayList<>();

                    BackgroundWorker backgroundWorker = new BackgroundWorker(handler);
                    backgroundWorker.params = netcall_params2;
                    backgroundWorker.messageWhat = 2;
                    backgroundWorker.url = sendMessage;
                    backgroundWorker.postParams();

                    loadingDialog = ProgressDialog.show(AgentActivity.this, "电话正在接通",
                            "请稍候 ... ", true);
                    loadingDialog.setCancelable(true);
                    loadingDialog.setOnCancelListener(dialog -> {
                        loadingDialog.cancel();
                    });
                }
            });

            TextView item2 = window.findViewById(R.id.tv_dialog_message2);
            item2.setText("本地电话");
            item2.setOnClickListener(v -> {
                itemDialog.dismiss();
                //系统电话
                ContactUtil.localcall(companyList.get(i - 1).getAccount().replace(" ", ""), AgentActivity.this);
            });
            TextView item3 = window.findViewById(R.id.tv_dialog_message3);
            item3.setText("查看名片");
            item3.setOnClickListener(v -> {
                itemDialog.dismiss();

                Intent intent = new Intent(AgentActivity.this, DataActivity.class);
                intent.putExtra("account", companyList.get(i - 1).getAccount());
                intent.putExtra("type", "2");
                startActivity(intent);
            });

            TextView item4 = window.findViewById(R.id.tv_dialog_message4);
            item4.setText("金币红包");
            item4.setOnClickListener(v -> {
                itemDialog.dismiss();

                ToastUtil.showToast("红包功能调整，暂停使用！！");
            });
            //分割线
            window.findViewById(R.id.viewline).setVisibility(View.VISIBLE);

            TextView item5 = window.findViewById(R.id.tv_dialog_message5);
            item5.setText("聊天");
            item5.setVisibility(View.VISIBLE);
            item5.setOnClickListener(v -> {
                itemDialog.dismiss();
                Intent intent = new Intent(AgentActivity.this, ChatActivity.class);
                startActivity(intent.putExtra("userId", companyList.get(i - 1).getAccount())
                        .putExtra("userPickeName", companyList.get(i - 1).getName()));
            });

            //分割线
            window.findViewById(R.id.viewline2).setVisibility(View.VISIBLE);
            TextView item6 = window.findViewById(R.id.tv_dialog_message6);
            item6.setText("取消");
            item6.setVisibility(View.VISIBLE);
            item6.setOnClickListener(v -> {
                itemDialog.dismiss();
            });
        });

        // ListPagerAdapter gets pageViews in person-then-company order, and page 0 is selected to
        // match the tab that initView colours red.
        viewPager.setAdapter(new ListPagerAdapter(pageViews));
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new PageChangeListener());

        personListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Runs 2000 ms after the pull. Page 1 is requested again in the current mode into
                // an emptied list, and the next-page counter goes back to 2; the new rows appear
                // when onResponse appends them and notifies the adapter.
                new Handler().postDelayed(() -> {
                    personListView.stopRefresh();
                    // 请求刷新响应
                    personList.clear();//先将原来的内容集合清空
                    personNextPage = 2;
                    if (searchMode == 1) {//如果是搜索模式
                        searchPersons(1 + "", keyword);
                    } else {//否则使用加载模式
                        loadPersons(1 + "");
                    }

                    // Hands the adapter personList again; the rows themselves come from the later
                    // reply.
                    personAdapter.setConnections(personList);
                    Toast.makeText(AgentActivity.this, "刷新成功", Toast.LENGTH_SHORT).show();
                }, 2000);
            }

            @Override
            public void onLoadMore() {
                // Requests the next page only when more than one page exists and personNextPage
                // has not passed personPageCount. With a page count of 3, the first two pulls
                // request pages 2 and 3, and the third finds 4 > 3 and only shows the no-more
                // toast.
                new Handler().postDelayed(() -> {
                    personListView.stopLoadMore();

                    String loadText = "没有更多好友";
                    String nextPage;
                    // 若当前页数小于总页数
                    if (personPageCount > 1) {
                        if (personPageCount >= personNextPage) {//小于等于当前要要请求的下一页页码
                            // 下一页页码
                            nextPage = personNextPage + "";
                            if (searchMode == 1) {//如果是搜索模式
                                searchPersons(nextPage, keyword);
                            } else {//如果是加载模式
                                loadPersons(nextPage);
                            }
                            // The counter advances when the request is sent, not when its reply
                            // arrives, so the next pull asks for the following page even if this
                            // one fails.
                            personNextPage++;
                            loadText = "加载完成";
                        }
                    }
                    ToastUtils.show(loadText);

                    personAdapter.setConnections(personList);
                }, 2000);
            }
        });

        // Company copy of the person callbacks, using companyPageCount and companyNextPage with
        // the same 2000 ms delay and paging rule.
        companyListView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                new Handler().postDelayed(() -> {
                    companyListView.stopRefresh();

                    // 请求刷新响应
                    companyList.clear();
                    companyNextPage = 2;
                    if (searchMode == 1) {
                        searchCompanies(1 + "", keyword);
                    } else {
                        loadCompanies(1 + "");
                    }
                    companyAdapter.setConnections(companyList);
                    Toast.makeText(AgentActivity.this, "刷新成功", Toast.LENGTH_SHORT).show();
                }, 2000);
            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(() -> {
                    companyListView.stopLoadMore();

                    String loadText = "没有更多好友!";
                    String nextpage;

                    // 若当前页数小于总页数
                    if (companyPageCount > 1) {
                        if (companyPageCount >= companyNextPage) {
                            // 下一页页码
                            nextpage = companyNextPage + "";

                            if (searchMode == 1) {
                                searchCompanies(nextpage, keyword);

                            } else {
                                loadCompanies(nextpage);
                            }

                            companyNextPage++;
                            loadText = "加载完成";
                        }

                    }
                    ToastUtils.show(loadText);

                    companyAdapter.setConnections(companyList);
                }, 2000);
            }
        });

    }


    /**
     * Tab index 0 selects the person page and 1 the company page; the pager's own
     * PageChangeListener then moves the cursor and recolours the tabs.
     */
    private class TabClickListener implements View.OnClickListener {
        private int index;

        public TabClickListener(int index) {
            this.index = index;
        }

        public void onClick(View v) {
            viewPager.setCurrentItem(index);
        }
    }

    /**
     * Slides the cursor by whole steps of offSet pixels. With a 220-pixel offset and a 100-pixel
     * cursor, offSet is 220 * 2 + 100 = 540, half of a 1080-pixel screen, so selecting page 1 from
     * page 0 animates from 0 to 540.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Read once when the listener is built, so initCursor must already have set cursorOffset
         * and cursorWidth by then.
         */
        int offSet = cursorOffset * 2 + cursorWidth;

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageSelected(int arg0) {

            // The animation starts from the previous page's position, so currentPage is updated
            // only after it is built; setFillAfter keeps the cursor at the end position once the
            // 300 ms run finishes.
            Animation animation = new TranslateAnimation(offSet * currentPage, offSet * arg0, 0, 0);

            currentPage = arg0;
            animation.setFillAfter(true);
            animation.setDuration(300);
            cursorImage.startAnimation(animation);
            // The selected tab turns red and the other black.
            if (arg0 == 0) {
                companyTab.setTextColor(Color.BLACK);
                personTab.setTextColor(Color.RED);
            } else {
                personTab.setTextColor(Color.BLACK);
                companyTab.setTextColor(Color.RED);
            }
        }

        public void onPageScrollStateChanged(int arg0) {
        }
    }


    @Override
    protected void initData(Context mcontext) {
        personListView.setPullRefreshEnable(true);
        companyListView.setPullRefreshEnable(true);
        personListView.setPullLoadEnable(true);
        companyListView.setPullLoadEnable(true);
        personTab.setOnClickListener(new TabClickListener(0));
        companyTab.setOnClickListener(new TabClickListener(1));
    }

    public void initListener() {
        clearButton.setOnClickListener(v -> {
            // Setting empty text fires afterTextChanged, which switches back to load mode and
            // reloads both lists.
            searchInput.setText("");
        });
        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                keyword = searchInput.getText().toString();
                // An empty box leaves search mode: both lists are cleared, both counters reset to
                // 2, and page 1 of each is loaded without a keyword. A non-empty box only switches
                // to search mode, and nothing is requested until the search button is pressed.
                if ("".equals(keyword)) {
                    searchMode = 0;
                    clearButton.setVisibility(View.INVISIBLE);
                    searchButton.setClickable(false);
                    personList.clear();
                    companyList.clear();
                    personNextPage = 2;
                    companyNextPage = 2;
                    loadPersons("1");
                    loadCompanies("1");
                } else {
                    searchMode = 1;
                    clearButton.setVisibility(View.VISIBLE);
                }
                // The search target is the tab shown when the button is pressed.
                if (keyword.length() > 0) {
                    // 按当前页签决定搜索个人还是企业
                    searchButton.setOnClickListener(v -> {
                        // Searches only the list on the visible page, clearing it and resetting
                        // its counter so the reply fills it from page 1; the other list stays as
                        // it was. The keyword field is read at click time, so the latest text is
                        // sent.
                        if (viewPager.getCurrentItem() == 0) {
                            personList.clear();
                            personNextPage = 2;
                            searchPersons("1", keyword);
                        } else if (viewPager.getCurrentItem() == 1) {
                            companyList.clear();
                            companyNextPage = 2;
                            searchCompanies("1", keyword);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void initView(Context mcontext) {
        ImageView fanhui = (ImageView) findViewById(R.id.fanhui);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        clearButton = (ImageView) findViewById(R.id.ivClearText);
        searchInput = (EditText) findViewById(R.id.et_search);
        searchButton = (Button) findViewById(R.id.bt_seek);
        personTab = (TextView) findViewById(R.id.person);
        // The person tab starts red to match page 0, which initPageLists selects.
        personTab.setTextColor(Color.RED);
        companyTab = (TextView) findViewById(R.id.compony);

        // Both list views come from inflating the same list layout twice, not from the activity
        // layout; initPageLists makes them the pager's pages.
        personListView = (XListView) View.inflate(mcontext, R.layout.ptr_listview, null);
        companyListView = (XListView) View.inflate(mcontext, R.layout.ptr_listview, null);
        fanhui.setOnClickListener(v -> finish());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent);
        init(this);
        // initCursor runs before initPageLists because PageChangeListener, built there, reads
        // cursorOffset and cursorWidth at construction; initListener comes last, after the views
        // it uses have been assigned.
        initCursor();
        initPageLists();
        initListener();
    }
}
