/*
 * Shows a paged, pull-to-refresh list of accounts, switches between the full list and a keyword
 * search as the search box changes, and opens a chat with the tapped account. The two request
 * methods send GET requests and pass their replies to onResponse, which parses the JSON into
 * ConnectionBean rows in the shared connections list and refreshes the adapter. Paging state
 * (pageNumber, pageCount, searchMode, searchKeyword) is shared by the refresh, load-more and
 * text-change handlers, and each of them decides which request to send next.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.hjq.toast.ToastUtils;
import com.xiaofeng.adapter.FriendListAdapter;
import com.xiaofeng.entity.ConnectionBean;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.refreshlistview.xlistview.XListView;

import com.android.volley.VolleyError;
import app.http.VolleyRequestHelper;
import app.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.jessyan.autosize.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单聊创建
 */
public class CreatePersonChatActivity extends BaseActivity implements View.OnClickListener, VolleyRequestHelper.ResponseListener {
	private XListView friendListView;
	private FriendListAdapter adapter;
	// 0 所有人   1 搜索结果
	private int searchMode = 2;
	/**
	 * The adapter is built over this same final instance, so rows are added or cleared here in
	 * place and then shown through notifyDataSetChanged.
	 */
	private final ArrayList<ConnectionBean> connections = new ArrayList<>();
	/**
	 * Reused by onResponse for the row currently being built from the JSON array.
	 */
	ConnectionBean currentConnection = null;
	private EditText searchEdit;
	private ImageView clearButton;

	// 默认当前显示第几页
	private int pageNumber = 1;
	// 搜索关键字
	private String searchKeyword;

	//总页码
	private int pageCount;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.friend_list);
		init(this);
	}

	/**
	 * 搜索账号
	 *
	 * @param pageNumber 页码
	 * @param parameter  关键字
	 */
	private void searchAccounts(String pageNumber, String parameter) {
		Map<String, String> params = new HashMap<>();
		params.put("sccId", StaticUser.userid);
		params.put("parameter", parameter);
		params.put("pageNumber", pageNumber);
		// Searches and full loads both use request code 2049, so onResponse handles their replies
		// the same way and uses pageNumber to choose between replacing and appending.
		VolleyRequestHelper.get("http://www.app-server.example/ea/android/sajax_ea_findAllVipAccount.jspa", params, this, 2049);
	}

	/**
	 * 加载所有好友
	 *
	 * @param pageNumber 页码
	 */
	private void loadAllAccounts(String pageNumber) {
		Map<String, String> params = new HashMap<>();
		params.put("sccId", StaticUser.userid);
		params.put("pageNumber", pageNumber);
		VolleyRequestHelper.get("http://www.app-server.example/ea/android/sajax_ea_findPhoneAll.jspa", params, this, 2049);
	}

	@Override protected void initData(Context context) {
		friendListView.setOnItemClickListener((parent, view, position, id) -> {
			// Subtracting one maps the list position onto a connections index: position 1 opens
			// the first entry.
			final ConnectionBean connectionBean = connections.get(position - 1);
			startActivity(new Intent(getApplicationContext(), ChatActivity.class)
					.putExtra("userId", connectionBean.getAccount())
					.putExtra("userPickeName", connectionBean.getName()));
		});

		// 设置XListView下拉刷新和上拉加载更多
		friendListView.setPullRefreshEnable(true);
		friendListView.setPullLoadEnable(true);

		// 设置监听
		friendListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override public void onRefresh() {
				// A refresh always restarts at page 1, and any searchMode other than 1, including
				// the starting value 2, reloads the full list.
				pageNumber = 1;
				if (connections != null && connections.size() > 0) {
					connections.clear();
				}

				if (searchMode==1) {
					searchAccounts(""+pageNumber,searchKeyword);
				}else{
					loadAllAccounts(""+pageNumber);
				}
			}


			@Override public void onLoadMore() {
				String toastMessage;
				// 还有新页面加载
				if (pageCount > pageNumber) {
					pageNumber++;
					if (searchMode==1) {
						searchAccounts(""+pageNumber,searchKeyword);
					}else{
						loadAllAccounts(""+pageNumber);
					}
					toastMessage = "加载完成";
				} else {
					// 没有新页面加载
					friendListView.stopLoadMore();
					toastMessage = "没有更多好友!";
				}
				ToastUtils.show(toastMessage);
			}
		});
	}

	/**
	 * 监听事件
	 */
	public void initListener() {
		clearButton.setOnClickListener(view -> searchEdit.setText(""));
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The assignment inside the test also stores the keyword used by later pages. Each
				// edit restarts at page 1, and clearing the box, including through the clear
				// button, takes the else branch back to the full list.
				if (!"".equals(searchKeyword = CreatePersonChatActivity.this.searchEdit.getText().toString())) {
					searchMode = 1;
					pageNumber = 1;
					clearButton.setVisibility(View.VISIBLE);
					if (connections != null && connections.size() > 0) {
						connections.clear();
					}
					searchAccounts(""+pageNumber,searchKeyword);
				}else{
					searchMode = 0;
					pageNumber = 1;
					clearButton.setVisibility(View.INVISIBLE);
					if (connections != null && connections.size() > 0) {
						connections.clear();
					}
					loadAllAccounts(""+pageNumber);
				}
			}

		});
	}

	@Override protected void initView(Context context) {
		ImageView back = this.findViewById(R.id.img_return);
		clearButton = this.findViewById(R.id.ivClearText);
		searchEdit=this.findViewById(R.id.et_search);
		back.setOnClickListener(this);
		friendListView = this.findViewById(R.id.lv_friends);
		adapter = new FriendListAdapter(this, connections);
		friendListView.setAdapter(adapter);
		//请求接口，获取好友列表
		loadAllAccounts(""+pageNumber);
		//监听
		initListener();
	}

	@Override public void onClick(View v) {
		if (R.id.img_return == v.getId()) {
			this.finish();
		}
	}

	@Override
	public <T> void onResponse(final T response, final int requestCode) {
		// 刷新停止
		friendListView.stopRefresh();
		friendListView.stopLoadMore();
		if (null != response && requestCode == 2049) {
			String res = response.toString();
			LogUtils.e(res);
			JSONObject peopleLists;
			try {
				peopleLists = new JSONObject(res);
				JSONArray plist = peopleLists.getJSONArray("AllVIPlist");
				// Page 1 replaces the list and later pages append, so after page 2 arrives the
				// list holds pages 1 and 2.
				if (pageNumber == 1) {
					connections.clear();
				}
				for (int i = 0; i < plist.length(); i++) {
					JSONObject jo = plist.getJSONObject(i);
					currentConnection = new ConnectionBean();
					currentConnection.setName(jo.getString("name"));
					currentConnection.setAccount(jo.getString("account"));
					currentConnection.setCusType(jo.getString("cusType"));
					currentConnection.setPicpath(jo.getString("picpath"));
					currentConnection.setSccid(jo.getString("sccId"));
					currentConnection.setStaffpost(jo.getString("staffpost"));
					connections.add(currentConnection);
				}
				// 获取页面总数目
				pageCount = peopleLists.getInt("pageCount");

			} catch (JSONException e) {
				e.printStackTrace();
			}
			adapter.notifyDataSetChanged();

		}
	}

	@Override
	public void onErrorResponse(VolleyError error, int requestCode) {
		friendListView.stopRefresh();
		friendListView.stopLoadMore();
		// Only the indicators stop and a toast is shown; the list and the paging fields keep their
		// current values.
		ToastUtils.show("加载失败");
	}
}
