/*
 * Shows the user's partner contacts in two swipeable list pages, people and companies, each filled
 * page by page from the same list endpoint and told apart by a type parameter and a request id.
 * onCreate builds the views, places the tab cursor, wires up the lists and then the search box.
 * Every reply arrives in onResponse, which appends to the matching bean list and refreshes its
 * adapter. Pull-to-refresh, load-more and the search button share searchMode, keyword and the
 * next-page counters, so a submitted search changes how later pages of both lists are fetched.
 * Tapping a row opens an action dialog for calling, viewing a card or chatting.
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
import com.xiaofeng.adapter.ConnectionAdapter;
import com.xiaofeng.adapter.ListPagerAdapter;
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

public class PartnerActivity extends BaseActivity implements VolleyRequestHelper.ResponseListener {
    private ImageView cursorImage;
    /**
     * cursorOffset is the left margin that centres the cursor image under the first tab,
     * cursorWidth is the image's pixel width, and currentTab is the page the cursor was last
     * animated to.
     */
    private int cursorOffset, cursorWidth, currentTab = 0;
    private TextView personTab;
    private TextView companyTab;
    private ViewPager viewPager;
    private ImageView clearButton;

    private AlertDialog dialog;
    private ProgressDialog progressDialog;
    /**
     * Pages handed to the pager adapter in this order: index 0 is the person list and index 1 the
     * company list, matching the tab indices.
     */
    private final List<ListView> pageLists = new ArrayList<>();
    private EditText searchEdit;
    private Button searchButton;
    //人的
    private XListView personList;
    private ConnectionAdapter personAdapter;
    /**
     * Passed to personAdapter and appended to by onResponse. Refresh, a new search or an emptied
     * search box clears it first.
     */
    private final ArrayList<ConnectionBean> personBeans = new ArrayList<>();

	//企业的
    private XListView companyList;
    private PartnerCompanyAdapter companyAdapter;
    private final ArrayList<ConnectionBean> companyBeans = new ArrayList<>();
    /**
     * searchMode is 1 while a submitted search is active and 0 otherwise. The page counts come
     * from the last reply's pageCount. The next-page counters start at 2 because every initial
     * load, refresh or search fetches page 1.
     */
    private int searchMode = 0, personPageCount, companyPageCount, nextPersonPage = 2, nextCompanyPage = 2;
    private String keyword;

    // 免费电话接通结果
    WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only what 2 is handled, which is the messageWhat each free-call BackgroundWorker
            // sets.
            if (msg.what == 2) {
                String result = (String) msg.obj;
                try {
                    if (JsonParser.parseConnectCode(result) == 1) {
                        // A connect code of 1 keeps the progress dialog open for 8 more seconds.
                        // Any other code, or a reply that fails to parse, closes it at once with a
                        // line-busy toast.
                        PartnerActivity.this.handler.postDelayed(() -> PartnerActivity.this.progressDialog.cancel(), 8000);
                    } else {
                        PartnerActivity.this.progressDialog.cancel();
                        Toast.makeText(PartnerActivity.this, "线路繁忙", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    PartnerActivity.this.progressDialog.cancel();
                    Toast.makeText(PartnerActivity.this, "线路繁忙", Toast.LENGTH_SHORT).show();
                }
            }
            return false;
        }
    });


    /**
     * Fetches one page of people matching str. It is the same request as loadPersons plus the
     * parameter field. The reply is routed to onResponse under WFJ_PARTNER_STATUS1, so its rows
     * are appended to personBeans rather than replacing them.
     */
    private void searchPersons(String pageNumber, String str) {
		Map<String, String> params = new HashMap<>();
		params.put("user", StaticUser.userPhone);
		params.put("cusType", "3");
		params.put("type", "01");
		params.put("pageNumber", pageNumber);
		params.put("parameter", str);
		VolleyRequestHelper.get("http://www.partner.example/ea/android/sajax_ea_findVipList.jspa", params, this, RequestPortUrl.WFJ_PARTNER_STATUS1);
	}

    /**
     * 默认加载全部
     */
    private void loadPersons(String pageNumber) {
		Map<String, String> params = new HashMap<>();
		params.put("user", StaticUser.userPhone);
		params.put("cusType", "3");
		params.put("type", "01");
		params.put("pageNumber", pageNumber);
		VolleyRequestHelper.get("http://www.partner.example/ea/android/sajax_ea_findVipList.jspa", params, this, RequestPortUrl.WFJ_PARTNER_STATUS1);
    }

    /**
     * Company counterpart of searchPersons. It sends type 02 instead of 01 and tags replies
     * WFJ_PARTNER_STATUS2, which onResponse appends to companyBeans.
     */
    private void searchCompanies(String pageNumber, String str) {
		Map<String, String> params = new HashMap<>();
		params.put("user", StaticUser.userPhone);
		params.put("cusType", "3");
		params.put("type", "02");
		params.put("pageNumber", pageNumber);
		params.put("parameter", str);
		VolleyRequestHelper.get("http://www.partner.example/ea/android/sajax_ea_findVipList.jspa", params, this, RequestPortUrl.WFJ_PARTNER_STATUS2);
    }

    /**
     * 默认加载全部
     */
    private void loadCompanies(String pageNumber) {
		Map<String, String> params = new HashMap<>();
		params.put("user", StaticUser.userPhone);
		params.put("cusType", "3");
		params.put("type", "02");
		params.put("pageNumber", pageNumber);
		VolleyRequestHelper.get("http://www.partner.example/ea/android/sajax_ea_findVipList.jspa", params, this, RequestPortUrl.WFJ_PARTNER_STATUS2);
    }

    /**
     * Places the tab cursor image centred under the first half of the screen. Example: a
     * 1080-pixel screen and a 200-pixel image give cursorOffset (540 - 200) / 2 = 170. This must
     * run before PageChangeListener is built, because that listener reads cursorOffset and
     * cursorWidth once, in its field initialiser.
     */
    private void initCursor() {
		cursorImage = (ImageView) findViewById(R.id.cursor_gold_vip);
		cursorWidth = BitmapFactory.decodeResource(getResources(), R.mipmap.line_04).getWidth();
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenWidth = metrics.widthPixels;
		cursorOffset = (screenWidth / 2 - cursorWidth) / 2;
		Matrix matrix = new Matrix();
		// The offset is applied through the image matrix, so it shifts the drawable inside the
		// ImageView.
		matrix.postTranslate(cursorOffset, 0);
		cursorImage.setImageMatrix(matrix);
    }

    private void initLists() {
		// This order sets the page indices used by the tabs, the pager and the search button: 0
		// for people, 1 for companies.
		pageLists.add(personList);
		pageLists.add(companyList);

		personAdapter = new ConnectionAdapter(personBeans, this);
		personList.setAdapter(personAdapter);
		companyAdapter = new PartnerCompanyAdapter(companyBeans, this);
		companyList.setAdapter(companyAdapter);

		// 默认加载全部数据
		loadPersons("1");
		loadCompanies("1");
		// 点击事件
		personList.setOnItemClickListener((parent, view, position , id) -> {
			dialog = new AlertDialog.Builder(PartnerActivity.this, R.style.BDAlertDialog).create();
			dialog.show();
			Window window = dialog.getWindow();
			window.setContentView(R.layout.dialog_main_info);
			TextView titleTextView = (TextView) window.findViewById(R.id.tv_dialog_title);
			titleTextView.setText("选择操作");
			TextView textView1 = (TextView) window.findViewById(R.id.tv_dialog_message1);
			textView1.setText("免费电话");
			textView1.setOnClickListener(v -> {
                dialog.dismiss();
                // A member status of 会员未激活 (not activated) blocks the free call. Instead it offers
                // a page to apply for membership, and return skips placing the call.
                if("会员未激活".equals(StaticUser.huiyuan)){
                	AlertDialog.Builder builder = new AlertDialog.Builder(PartnerActivity.this, R.style.BDAlertDialog);
    				builder.setMessage("您当前不是会员，无法使用免费电话功能，建议您升级为会员！！\n        (代理商以上级别永久免费)");
    				builder.setTitle("温馨提示");
    				builder.setPositiveButton("确认", (dialog, which) -> {
						Intent intent = new Intent(PartnerActivity.this, ReceiveNoteActivity.class);
						intent.putExtra("title", "申请加入联营经济平台会员");
						String url = "http://www.partner.example/ea/wfjplatform/ea_getPlatform.jspa?type=getPlatform&user="+StaticUser.userPhone;
						intent.putExtra("url", url);
						intent.putExtra("isreturn", "0");
						startActivity(intent);
					});
    				builder.setNegativeButton("取消", (dialog, which) -> {
                    });
    				builder.create().show();
    				return;
				}
				// Spaces are stripped from the account before ContactUtil.netcall builds the
				// request URL from it. The worker posts an empty parameter list to that URL, and
				// its result comes back to handler as message 2, which closes the progress dialog
				// shown just below.
				String data = ContactUtil.netcall(personBeans.get(position - 1).getAccount().replace(" ", ""));
				ArrayList<NameValuePair> params = new ArrayList<>();
				BackgroundWorker conn = new BackgroundWorker(handler);
				conn.params = params;
				conn.messageWhat = 2;
				conn.url = data;
				conn.postParams();
				progressDialog = ProgressDialog.show(PartnerActivity.this, "电话正在接通", "请稍候 ... ", true);
				progressDialog.setCancelable(true);
				progressDialog.setOnCancelListener(dialog -> progressDialog.cancel());
			});
			TextView textView2 = (TextView) window.findViewById(R.id.tv_dialog_message2);
			textView2.setText("本地电话");
			textView2.setOnClickListener(v -> {
                dialog.dismiss();
                ContactUtil.localcall(personBeans.get(position - 1).getAccount().replace(" ", ""),PartnerActivity.this);// 本地电话
            });
            TextView textView3 = (TextView) window.findViewById(R.id.tv_dialog_message3);
            textView3.setText("查看名片");
            textView3.setOnClickListener(v -> {
                dialog.dismiss();
                // 查看个人名片
                Intent intent = new Intent(PartnerActivity.this, DataActivity.class);
                intent.putExtra("account", personBeans.get(position - 1).getAccount());
                // Type 1 asks DataActivity for a personal card; the company list passes 2 instead.
                intent.putExtra("type", "1");
                startActivity(intent);
            });
			TextView textView4 = (TextView) window.findViewById(R.id.tv_dialog_message4);
			textView4.setText("金币红包");
			textView4.setOnClickListener(v -> {
                dialog.dismiss();
                ToastUtils.show("红包功能调整，暂停使用！!");
            });
            TextView cancelView = (TextView) window.findViewById(R.id.tv_dialog_message6);
			// The fifth and sixth options and their separators are made visible explicitly here,
			// since this dialog fills all six slots.
			window.findViewById(R.id.viewline).setVisibility(View.VISIBLE);
			TextView chatView = (TextView) window.findViewById(R.id.tv_dialog_message5);
            chatView.setText("聊天");
            chatView.setVisibility(View.VISIBLE);
			chatView.setOnClickListener(v -> {
                dialog.dismiss();
                startActivity(new Intent(PartnerActivity.this, ChatActivity.class)
                        .putExtra("userId", personBeans.get(position - 1).getAccount())
                        .putExtra("userPickeName", personBeans.get(position - 1).getName()));
            });
			window.findViewById(R.id.viewline2).setVisibility(View.VISIBLE);
            cancelView.setText("取消");
            cancelView.setVisibility(View.VISIBLE);
            cancelView.setOnClickListener(v -> dialog.dismiss());
        });

        // Same action dialog as the person list, except that it reads companyBeans and asks
        // DataActivity for a company card.
        companyList.setOnItemClickListener((parent, view, position, id) -> {
            dialog = new AlertDialog.Builder(PartnerActivity.this, R.style.BDAlertDialog).create();
            dialog.show();
            Window window = dialog.getWindow();
            window.setContentView(R.layout.dialog_main_info);
            TextView titleTextView = (TextView) window.findViewById(R.id.tv_dialog_title);
            titleTextView.setText("选择操作");
            TextView textView1 = (TextView) window.findViewById(R.id.tv_dialog_message1);
            textView1.setText("免费电话");
            textView1.setOnClickListener(v -> {
                dialog.dismiss();
                if ("会员未激活".equals(StaticUser.huiyuan)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PartnerActivity.this, R.style.BDAlertDialog);
                    builder.setMessage("您当前不是会员，无法使用免费电话功能，建议您升级为会员！！\n        (代理商以上级别永久免费)");
                    builder.setTitle("温馨提示");
                    builder.setPositiveButton("确认", (dialog, which) -> {
                        Intent intent = new Intent(PartnerActivity.this, ReceiveNoteActivity.class);
                        intent.putExtra("title", "申请加入联营经济平台会员");
                        String url = "http://www.partner.example/ea/wfjplatform/ea_getPlatform.jspa?type=getPlatform&user=" + StaticUser.userPhone;
                        intent.putExtra("url", url);
                        intent.putExtra("isreturn", "0");
                        startActivity(intent);
                    });
                    builder.setNegativeButton("取消", (dialog, which) -> { });
                    builder.create().show();
                    return;
                }
                String data = ContactUtil.netcall(companyBeans.get(position - 1).getAccount().replace(" ", ""));
                ArrayList<NameValuePair> params = new ArrayList<>();
                BackgroundWorker conn = new BackgroundWorker(handler);
                conn.params = params;
                conn.messageWhat = 2;
                conn.url = data;
                conn.postParams();
                progressDialog = ProgressDialog.show(PartnerActivity.this, "电话正在接通", "请稍候 ... ", true);
                progressDialog.setCancelable(true);
                progressDialog.setOnCancelListener(dialog -> progressDialog.cancel());
            });
			TextView textView2 = (TextView) window.findViewById(R.id.tv_dialog_message2);
			textView2.setText("本地电话");
			textView2.setOnClickListener(v -> {
                dialog.dismiss();
                ContactUtil.localcall(companyBeans.get(position - 1).getAccount().replace(" ", ""),PartnerActivity.this);// 本地电话
            });
            TextView textView3 = (TextView) window.findViewById(R.id.tv_dialog_message3);
            textView3.setText("查看名片");
            textView3.setOnClickListener(v -> {
                dialog.dismiss();
                // 查看企业名片
                Intent intent = new Intent(PartnerActivity.this, DataActivity.class);
                intent.putExtra("account", companyBeans.get(position - 1).getAccount());
                intent.putExtra("type", "2");
                startActivity(intent);
            });
			TextView textView4 = (TextView) window.findViewById(R.id.tv_dialog_message4);
			textView4.setText("金币红包");
			textView4.setOnClickListener(v -> {
                dialog.dismiss();
                ToastUtils.show("红包功能调整，暂停使用！!");
            });
            TextView cancelView = (TextView) window.findViewById(R.id.tv_dialog_message6);
			window.findViewById(R.id.viewline).setVisibility(View.VISIBLE);
			TextView chatView = (TextView) window.findViewById(R.id.tv_dialog_message5);
            chatView.setText("聊天");
            chatView.setVisibility(View.VISIBLE);
			chatView.setOnClickListener(v -> {
                dialog.dismiss();
                startActivity(new Intent(PartnerActivity.this, ChatActivity.class)
                        .putExtra("userId", companyBeans.get(position - 1).getAccount())
                        .putExtra("userPickeName", companyBeans.get(position - 1).getName()));
            });
			window.findViewById(R.id.viewline2).setVisibility(View.VISIBLE);
            cancelView.setText("取消");
            cancelView.setVisibility(View.VISIBLE);
            cancelView.setOnClickListener(v -> dialog.dismiss());
        });

		// The pager shows pageLists through ListPagerAdapter. Page changes go to
		// PageChangeListener, whose offsets depend on initCursor having already run.
		viewPager.setAdapter(new ListPagerAdapter(pageLists));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new PageChangeListener());

        personList.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() { // 下拉刷新
				// Runs after a 2-second delay. It stops the refresh indicator, resets the next
				// page to 2, empties the list and re-requests page 1 in whichever mode is active.
				// The reply arrives later through onResponse, so setConnections here still sees an
				// empty list.
				new Handler().postDelayed(() -> {
					personList.stopRefresh(); // 设置下拉刷新状态
					nextPersonPage = 2;
					personBeans.clear();
					if (searchMode == 1) { // 是在搜索
						searchPersons("1", keyword);
					} else { // 普通加载
						loadPersons("1");
                    }
                    personAdapter.setConnections(personBeans);
					Toast.makeText(PartnerActivity.this, "刷新成功", Toast.LENGTH_SHORT).show();
				}, 2000);
			}
			@Override
			public void onLoadMore() { // 上拉加载更多
				new Handler().postDelayed(() -> {
					personList.stopLoadMore(); // 设置上拉刷新状态
					String msg = "加载完成";
					// More pages exist only when the last reply's pageCount is above 1 and at
					// least the next page number. Example: with pageCount 3, the first pull loads
					// page 2 and the second loads page 3. The third pull shows the no-more toast
					// because 3 < 4.
					if (personPageCount > 1 && personPageCount >= nextPersonPage) {
						String pageNum = nextPersonPage + "";
						if (searchMode == 1) {
							searchPersons(pageNum, keyword);
						} else {
							loadPersons(pageNum);
                        }
                        // The counter advances when the request is sent rather than when its reply
                        // arrives.
                        nextPersonPage += 1;
					} else {
						msg = "没有更多好友!";
                    }
                    ToastUtils.show(msg);
                    personAdapter.setConnections(personBeans);
                }, 2000);
			}
		});
		// Same refresh and load-more handling for the company list, using companyBeans,
		// companyPageCount and nextCompanyPage.
		companyList.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() { // 下拉刷新
				new Handler().postDelayed(() -> {
					companyList.stopRefresh(); // 设置下拉刷新状态
					nextCompanyPage = 2;
					companyBeans.clear();
					if (searchMode == 1) { // 是在搜索
						searchCompanies("1", keyword);
					} else { // 普通加载
						loadCompanies("1");
                    }
                    companyAdapter.setConnections(companyBeans);
					Toast.makeText(PartnerActivity.this, "刷新成功", Toast.LENGTH_SHORT).show();
				}, 2000);
			}
			@Override
			public void onLoadMore() { // 上拉加载更多
				new Handler().postDelayed(() -> {
					companyList.stopLoadMore(); // 设置上拉刷新状态
					String msg = "加载完成";
					if (companyPageCount > 1 && companyPageCount >= nextCompanyPage) {
						String pageNum = nextCompanyPage + "";
						if (searchMode == 1) {
							searchCompanies(pageNum, keyword);
						} else {
							loadCompanies(pageNum);
                        }
                        nextCompanyPage += 1;
					} else {
						msg = "没有更多好友！";
                    }
                    ToastUtils.show(msg);
                    companyAdapter.setConnections(companyBeans);
                }, 2000);
			}
		});
    }

	/**
	 * Enables both pull gestures on the two lists and ties each tab title to its pager page index.
	 */
	@Override
	protected void initData(Context mContext) {
		// 设置下拉刷新
		personList.setPullRefreshEnable(true);
		companyList.setPullRefreshEnable(true);
		// 设置上拉加载
		personList.setPullLoadEnable(true);
		companyList.setPullLoadEnable(true);

		personTab.setOnClickListener(new TabClickListener(0));
		companyTab.setOnClickListener(new TabClickListener(1));
	}

	public void initListener() {
		// Emptying the box fires afterTextChanged, which runs the empty-keyword reset below.
		clearButton.setOnClickListener((v) -> {
			searchEdit.setText("");
		});
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 清空搜索返回结果
				final String keyword = searchEdit.getText().toString();// 关键字
				// An empty box leaves search mode. The clear icon hides, the search button is
				// disabled, both lists are emptied, paging restarts and page 1 of each full list
				// is requested again.
				if ("".equals(keyword)) {
					searchMode = 0;
					clearButton.setVisibility(View.INVISIBLE);
					searchButton.setClickable(false);
					personBeans.clear();
					companyBeans.clear();
					nextPersonPage = 2;
					nextCompanyPage = 2;
					loadPersons("1");
					loadCompanies("1");
				} else {
					clearButton.setVisibility(View.VISIBLE);
				}
				// 搜索
				if (keyword.length() > 0) {
					// The button searches whichever page is showing when it is pressed. Setting a
					// click listener also makes the button clickable again after
					// setClickable(false).
					searchButton.setOnClickListener((view) -> {
						// searchMode is shared by both pages. After a search on one page, refresh
						// and load-more on the other page also send the stored keyword.
						if (viewPager.getCurrentItem() == 0) { // 搜索好友
                            PartnerActivity.this.keyword = keyword;
                            searchMode = 1;
                            nextPersonPage = 2;
                            personBeans.clear();
                            searchPersons("1", keyword);
						} else if (viewPager.getCurrentItem() == 1) { // 搜索企业
                            PartnerActivity.this.keyword = keyword;
                            searchMode = 1;
                            nextCompanyPage = 2;
                            companyBeans.clear();
                            searchCompanies("1", keyword);
						}
					});
				}
			}
		});
	}

	@Override
	protected void initView(Context mContext) {
		ImageView backBtn = (ImageView) findViewById(R.id.fanhui);
		personTab = (TextView) findViewById(R.id.person);
		companyTab = (TextView) findViewById(R.id.compony);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		searchButton = (Button) findViewById(R.id.bt_seek);
		personTab.setTextColor(Color.RED);
		clearButton = (ImageView) findViewById(R.id.ivClearText);
		searchEdit = (EditText) findViewById(R.id.et_search);
		
		// Both lists are inflated from the same ptr_listview resource without a parent. The pager
		// shows them later through pageLists.
		personList = (XListView) View.inflate(mContext, R.layout.ptr_listview, null);
		companyList = (XListView) View.inflate(mContext, R.layout.ptr_listview, null);

		backBtn.setOnClickListener((v) -> finish());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_partner);
		// The order matters: initLists uses personList, companyList and viewPager, so these must
		// already be assigned. initCursor must also set cursorOffset and cursorWidth before
		// initLists constructs PageChangeListener.
		init(this);
		initCursor();
		initLists();
		initListener();
	}

	@Override
	public void onErrorResponse(VolleyError error, int requestId) {

	}

	@Override
	public <T> void onResponse(T response, int requestId) {
		if (response == null) {
			return;
		}
		switch (requestId) {
		case RequestPortUrl.WFJ_PARTNER_STATUS1:
			String jsonStrPerson = response.toString();
			try {
				JSONObject obj = new JSONObject(jsonStrPerson);
				JSONArray arr = obj.getJSONArray("VIPlist");
				for (int i = 0; i < arr.length(); i++) {
					JSONObject object = arr.getJSONObject(i);
					ConnectionBean connectionBean = new ConnectionBean();
					connectionBean.setName(object.getString("name"));
					connectionBean.setAccount(object.getString("account"));
					connectionBean.setCusType(object.getString("cusType"));
					connectionBean.setPicpath(object.getString("picpath"));
					connectionBean.setSccid(object.getString("sccId"));
					personBeans.add(connectionBean);
				}
				personPageCount = obj.getInt("pageCount");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			personAdapter.notifyDataSetChanged();
			break;
		case RequestPortUrl.WFJ_PARTNER_STATUS2:
			String jsonStrCompany = response.toString();
			try {
				JSONObject obj = new JSONObject(jsonStrCompany);
				JSONArray arr = obj.getJSONArray("VIPlist");
				for (int i = 0; i < arr.length(); i++) {
					JSONObject object = arr.getJSONObject(i);
					ConnectionBean connectionBean = new ConnectionBean();
					connectionBean.setName(object.getString("name"));
					connectionBean.setAccount(object.getString("accoutn"));
					connectionBean.setCusType(object.getString("cusType"));
					connectionBean.setPicpath(object.getString("picpath"));
                    connectionBean.setSccid(object.getString("sccId"));
					companyBeans.add(connectionBean);
				}
				companyPageCount = obj.getInt("pageCount");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			companyAdapter.notifyDataSetChanged();
			break;
		}
	}

    /**
     * Switches the pager to a fixed page index. The page change listener then moves the cursor and
     * recolours the tabs.
     */
    private class TabClickListener implements View.OnClickListener {
		private int tabIndex = 0;
		public TabClickListener(int i) {
			tabIndex = i;
		}
		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(tabIndex);
		}
	}

	public class PageChangeListener implements ViewPager.OnPageChangeListener { // 页面事件处理
		/**
		 * Distance between the cursor's resting spots for adjacent pages: two margins plus the
		 * image width. For example, 170 * 2 + 200 = 540, which is half of a 1080-pixel screen. It
		 * is computed once, when the listener is created.
		 */
		int one = cursorOffset * 2 + cursorWidth;// 两个相邻页面的偏移量

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Animates from the previous tab's spot to the selected one. currentTab is updated
			// afterwards so the next animation starts from here, and setFillAfter keeps the cursor
			// at the end position.
			Animation animation = new TranslateAnimation(one * currentTab, one * arg0, 0, 0);
			currentTab = arg0;
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursorImage.startAnimation(animation);
			// The selected tab's title turns red and the other turns black. Any index other than 0
			// is treated as the company tab.
			if (arg0 == 0) {
				companyTab.setTextColor(Color.BLACK);
				personTab.setTextColor(Color.RED);
			} else {
				personTab.setTextColor(Color.BLACK);
				companyTab.setTextColor(Color.RED);
			}
		}
	}

}
