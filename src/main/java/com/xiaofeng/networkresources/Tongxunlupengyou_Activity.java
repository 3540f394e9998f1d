/*
 * Shows the user's contacts in two swipeable pull-to-refresh lists: a person tab (wfj=1) and a
 * company tab (wfj=0). Each tab is filled page by page from the same list endpoint through
 * VolleyRequestHelper, and onResponse appends each reply to personList or companyList, which the
 * adapters hold. Paging state is spread over personPageNumber/companyPageNumber (the next page to
 * ask for) and the page counts read from each reply. searchMode and keyword decide whether refresh
 * and load-more call the search or the plain list request. Tapping a person sends a friend
 * request. Tapping a company opens a dialog for a free call, local call or SMS invite, and the
 * free-call reply comes back through the handler as message 2.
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
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.hjq.toast.ToastUtils;
import com.xiaofeng.adapter.ConnectionAdapter3;
import com.xiaofeng.adapter.FriendsAdapter;
import com.xiaofeng.adapter.ListPagerAdapter;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.androidframework.ReceiveNoteActivity;
import com.xiaofeng.androidframework.UpContactActivity;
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

public class Tongxunlupengyou_Activity extends BaseActivity implements VolleyRequestHelper.ResponseListener {
    private TextView upContactText;
    private ImageView cursorImage;
    private ViewPager viewPager;
    /**
     * Pixel width of the underline bitmap, read once in initCursor and used with cursorOffset to
     * place and slide the underline.
     */
    private int cursorWidth;
    /**
     * Left margin that centres the underline inside one half of the screen width; also half the
     * gap between its two resting positions.
     */
    private int cursorOffset = 0;
    private TextView personTab, companyTab;
    /**
     * Page the underline currently sits under, used as the start point of the next slide
     * animation.
     */
    private int selectedPage = 0;

    private XListView personListView, companyListView;
    private List<ListView> listViews = new ArrayList<>();
    private FriendsAdapter personAdapter;
    private ConnectionAdapter3 companyAdapter;

    /**
     * Row holder of the person last tapped; the ADD_FRIEND_STATUS branch of onResponse writes into
     * it, so it is assigned before addFriend sends the request.
     */
    private FriendsAdapter.FriendViewHolder holder;

    private ArrayList<ConnectionBean> personList = new ArrayList<>();
    private ArrayList<ConnectionBean> companyList = new ArrayList<>();

    private Button searchButton;
    private ImageView backButton;
    private ImageView clearButton;

    private ProgressDialog progressDialog;
    private AlertDialog dialog;

    private String keyword;
    private EditText searchEdit;
    /**
     * 1 while the search box holds text, 0 when it is empty; the refresh and load-more handlers of
     * both lists read it to choose search or plain listing.
     */
    private int searchMode = 0;
    /**
     * Page counts taken from the "pageCount" field of the latest reply for each tab; load-more
     * requests further pages only while these allow it.
     */
    private int personPageCount;
    private int companyPageCount;
    // 当前查询第几页的标志
    private int personPageNumber = 2;
    private int companyPageNumber = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tongxunlupengyou);

        init(this);
        // Runs after init(this) because the cursor, pager and listener setup use the views and
        // tabs assigned in initView.
        initCursor();
        InitViewPager();
        initListener();
    }

    /**
     * 初始化图片偏移值，cursorOffset需要根据实际情况估算，这里cursorOffset是图片间的间隙，cursorWidth是图片的宽度。
     * 如果用户的分辨率较高，间隙会比较大，反之，间隙会较小。
     */
    private void initCursor() {
        cursorImage = (ImageView) findViewById(R.id.cursor_gold_vip);
        // The bitmap is decoded only to learn the underline's width in pixels.
        cursorWidth = BitmapFactory.decodeResource(getResources(), R.mipmap.line_10).getWidth();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Centres the underline in the left half: a 1080-pixel screen and a 200-pixel bitmap give
        // (540 - 200) / 2 = 170.
        cursorOffset = (dm.widthPixels / 2 - cursorWidth) / 2;

        Matrix matrix = new Matrix();
        matrix.postTranslate(cursorOffset, 0);// 将动画初始位置设置为cursorOffset
        cursorImage.setImageMatrix(matrix);
    }

    @Override
    protected void initView(Context context) {
        backButton = (ImageView) findViewById(R.id.add_fanhui);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        searchButton = (Button) findViewById(R.id.bt_seek);
        upContactText = (TextView) findViewById(R.id.upcontact);
        clearButton = (ImageView) findViewById(R.id.ivClearText);
        searchEdit = (EditText) findViewById(R.id.et_search);

        personTab = (TextView) findViewById(R.id.person);
        // Page 0 is shown first, so the person tab starts highlighted; PageChangeListener swaps
        // the colours from then on.
        personTab.setTextColor(Color.RED);
        companyTab = (TextView) findViewById(R.id.compony);
        // Both lists are inflated with no parent; they reach the screen only through listViews and
        // the ViewPager's adapter.
        personListView = (XListView) View.inflate(context, R.layout.ptr_listview, null);
        companyListView = (XListView) View.inflate(context, R.layout.ptr_listview, null);

        backButton.setOnClickListener(v -> finish());

        upContactText.setOnClickListener(v -> {
            // this.context is the activity's context field, not the initView parameter of the same
            // name.
            Intent intent = new Intent(this.context, UpContactActivity.class);
            this.context.startActivity(intent);
        });
    }

    @Override
    protected void initData(Context context) {
        // Both lists get pull-down refresh and pull-up load-more, handled by the
        // XListViewListeners set in InitViewPager.
        personListView.setPullRefreshEnable(true);
        companyListView.setPullRefreshEnable(true);
        personListView.setPullLoadEnable(true);
        companyListView.setPullLoadEnable(true);
        //给两个tab添加监听器
        personTab.setOnClickListener(new TabClickListener(0));
        companyTab.setOnClickListener(new TabClickListener(1));
    }

    private void InitViewPager() {
        // The order added here fixes the page indices: 0 is persons, 1 is companies, which
        // TabClickListener, PageChangeListener and the search button all assume.
        listViews.add(personListView);
        listViews.add(companyListView);
        // The adapters are built on the same list objects that onResponse appends to, so
        // notifyDataSetChanged there shows new rows.
        personAdapter = new FriendsAdapter(personList);
        personListView.setAdapter(personAdapter);
        companyAdapter = new ConnectionAdapter3(companyList);
        companyListView.setAdapter(companyAdapter);
        // First pages are requested before the pager is attached; replies arrive later and fill
        // the lists asynchronously.
        loadPersonList("1");
        loadCompanyList("1");

        viewPager.setAdapter(new ListPagerAdapter(listViews));
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new PageChangeListener());

        personListView.setCacheColorHint(0);
        companyListView.setCacheColorHint(0);

        personListView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Work waits 2 seconds on the main thread; stopRefresh then hides the refresh
                // header before the reload starts.
                new Handler().postDelayed(() -> {
                    //结束刷新
                    personListView.stopRefresh();
                    // Clearing first makes page 1 replace the old rows rather than append to them;
                    // the request is asynchronous, so the toast shows before data arrives.
                    personList.clear();
                    personPageNumber = 2;
                    if (searchMode == 1) {
                        searchFriends("1", keyword);
                    } else {
                        loadPersonList("1");
                    }
                    personAdapter.setFriends(personList);
                    Toast.makeText(context, "刷新成功", Toast.LENGTH_SHORT).show();
                }, 2000);
            }

            @Override
            public void onLoadMore() {

                new Handler().postDelayed(() -> {
                    personListView.stopLoadMore();
                    String str;
                    // With a pageCount of 3, the first two load-mores fetch pages 2 and 3, and the
                    // third finds 4 > 3 and reports no more; a pageCount of 1 never loads more.
                    if (personPageCount > 1 && personPageCount >= personPageNumber) {
                        String pageNumber = "" + personPageNumber;
                        if (searchMode == 1) {
                            searchFriends(pageNumber, keyword);
                        } else {
                            loadPersonList(pageNumber);
                        }
                        personPageNumber++;
                        str = "加载完成";
                    } else {
                        str = "没有更多好友！";
                    }
                    ToastUtils.show(str);
                    personAdapter.setFriends(personList);
                }, 2000);
            }
        });
        //设置ListView的条目点击事件
        personListView.setOnItemClickListener((parent, view, position, id) -> {
            // Saves the tapped row's holder so a successful add-friend reply can change that row's
            // text.
            holder = (FriendsAdapter.FriendViewHolder) view.getTag();
            // Rows are mapped to personList at position - 1, and tapping the user's own account
            // sends no request.
            if (!personList.get(position - 1).getAccount().equals(StaticUser.userPhone)) {
                addFriend(personList.get(position - 1).getAccount());
            }
        });
        //设置ListView的条目点击事件
        companyListView.setOnItemClickListener((parent, view, position, id) -> {
            //点击好友之后，弹出对话框
            dialog = new AlertDialog.Builder(context, R.style.BDAlertDialog).create();
            dialog.show();
            Window window = dialog.getWindow();
            // The custom layout is installed after show(), since AlertDialog sets up its own
            // content when first shown and would replace one set earlier.
            window.setContentView(R.layout.dialog_main_info);
            //设置对话框的标题
            TextView title = (TextView) window.findViewById(R.id.tv_dialog_title);
            title.setText("选择操作");
            //免费电话
            TextView freecall = (TextView) window.findViewById(R.id.tv_dialog_message1);
            freecall.setText("免费电话");
            freecall.setOnClickListener(v -> {
                dialog.dismiss();
                // Non-members get a prompt whose confirm button opens the membership page in
                // ReceiveNoteActivity instead of placing the call.
                if (StaticUser.huiyuan.equals("会员未激活")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.BDAlertDialog);
                    builder.setMessage("您当前不是会员，无法使用免费电话功能，建议您升级为会员！！\n        (代理商以上级别永久免费)");
                    builder.setTitle("温馨提示");
                    builder.setPositiveButton("确认", (dialog, which) -> {
                        Intent intent = new Intent(context, ReceiveNoteActivity.class);
                        intent.putExtra("title", "申请加入联营经济平台会员");
                        intent.putExtra("url", "http://www.service.example/ea/wfjplatform/ea_getPlatform.jspa?type=getPlatform&user=" + StaticUser.userPhone);
                        intent.putExtra("isreturn", "0");
                        startActivity(intent);
                    });
                    builder.setNegativeButton("取消", (dialog, which) -> {
                    });
                    builder.create().show();

                } else {
                    // Spaces are stripped from the stored number before ContactUtil builds the
                    // call URL; the worker posts it and reports back to handler with what = 2.
                    String url = ContactUtil.netcall(companyList.get(position - 1).getAccount().replace(" ", ""));
                    ArrayList<NameValuePair> paramsList = new ArrayList<>();
                    BackgroundWorker taskConnect = new BackgroundWorker(handler);
                    taskConnect.params = paramsList;
                    taskConnect.messageWhat = 2;
                    taskConnect.url = url;
                    taskConnect.postParams();
                    // The progress dialog stays up until the handler cancels it on the reply, or
                    // the user cancels it.
                    progressDialog = ProgressDialog.show(context, "电话正在接通", "请稍候 ... ", true);
                    progressDialog.setCancelable(true);//设置进度条是否可取消（点击屏幕或按物理返回键）true可取消
                    progressDialog.setOnCancelListener(dialog -> progressDialog.cancel());
                }
            });
            //本地电话
            TextView localcall = (TextView) window.findViewById(R.id.tv_dialog_message2);
            localcall.setText("本地电话");
            localcall.setOnClickListener(v -> {
                dialog.dismiss();
                // Places an ordinary call to the same space-stripped number through ContactUtil.
                ContactUtil.localcall(companyList.get(position - 1).getAccount().replace(" ", ""), context);
            });
            //短信邀请
            TextView netemail = (TextView) window.findViewById(R.id.tv_dialog_message3);
            netemail.setText("短信邀请");
            netemail.setOnClickListener(v -> {
                dialog.dismiss();
                // Sends an SMS invitation to the space-stripped number through ContactUtil.
                ContactUtil.netemail(companyList.get(position - 1).getAccount().toString().replace(" ", ""), context);
            });
            //取消按钮
            TextView cancel = (TextView) window.findViewById(R.id.tv_dialog_message4);
            cancel.setText("取消");
            cancel.setOnClickListener(v -> {
                dialog.dismiss();
            });
        });
        companyListView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(() -> {
                    //结束刷新
                    companyListView.stopRefresh();
                    companyList.clear();
                    companyPageNumber = 2;
                    if (searchMode == 1) {
                        searchCompany("1", keyword);
                    } else {
                        loadCompanyList("1");
                    }
                    companyAdapter.updateData(companyList);
                    Toast.makeText(context, "刷新成功", Toast.LENGTH_SHORT).show();
                }, 2000);
            }

            @Override
            public void onLoadMore() {

                new Handler().postDelayed(() -> {
                    companyListView.stopLoadMore();
                    String str;
                    if (companyPageCount > 1 && companyPageCount >= companyPageNumber) {
                        String pageNumber = "" + companyPageNumber;
                        if (searchMode == 1) {
                            searchCompany(pageNumber, keyword);
                        } else {
                            loadCompanyList(pageNumber);
                        }
                        companyPageNumber++;
                        str = "加载完成";
                    } else {
                        str = "没有更多好友!";
                    }
                    ToastUtil.showToast(str);
                    companyAdapter.updateData(companyList);
                }, 2000);
            }
        });
    }

    /**
     * Same endpoint and wfj value as loadPersonList plus the keyword as "parameter"; tagged
     * MYCONTACT1, so results append to personList.
     */
    private void searchFriends(String pageNumber, String keyword) {
        Map<String, String> param = new HashMap<>(4);
        param.put("staffID", StaticUser.userId);
        param.put("wfj", "1");
        param.put("parameter", keyword);
        param.put("pageNumber", pageNumber);
        VolleyRequestHelper.get("http://www.service.example/ea/namecard/personal_ajax_getWfjList.jspa", param, this,
                RequestPortUrl.MYCONTACT1);
    }

    /**
     * Sends the current user's sccId and the target account; the reply is handled under
     * ADD_FRIEND_STATUS in onResponse.
     */
    private void addFriend(String account) {
        Map<String, String> param = new HashMap<>(2);
        param.put("sccId", StaticUser.userid);
        param.put("user", account);
        VolleyRequestHelper.get("http://www.service.example/ea/android/sajax_ea_AddFriend.jspa", param, this,
                RequestPortUrl.ADD_FRIEND_STATUS);
    }

    /**
     * Company counterpart of searchFriends: wfj "0", tagged MYCONTACT0, so results append to
     * companyList.
     */
    private void searchCompany(String pageNumber, String keyword) {
        Map<String, String> param = new HashMap<>(4);
        param.put("staffID", StaticUser.userId);
        param.put("wfj", "0");
        param.put("parameter", keyword);
        param.put("pageNumber", pageNumber);
        VolleyRequestHelper.get("http://www.service.example/ea/namecard/personal_ajax_getWfjList.jspa", param, this,
                RequestPortUrl.MYCONTACT0);
    }

    public void initListener() {
        clearButton.setOnClickListener(v -> {
            searchEdit.setText("");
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
                // Runs after every edit. Emptying the box leaves search mode and reloads page 1 of
                // both tabs; typing only switches to search mode, and searching waits for the
                // button.
                keyword = searchEdit.getText().toString();
                if ("".equals(keyword)) {
                    searchMode = 0;
                    clearButton.setVisibility(View.INVISIBLE);
                    // Registering the click listener below makes the button clickable again, since
                    // setOnClickListener marks a view clickable.
                    searchButton.setClickable(false);
                    personList.clear();
                    companyList.clear();
                    personPageNumber = 2;
                    companyPageNumber = 2;
                    loadPersonList("1");
                    loadCompanyList("1");
                } else {
                    searchMode = 1;
                    clearButton.setVisibility(View.VISIBLE);
                }
                if (keyword.length() > 0) {

                    // The button searches whichever tab is showing when it is pressed.
                    searchButton.setOnClickListener(v -> {
                        // Only the visible tab's list is cleared and re-queried, so the other tab
                        // keeps whatever it showed before.
                        if (viewPager.getCurrentItem() == 0) {
                            personList.clear();
                            personPageNumber = 2;
                            searchFriends("1", keyword);
                        } else if (viewPager.getCurrentItem() == 1) {
                            companyList.clear();
                            companyPageNumber = 2;
                            searchCompany("1", keyword);
                        }
                    });
                }
            }
        });
    }

    /**
     * Plain person listing: no "parameter" key, tagged MYCONTACT1 so onResponse appends to
     * personList.
     */
    private void loadPersonList(String pageNumber) {
        Map<String, String> param = new HashMap<>(3);
        param.put("staffID", StaticUser.userId);
        param.put("wfj", "1");
        param.put("pageNumber", pageNumber);
        VolleyRequestHelper.get("http://www.service.example/ea/namecard/personal_ajax_getWfjList.jspa", param, this,
                RequestPortUrl.MYCONTACT1);
    }

    /**
     * Plain company listing with wfj "0", tagged MYCONTACT0 so onResponse appends to companyList.
     */
    private void loadCompanyList(String pageNumber) {
        Map<String, String> param = new HashMap<>(3);
        param.put("staffID", StaticUser.userId);
        param.put("wfj", "0");
        param.put("pageNumber", pageNumber);
        VolleyRequestHelper.get("http://www.service.example/ea/namecard/personal_ajax_getWfjList.jspa", param, this,
                RequestPortUrl.MYCONTACT0);
    }

    /**
     * 头标点击监听
     */
    private class TabClickListener implements View.OnClickListener {
        /**
         * Page index this tab switches to: 0 for persons, 1 for companies, matching the order in
         * listViews.
         */
        private int tabIndex = 0;

        public TabClickListener(int i) {
            this.tabIndex = i;
        }

        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(tabIndex);
        }
    }

    /**
     * ViewPager切换监听方法
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Distance between the underline's two resting points, computed when the listener is built
         * after initCursor: 170 * 2 + 200 = 540, half of a 1080-pixel screen.
         */
        int cursorStep = cursorOffset * 2 + cursorWidth;

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int selection) {
            // Both ends are measured from the image's starting position, so going from page 0 to
            // page 1 slides from 0 to 540 pixels, and back from 540 to 0.
            TranslateAnimation animation = new TranslateAnimation(cursorStep * selectedPage, cursorStep * selection,
                    0, 0);
            // 滚动结束后下划线的位置
            selectedPage = selection;
            animation.setFillAfter(true);// True:图片在动画结束后，停留在结束位置
            animation.setDuration(300);
            cursorImage.startAnimation(animation);// 开始动画
            // 把两个textview颜色设置在这里
            if (selection == 0) {
                companyTab.setTextColor(Color.BLACK);
                personTab.setTextColor(Color.RED);
            } else {
                personTab.setTextColor(Color.BLACK);
                companyTab.setTextColor(Color.RED);
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

    }

    @Override
    public <T> void onResponse(T response, int requestId) {
        // Null replies are dropped without touching either list.
        if (response == null) {
            return;
        }
        int i;
        // Person reply: each entry of "contact" becomes a bean with name, number, state and sccId,
        // appended after any rows already in the list.
        if (requestId == RequestPortUrl.MYCONTACT1) {
            String result = response.toString();
            try {
                JSONObject all = new JSONObject(result);
                JSONArray user = all.getJSONArray("contact");
                for (i = 0; i < user.length(); i++) {
                    JSONObject object = user.getJSONObject(i);
                    ConnectionBean friend = new ConnectionBean();
                    friend.setName(object.getString("name"));
                    friend.setAccount(object.getString("number"));
                    friend.setState(object.getString("state"));
                    friend.setSccid(object.getString("sccId"));
                    // optString gives null if "headimage" is absent, and the contact is kept
                    // without a picture.
                    String picpath = object.optString("headimage", null);
                    if (picpath != null) {
                        friend.setPicpath(picpath);
                    }
                    personList.add(friend);
                }

                // Read after the loop, so a parse failure partway keeps the rows added so far and
                // leaves the previous page count in place.
                personPageCount = all.getInt("pageCount");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs even after a parse error, so any rows already appended are shown.
            personAdapter.notifyDataSetChanged();
        } else if (requestId == RequestPortUrl.MYCONTACT0) {
            String result = response.toString();
            try {
                JSONObject all = new JSONObject(result);
                JSONArray user = all.getJSONArray("contact");
                for (i = 0; i < user.length(); i++) {
                    JSONObject object = user.getJSONObject(i);
                    ConnectionBean friend = new ConnectionBean();
                    friend.setName(object.getString("name"));
                    friend.setAccount(object.getString("number"));
                    companyList.add(friend);
                }

                companyPageCount = all.getInt("pageCount");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            companyAdapter.notifyDataSetChanged();
        } else if (requestId == RequestPortUrl.ADD_FRIEND_STATUS) {
            String result = response.toString();
            try {
                JSONObject all = new JSONObject(result);
                String resultcode = all.getString("result");
                if (resultcode.equals("0")) {
                    ToastUtils.show("添加成功");
                    holder.rejectView.setText("等待验证");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            companyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, int requestId) {
    }

    /**
     * Receives the free-call reply posted by BackgroundWorker under what = 2 and closes the
     * progress dialog opened in the company dialog.
     */
    WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            String json;
            if (msg.what == 2) {
                json = (String) msg.obj;
                try {
                    // A connect code of 1 keeps the progress dialog up for 8 more seconds before
                    // closing it; any other code, or unparsable JSON, closes it at once and shows
                    // a line-busy toast.
                    if (JsonParser.parseConnectCode(json) == 1) {
                        //代表接通成功
                        handler.postDelayed(() -> progressDialog.cancel(), 8000);
                    } else {
                        //接通失败，取消进度框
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
}
