/*
 * Shows a paged list of member contacts loaded over HTTP and offers per-row actions through a
 * dialog. onCreateView builds the XListView, empties the shared list and asks sendRequest for page
 * 1. VolleyTool reports back to onResponse, which appends the parsed rows and stores pageCount, or
 * to onErrorResponse. Pull-to-refresh starts again from page 1, and load-more asks for nextPage
 * while that page is within pageCount. The free-call action starts a ThreadData request whose
 * result comes to handler as message 2, and handler then closes the mypro progress dialog.
 */
package com.xiaofeng.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.network.VolleyTool;
import com.xiaofeng.adapter.PersonAdapter;
import com.xiaofeng.androidframework.DataActivity;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.androidframework.ReceiveNoteActivity;
import com.xiaofeng.common.RequestPortUrl;
import com.xiaofeng.entity.ConnectionBean;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.network.ThreadData;
import com.xiaofeng.network.analyzeJson;
import com.xiaofeng.refreshlistview.xlistview.XListView;
import com.xiaofeng.utils.ContactUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @功能描述：会员列表
 * 
 */
public class DifferentialFragment extends Fragment implements VolleyTool.HTTPListener {
	/** 加载到listView中的人员列表 */
	private ArrayList<ConnectionBean> list = new ArrayList<ConnectionBean>();
	/**
	 * Root view of the fragment. It is inflated straight from the layout, so the layout's root
	 * must be an XListView.
	 */
	private XListView listView;
	/**
	 * Created only on the free-call path. Handler case 2 cancels it, so message 2 is only expected
	 * after this dialog has been shown.
	 */
	private ProgressDialog mypro;
	private AlertDialog alertDialog;
	private PersonAdapter personAdapter;
	/**
	 * Total page count from the last response that parsed. It stays 0 until one arrives, so a
	 * load-more before then shows the no-more message.
	 */
	private int pageCount;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Inflated with no parent; the returned list becomes the fragment's whole view.
		listView = (XListView) View.inflate(getActivity(), R.layout.fans_listview,
				null);
		// Emptied each time the view is built, so a rebuilt view does not show the same rows
		// twice. nextPage starts at 2 because page 1 is requested just below.
		list.clear();
		nextPage = 2;
		// The adapter is given this same list object, so rows that onResponse adds show up once it
		// calls notifyDataSetChanged.
		personAdapter = new PersonAdapter(list);
		listView.setAdapter(personAdapter);
		sendRequest("1");

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, final View arg1,
					final int arg2, long arg3) {
				// The dialog is shown first so that its window exists, and then the window's
				// content is replaced with the custom option layout.
				alertDialog = new AlertDialog.Builder(getActivity()).create();
				alertDialog.show();
				final Window window = alertDialog.getWindow();
				window.setContentView(R.layout.dialog_main_info);
				final TextView tv_title = (TextView) window
						.findViewById(R.id.tv_dialog_title);
				tv_title.setText("选择操作");
				final TextView tv_message1 = (TextView) window
						.findViewById(R.id.tv_dialog_message1);
				tv_message1.setText("免费电话");
				tv_message1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						alertDialog.dismiss();
						// Users whose member status is this exact string get an upgrade prompt
						// instead of a free call.
						if (StaticUser.huiyuan.equals("会员未激活")) {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									getActivity());

							builder.setMessage("您当前不是会员，无法使用免费电话功能，建议您升级为会员！！\n        (代理商以上级别永久免费)");
							builder.setTitle("温馨提示");

							builder.setPositiveButton("确认",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int which) {
											// Opens the upgrade page in ReceiveNoteActivity with
											// the current user's phone number as a query
											// parameter.
											Intent huiyunshengji = new Intent(
													getActivity(),
													ReceiveNoteActivity.class);
											huiyunshengji.putExtra("title",
													"申请加入联营经济平台会员");
											huiyunshengji
													.putExtra(
															"url",
															"http://www.platform.example/ea/wfjplatform/ea_getPlatform.jspa?type=getPlatform&user="
																	+ StaticUser.userPhone);
											huiyunshengji.putExtra("isreturn",
													"0");
											startActivity(huiyunshengji);

										}
									});

							builder.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int which) {
										
										}
									});

							builder.create().show();

						} else {

							// Click positions run one ahead of list indices. Example: the first
							// data row arrives as position 1 and is read from index 0. Spaces are
							// removed from the account before it is used as a phone number.
							String userphone = list.get(arg2 - 1)
									.getAccount().toString().replace(" ", "");// 获取用户的phoneNumber
							String sendUrl = ContactUtil.netcall(userphone); // 获取拨打免费电话的URL

							List<NameValuePair> nvps = new ArrayList<NameValuePair>(); // 空参数
							// ThreadData sends its result to handler under what 2 with no
							// parameters, and that case is the one that closes mypro.
							ThreadData getdata = new ThreadData(handler);
							getdata.nvps = nvps;
							getdata.message = 2;
							getdata.url = sendUrl;
							getdata.getJsons();

							// Shown after the request is started. Back can cancel it, and handler
							// also cancels it when the call status arrives.
							mypro = ProgressDialog.show(getActivity(), "电话正在接通",
									"请稍候 ... ", true);// 最后一个参数：指示是否是一个滚轮
							mypro.setCancelable(true);
							mypro.setOnCancelListener(new DialogInterface.OnCancelListener() {

								@Override
								public void onCancel(DialogInterface dialog) {
									mypro.cancel();
								}
							});

						}
					}
				});
				TextView tv_message2 = (TextView) window
						.findViewById(R.id.tv_dialog_message2);
				tv_message2.setText("本地电话");
				tv_message2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						alertDialog.dismiss();
						String userphone = list.get(arg2 - 1).getAccount()
								.toString().replace(" ", "");// 获取用户的phoneNumber

						ContactUtil.localcall(userphone, getActivity()); // 本地拨打电话
					}
				});
				TextView tv_message3 = (TextView) window
						.findViewById(R.id.tv_dialog_message3);
				tv_message3.setText("查看名片");
				tv_message3.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						alertDialog.dismiss();
						Intent in = new Intent(getActivity(), DataActivity.class);
						in.putExtra("account", list.get(arg2 - 1).getAccount());
						in.putExtra("type", list.get(arg2 - 1).getState());
						startActivity(in);
					}
				});
				TextView tv_message4 = (TextView) window
						.findViewById(R.id.tv_dialog_message4);
				tv_message4.setText("金币红包");
				tv_message4.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						alertDialog.dismiss();
						Toast.makeText(getActivity(), "红包功能调整，暂停使用！！",
								Toast.LENGTH_SHORT).show();
					}
				});
				// Shows the separators and the fifth and sixth options (chat and cancel) in the
				// shared dialog layout.
				window.findViewById(R.id.viewline).setVisibility(View.VISIBLE);
				TextView tv_message5 = (TextView) window
						.findViewById(R.id.tv_dialog_message5);
				tv_message5.setText("聊天");
				tv_message5.setVisibility(View.VISIBLE);
				tv_message5.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						alertDialog.dismiss();
						startActivity(new Intent(getActivity(),
								ChatActivity.class)
								.putExtra("userId", list.get(arg2 - 1).getAccount())
								.putExtra("userPickeName", list.get(arg2 - 1).getName()));
					}
				});
				window.findViewById(R.id.viewline2).setVisibility(
						View.VISIBLE);
				TextView tv_message6 = (TextView) window
						.findViewById(R.id.tv_dialog_message6);
				tv_message6.setText("取消");
				tv_message6.setVisibility(View.VISIBLE);
				tv_message6.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						alertDialog.dismiss();
					}
				});
			}
		});

		// Both gestures are enabled. Each listener waits 2000 ms before it acts.
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						listView.stopRefresh();
						// list is emptied and nextPage is reset to 2 before page 1 is requested again, so
						// load-more restarts from page 2. The new rows are appended later by
						// onResponse.
						list.clear();
						nextPage = 2;
						sendRequest("1");
						// At this point the request has only been sent, so the adapter gets an
						// empty list; the new rows appear when onResponse notifies it.
						personAdapter.updateAdapter(list);
						Toast.makeText(getActivity(), "刷新成功",
								Toast.LENGTH_SHORT).show();

					}
				}, 2000);

			}

			@Override
			public void onLoadMore() {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						listView.stopLoadMore();
						// Page nextPage is requested only while it is within pageCount. Example: with
						// pageCount 3, pages 2 and 3 are loaded. After that nextPage is 4, so every
						// further attempt shows the no-more message.
						if (pageCount > 1 && pageCount >= nextPage) {
							sendRequest(nextPage + "");
							nextPage++;
							Toast.makeText(getActivity(), "加载完成",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getActivity(), "没有更多好友！",
									Toast.LENGTH_SHORT).show();

						}

						// Like refresh, this runs before the requested page has arrived; the rows
						// appear through onResponse.
						personAdapter.updateAdapter(list);
					}
				}, 2000);
			}
		});

		return listView;
	}

	/**
	 * Receives ThreadData results. Only what 2, the free-call status, is handled; every other code
	 * is ignored.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

			case 2:
				String json = (String) msg.obj;
				try {
					// Reads the status of the call request from the JSON. If the text does not
					// parse, control goes to the catch below.
					int i = analyzeJson.analysecallsJsonStatus(json);
					// Status 1 keeps the connecting dialog up 8 more seconds. Any other status
					// closes it at once and reports a busy line, as does a JSONException.
					if (i == 1) {
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								mypro.cancel();
							}
						}, 8000);

					} else {
						mypro.cancel();
						Toast.makeText(getActivity(), "线路繁忙",
								Toast.LENGTH_SHORT).show();

					}

				} catch (JSONException e) {
					e.printStackTrace();
					mypro.cancel();
					Toast.makeText(getActivity(), "线路繁忙",
							Toast.LENGTH_SHORT).show();
				}

				break;

			default:
				break;
			}
		}
	};
	/**
	 * The page the next load-more will request. It goes up on each request, and onErrorResponse
	 * moves it back after a failure.
	 */
	private int nextPage = 2;

	/**
	 * 
	 * @描述：按页码请求会员资料、调用VolleyTool
	 */
	private void sendRequest(String pageNumber) {
		// Asks for one page of entries of customer type 4 for the logged-in user. The request code
		// is passed along, but onResponse does not check it.
		Map<String, String> params = new HashMap<>();
		params.put("sccId", StaticUser.userid);
		params.put("cusType", "4");
		params.put("pageNumber", pageNumber);
	
		VolleyTool.get(
				"http://www.platform.example/ea/android/sajax_ea_findVipAccout.jspa",
				params, this, RequestPortUrl.WFJ_VIPACCOUT_STATUS);
		
		
	}

	@Override
	public <T> void onResponse(T response, int requestCode) {
		// The response must be a JSON object holding a VIPlist array and an integer pageCount.
		String s = response.toString();
		JSONObject json;
		try {
			json = new JSONObject(s);
			JSONArray viplist = json.getJSONArray("VIPlist");
			// Each entry becomes a ConnectionBean appended to list, so pages add up in the order
			// they arrive. A missing key throws, which skips the rest of the entries and the
			// pageCount update, but rows already added stay.
			for (int i = 0; i < viplist.length(); i++) {
				JSONObject obj = viplist.getJSONObject(i);
				ConnectionBean vip = new ConnectionBean();
				vip.setName(obj.getString("name"));
				vip.setAccount(obj.getString("account"));
				vip.setCusType(obj.getString("cusType"));
				vip.setCusTypeName(obj.getString("cusTypeName"));
				vip.setPicpath(obj.getString("picpath"));
				vip.setState(obj.getString("state"));
				vip.setStaffpost(obj.getString("staffpost"));
				vip.setSccid(obj.getString("sccId"));
				
				list.add(vip);
			}
			pageCount = json.getInt("pageCount");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs even after a parse failure, so any rows added before the failure are still shown.
		personAdapter.notifyDataSetChanged();
	}

	/**
	 * On failure list and pageCount stay as they were. A failed load-more page is stepped back so
	 * it can be requested again.
	 */
	@Override
	public void onErrorResponse(VolleyError error, int requestCode) {
		// Only a load-more failure can leave nextPage above 2. Example: page 3 fails while
		// nextPage is 4, so it goes back to 3. After a refresh nextPage is 2 and stays there.
		if (nextPage > 2) {
			nextPage--;
		}
		// getActivity returns null once the fragment is detached, and the toast is skipped then.
		if (getActivity() != null) {
			Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
		}
	}

}
