/*
 * Shows two paged, pull-to-refresh lists of contacts in a ViewPager, with an animated cursor under
 * the tab headers and a keyword box that switches the lists between plain listing and search. Both
 * lists are filled by GET requests to one endpoint that differ only in cusType ("7" or "6") and in
 * the request code, and onResponse uses that code to parse the JSON into connections or
 * partnerConnections and refresh the matching adapter. Paging state (next page to request, total
 * page count) is kept per list and reset whenever a list is cleared. Tapping a row opens an action
 * dialog for calls, name card, chat and a paused red-packet item. A free call goes through
 * BackgroundWorker, whose reply comes back to the handler.
 */
package com.xiaofeng.networkresources;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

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
import com.xiaofeng.refreshlistview.xlistview.XListView.XListViewListener;
import com.xiaofeng.utils.ContactUtil;
import com.xiaofeng.utils.WeakHandler;

import app.base.BaseActivity;
import app.call.BackgroundWorker;
import app.call.JsonParser;
import app.http.VolleyRequestHelper;
import app.http.VolleyRequestHelper.ResponseListener;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientActivity extends BaseActivity implements ResponseListener {

	/**
	 * Moved by PageChangeListener with a TranslateAnimation. Its start position is set once in
	 * initCursor.
	 */
	private ImageView cursorImage;// 动画图片
	private TextView companyTab;
	private TextView personTab;
	private ViewPager viewPager;// 用来放置界面切换

	private EditText searchEdit;// 搜索框

	
	//搜索类型0：默认  1：搜索
	private int searchMode;
	private Button searchButton;
	private String keyword;

	/**
	 * Index of the page the cursor sits under. It is the start point of the next cursor animation.
	 */
	private int currentPage = 0;// 当前页卡编号
	/**
	 * Pixel width of the line_04 bitmap, read in initCursor. With cursorOffset it sets the
	 * distance the cursor moves per page.
	 */
	private int cursorWidth;// 动画图片宽度
	private int cursorOffset = 0;// 动画图片偏移量
	/**
	 * Holds connectionListView at index 0 and partnerListView at index 1. The index order must
	 * match the page numbers used by TabClickListener and onPageSelected.
	 */
	private final List<ListView> pages = new ArrayList<ListView>();// Tab页面列表
	/**
	 * Rows of the first page. Each response is appended here, and the item-click handlers index
	 * into it by the clicked row.
	 */
	private final ArrayList<ConnectionBean> connections = new ArrayList<ConnectionBean>();
	/**
	 * Rows of the second page, filled and read the same way as connections.
	 */
	private final ArrayList<ConnectionBean> partnerConnections = new ArrayList<ConnectionBean>();
	private ImageView clearImage;
	private ProgressDialog progressDialog;// 加载连接电话时的等待话框

	private XListView connectionListView;
	private XListView partnerListView;
	private ConnectionAdapter connectionAdapter;
	private PartnerCompanyAdapter partnerAdapter;
	/**
	 * Starts at 2 because page 1 is always the first request. Every clear of connections resets it
	 * to 2.
	 */
	private int connectionNextPage = 2;
	/**
	 * Total page count from the last first-page response. Load-more requests a page only while it
	 * is above 1 and not below connectionNextPage.
	 */
	private int connectionPageCount;
	private int partnerPageCount;
	private int partnerNextPage = 2;
	/**
	 * Shared by both lists' item dialogs. Each row click replaces it, so the option handlers
	 * dismiss the dialog that is currently shown.
	 */
	private AlertDialog dialog;

	/**
	 * Same request as loadConnections plus the "parameter" keyword. The shared request code makes
	 * onResponse append the matches to connections.
	 */
	private void searchConnections(final String pageNumber, final String key) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user", StaticUser.userPhone);
		params.put("cusType", "7");
		params.put("type", "01");
		params.put("parameter", key);
		params.put("pageNumber", pageNumber);
		VolleyRequestHelper.get("http://www.platform.example/ea/android/sajax_ea_findVipList.jspa", params, this, RequestPortUrl.WFJ_PARTNER_STATUS1);
	}

	/**
	 * Requests one page of the first list (cusType "7") for the current user. The response comes
	 * back to onResponse under WFJ_PARTNER_STATUS1.
	 */
	private void loadConnections(final String pageNumber) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user", StaticUser.userPhone);
		params.put("cusType", "7");
		params.put("type", "01");
		params.put("pageNumber", pageNumber);
		VolleyRequestHelper.get("http://www.platform.example/ea/android/sajax_ea_findVipList.jspa", params, this, RequestPortUrl.WFJ_PARTNER_STATUS1);
	}

	/**
	 * Keyword search for the second list. The request code WFJ_PARTNER_STATUS2 routes the reply
	 * into partnerConnections.
	 */
	private void searchPartners(final String pageNumber, final String key) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user", StaticUser.userPhone);
		params.put("cusType", "6");
		params.put("type", "01");
		params.put("parameter", key);
		params.put("pageNumber", pageNumber);
		VolleyRequestHelper.get("http://www.platform.example/ea/android/sajax_ea_findVipList.jspa", params, this, RequestPortUrl.WFJ_PARTNER_STATUS2);
	}

	/**
	 * Requests one page of the second list (cusType "6"). It differs from loadConnections only in
	 * cusType and request code.
	 */
	private void loadPartners(final String pageNumber) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user", StaticUser.userPhone);
		params.put("cusType", "6");
		params.put("type", "01");
		params.put("pageNumber", pageNumber);
		VolleyRequestHelper.get("http://www.platform.example/ea/android/sajax_ea_findVipList.jspa", params, this, RequestPortUrl.WFJ_PARTNER_STATUS2);
	}

	/**
	 * Places the cursor centred under the first of two equal tabs. Must run before initPages,
	 * because PageChangeListener reads cursorOffset and cursorWidth when it is built.
	 */
	private void initCursor() {
		cursorImage = (ImageView) findViewById(R.id.cursor_gold_vip);
		cursorWidth = BitmapFactory.decodeResource(getResources(), R.mipmap.line_04).getWidth();// 取得图片宽度

		DisplayMetrics dm = new DisplayMetrics();// 获取分辨率
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Centres the cursor in the left half of the screen. Example: a 1080 px wide screen and a
		// 100 px bitmap give ((540 - 100) / 2) = 220 px.
		cursorOffset = ((dm.widthPixels / 2) - cursorWidth) / 2;// 设置动画起始位置
		Matrix matrix = new Matrix();
		matrix.postTranslate(cursorOffset, 0);
		cursorImage.setImageMatrix(matrix);// 设置动画初始位置
	}

	/**
	 * Wires both lists to their adapters, requests page 1 of each, and installs row-click,
	 * page-change and refresh/load-more listeners. It dereferences connectionListView,
	 * partnerListView and viewPager, which only initView assigns, so those must be set before this
	 * runs.
	 */
	private void initPages() {

		// 将要分页显示的View装入数组中

		pages.add(connectionListView);
		pages.add(partnerListView);

		// The adapters are built over the same list objects that onResponse appends to.
		// notifyDataSetChanged alone is then enough to show new rows.
		connectionAdapter = new ConnectionAdapter(connections, this);
		connectionListView.setAdapter(connectionAdapter);
		partnerAdapter = new PartnerCompanyAdapter(partnerConnections, this);
		partnerListView.setAdapter(partnerAdapter);
		// Fetches the first page of both lists at start. Their next-page counters already stand at
		// 2 to match.
		loadConnections("" + 1);
		loadPartners("" + 1);

		// Opens a custom action dialog for the tapped row. Every option first dismisses it. The
		// row is looked up as connections.get(position - 1), so row 1 maps to element 0.
		connectionListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				dialog = new AlertDialog.Builder(ClientActivity.this, R.style.BDAlertDialog).create();
				dialog.show();
				Window window = dialog.getWindow();
				window.setContentView(R.layout.dialog_main_info);
				TextView title = (TextView) window.findViewById(R.id.tv_dialog_title);
				title.setText("选择操作");

				TextView freeCall = (TextView) window.findViewById(R.id.tv_dialog_message1);
				freeCall.setText("免费电话");
				
				freeCall.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();

						// Users whose membership status is the inactive value get an upgrade
						// prompt instead of a call. Confirming opens ReceiveNoteActivity on the
						// membership page, and the return stops the call from being placed.
						if("会员未激活".equals(StaticUser.huiyuan)){
							Builder ibuilder = new AlertDialog.Builder(ClientActivity.this,R.style.BDAlertDialog);
			                ibuilder.setMessage("您当前不是会员，无法使用免费电话功能，建议您升级为会员！！\n"
			                		+ "        (代理商以上级别永久免费)");
			                ibuilder.setTitle("温馨提示");
			                ibuilder.setPositiveButton("确认",new DialogInterface.OnClickListener() {
			                    public void onClick(DialogInterface dialog, int which) {
			                        Intent intent=new Intent(ClientActivity.this,ReceiveNoteActivity.class);
			                        intent.putExtra("title", "申请加入联营经济平台会员");
			                        intent.putExtra("url", "http://www.platform.example/ea/wfjplatform/ea_getPlatform.jspa?type=getPlatform&user=" + StaticUser.userPhone);
			                        intent.putExtra("isreturn", "0" );
			                        startActivity(intent);
			                    }
			                });
			                ibuilder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
			                    public void onClick(DialogInterface dialog, int which) {}});
			                ibuilder.create().show();
							return;
						}
						// Strips spaces from the account, then lets ContactUtil.netcall turn it
						// into the request URL that BackgroundWorker posts to.
						String number = ContactUtil.netcall(connections.get(position - 1).getAccount().replace(" ", ""));

						List<NameValuePair> params = new ArrayList<NameValuePair>();

						// Sends the call request off the UI thread with an empty parameter list.
						// The reply is delivered to handler as a message with what == 2, which is
						// the case handleMessage acts on.
						BackgroundWorker backgroundWorker = new BackgroundWorker(handler);
						backgroundWorker.params = params;
						backgroundWorker.messageWhat = 2;
						backgroundWorker.url = number;
						backgroundWorker.postParams();
						// Shown after the request is started and closed by handler once the reply
						// arrives. It can also be cancelled by the user.
						progressDialog = ProgressDialog.show(ClientActivity.this, "电话正在接通",
								"请稍候 ... ", true);
						progressDialog.setCancelable(true);
						progressDialog.setOnCancelListener(new OnCancelListener() {
							@Override
							public void onCancel(DialogInterface arg0) {
								progressDialog.cancel();
							}
						});

					}
				});
				TextView localCall = (TextView) window.findViewById(R.id.tv_dialog_message2);
				localCall.setText("本地电话");
				localCall.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
						ContactUtil.localcall(connections.get(position - 1).getAccount().replace(" ", ""),
								ClientActivity.this);
					}
				});
				// Opens DataActivity for the row's account, with type "1".
				TextView lookNameCard = (TextView) window.findViewById(R.id.tv_dialog_message3);
				lookNameCard.setText("查看名片");
				lookNameCard.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
						Intent intent = new Intent(ClientActivity.this, DataActivity.class);
						intent.putExtra("account", connections.get(position - 1).getAccount());
						intent.putExtra("type", "1");
						startActivity(intent);
					}
				});
				TextView redcoin = (TextView) window.findViewById(R.id.tv_dialog_message4);
				redcoin.setText("金币红包");
				redcoin.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
						ToastUtils.show("红包功能调整，暂停使用！！");
					}
				});
				//聊天按钮
				window.findViewById(R.id.viewline).setVisibility(View.VISIBLE);
				// The chat and cancel options, and the divider lines above them, are made visible
				// here because this dialog layout is shared with other screens.
				TextView messageView5 = (TextView) window.findViewById(R.id.tv_dialog_message5);
				messageView5.setText("聊天");
				messageView5.setVisibility(View.VISIBLE);
				messageView5.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
						startActivity(new Intent(ClientActivity.this, ChatActivity.class).
								putExtra("userId", connections.get(position - 1).getAccount()).
								putExtra("userPickeName", connections.get(position - 1).getName()));
					}
				});
				
				window.findViewById(R.id.viewline2).setVisibility(View.VISIBLE);
				TextView messageView6 = (TextView) window.findViewById(R.id.tv_dialog_message6);
				messageView6.setText("取消");
				messageView6.setVisibility(View.VISIBLE);
				messageView6.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
		});

		// Same action dialog as the first list, but every option reads its row from
		// partnerConnections.
		partnerListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				dialog = new AlertDialog.Builder(ClientActivity.this, R.style.BDAlertDialog).create();
				dialog.show();
				Window window = dialog.getWindow();
				window.setContentView(R.layout.dialog_main_info);
				TextView title = (TextView) window.findViewById(R.id.tv_dialog_title);
				title.setText("选择操作");
				TextView freeCall = (TextView) window.findViewById(R.id.tv_dialog_message1);
				freeCall.setText("免费电话");
				freeCall.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
						if("会员未激活".equals(StaticUser.huiyuan)){
							Builder ibuilder = new AlertDialog.Builder(ClientActivity.this,R.style.BDAlertDialog);
			                ibuilder.setMessage("您当前不是会员，无法使用免费电话功能，建议您升级为会员！！\n"
			                		+ "        (代理商以上级别永久免费)");
			                ibuilder.setTitle("温馨提示");
			                ibuilder.setPositiveButton("确认",new DialogInterface.OnClickListener() {
			                    public void onClick(DialogInterface dialog, int which) {
			                        Intent intent=new Intent(ClientActivity.this,ReceiveNoteActivity.class);
			                        intent.putExtra("title", "申请加入联营经济平台会员");
			                        intent.putExtra("url", "http://www.platform.example/ea/wfjplatform/ea_getPlatform.jspa?type=getPlatform&user=" + StaticUser.userPhone);
			                        intent.putExtra("isreturn", "0" );
			                        startActivity(intent);
			                    }
			                });
			                ibuilder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
			                    public void onClick(DialogInterface dialog, int which) {}});
			                ibuilder.create().show();
							return;
						}
						// Builds the call URL from the partner row's account, spaces removed, as
						// in the first list.
						String number = ContactUtil.netcall(partnerConnections.get(position - 1)
								.getAccount().replace(" ", ""));

						List<NameValuePair> params = new ArrayList<NameValuePair>();

						BackgroundWorker backgroundWorker = new BackgroundWorker(handler);
						backgroundWorker.params = params;
						backgroundWorker.messageWhat = 2;
						backgroundWorker.url = number;
						backgroundWorker.postParams();
						progressDialog = ProgressDialog.show(ClientActivity.this, "电话正在接通",
								"请稍候 ... ", true);
						progressDialog.setCancelable(true);
						progressDialog.setOnCancelListener(new OnCancelListener() {
							@Override
							public void onCancel(DialogInterface arg0) {
								progressDialog.cancel();
							}
						});
					}
				});
				TextView localCall = (TextView) window.findViewById(R.id.tv_dialog_message2);
				localCall.setText("本地电话");
				localCall.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
						ContactUtil.localcall(
								partnerConnections.get(position - 1).getAccount().replace(" ", ""),
								ClientActivity.this);
					}
				});
				TextView lookNameCard = (TextView) window.findViewById(R.id.tv_dialog_message3);
				lookNameCard.setText("查看名片");
				lookNameCard.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
						Intent intent = new Intent(ClientActivity.this, DataActivity.class);
						intent.putExtra("account", partnerConnections.get(position - 1).getAccount());
						intent.putExtra("type", "1");
						startActivity(intent);
					}
				});
				TextView redcoin = (TextView) window.findViewById(R.id.tv_dialog_message4);
				redcoin.setText("金币红包");
				redcoin.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
						ToastUtils.show("红包功能调整，暂停使用！！");
					}
				});
				
				window.findViewById(R.id.viewline).setVisibility(View.VISIBLE);
				TextView messageView5 = (TextView) window.findViewById(R.id.tv_dialog_message5);
				messageView5.setText("聊天");
				messageView5.setVisibility(View.VISIBLE);
				messageView5.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
						// Starts chat with the partner's account as userId and the name as
						// userPickeName.
						startActivity(new Intent(ClientActivity.this, ChatActivity.class).
								putExtra("userId", partnerConnections.get(position - 1).getAccount()).
								putExtra("userPickeName", partnerConnections.get(position - 1).getName()).
								putExtra("userPickeName", partnerConnections.get(position - 1).getName()));
					}
				});
				
				window.findViewById(R.id.viewline2).setVisibility(View.VISIBLE);
				TextView messageView6 = (TextView) window.findViewById(R.id.tv_dialog_message6);
				messageView6.setText("取消");
				messageView6.setVisibility(View.VISIBLE);
				messageView6.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
		});

		// The pager shows the list views in the order they were added to pages. Page 0 is the
		// first list.
		viewPager.setAdapter(new ListPagerAdapter(pages));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new PageChangeListener());
		// Both callbacks wait 2000 ms and then stop the header or footer animation before
		// requesting data. The results arrive later through onResponse.
		connectionListView.setXListViewListener(new XListViewListener() {
			// 下拉刷新
			@Override
			public void onRefresh() {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						connectionListView.stopRefresh();
						// Refresh empties the list and restarts paging at page 1. Whether it
						// searches or lists depends on searchMode, so the keyword in the box stays
						// in force.
						connections.clear();
						connectionNextPage = 2;
						if(searchMode==1){
							searchConnections("" + 1,keyword);
						}else{
							loadConnections("" + 1);
						}
						// Passes the now-empty list to the adapter at once. Rows reappear when the
						// page-1 response is appended.
						connectionAdapter.setConnections(connections);
						Toast.makeText(ClientActivity.this, "刷新成功", Toast.LENGTH_SHORT).show();
					}
				}, 2000);
			}

			// 加载更多
			@Override
			public void onLoadMore() {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						connectionListView.stopLoadMore();
						String suffix = "";
						// Loads more only when the server reported more than one page and the next
						// page is within range. Example: pageCount 3 requests page 2, then page 3,
						// and then shows "no more", since 3 >= 4 fails. A pageCount of 1 or 0
						// never loads more.
						if (connectionPageCount > 1 && connectionPageCount >= connectionNextPage) {
							String nextPage = "" + connectionNextPage;
							if(searchMode==1){
								searchConnections(nextPage,keyword);
							}else{
								loadConnections(nextPage);
							}
							// Advanced right after sending the request, without waiting for the
							// response, so a quick second pull asks for the following page.
							connectionNextPage++;
							suffix = "加载完成";
						} else {
							suffix = "没有更多好友！";
						}
						ToastUtils.show(suffix);
						connectionAdapter.setConnections(connections);
					}
				}, 2000);
			}
		});

		// Same refresh and load-more logic as the first list, applied to partnerConnections and
		// its own page counters.
		partnerListView.setXListViewListener(new XListViewListener() {
			// 下拉刷新
			@Override
			public void onRefresh() {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						partnerListView.stopRefresh();
						partnerConnections.clear();
						partnerNextPage = 2;
						if(searchMode==1){
							searchPartners("" + 1,keyword);
						}else{
							loadPartners("" + 1);
						}
						partnerAdapter.setConnections(partnerConnections);
						ToastUtils.show("刷新成功");
					}
				}, 2000);
			}

			// 加载更多
			@Override
			public void onLoadMore() {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						partnerListView.stopLoadMore();
						String suffix = "";
						if (partnerPageCount > 1 && partnerPageCount >= partnerNextPage) {
							String nextPage = "" + partnerNextPage;
							if(searchMode==1){
								searchPartners(nextPage,keyword);
							}else{
								loadPartners(nextPage);
							}
							partnerNextPage++;
							suffix = "加载完成";
						} else {
							suffix = "没有更多好友！";
						}
						ToastUtils.show(suffix);
						partnerAdapter.setConnections(partnerConnections);
					}
				}, 2000);
			}
		});

	}

	/**
	 * 头标点击监听
	 */
	private class TabClickListener implements OnClickListener {
		/**
		 * Page index the tab selects. The ViewPager's page listener then moves the cursor and
		 * recolours the tabs.
		 */
		private int position = 0;

		public TabClickListener(int i) {
			position = i;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(position);
		}
	};

	/**
	 * 页卡切换监听
	 */
	public class PageChangeListener implements OnPageChangeListener {

		/**
		 * Distance in pixels between the cursor positions of two adjacent pages: twice the side
		 * margin plus the bitmap width. In the 1080 px example it is 220 * 2 + 100 = 540, half the
		 * screen. It is computed once when the listener is created.
		 */
		int one = cursorOffset * 2 + cursorWidth;

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Animates from the old page's slot to the new one. Example: going from page 0 to 1
			// moves from 0 to 540 px. currentPage is updated right after, so the next move starts
			// from here.
			Animation animation = new TranslateAnimation(one * currentPage, one * arg0, 0, 0);
			currentPage = arg0;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);

			cursorImage.startAnimation(animation);

			// On page 0 personTab is red and companyTab black; on page 1 the colours swap. Other
			// page numbers leave the colours as they are.
			switch (arg0) {
				case 0 :
					companyTab.setTextColor(Color.BLACK);
					personTab.setTextColor(Color.RED);
					break;
				case 1 :
					personTab.setTextColor(Color.BLACK);
					companyTab.setTextColor(Color.RED);
					break;
			}
		}

	}

	/**
	 * Turns on pull-to-refresh and load-more for both lists and maps the tabs to pages. personTab
	 * selects page 0 and companyTab page 1, matching the initial red colour set on personTab in
	 * initView.
	 */
	@Override
	protected void initData(Context context) {
		connectionListView.setPullRefreshEnable(true);
		partnerListView.setPullRefreshEnable(true);

		connectionListView.setPullLoadEnable(true);
		partnerListView.setPullLoadEnable(true);

		personTab.setOnClickListener(new TabClickListener(0));
		companyTab.setOnClickListener(new TabClickListener(1));

	}

	/**
	 * Links the clear icon and the search box to the list state. Emptying the box returns both
	 * lists to plain listing.
	 */
	public void initListener() {
		clearImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				searchEdit.setText("");
			}
		});
		
		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// Every text change recomputes keyword and searchMode. Refresh and load-more read
				// these fields later.
				keyword = searchEdit.getText().toString();
				// An empty box reloads both lists from page 1 without a keyword. That also happens
				// when the clear icon sets the text to "".
				if("".equals(keyword)){
					searchMode = 0;
					clearImage.setVisibility(View.INVISIBLE);
					searchButton.setClickable(false);
					connections.clear();
					partnerConnections.clear();
					connectionNextPage = 2;
					partnerNextPage = 2;
					loadConnections("1");
					loadPartners("1");
				}else{
					searchMode = 1;
					clearImage.setVisibility(View.VISIBLE);
				}

				// A new search-button listener is set on each non-empty change and replaces the
				// previous one. The keyword it reads is the field value at click time.
				if(keyword.length() > 0){
					// the search runs on the tab shown when the button is pressed
					searchButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Only the visible list is cleared and searched. The other list keeps
							// its current rows and paging.
							if(viewPager.getCurrentItem()==0){
								connections.clear();
								connectionNextPage = 2;
								searchConnections(""+1, keyword);
							}else if(viewPager.getCurrentItem()==1){
								partnerConnections.clear();
								partnerNextPage = 2;
								searchPartners(""+1, keyword);
							}
						}
					});
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
	}

	/**
	 * Finds the header views and inflates both lists from ptr_listview. The lists are not attached
	 * to the layout here; the pager adds them once initPages sets its adapter.
	 */
	@Override
	protected void initView(Context context) {
		ImageView fanhui = (ImageView) findViewById(R.id.fanhui);
		personTab = (TextView) findViewById(R.id.person);
		companyTab = (TextView) findViewById(R.id.compony);

		viewPager = (ViewPager) findViewById(R.id.viewpager);

		searchButton = (Button) findViewById(R.id.bt_seek);
		personTab.setTextColor(Color.RED);
		clearImage = (ImageView) findViewById(R.id.ivClearText);
		searchEdit = (EditText) findViewById(R.id.et_search);

		connectionListView = (XListView) View.inflate(context, R.layout.ptr_listview, null);
		partnerListView = (XListView) View.inflate(context, R.layout.ptr_listview, null);
		fanhui.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * The order matters: initCursor sets the cursor numbers that PageChangeListener reads in
	 * initPages, and initPages needs the views found by initView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clinet);
		init(this);
		initCursor();
		initPages();
		initListener();
	}

	/**
	 * Network failures are ignored here: no message is shown and the lists keep their rows.
	 */
	@Override
	public void onErrorResponse(VolleyError error, int requestCode) {

	}

	/**
	 * Uses requestCode to choose which list to append to. It reads VIPlist entries into
	 * ConnectionBean objects and stores the server's pageCount, then notifies the chosen adapter.
	 */
	@Override
	public <T> void onResponse(T response, int requestCode) {

		// A null response leaves the lists and page counts unchanged.
		if (response == null) {
			return;
		}
		BaseAdapter adapter = null;
		switch (requestCode) {
			case RequestPortUrl.WFJ_PARTNER_STATUS1 :
				String connectionResponse = response.toString();
				try {
					JSONObject jObject = new JSONObject(connectionResponse);
					// Each entry must have name, account, cusType, picpath and sccId. A missing
					// key throws, which ends the loop with the earlier entries already appended.
					JSONArray jArray = jObject.getJSONArray("VIPlist");
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject connection = jArray.getJSONObject(i);
						ConnectionBean bean = new ConnectionBean();
						bean.setName(connection.getString("name"));
						bean.setAccount(connection.getString("account"));
						bean.setCusType(connection.getString("cusType"));

						bean.setPicpath(connection.getString("picpath"));
						bean.setSccid(connection.getString("sccId"));

						// 将解析出来的好友信息保存到列表中
						connections.add(bean);
					}
					// Read after the loop, so it keeps its old value when parsing fails partway.
					connectionPageCount = jObject.getInt("pageCount");
				} catch (JSONException e) {
					// On a parse error a failure toast is shown, but the adapter is still notified
					// below so any rows already added appear.
					e.printStackTrace();
					ToastUtils.show("加载失败");
				}
				// Chosen only after parsing. The default case returns early, so adapter is never
				// null at the notify call.
				adapter = connectionAdapter;
				break;
			case RequestPortUrl.WFJ_PARTNER_STATUS2 :
				String partnerResponse = response.toString();
				try {
					JSONObject jObject = new JSONObject(partnerResponse);
					JSONArray jArray = jObject.getJSONArray("VIPlist");
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject partner = jArray.getJSONObject(i);
						ConnectionBean bean = new ConnectionBean();
						bean.setName(partner.getString("name"));
						bean.setAccount(partner.getString("account"));
						bean.setCusType(partner.getString("cusType"));

						bean.setPicpath(partner.getString("picpath"));
						bean.setSccid(partner.getString("sccId"));

						// 将解析出来的好友信息保存到列表中
						partnerConnections.add(bean);
					}
					partnerPageCount = jObject.getInt("pageCount");
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.show("加载失败");
				}
				adapter = partnerAdapter;
				break;
			default :
				return;
		}
		// Works because each adapter was built over the very list that was just appended to.
		adapter.notifyDataSetChanged();
	}

	// 设置连接电话后的操作
	WeakHandler handler = new WeakHandler(new Callback() {

		// Receives BackgroundWorker replies; only what == 2, the call request, is handled. msg.obj
		// holds the raw reply text.
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 2 :
					String result = (String) msg.obj;
					try {
						// A code of 1 keeps the "connecting" dialog open for 8000 ms more before
						// closing it. Any other code or a parse failure closes it at once and
						// shows the "line busy" toast.
						int error = JsonParser.parseConnectCode(result);
						if (error == 1) {
							handler.postDelayed(new Runnable() {

								@Override
								public void run() {
									progressDialog.cancel();

								}
							}, 8000);
						} else {
							progressDialog.cancel();
							Toast.makeText(ClientActivity.this, "线路繁忙", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
						progressDialog.cancel();
						Toast.makeText(ClientActivity.this, "线路繁忙", Toast.LENGTH_SHORT).show();
					}

					break;
				default :
					break;
			}
			// Returns false for every message, so the message is never marked as consumed here.
			return false;
		}
	});

}
