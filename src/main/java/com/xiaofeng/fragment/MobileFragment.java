/*
 * Shows the signed-in user's contacts in a pull-to-refresh list and offers call, invite, card,
 * chat and cancel actions for each contact through a custom dialog. The list field is the one
 * store: each server page of contacts is appended to it, and the adapter reads from the same list.
 * Refresh and load-more use the nextPage and pageCount fields to choose which page to request. A
 * free call goes through a ThreadData request whose reply reaches the handler as message 2, and
 * that reply closes the progress dialog.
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
 * Acts as its own Volley listener, so every contact page fetched by sendRequest comes back through
 * onResponse.
 */
public class MobileFragment extends Fragment implements VolleyTool.HTTPListener{
	private XListView listview;
	private PersonAdapter adapter;
	/**
	 * Shared with the adapter: appending here and notifying it is how new contacts appear on
	 * screen.
	 */
	private ArrayList<ConnectionBean> list=new ArrayList<ConnectionBean>();
	/**
	 * Total page count from the latest response; it stays 0 until a page arrives, so load-more
	 * finds nothing to fetch before then.
	 */
	private int pageCount;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		listview = (XListView) View.inflate(getActivity(), R.layout.fans_listview, null);
		adapter=new PersonAdapter(list);
		listview.setAdapter(adapter);
		// Page 1 is requested here, which is why nextPage starts at 2.
		sendRequest("1");
		listview.setPullRefreshEnable(true);
		listview.setPullLoadEnable(true);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					final int arg2, long arg3) {
				// item positions are offset by one for the list header
				alertDialog = new AlertDialog.Builder(getActivity()).create();
				// The dialog is shown before its window is fetched so the custom layout replaces
				// content that already exists.
				alertDialog.show();
				Window window = alertDialog.getWindow();
				window.setContentView(R.layout.dialog_main_info);
				TextView tv_title = (TextView) window.findViewById(R.id.tv_dialog_title);
				tv_title.setText("选择操作");
				TextView tv_message1 = (TextView) window.findViewById(R.id.tv_dialog_message1);
				tv_message1.setText("免费电话");
				tv_message1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						alertDialog.dismiss();
						// Free calls are open only to members; a user whose status matches the
						// inactive-member text is offered the upgrade page instead.
						if (StaticUser.huiyuan.equals("会员未激活")) {
							AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
							builder.setMessage("您当前不是会员，无法使用免费电话功能，建议您升级为会员！！\n        (代理商以上级别永久免费)");
							builder.setTitle("温馨提示");
							builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									Intent huiyunshengji = new Intent(getActivity(),ReceiveNoteActivity.class);
									huiyunshengji.putExtra("title","申请加入联营经济平台会员");
									huiyunshengji.putExtra("url","http://www.company.example/ea/wfjplatform/ea_getPlatform.jspa?type=getPlatform&user="+StaticUser.userPhone);
									huiyunshengji.putExtra("isreturn", "0");
									startActivity(huiyunshengji);
								}
							});
							builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
								}
							});
							builder.create().show();
						}else{
							// The contact's account is stripped of spaces and turned into a call
							// request URL; the reply is routed to handler as message 2.
							String sendUrl = ContactUtil.netcall(list.get(arg2-1).getAccount().toString().replace(" ", ""));
							List<NameValuePair> nvps = new ArrayList<NameValuePair>();
							ThreadData getdata=new ThreadData(handler);
							getdata.nvps = nvps;
							getdata.message=2;
							getdata.url=sendUrl;
							getdata.getJsons();
							// This dialog stays up until the handler cancels it, or until the user
							// cancels it by hand.
							mypro = ProgressDialog.show(getActivity(), "电话正在接通", "请稍候 ... ", true);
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
				TextView tv_message2 = (TextView) window.findViewById(R.id.tv_dialog_message2);
				tv_message2.setText("本地电话");
				tv_message2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						alertDialog.dismiss();
						ContactUtil.localcall(list.get(arg2-1).getAccount().toString().replace(" ", ""), getActivity());
					}
				});
				TextView tv_message3 = (TextView) window.findViewById(R.id.tv_dialog_message3);
				// Contacts with an empty type name get only an invite action; typed contacts get
				// card, red-packet and chat actions and the extra divider.
				if (list.get(arg2-1).getCusTypeName().equals("")) {
					tv_message3.setText("短信邀请");
					tv_message3.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							alertDialog.dismiss();
						ContactUtil.netemail(list.get(arg2-1).getAccount().toString().replace(" ", ""), getActivity());
						}
					});
				}else {
					tv_message3.setText("查看名片");
					tv_message3.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							alertDialog.dismiss();
							Intent in = new Intent(getActivity(),DataActivity.class);
							in.putExtra("account", list.get(arg2-1).getAccount());
							in.putExtra("type", list.get(arg2-1).getState());
							startActivity(in);
						}
					});
					TextView tv_message4 = (TextView) window.findViewById(R.id.tv_dialog_message4);
					tv_message4.setText("金币红包");
					tv_message4.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							alertDialog.dismiss();
							Toast.makeText(getActivity(), "红包功能调整，暂停使用！！", Toast.LENGTH_SHORT).show();
						}
					});
					// These rows are hidden in the layout by default and are revealed only for
					// typed contacts.
					window.findViewById(R.id.viewline).setVisibility(View.VISIBLE);
					TextView tv_message5 = (TextView) window.findViewById(R.id.tv_dialog_message5);
					tv_message5.setText("聊天");
					tv_message5.setVisibility(View.VISIBLE);
					tv_message5.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							alertDialog.dismiss();
							startActivity(new Intent(getActivity(), ChatActivity.class).putExtra("userId", list.get(arg2-1).getAccount()).putExtra("userPickeName", list.get(arg2-1).getName()));
						}
					});
				}
				// The cancel row and its divider are shown for every contact.
				window.findViewById(R.id.viewline2).setVisibility(View.VISIBLE);
				TextView tv_message6 = (TextView) window.findViewById(R.id.tv_dialog_message6);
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
		listview.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// The refresh runs after a 2000 ms delay on the main thread, and only then is the
				// list rebuilt.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						listview.stopRefresh();
						// Clearing the list and resetting nextPage to 2 makes the next load-more
						// fetch page 2 again after page 1 reloads.
						list.clear();
						nextPage=2;
						sendRequest("1");
						// This runs before the page-1 reply arrives, so the list is empty at this
						// point; onResponse fills it and notifies the adapter later.
						adapter.updateAdapter(list);
						Toast.makeText(getActivity(), "刷新成功", Toast.LENGTH_SHORT).show();
					}
				}, 2000);
			}
			
			@Override
			public void onLoadMore() {
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						listview.stopLoadMore();
						// A page is fetched only when more than one page exists and nextPage has
						// not passed pageCount. With pageCount 3, load-more fetches pages 2 and 3,
						// then nextPage becomes 4 and each later pull shows the no-more message.
						if (pageCount>1&&pageCount>=nextPage) {
							String s=""+nextPage;
							sendRequest(s);
							nextPage++;
							Toast.makeText(getActivity(), "加载完成", Toast.LENGTH_SHORT).show();
						}else {
							Toast.makeText(getActivity(), "没有更多好友！", Toast.LENGTH_SHORT).show();
						}
						adapter.updateAdapter(list);
					}
				}, 2000);
			}
		});
		return listview;
	}
	/**
	 * Assigned only when a free call starts; the handler cancels it when the call reply arrives.
	 */
	private ProgressDialog mypro;
	Handler handler=new Handler()
	{
		// Runs on the main thread, so it can touch the dialog and show toasts directly.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				String json=(String) msg.obj;
				try {
					// A status of 1 means the call is being connected, so the progress dialog is
					// kept up for 8000 ms more; any other status, or JSON that cannot be parsed,
					// closes it at once with a busy-line toast.
					if (analyzeJson.analysecallsJsonStatus(json)==1) {
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								mypro.cancel();
							}
						}, 8000);
					}else {
						mypro.cancel();
						Toast.makeText(getActivity(), "线路繁忙", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					mypro.cancel();
					Toast.makeText(getActivity(), "线路繁忙", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		};
	};
	private AlertDialog alertDialog;
	/**
	 * Requests one page of contacts for the current user, with the customer type fixed at 9 and
	 * str as the page number.
	 */
	private void sendRequest(String str){
		Map<String, String> params = new HashMap<String, String>();
		params.put("sccId", StaticUser.userid);
		params.put("cusType", "9");
		params.put("pageNumber", str);
		VolleyTool.get("http://www.company.example/ea/android/sajax_ea_findVipAccout.jspa", params, this, RequestPortUrl.WFJ_VIPACCOUT_STATUS);
	}
	@Override
	public <T> void onResponse(T response, int what) {
		// The response body is expected to be a JSON object holding a VIPlist array and a
		// pageCount integer.
		String s=response.toString();
		JSONObject json;
		try {
			json = new JSONObject(s);
			JSONArray fblist=json.getJSONArray("VIPlist");
			for (int i = 0; i < fblist.length(); i++) {
				JSONObject obj=fblist.getJSONObject(i);
				ConnectionBean fb=new ConnectionBean();
				// Every field is read with getString, so an entry missing any key throws. The
				// entries added before it remain in the list, and pageCount keeps its old value.
				fb.setName(obj.getString("name"));
				fb.setAccount(obj.getString("account"));
				fb.setCusType(obj.getString("cusType"));
				fb.setCusTypeName(obj.getString("cusTypeName"));
				fb.setPicpath(obj.getString("picpath"));
				fb.setState(obj.getString("state"));
				fb.setStaffpost(obj.getString("staffpost"));
				fb.setSccid(obj.getString("sccId"));
				// Entries are appended, never replaced; refresh clears the list first so page 1 is
				// not duplicated.
				list.add(fb);
			}
			pageCount=json.getInt("pageCount");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Runs even after a parse failure, so the adapter always reflects whatever entries were
		// appended.
		adapter.notifyDataSetChanged();
	}
	/**
	 * The page number the next load-more will request; it is moved forward only after that request
	 * is sent.
	 */
	private int nextPage=2;
	/**
	 * A failed request leaves the list, pageCount and nextPage as they were.
	 */
	@Override
	public void onErrorResponse(VolleyError error, int what) {
		
	}
}
