/*
 * Shows the user's contacts in a pull-to-refresh, load-more list, filling one shared connections
 * list page by page from a server request whose JSON reply onResponse parses and appends. Tapping
 * a row opens a dialog of actions for that contact: a server-placed call whose reply reaches the
 * handler, a direct phone call that needs the CALL_PHONE permission, and other activities opened
 * with the contact's account, name or sccid. The permission path runs through request code 19 (the
 * runtime prompt) or 20 (the app settings screen), and both end in a local call to the number kept
 * in phoneNumber. Load-more compares nextPage with the server's pageCount to decide whether
 * another page is fetched.
 */
package app.contacts;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.hjq.toast.ToastUtils;
import com.xiaofeng.adapter.ConnectionAdapter;
import com.xiaofeng.androidframework.DataActivity;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.androidframework.ReceiveNoteActivity;
import com.xiaofeng.common.RequestPortUrl;
import com.xiaofeng.entity.ConnectionBean;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.networkresources.BonusActivity;
import com.xiaofeng.refreshlistview.xlistview.XListView;
import com.xiaofeng.utils.ContactUtil;
import com.xiaofeng.utils.PermissionCheck;
import com.xiaofeng.utils.WeakHandler;
import com.xiaofeng.widget.CommomDialog;

import app.http.VolleyRequestHelper;
import app.call.BackgroundWorker;
import app.call.JsonParser;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 我的联系人2
 *
 */
public class ContactListFragment2 extends Fragment implements VolleyRequestHelper.ResponseListener {

	private Context context;
	private XListView listView;
	private ConnectionAdapter adapter;
	/**
	 * One list instance is shared with the adapter, so it is only cleared and appended to, never
	 * replaced; onResponse adds rows here and then notifies the adapter.
	 */
	private final ArrayList<ConnectionBean> connections = new ArrayList<ConnectionBean>();
	private AlertDialog dialog;
	/**
	 * Total page count from the last parsed reply; it stays 0 until a reply arrives, which makes
	 * load-more report no more rows.
	 */
	private int pageCount;
	private CommomDialog commonDialog;
	/**
	 * Starts at 2 because onCreateView already requests page 1; a refresh resets it to 2, and each
	 * successful load-more increments it.
	 */
	private int nextPage = 2; //下一页
	/**
	 * 加载指定页
	 */
	private void loadPage(String pageIndex) {
		// The page index is sent as pageNumber, and the reply arrives asynchronously in onResponse
		// or onErrorResponse.
		Map<String, String> params = new HashMap<String, String>();
		params.put("", StaticUser.userid);
		params.put("", "15");
		params.put("pageNumber", pageIndex);
		VolleyRequestHelper.get("http://www.service-host.example/ea/android/sajax_ea_findVipAccout.jspa", params, this,
				RequestPortUrl.WFJ_VIPACCOUT_STATUS);
	}

