/*
 * Shows a pull-to-refresh, load-more list of VIP accounts fetched from a paged web endpoint, and
 * opens an action dialog when a row is tapped. sendRequest tags each request with the current
 * generation, and onResponse parses the JSON and appends its rows to list, which the adapter
 * displays. Refresh and load-more wait two seconds, then reset or advance nextPage and
 * pageCount-bounded paging. Free calls go through ThreadData to the handler, which closes the
 * connecting progress dialog based on the returned status.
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
 * Lists platform VIP accounts page by page and offers call, SMS, card and chat actions for each
 * row. Every response to a request sent since the last refresh is appended to list.
 */
public class SystemFragment extends Fragment implements VolleyTool.HTTPListener {
	private XListView listview;
	private ArrayList<ConnectionBean> list = new ArrayList<ConnectionBean>();
	private PersonAdapter adapter;
	/**
	 * Total page count from the latest parsed response; it stays 0 until a response arrives, so
	 * load-more reports no more rows until then.
	 */
	private int pageCount;
	private AlertDialog alertDialog;
	/**
	 * Progress dialog for a free call; the handler cancels it later, so it must be assigned before
	 * a call result arrives.
	 */
	private ProgressDialog mypro;
	/**
	 * Incremented on each refresh; callbacks whose captured value no longer matches are ignored,
	 * so results from before a refresh never reach the cleared list.
	 */
	private int generation;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		listview = (XListView) View.inflate(getActivity(),
				R.layout.fans_listview, null);
		// 实例化适配器
		adapter = new PersonAdapter(list);
		listview.setAdapter(adapter);
		// Page 1 is fetched here, so the load-more counter nextPage starts at 2.
		sendRequest("1");
		listview.setPullRefreshEnable(true);
		listview.setPullLoadEnable(true);
		// 子listview的item监听
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Every action reads list.get(position - 1), so a tap reported as position 1 acts
				// on list.get(0).
				alertDialog = new AlertDialog.Builder(getActivity()).create();
				alertDialog.show();
				Window window = alertDialog.getWindow();
				window.setContentView(R.layout.dialog_main_info);

				TextView title_dialog = (TextView) window
						.findViewById(R.id.tv_dialog_title);
				title_dialog.setText("选择操作");

