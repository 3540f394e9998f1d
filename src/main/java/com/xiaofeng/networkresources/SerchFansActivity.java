/*
 * Searches platform members by a typed keyword and lists them page by page, with pull-to-refresh
 * and load-more. Each text change clears the list, bumps a generation counter and requests page 1.
 * The counter is part of the request tag, and onResponse appends results only when a response
 * carries the current generation's tag. Tapping a row opens a dialog of actions on that member: a
 * free network call, a local call, viewing the card, chatting, or a disabled red-packet option.
 * The free call posts to a call URL through a background worker, whose reply comes back on the
 * handler as message 2 and controls how long the progress dialog stays up.
 */
package com.xiaofeng.networkresources;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.hjq.toast.ToastUtils;
import com.xiaofeng.adapter.ConnectionAdapter;
import com.xiaofeng.androidframework.DataActivity;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.androidframework.ReceiveNoteActivity;
import com.xiaofeng.common.RequestPortUrl;
import com.xiaofeng.entity.ConnectionBean;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.refreshlistview.xlistview.XListView;
import com.xiaofeng.utils.ContactUtil;
import com.xiaofeng.utils.WeakHandler;

import com.android.volley.VolleyError;
import app.http.VolleyRequestHelper;
import app.base.BaseActivity;
import app.call.BackgroundWorker;
import app.call.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**搜索用户*/
public class SerchFansActivity extends BaseActivity implements
		View.OnClickListener, VolleyRequestHelper.ResponseListener {
	private ConnectionAdapter adapter;
	private AlertDialog dialog;
	private XListView listView;
	private EditText searchEdit;
	private ImageView clearButton;
	private  ProgressDialog progressDialog;

	/**
	 * Backing list shared with the adapter. It is cleared on each new search or refresh and
	 * appended to by onResponse.
	 */
	private final ArrayList<ConnectionBean> fansList = new ArrayList<ConnectionBean>();
	/**
	 * Total page count reported by the last parsed response. It stays 0 until a response parses.
	 */
	private int pageCount;
	/**
	 * Next page to ask for on load-more. Page 1 is always requested by a new search or a refresh,
	 * so this resets to 2 there.
	 */
	private int nextPage = 2;
	private String keyword;
	/**
	 * Generation counter bumped on every text change. For example, typing "a" then "ab" sends tags
	 * base+1 and base+2, so a late base+1 reply is dropped.
	 */
	private int searchGen;

	/**
	 * Receives the free-call result that BackgroundWorker sends with what = 2. Other message codes
	 * are ignored.
	 */
	WeakHandler handler = new WeakHandler(new Handler.Callback() {

		public boolean handleMessage(Message msg) {
			if (msg.what == 2) {
				String response = (String) msg.obj;
				try {
					// A connect code of 1 means the call is being placed. The progress dialog is
					// then left up for 8 seconds before closing. Any other code, or unparseable
					// JSON, closes it at once with a busy-line toast.
					if (JsonParser.parseConnectCode(response) == 1) {
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								progressDialog.cancel();
							}
						}, 8000);
					} else {
						progressDialog.cancel();
						Toast.makeText(context, "线路繁忙", Toast.LENGTH_SHORT)
								.show();

					}
				} catch (JSONException e) {
					e.printStackTrace();
					progressDialog.cancel();
					Toast.makeText(context, "线路繁忙", Toast.LENGTH_SHORT)
							.show();
				}
			}
			return false;
		}
	});
	/**
	 * Requests one page of members that match the keyword for the current user. The reply reaches
	 * onResponse tagged with the current generation.
	 */
	private void loadFans(String page, String keyword) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user", StaticUser.userPhone);
		params.put("parameter", keyword);

		params.put("pageNumber", page);
		VolleyRequestHelper.get("http://www.platform.example/ea/android/sajax_ea_findAllVipAccount.jspa",
				params, SerchFansActivity.this, RequestPortUrl.WFJ_SEARCH_FANCE_STATUS + searchGen);
	}

	
	/**
	 * Both pull actions wait 2 seconds before they stop the indicator and issue their request.
	 * Results arrive later through onResponse.
	 */
	public void initXListView() {

		this.listView.setPullRefreshEnable(true);
		this.listView.setPullLoadEnable(true);
		this.listView.setXListViewListener(new XListView.XListViewListener() {
			@Override
			public void onRefresh() {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.stopRefresh();
						// A refresh restarts paging: it clears the list, resets nextPage and
						// reloads page 1 with the current keyword.
						fansList.clear();
						nextPage = 2;
						loadFans("1", keyword);
						adapter.setData(fansList);
						Toast.makeText(context, "刷新成功", Toast.LENGTH_SHORT).show();
					}
				}, 2000);
			}

			@Override
			public void onLoadMore() {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.stopLoadMore();
						String msg;
						// More pages are fetched only while nextPage is within pageCount. For
						// example, with pageCount 3 the loads request pages 2 and 3, and the third
						// load-more finds nextPage 4 and shows the no-more toast.
						if (pageCount > 1 && pageCount >= nextPage) {
							String page = "" + nextPage;
							loadFans(page, keyword);
							nextPage++;
							msg = "加载完成";
						} else {
							msg = "没有更多好友！";
						}
						ToastUtils.show(msg);
						adapter.setData(fansList);
					}
				}, 2000);
			}
		});

	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void initData(Context ctx) {
		// The adapter holds fansList itself, so clearing or appending to that list and then
		// notifying is enough to update the view.
		adapter = new ConnectionAdapter(fansList, SerchFansActivity.this);
		this.listView.setAdapter(adapter);
		initXListView();
		initListener();
		
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, final int position,
					long id) {

				// The dialog is created and shown first, and its content layout is set only after
				// that, through its window, before the six action rows are filled in.
				dialog = new AlertDialog.Builder(context, R.style.BDAlertDialog)
						.create();
				dialog.show();
				Window window = dialog.getWindow();
				window.setContentView(R.layout.dialog_main_info);
				
				TextView title = (TextView) window.findViewById(R.id.tv_dialog_title);
				title.setText("选择操作");

	
				TextView message1 = (TextView) window.findViewById(R.id.tv_dialog_message1);
				message1.setText("免费电话");
				message1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// Members whose status is the not-activated one cannot use the free call.
						// They get a prompt whose confirm button opens the membership application
						// page in ReceiveNoteActivity.
						if(StaticUser.huiyuan.equals("会员未激活")){
							AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.BDAlertDialog);  
							  builder.setMessage("您当前不是会员，无法使用免费电话功能，建议您升级为会员！！\n        (代理商以上级别永久免费)");
							  builder.setTitle("温馨提示");
							  builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {  
	                                @Override  
	                                public void onClick(DialogInterface dialog, int which) {  
	                              	
	                              	  Intent intent = new Intent(context, ReceiveNoteActivity.class);
										intent.putExtra("title", "申请加入联营经济平台会员");
									String	url="http://www.platform.example/ea/wfjplatform/ea_getPlatform.jspa?type=getPlatform&user="+StaticUser.userPhone;
										intent.putExtra("url", url);
										intent.putExtra("isreturn", "0");
										startActivity(intent);
	                               
	                               
	                                }
		  
							  });
							  builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {  
		                                @Override  
		                                public void onClick(DialogInterface dialog, int which) {  
		                              	
		                              	  
		                                }

							  });
		                       builder.create().show();
						}else{
						// Row positions are offset by one against fansList, so the tapped row's
						// member is at position-1. Spaces are removed from the account before the
						// call URL is built.
						String account=fansList.get(position-1).getAccount();
						String place=account.replace(" ", "");
			            String	url=ContactUtil.netcall(place);
						
						// The call request is posted with an empty parameter list, because
						// everything the worker needs is in the URL.
						ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
						BackgroundWorker background = new BackgroundWorker(handler);
						background.params = params;
						background.messageWhat = 2;
						background.url = url;
						background.postParams();
						
						// The progress dialog is cancelable, so the user can dismiss it before the
						// 8-second delay or the error path closes it.
						progressDialog = ProgressDialog.show(context,
								"电话正在接通", "请稍候 ... ", true);
						progressDialog.setCancelable(true);
						progressDialog
								.setOnCancelListener(new DialogInterface.OnCancelListener() {

									@Override
									public void onCancel(DialogInterface dialog) {
										
										progressDialog.cancel();

									}
								});

					
						}
					}
				});
				TextView message2 = (TextView) window.findViewById(R.id.tv_dialog_message2);
				message2.setText("本地电话");
				message2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// A local call dials the same space-stripped account through the device.
						String account=fansList.get(position-1).getAccount();
						String localaccount=account.replace(" ", "");
					
						ContactUtil.localcall(localaccount, context);
					}
				});
				
			
				TextView message3 = (TextView) window.findViewById(R.id.tv_dialog_message3);
				message3.setText("查看名片");
				message3.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						Intent intent = new Intent(context,DataActivity.class);
						// The card screen receives both the account and the member's state as its
						// type.
						intent.putExtra("account", fansList.get(position-1).getAccount());
						intent.putExtra("type", fansList.get(position-1).getState());
						startActivity(intent);
					}
				});
				TextView message4 = (TextView) window.findViewById(R.id.tv_dialog_message4);
				message4.setText("金币红包");
				message4.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						ToastUtils.show("红包功能调整，暂停使用！！");

					
					}
				});
				
				// The divider lines and the fifth and sixth rows are made visible here for this
				// dialog, which adds the chat and cancel options.
				window.findViewById(R.id.viewline).setVisibility(View.VISIBLE);
				TextView message5 = (TextView) window.findViewById(R.id.tv_dialog_message5);
				message5.setText("聊天");
				message5.setVisibility(View.VISIBLE);
				message5.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// Chat opens with the member's account as the user id and the member's
						// name as the display name.
						startActivity(new Intent(context, ChatActivity.class).putExtra("userId", fansList.get(position-1).getAccount()).putExtra("userPickeName", fansList.get(position-1).getName()));
						
					}
				});
				
				window.findViewById(R.id.viewline2).setVisibility(View.VISIBLE);
				TextView message6 = (TextView) window.findViewById(R.id.tv_dialog_message6);
				message6.setText("取消");
				message6.setVisibility(View.VISIBLE);
				message6.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						
					}
				});
				
				
			}
		});
	}
	
	public void initListener() {
		this.clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchEdit.setText("");
			}
		});

		this.searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(final CharSequence s, final int arg1,
					final int arg2, final int arg3) {

			}

			@Override
			public void beforeTextChanged(final CharSequence s,
					final int arg1, final int arg2, final int arg3) {

			}

			@Override
			public void afterTextChanged(final Editable s) {

				// Each edit takes a new generation, even when the text is cleared, so any reply
				// still pending for the old text is discarded.
				keyword = SerchFansActivity.this.searchEdit.getText().toString();
				searchGen++;
				// Empty text hides the clear icon and empties the list without making a request.
				// Otherwise paging restarts from page 1 for the new keyword.
				if ("".equals(keyword)) {
					// 清除原来的数据
					SerchFansActivity.this.clearButton.setVisibility(View.GONE);
					SerchFansActivity.this.fansList.clear();
					SerchFansActivity.this.adapter.notifyDataSetChanged();
				} else {
					SerchFansActivity.this.clearButton
							.setVisibility(View.VISIBLE);
					fansList.clear();
					nextPage = 2;
					loadFans("1", keyword);
				}
			}
		});
	}

	@Override
	protected void initView(Context ctx) {

		this.searchEdit = (EditText) findViewById(R.id.fans_search);
		this.clearButton = (ImageView) findViewById(R.id.etClear);
		TextView cancelTv = (TextView) findViewById(R.id.cancel);
		this.listView = (XListView) findViewById(R.id.list_fans);

		this.clearButton.setOnClickListener(this);
		cancelTv.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.cancel:
			SerchFansActivity.this.finish();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		init(this);

	}

	@Override
	public <T> void onResponse(T response, int what) {
		// Responses whose tag is not base plus the current searchGen belong to an older keyword
		// and are skipped.
		if (response != null && what == RequestPortUrl.WFJ_SEARCH_FANCE_STATUS + searchGen) {
			String returnjson = response.toString();
			try {
				JSONObject jsonObject = new JSONObject(returnjson);
				// Every field is read with getString, so a missing key throws partway through.
				// Rows added before that point stay in the list, pageCount keeps its old value,
				// and the adapter is still notified.
				JSONArray alljson = jsonObject.getJSONArray("AllVIPlist");
				for (int i = 0; i < alljson.length(); i++) {
					JSONObject acc = alljson.getJSONObject(i);
					ConnectionBean cb = new ConnectionBean();
					cb.setName(acc.getString("name"));
					cb.setAccount(acc.getString("account"));
					cb.setPicpath(acc.getString("picpath"));
					cb.setCusType(acc.getString("cusType"));
					cb.setStaffpost(acc.getString("staffpost"));
					cb.setSccid(acc.getString("sccId"));
					cb.setState(acc.getString("state"));
					this.fansList.add(cb);
				}

				// pageCount is read after the rows, and it decides whether load-more may fetch
				// further pages.
				this.pageCount = jsonObject.getInt("pageCount");
			} catch (JSONException e1) {
				e1.printStackTrace();

			}
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onErrorResponse(VolleyError error, int what) {

	}

}