	@Override
	public <T> void onResponse(T response, int requestcode) {
		String responseResult = response.toString();
		// Every reply is handled the same way whatever requestcode is, so each response's VIPlist
		// rows are appended after those already loaded.
		try {
			JSONObject jsonObject = new JSONObject(responseResult);
			// 列表对象封装
			JSONArray jsonArray = jsonObject.getJSONArray("VIPlist");
			// If one entry lacks a key, getString throws, the loop stops, and rows parsed before
			// it stay in the list while pageCount is not updated.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject vip = jsonArray.getJSONObject(i);
				ConnectionBean connection = new ConnectionBean();
				connection.setName(vip.getString("name"));
				connection.setAccount(vip.getString("account"));
				connection.setCusType(vip.getString(""));
				connection.setCusTypeName(vip.getString("cusTypeName"));
				connection.setPicpath(vip.getString("picpath"));
				connection.setState(vip.getString("state"));
				connection.setStaffpost(vip.getString("staffpost"));
				connection.setSccid(vip.getString(""));
				connections.add(connection);
			}
			// Read after the loop, so a reply whose list parses but has no pageCount keeps the
			// appended rows and the previous page count.
			pageCount = jsonObject.getInt("pageCount");
		} catch (JSONException e) {
			// The adapter is still notified below, so rows added before a parse failure are shown.
			e.printStackTrace();
		}
		// 数据的刷新
		adapter.notifyDataSetChanged();
	}

	/**
	 * A failed request changes neither connections nor pageCount and shows nothing to the user.
	 */
	@Override
	public void onErrorResponse(VolleyError error, int requestcode) {

	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Kept for inflating views, building the adapter and reading the package name after the
		// fragment is attached.
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated layout root is itself the XListView, and it is returned as the fragment's
		// whole view.
		listView = (XListView) View.inflate(context, R.layout.fans_listview, null);
		adapter = new ConnectionAdapter(connections, context);
		listView.setAdapter(adapter);
		// The adapter is attached before the first request, so rows appended by onResponse appear
		// once it notifies.
		loadPage("1");
		/**
		 * 上拉加载下拉刷新
		 */
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);

		/**
		 * ListView的点击事件
		 */
		listView.setOnItemClickListener((AdapterView<?> parent, View view, final int position, long id) -> {
			// A new dialog is built for each tap, and the field always holds the latest one, which
			// each action dismisses first.
			dialog = new AlertDialog.Builder(getActivity()).create();
			dialog.show();
			Window window = dialog.getWindow();
			// 设置窗口的内容页面
			window.setContentView(R.layout.dialog_main_info);
			TextView mTextView = (TextView) window.findViewById(R.id.tv_dialog_title);
			mTextView.setText("");
			//打电话
			TextView message1_num = (TextView) window.findViewById(R.id.tv_dialog_message1);
			message1_num.setText("");
			message1_num.setOnClickListener((View v) -> {
					dialog.dismiss();
					// Only a non-empty membership value allows the server-placed call; otherwise a
					// prompt offers to open the membership page.
					if (StaticUser.huiyuan.equals("")) {
						CommomDialog dialogs = new CommomDialog(getActivity());
						dialogs.setTitle("").setMessage(
								"您当前不是会员，无法使用免费电话功能，建议您升级为会员！！\n        (代理商以上级别永久免费)")
								.setNegativeButton("").setTitle("").setPositiveButton("").setListener((dialog, which) -> {
							if (which) {
								Intent in = new Intent(getActivity(), ReceiveNoteActivity.class);
								in.putExtra("title", "申请加入联营经济平台会员");
								// 联营经济平台 功能的URL
								in.putExtra("url", "http://www.service-host.example/ea/wfjplatform/ea_getPlatform.jspa" + "?" + "type="
										+ "getPlatform" + "&" + "user="+StaticUser.userPhone);
								in.putExtra("isreturn", "0");
								startActivity(in);
							}
						}).show();
					} else {
						// Rows map to connections at position - 1, so tapping position 1 uses
						// connections.get(0); spaces are stripped from the account before it is
						// used as the number.
						String url = ContactUtil.netcall(connections.get(position - 1).getAccount().replace(" ", ""));
						ArrayList<NameValuePair> params = new ArrayList<>();
						BackgroundWorker backgroundWorker = new BackgroundWorker(handler);
						backgroundWorker.params = params;
						// Must match case 2 in the handler, which is where the worker's reply is
						// handled.
						backgroundWorker.messageWhat = 2;
						backgroundWorker.url = url;
						backgroundWorker.postParams();
						// Kept in a field so the handler can cancel it when the call reply
						// arrives; the user can also cancel it.
						progressDialog = ProgressDialog.show(getActivity(), "电话正在接通", "", true);
						progressDialog.setCancelable(true);
						progressDialog.setOnCancelListener(dialog -> progressDialog.cancel());
					}
			});
			//打电话
			TextView message2_phone = (TextView) window.findViewById(R.id.tv_dialog_message2);
			message2_phone.setText("");
			message2_phone.setOnClickListener((View v) -> {
					dialog.dismiss();
					// Stored in a field because the permission result and the settings return both
					// place the call later with this number.
					phoneNumber = connections.get(position - 1).getAccount().replace(" ", "");
					// Without the permission, the runtime request uses code 19 and the outcome is
					// handled in onRequestPermissionsResult.
					if (PermissionCheck.checkPermission(getActivity(), Manifest.permission.CALL_PHONE)) {
						ContactUtil.localcall(phoneNumber, getActivity());
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							boolean bool = EasyPermissions.permissionPermanentlyDenied(this, Manifest.permission.CALL_PHONE);
							if (!bool) {
								showCallPermissionDialog();
							}
						}
					} else {
						//申请电话权限
						requestPermissions(new String[]{Manifest.permission.CALL_PHONE},19);
					}
			});
			//查看资料
			TextView message3_data = (TextView) window.findViewById(R.id.tv_dialog_message3);
			message3_data.setText("");
			message3_data.setOnClickListener((View v) -> {
					dialog.dismiss();
					Intent intent = new Intent(getActivity(), DataActivity.class);
					// Passes the contact's account and its state, the latter under the key type.
					intent.putExtra("account", connections.get(position - 1).getAccount());
					intent.putExtra("type", connections.get(position - 1).getState());
					startActivity(intent);
			});
			//查看分成
			TextView message4_bonus = (TextView) window.findViewById(R.id.tv_dialog_message4);
			message4_bonus.setText("");
			message4_bonus.setOnClickListener((View v) -> {
					dialog.dismiss();
					//点击查看TA的分成
					Intent intent = new Intent(getActivity(), BonusActivity.class);
					// Name, account and sccid are taken from the same row, using the same position
					// - 1 mapping.
					intent.putExtra("name", connections.get(position - 1).getName());
					intent.putExtra("account", connections.get(position - 1).getAccount());
					intent.putExtra("sccid", connections.get(position - 1).getSccid());
					startActivity(intent);
			});

			// 发消息
			View viewline = window.findViewById(R.id.viewline);
			viewline.setVisibility(View.VISIBLE);
			TextView message5_msg = (TextView) window.findViewById(R.id.tv_dialog_message5);
			message5_msg.setText("");
			message5_msg.setVisibility(View.VISIBLE);
			message5_msg.setOnClickListener((View v) -> {
					dialog.dismiss();
					//发信息
					startActivity(new Intent(getActivity(), ChatActivity.class)
							.putExtra("userId", connections.get(position - 1).getAccount())
							.putExtra("userPickeName", connections.get(position - 1).getName())
							.putExtra("", connections.get(position-1).getSccid()));
			});

			// 取消
			View viewline2 = window.findViewById(R.id.viewline2);
			viewline2.setVisibility(View.VISIBLE);
			TextView message6_quxiao = (TextView) window.findViewById(R.id.tv_dialog_message6);
			message6_quxiao.setText("");
			message6_quxiao.setVisibility(View.VISIBLE);
			message6_quxiao.setOnClickListener(v -> {
				dialog.dismiss();
			});

		});

		// 上拉加载下拉刷新的接口实现
		listView.setXListViewListener(new XListView.XListViewListener() {
			@Override
			public void onRefresh() {
				// 下拉刷新...
				new Handler().postDelayed(() -> {
					listView.stopRefresh();
					// The list is emptied before the page 1 request, so the reply that onResponse
					// appends replaces the old rows instead of being added after them.
					connections.clear();
					loadPage("1");
					// Reset because page 1 is loaded again; leaving the old value would skip or
					// repeat pages on the next load-more.
					nextPage = 2;
					adapter.updateData(connections);
					ToastUtils.show("");
				}, 2000);
			}

			@Override
			public void onLoadMore() {
				// 上拉加载...
				new Handler().postDelayed(() -> {
					listView.stopLoadMore();
					String toastStr;
					// With pageCount 3 and nextPage 2, pages 2 and 3 are requested on two pulls,
					// and nextPage becomes 4; on the third pull 3 < 4 holds, so nothing is
					// requested. A pageCount of 0 or 1 always stops here.
					if (pageCount <= 1 || pageCount < nextPage) {
						toastStr = "没有更多好友！";
					} else {
						toastStr = "";
						String nextPageStr = nextPage + "";
						loadPage(nextPageStr);
						// Incremented when the request is sent, not when the reply arrives, so a
						// failed page is not requested again by the next pull.
						nextPage++;
					}
					ToastUtils.show(toastStr);
					adapter.updateData(connections);
				}, 2000);
			}
		});

		return listView;
	}

	/**
	 * 打电话权限申请结果
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		//打电话
		if (requestCode == 19) {
			// A value of 0 equals PackageManager.PERMISSION_GRANTED; an empty result array, as
			// when the prompt is interrupted, counts as denied.
			if (grantResults.length > 0 && grantResults[0] == 0) {
				ContactUtil.localcall(phoneNumber,getActivity());
			} else {
				ToastUtils.show("您没有授权该权限，请在设置中打开授权,保证正常使用");
			}
		}
	}

	/**
	 * 打电话
	 */
	private ProgressDialog progressDialog;

	// 设置一个handler句柄
	WeakHandler handler = new WeakHandler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				// The worker is given messageWhat 2, and its reply text arrives in obj.
				String result = (String) msg.obj;
				try {
					// 得到返回成功的代码
					int x = JsonParser.parseConnectCode(result);
					// A code of 1 keeps the progress dialog open for 8 seconds before it closes;
					// any other code closes it at once and shows a toast.
					if (x == 1) {
						handler.postDelayed(() -> {
							progressDialog.cancel();
						}, 8000);
					} else {
						progressDialog.cancel();
						Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A reply that cannot be parsed also closes the progress dialog, so it never
					// stays open.
					progressDialog.cancel();
				}
				break;
			}
			// Returning false tells the handler that the message was not fully consumed.
			return false;
		}
	});

	/**
	 * 页面恢复时关闭权限提示对话框
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Closes the settings prompt when the user comes back to this screen, so it is not shown
		// again over the result.
		if (commonDialog != null && commonDialog.isShowing()) {
			commonDialog.dismiss();
		}
	}

	/**
	 * Number for the pending local call, written by the call action and read by the code 19 and
	 * code 20 result handlers.
	 */
	private String phoneNumber;

	/**
	 * 电话权限未通过提示，引导去设置页开启
	 */
	private void showCallPermissionDialog() {
		commonDialog = new CommomDialog(getActivity()).setTitle("").setPositiveButton("")
				.setNegativeButton("").setListener((dialog, which) -> {
					if (which) {
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						// The package URI opens the settings details page for this app.
						Uri uri = Uri.fromParts("package", context.getPackageName(), null);
						intent.setData(uri);
						// Code 20 links this launch to onActivityResult, which checks the
						// permission again.
						startActivityForResult(intent, 20);
					}
				}).setMessage("拨打电话权限未通过,请前往设置开启权限\n才能正常使用此功能");
		commonDialog.show();
	}

	/**
	 * 从设置页返回后检查电话权限
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 20) {
			// The permission is checked again rather than trusting resultCode, since the settings
			// screen does not report whether access was granted.
			if (EasyPermissions.hasPermissions(context, Manifest.permission.CALL_PHONE)) {
				ContactUtil.localcall(phoneNumber,getActivity());
			} else {
				ToastUtils.show("");
			}
		}

	}

}
