/*
 * Shows the user's friends in a pull-to-refresh list, with a search box that switches to
 * server-side search. Both loadFriends and searchFriends send a paged GET with request code 2049,
 * so onResponse parses either reply the same way into the static allFriends list and refreshes
 * PartnerStaffAdapter. The refresh, load-more and text-watcher paths all share nextPage,
 * totalPages and searchMode: each new query resets nextPage to 2 and requests page 1. Load more
 * then asks for nextPage as long as it does not exceed the server's pageCount. Tapping a row opens
 * a chat with that friend.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.hjq.toast.ToastUtils;
import com.xiaofeng.adapter.PartnerStaffAdapter;
import com.xiaofeng.entity.ConnectionBean;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.refreshlistview.xlistview.XListView;

import com.android.volley.VolleyError;
import app.http.VolleyRequestHelper;
import app.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 伙伴列表界面
 */
public class FriendListActivity extends BaseActivity implements VolleyRequestHelper.ResponseListener {
	// 数据
	public static ArrayList<ConnectionBean> allFriends = new ArrayList<ConnectionBean>();
	/**
	 * Holds only the bean built in the latest iteration of the parse loop.
	 */
	ConnectionBean currentBean = null;

	/**
	 * The page that load more will request. The value 2 also marks a first-page query, which
	 * onResponse uses to decide whether to replace the list or append to it.
	 */
	private int nextPage = 2;
	/**
	 * Taken from the last reply's pageCount; it stays 0 until a reply arrives, and load more does
	 * nothing while it is 1 or less.
	 */
	private int totalPages;

	private XListView friendList;

	private PartnerStaffAdapter adapter; // 所有朋友列表的adapter
	private View headerView; // 头部

	private ImageView clearButton; // 搜索框移除按钮
	private EditText searchInput; // 搜索输入框

	private String keyword; // 搜索关键字
	/**
	 * Also decides how row positions map to list indexes, because headerView is in the list only
	 * when this is 0.
	 */
	private int searchMode = 0; // 是否正在搜索 0 否 1 是

	// 根据关键字查询朋友
	private void searchFriends(String pageNumber, String searchKey) {

		Map<String, String> map = new HashMap<String, String>();
		map.put("sccId", StaticUser.userid);
		map.put("parameter", searchKey);
		map.put("pageNumber", pageNumber);
		// Uses the same request code as loadFriends, so a search reply is parsed by the same
		// branch of onResponse.
		VolleyRequestHelper.get("http://www.server.example/ea/android/sajax_ea_findAllVipAccount.jspa", map, this, 2049);

	}

	public static void setFriends(ArrayList<ConnectionBean> friendlist) {
		allFriends = friendlist;
	}

