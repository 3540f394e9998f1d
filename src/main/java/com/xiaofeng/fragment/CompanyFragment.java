/*
 * Shows a paged list of contacts fetched from a server and offers actions for each row.
 * onCreateView inflates an XListView bound to a PersonAdapter over the shared list, requests page
 * 1, and wires pull-to-refresh and load-more, both of which act after a two-second delay.
 * onResponse parses each reply's VIPlist array into ConnectionBean rows appended to list and
 * records pageCount, which load-more compares against nextPage; onErrorResponse steps nextPage
 * back. Tapping a row opens a dialog of call, card, chat and other actions, and the free-call
 * action's reply reaches handler as message 2.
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

public class CompanyFragment extends Fragment implements VolleyTool.HTTPListener{

	private XListView listView;
	private PersonAdapter personAdapter;
	/**
	 * Rows shown by the adapter; only onResponse adds to it and only refresh clears it. The click
	 * handlers index it with the tapped position minus one.
	 */
	private ArrayList<ConnectionBean> list = new ArrayList<ConnectionBean>();
	private AlertDialog alertDialog;
	private ProgressDialog mypro;
	/**
	 * Total pages reported by the most recently parsed reply.
	 */
	private int pageCount;
	/**
	 * Page number the next load-more requests; it starts at 2 because onCreateView already
	 * requests page 1.
	 */
	private int nextPage = 2;
	// 对返回的电话接口进行封装
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 2:
					String json = (String) msg.obj;
					try {
						// A sign of 1 leaves the progress dialog up for eight more seconds before
						// cancelling it; any other sign, or a parse failure, closes it at once
						// with a busy-line toast.
						int sign = analyzeJson.analysecallsJsonStatus(json);
						if (sign == 1) {
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									mypro.cancel();
								}
							}, 8000);
						} else {
							mypro.cancel();
							Toast.makeText(getActivity(), "线路繁忙", Toast.LENGTH_SHORT)
									.show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						mypro.cancel();
						// The fragment may be detached by the time the reply arrives, and
						// getActivity then returns null.
						if (getActivity() != null) {
							Toast.makeText(getActivity(), "线路繁忙", Toast.LENGTH_SHORT)
									.show();
						}
					}
					break;
				default:
					break;
				}
			}

		};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated root is the list itself, and it is returned as the fragment's whole view.
		listView = (XListView) View.inflate(getActivity(), R.layout.fans_listview, null);
		personAdapter = new PersonAdapter(list);
		listView.setAdapter(personAdapter);
		sendRequest("1");
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					final int arg2, long arg3) {
				// A new dialog is built on every tap and kept in the field so each option's
				// listener can dismiss it.
				alertDialog = new AlertDialog.Builder(getActivity()).create();
				alertDialog.show();
				Window window = alertDialog.getWindow();
				window.setContentView(R.layout.dialog_main_info);

				((TextView) window.findViewById(R.id.tv_dialog_title))
						.setText("选择操作");
				TextView tv_message1 = (TextView) window
						.findViewById(R.id.tv_dialog_message1);
				tv_message1.setText("免费电话");
				tv_message1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						alertDialog.dismiss();
						// Users with this status string get an upgrade prompt instead of a free
						// call.
						if (StaticUser.huiyuan.equals("会员未激活")) {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									getActivity());
							builder.setMessage("您当前不是会员，无法使用免费电话功能，建议您升级为会员！！\n        (代理商以上级别永久免费)");
							builder.setTitle("温馨提示");
							builder.setPositiveButton("确认",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface arg0,
												int arg1) {
											Intent huiyunshengji = new Intent(
													getActivity(),
													ReceiveNoteActivity.class);
											huiyunshengji.putExtra("title", "申请加入联营经济平台会员");
											// The upgrade page is opened in ReceiveNoteActivity,
											// with the user's phone number appended as a query
											// parameter.
											huiyunshengji
													.putExtra(
															"url",
															"http://www.platform.example/ea/wfjplatform/ea_getPlatform.jspa?type=getPlatform&user="
																	+ StaticUser.userPhone);
											huiyunshengji.putExtra("isreturn", "0");
											startActivity(huiyunshengji);
										}
									});
							builder.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface arg0,
												int arg1) {

										}
									});
							builder.create().show();
						} else {
							// 免费电话
							String sendUrl = ContactUtil
									.netcall(list.get(arg2 - 1).getAccount()
											.toString().replace(" ", ""));
							// The call URL comes from the row's account with spaces removed; the
							// request sends no form pairs, and ThreadData delivers its reply to
							// handler with what set to 2.
							List<NameValuePair> nvps = new ArrayList<NameValuePair>();
							ThreadData getdata = new ThreadData(handler);
							getdata.nvps = nvps;
							getdata.message = 2;
							getdata.url = sendUrl;
							getdata.getJsons();
							mypro = ProgressDialog.show(getActivity(),
									"电话正在接通", "请稍候 ... ", true);
							// The user can back out of the waiting dialog without waiting for the
							// server reply.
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
						// Local calls use the same space-stripped account as free calls.
						ContactUtil.localcall(list.get(arg2 - 1).getAccount()
								.toString().replace(" ", ""), getActivity());
					}
				});

				TextView tv_message3 = (TextView) window
						.findViewById(R.id.tv_dialog_message3);
				tv_message3.setText("查看名片");
				tv_message3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						alertDialog.dismiss();
						Intent in = new Intent(getActivity(),
								DataActivity.class);
						// The card screen receives the row's account and, as its type, the row's
						// state.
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

				// The separators and the fifth and sixth entries, chat and cancel, are made
				// visible here before their text and listeners are set.
				window.findViewById(R.id.viewline).setVisibility(View.VISIBLE);
				TextView tv_message5 = (TextView) window.findViewById(R.id.tv_dialog_message5);
				tv_message5.setText("聊天");
				tv_message5.setVisibility(View.VISIBLE);
				tv_message5.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						alertDialog.dismiss();
						startActivity(new Intent(getActivity(),
								ChatActivity.class)
								.putExtra("userId",
										list.get(arg2 - 1).getAccount())
								.putExtra("userPickeName",
										list.get(arg2 - 1).getName()));
					}

				});

				window.findViewById(R.id.viewline2).setVisibility(View.VISIBLE);
				TextView tv_message7 = (TextView) window.findViewById(R.id.tv_dialog_message6);
				tv_message7.setText("取消");
				tv_message7.setVisibility(View.VISIBLE);
				tv_message7.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						alertDialog.dismiss();
					}
				});
			}
		});

		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// The new Handler is created on the UI thread, so the delayed work runs there and
				// may touch the list and its views.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.stopRefresh();
						// The list is emptied before page 1 is requested, so the reply's rows
						// replace the old ones. updateAdapter runs before that reply arrives; the
						// new rows appear when onResponse notifies the adapter.
						list.clear();
						// the next page to load after page 1
						nextPage = 2;
						sendRequest("1");
						personAdapter.updateAdapter(list);
						if (getActivity() != null) {
							Toast.makeText(getActivity(), "刷新成功", Toast.LENGTH_SHORT).show();
						}
					}
				}, 2000);
			}

			@Override
			public void onLoadMore() {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.stopLoadMore();
						// Loads more only when the last response reported more than one page and
						// page nextPage has not been requested yet. pageCount stays 0 until the first
						// response arrives, so before that every load-more call takes the else
						// branch.
						if (pageCount > 1&&pageCount>=nextPage) {
							// Example: with pageCount 3 and nextPage 2, page 2 is requested and
							// nextPage becomes 3. The next call requests page 3 and sets it to 4,
							// after which 3 >= 4 fails and the no-more-friends toast shows.
							sendRequest(nextPage + "");
							if (getActivity() != null) {
								Toast.makeText(getActivity(), "加载完成", Toast.LENGTH_SHORT).show();
							}
							// nextPage advances as soon as the request is sent, before its reply;
							// a failure undoes this in onErrorResponse.
							nextPage++;
						} else {
							if (getActivity() != null) {
								Toast.makeText(getActivity(), "没有更多好友！", Toast.LENGTH_SHORT).show();
							}
						}
						personAdapter.updateAdapter(list);

					}
				}, 2000);
			}
		});

		
		return listView;
	}

	/**
	 * Sends a GET with the user id, a fixed cusType of "2" and the page number as a string.
	 * VolleyTool reports the result to onResponse or onErrorResponse with the given request code.
	 */
	private void sendRequest(String str) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("sccId", StaticUser.userid);
		params.put("cusType", "2");
		params.put("pageNumber", str);
		VolleyTool.get("http://www.platform.example/ea/android/sajax_ea_findVipAccout.jspa", params, this,
				RequestPortUrl.WFJ_VIPACCOUT_STATUS);
	}
	@Override
	public <T> void onResponse(T t, int requestCode) {
		// The reply body is read through toString and parsed as a JSON object.
		String s=t.toString();
		try {
			JSONObject json = new JSONObject(s);
			JSONArray viplist = json.getJSONArray("VIPlist");
			// Rows are appended in server order. getString throws on any missing key, which
			// abandons the rest of the array and skips the pageCount update, but rows already
			// added stay in the list.
			for (int i = 0; i < viplist.length(); i++) {
				JSONObject obj = viplist.getJSONObject(i);
				ConnectionBean vip = new ConnectionBean();
				vip.setName(obj.getString("name"));
				vip.setAccount(obj.getString("account"));
				vip.setCusType(obj.getString("cusType"));
				vip.setCusTypeName(obj.getString("cusTypeName"));
				vip.setState(obj.getString("state"));
				vip.setPicpath(obj.getString("picpath"));
				vip.setStaffpost(obj.getString("staffpost"));// 职位
				vip.setSccid(obj.getString("sccId"));
				list.add(vip);
			}
			// pageCount is read only after the whole array is parsed, so any parse failure leaves
			// the previous value in place.
			pageCount=json.getInt("pageCount");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The adapter is notified even after a parse failure, so any rows added before the error
		// still appear.
		personAdapter.notifyDataSetChanged();
	}

	@Override
	public void onErrorResponse(VolleyError error, int requestCode) {
		// a failed load-more page is requested again on the next load-more
		if (nextPage > 2) {
			// The floor of 2 keeps nextPage at the first load-more page or above. Example: after
			// page 3 is requested, nextPage is 4, and a failure brings it back to 3; a failed
			// page-1 request with nextPage at 2 leaves it unchanged.
			nextPage--;
		}
	}
}