				TextView button1 = (TextView) window
						.findViewById(R.id.tv_dialog_message1);
				button1.setText("免费电话");
				button1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
						// Inactive members get an upgrade prompt instead of a call; any other
						// huiyuan value places the free call.
						if (StaticUser.huiyuan.equals("会员未激活")) {

							AlertDialog.Builder builder = new AlertDialog.Builder(
									getActivity());
							builder.setMessage("您当前不是会员，无法使用免费电话功能，建议您升级为会员！！"
									+ "\n        (代理商以上级别永久免费)");
							builder.setTitle("温馨提示");
							builder.setPositiveButton("确认",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {

											Intent huiyunshengji = new Intent(
													getActivity(),
													ReceiveNoteActivity.class);
											huiyunshengji
													.putExtra("title",
															"申请加入联营经济平台会员");

											huiyunshengji
													.putExtra(
															"url",
															"http://www.platform.example/ea/wfjplatform/ea_getPlatform.jspa?type=getPlatform&user="
																	+ StaticUser.userPhone);
											huiyunshengji
													.putExtra("isreturn", "0");

											startActivity(huiyunshengji);
										}
									});
							builder.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									});
							builder.create().show();

						} else {

							String sendUrl = ContactUtil.netcall(list
									.get(position - 1).getAccount().toString()
									.replace(" ", ""));
							List<NameValuePair> nvps = new ArrayList<NameValuePair>();
							// The result comes back to handler as message 2, which decides when
							// mypro is closed.
							ThreadData getdata = new ThreadData(handler);
							getdata.nvps = nvps;
							getdata.message = 2;
							getdata.url = sendUrl;
							getdata.getJsons();
							mypro = ProgressDialog.show(getActivity(),
									"电话正在接通", "请稍候 ... ", true);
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

				// 本地电话
				TextView button2 = (TextView) window
						.findViewById(R.id.tv_dialog_message2);
				button2.setText("本地电话");
				button2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
						ContactUtil.localcall(list.get(position - 1)
								.getAccount().toString().replace(" ", ""),
								getActivity());
					}
				});

				// 短信邀请或查看名片
				TextView button3 = (TextView) window
						.findViewById(R.id.tv_dialog_message3);
				// An empty cusTypeName gives the SMS invite; any other value gives the card,
				// gold-packet and chat buttons, which are set up only in that branch.
				if (list.get(position - 1).getCusTypeName().equals("")) {

					button3.setText("短信邀请");
					button3.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							alertDialog.dismiss();

							ContactUtil.netemail(list.get(position - 1)
									.getAccount().toString().replace(" ", ""),
									getActivity());
						}
					});
				} else {

					button3.setText("查看名片");
					button3.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							alertDialog.dismiss();
							Intent in = new Intent(getActivity(),
									DataActivity.class);
							in.putExtra("account", list.get(position - 1)
									.getAccount());
							in.putExtra("type", list.get(position - 1)
									.getState());
							startActivity(in);
						}
					});

					// 金币红包
					TextView button4 = (TextView) window
							.findViewById(R.id.tv_dialog_message4);
					button4.setText("金币红包");
					button4.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							alertDialog.dismiss();

							Toast.makeText(getActivity(), "红包功能调整，暂停使用！！",
									Toast.LENGTH_SHORT).show();
						}
					});

					// 聊天
					window.findViewById(R.id.viewline).setVisibility(
							View.VISIBLE);
					TextView button5 = (TextView) window
							.findViewById(R.id.tv_dialog_message5);
					button5.setText("聊天");
					button5.setVisibility(View.VISIBLE);
					button5.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							alertDialog.dismiss();

							startActivity(new Intent(getActivity(),
									ChatActivity.class)
									.putExtra("userId",
											list.get(position - 1).getAccount())
									.putExtra("userPickeName",
											list.get(position - 1).getName()));
						}
					});
				}
				window.findViewById(R.id.viewline2).setVisibility(View.VISIBLE);
				TextView button6 = (TextView) window
						.findViewById(R.id.tv_dialog_message6);
				button6.setText("取消");
				button6.setVisibility(View.VISIBLE);
				button6.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
					}
				});

			}
		});

		listview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// The delay gives the pull animation two seconds before the list is reset and page
				// 1 is requested again.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						listview.stopRefresh();
						// The generation bump must come before the new request so that late
						// responses from the old paging are dropped instead of appended to the
						// cleared list.
						generation++;
						list.clear();
						nextPage = 2;
						sendRequest("1");
						adapter.updateAdapter(list);
						Toast.makeText(getActivity(), "刷新成功", Toast.LENGTH_SHORT)
								.show();
					}
				}, 2000);
			}

			@Override
			public void onLoadMore() {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						listview.stopLoadMore();
						// Example: with pageCount 3 and nextPage 2, page 2 is requested and
						// nextPage becomes 3; the next pull requests page 3 and sets it to 4;
						// after that 3 >= 4 fails and the no-more toast shows.
						if (pageCount > 1 && pageCount >= nextPage) {
							sendRequest(nextPage + "");
							// nextPage advances as soon as the request is sent, before any
							// response; onErrorResponse in sendRequest moves it back if that page
							// fails.
							nextPage++;
							Toast.makeText(getActivity(), "加载完成",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getActivity(), "没有更多好友！",
									Toast.LENGTH_SHORT).show();
						}
						// The request is asynchronous, so this only redraws rows already in list;
						// new rows appear when onResponse calls notifyDataSetChanged.
						adapter.updateAdapter(list);
					}
				}, 2000);
			}
		});

		return listview;
	}

	private void sendRequest(final String pageNumber) {
		// Captured when the request is sent, so the callbacks can tell whether a refresh happened
		// while it was in flight.
		final int requestGeneration = generation;
		Map<String, String> params = new HashMap<String, String>();
		params.put("sccId", StaticUser.userid);
		params.put("cusType", "10");
		params.put("pageNumber", pageNumber);
		VolleyTool.get("http://www.platform.example/ea/android/sajax_ea_findVipAccout.jspa",
				params, new VolleyTool.HTTPListener() {
					@Override
					public <T> void onResponse(T response, int requestCode) {
						if (requestGeneration == generation) {
							SystemFragment.this.onResponse(response, requestCode);
						}
					}

					@Override
					public void onErrorResponse(VolleyError error, int requestCode) {
						// Errors from before a refresh are dropped too, so they cannot rewind
						// nextPage for the new paging.
						if (requestGeneration != generation) {
							return;
						}
						int page = Integer.parseInt(pageNumber);
						// Rewinds the load-more counter so the failed page is requested again.
						// Example: page 3 fails after nextPage reached 4, so nextPage becomes 3.
						// Page 1 is never rewound because refresh always resets nextPage to 2.
						if (page > 1 && nextPage > page) {
							nextPage = page;
						}
						SystemFragment.this.onErrorResponse(error, requestCode);
					}
				}, RequestPortUrl.WFJ_VIPACCOUT_STATUS);
	}

	/**
	 * Receives free-call results from ThreadData on the main thread, so it can touch mypro and
	 * show toasts.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				String mystr = (String) msg.obj;
				try {
					int b = analyzeJson.analysecallsJsonStatus(mystr);
					// A status of 1 leaves the connecting dialog up for eight more seconds; any
					// other status closes it at once and reports a busy line.
					if (b == 1) {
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
					// On unparsable call JSON, mypro stays open until the user cancels it, since
					// it was made cancelable.
					e.printStackTrace();
				}

				break;
			}
		};
	};

	/**
	 * Page number the next load-more will request; refresh resets it to 2 and a failed request may
	 * move it back.
	 */
	private int nextPage = 2;

	@Override
	public <T> void onResponse(T response, int requestCode) {
		String str = response.toString();
		try {
			JSONObject json = new JSONObject(str);
			JSONArray fblist = json.getJSONArray("VIPlist");
			// Rows are appended in the order responses arrive, not by page number, so two
			// in-flight pages can land in either order.
			for (int i = 0; i < fblist.length(); i++) {
				JSONObject obj = fblist.getJSONObject(i);
				ConnectionBean fb = new ConnectionBean();
				fb.setName(obj.getString("name"));
				fb.setAccount(obj.getString("account"));
				fb.setCusType(obj.getString("cusType"));
				fb.setCusTypeName(obj.getString("cusTypeName"));
				fb.setPicpath(obj.getString("picpath"));
				fb.setState(obj.getString("state"));
				fb.setStaffpost(obj.getString("staffpost"));
				fb.setSccid(obj.getString("sccId"));
				list.add(fb);
			}
			// pageCount is read after the array, so if any row fails to parse, the rows before it
			// stay in list and pageCount keeps its old value.
			pageCount = json.getInt("pageCount");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs even when parsing failed, so rows added before the exception are still shown.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onErrorResponse(VolleyError error, int requestCode) {
		// getActivity() is null once the fragment is detached, and a late error would otherwise
		// build a toast with no context.
		if (getActivity() != null) {
			Toast.makeText(getActivity(), "加载失败，请重试", Toast.LENGTH_SHORT).show();
		}
	}

}