	private void loadFriends(String pageNumber) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("sccId", StaticUser.userid);
		map.put("pageNumber", pageNumber);
		VolleyRequestHelper.get("http://www.server.example/ea/android/sajax_ea_findPhoneAll.jspa", map, this, 2049);

	}

	@Override
	protected void initData(Context context) {
		// 朋友列表点击监听
		friendList.setOnItemClickListener((parent, view, position, id) -> {
			// With no search, two rows come before the friends, one of them headerView, so
			// position 2 maps to allFriends index 0. In search mode headerView is removed and only
			// one row comes first, so position 1 maps to index 0.
			if (searchMode == 0) {// 朋友列表
				if (position <= 1) {
					return;
				}
				startActivity(new Intent(FriendListActivity.this, ChatActivity.class)
						.putExtra("userId", allFriends.get(position - 2).getAccount())
						.putExtra("sccId", allFriends.get(position - 2).getSccid())
						.putExtra("userPickeName", allFriends.get(position - 2).getName()));
			} else {
				if (position <= 0) {
					return;
				}
				startActivity(new Intent(FriendListActivity.this, ChatActivity.class)
						.putExtra("userId", allFriends.get(position - 1).getAccount())
						.putExtra("sccId", allFriends.get(position - 1).getSccid())
						.putExtra("userPickeName", allFriends.get(position - 1).getName()));
			}
		});
		// 列表的滚动刷新功能
		friendList.setPullRefreshEnable(true);
		friendList.setPullLoadEnable(true);

		friendList.setXListViewListener(new XListView.XListViewListener() {
			@Override
			public void onRefresh() {
				// Waits 2 seconds, then resets paging and requests page 1 in the current mode; the
				// list is emptied at once and refilled when the reply arrives.
				new Handler().postDelayed(() -> {
					friendList.stopRefresh();
					allFriends.clear();
					nextPage = 2;
					if (searchMode == 1) {
						searchFriends("1", keyword);
					} else {
						loadFriends("1");
					}

					adapter.setData(allFriends);
					ToastUtils.show("刷新成功");
				}, 2000);

			}

			@Override
			public void onLoadMore() {
				new Handler().postDelayed(() -> {
					friendList.stopLoadMore();
					String dec = "没有更多好友！";
					// Example: with pageCount 3, load more requests page 2 and then page 3. The
					// third attempt finds nextPage 4 and only shows the no-more toast.
					if (totalPages > 1 && totalPages >= nextPage) {
						String pageNumber = "" + nextPage;
						if (searchMode == 1) {
							searchFriends(pageNumber, keyword);
						} else {
							loadFriends(pageNumber);
						}
						// Incremented right after sending, so when the reply arrives nextPage is
						// past 2 and onResponse appends instead of clearing.
						nextPage++;
						dec = "加载完成";
					}
					ToastUtils.show(dec);

				}, 2000);

			}
		});
	}

	public void initListener() {
		/**
		 * 清除输入框内容
		 */
		clearButton.setOnClickListener(v -> searchInput.setText(""));
		searchInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Runs on every edit, including when the clear button empties the box, and starts
				// a fresh page-1 query each time.
				keyword = searchInput.getText().toString();
				nextPage = 2;

				if ("".equals(keyword)) { // 没有搜索标准
					searchMode = 0;
					clearButton.setVisibility(View.INVISIBLE);
					// The header row returns only in list mode, which matches the offset of 2 used
					// by the item click handler.
					friendList.addHeaderView(headerView);
					allFriends.clear();
					loadFriends("1");
				} else {
					searchMode = 1;
					clearButton.setVisibility(View.VISIBLE);
					friendList.removeHeaderView(headerView);
					allFriends.clear();
					searchFriends("1", keyword);
				}

			}
		});
	}

	@Override
	protected void initView(Context context) {
		ImageView img_back = (ImageView) findViewById(R.id.img_return);
		clearButton = (ImageView) this.findViewById(R.id.ivClearText);// 清楚按钮
		searchInput = (EditText) this.findViewById(R.id.et_search); // 编辑框

		img_back.setOnClickListener(v -> finish());

		friendList = (XListView) findViewById(R.id.lv_friends);

		adapter = new PartnerStaffAdapter(this, allFriends);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		headerView = inflater.inflate(R.layout.listtop, friendList, false);

		LinearLayout ll_iv_newfriend = (LinearLayout) headerView.findViewById(R.id.ll_friend1);
		LinearLayout ll_iv_swgroup = (LinearLayout) headerView.findViewById(R.id.ll_friend2);
		ll_iv_newfriend.setOnClickListener(v -> startActivity(new Intent(FriendListActivity.this, NewFriendActivity.class)));

		ll_iv_swgroup.setOnClickListener(v -> startActivity(new Intent(this, SwChatActivity.class)));
		friendList.addHeaderView(headerView);

		adapter = new PartnerStaffAdapter(this, allFriends);
		friendList.setAdapter(adapter);
		loadFriends("1");
		initListener();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_list);
		init(this);
	}

	@Override
	public void onErrorResponse(VolleyError e, int requestCode) {

	}

	@Override
	public <T> void onResponse(T response, int requestCode) {
		if (response == null)
			return;

		String data = response.toString();
		switch (requestCode) {
			case 2049: //好友列表
				try {
					JSONObject jsonObject = new JSONObject(data);
					JSONArray jsonArray = jsonObject.getJSONArray("AllVIPlist");
					// A first-page reply replaces the list; a reply for a later page is appended.
					if (nextPage == 2) {
						allFriends.clear();
					}
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object = jsonArray.getJSONObject(i);
						currentBean = new ConnectionBean();
						currentBean.setName(object.getString("name"));
						currentBean.setAccount(object.getString("account"));
						currentBean.setCusType(object.getString("cusType"));
						currentBean.setPicpath(object.getString("picpath"));
						currentBean.setSccid(object.getString("sccId"));
						currentBean.setStaffpost(object.getString("staffpost"));
						currentBean.setCusTypeName(object.getString("custypeName"));
						allFriends.add(currentBean);
					}
					// Read after the rows, so if a reply lacks pageCount the rows already added
					// are kept and totalPages stays unchanged.
					totalPages = jsonObject.getInt("pageCount");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				adapter.setData(allFriends);
				adapter.notifyDataSetChanged();
				break;
		}
	}
}
