/*
 * Shows a paged list of VIP contacts fetched from a server and offers actions for each contact
 * through a popup dialog. onCreateView builds the list and requests page 1. loadVipAccounts sends
 * GET requests whose replies arrive in onResponse, which appends entries to the shared connections
 * list and records pageCount, while the pull-to-refresh and load-more callbacks move pageIndex.
 * Tapping a row opens a dialog offering a server-placed call, a local phone call, a card view, a
 * bonus screen, chat or cancel. The local-call path stores phoneNumber first, so the permission
 * callbacks and the return from app settings can place the call later.
 */
package app.contacts;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

import com.android.volley.VolleyError;
import app.http.VolleyRequestHelper;
import app.call.BackgroundWorker;
import app.call.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Serves as the Volley listener for contact pages and as the EasyPermissions callback target for
 * the CALL_PHONE request.
 */
public class ContactsFragment extends Fragment implements
		VolleyRequestHelper.ResponseListener, EasyPermissions.PermissionCallbacks {

	/**
	 * Backing list shared with the adapter; onResponse only appends to it, onRefresh clears it,
	 * and the row actions read it at position - 1.
	 */
	private final List<ConnectionBean> connections = new ArrayList<ConnectionBean>();
	private Context context;
	private ConnectionAdapter adapter;
	private XListView listView;
	/**
	 * Next page to request on load-more; it starts at 2 because onCreateView already requests page
	 * 1.
	 */
	private int pageIndex = 2;
	/**
	 * Total page count from the last parsed reply; while it stays 0, load-more reports that there
	 * are no more entries.
	 */
	private int pageCount;
	private AlertDialog itemDialog;
	private ProgressDialog progressDialog;
	/**
	 * Number picked for a local call, kept in a field because the call may be placed later from
	 * onPermissionsGranted or onActivityResult.
	 */
	private String phoneNumber;
    /**
     * Kept so onResume can dismiss the prompt once the user comes back from the settings screen.
     */
    private CommomDialog settingsDialog;
	/**
	 * Builds and shows a prompt that, when accepted, opens this app's system details page with
	 * request code 20; onActivityResult handles that code by checking CALL_PHONE again.
	 */
	private void showSettingsDialog() {
		(settingsDialog = new CommomDialog(getActivity())
		.setTitle("温馨提示")
		.setPositiveButton("去设置")
		.setNegativeButton("取消")
		.setListener(
				new CommomDialog.OnCloseListener() {
					@Override
					public void onClick(Dialog dialog, boolean accept) {
						if (accept) {
							Intent intent = new Intent(
									android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
							// The package scheme with this app's own package name points the
							// settings intent at this app's details page.
							Uri uri = Uri.fromParts("package", context.getPackageName(), null);
							intent.setData(uri);
							startActivityForResult(intent, 20);
						}
					}
				})
		.setMessage("拨打电话权限未通过,请前往设置开启权限\n才能正常使用此功能"))
		.show();	
	}

	/**
	 * Receives the BackgroundWorker reply for a free-call request and closes the progress dialog
	 * that was opened when the request was sent.
	 */
	@SuppressWarnings("static-access")
	WeakHandler handler = new WeakHandler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// 2 matches worker.messageWhat set in the free-call branch.
			if (msg.what == 2) {
				// The worker passes the reply body as a string.
				String sr = (String) msg.obj;

				int parseResultCode;
				try {
					parseResultCode = JsonParser.parseResultCode(sr);
					// With result code 1 the progress dialog stays up for 8 seconds before
					// closing; any other code, or a reply that is not JSON, closes it at once.
					if (parseResultCode == 1) {
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								progressDialog.cancel();
							}
						}, 8000);
					} else {
						progressDialog.cancel();
						ToastUtils.show("线路繁忙");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					progressDialog.cancel();
					ToastUtils.show("线路繁忙");
				}
			}
			// Returning false means this callback does not claim the message as handled, as
			// defined by Handler.Callback.
			return false;
		}
	});

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// Stored for the inflater, the adapter and package lookups; onAttach runs before
		// onCreateView, so the field is set when the view is built.
		this.context = context;

	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The inflated list itself is returned as the fragment's root view.
		listView = (XListView) View.inflate(context, R.layout.fans_listview,
				null);

		adapter = new ConnectionAdapter(connections, context);
		listView.setAdapter(adapter);

		// Loads the first page; later pages come from onLoadMore, starting at pageIndex 2.
		loadVipAccounts("1");

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// A new dialog is built on each tap. Its text rows are filled and wired below, and
				// every action dismisses the dialog first.
				itemDialog = new AlertDialog.Builder(getActivity(),
						R.style.BDAlertDialog).create();
				itemDialog.show();
				Window window = itemDialog.getWindow();
				window.setContentView(R.layout.dialog_main_info);

				TextView title = (TextView) window
						.findViewById(R.id.tv_dialog_title);
				title.setText("选择操作");

				TextView tv_dialog_message1 = (TextView) window
						.findViewById(R.id.tv_dialog_message1);
				tv_dialog_message1.setText("免费电话");
				tv_dialog_message1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						itemDialog.dismiss();
						// Non-members get an upgrade prompt instead of the call; accepting it
						// opens a page whose URL ends with the user's phone number.
						if (StaticUser.huiyuan.equals("会员未激活")) {
							new CommomDialog(getActivity())
									.setTitle("确认")
									.setMessage("您当前不是会员，无法使用免费电话功能，建议您升级为会员！！\n        (代理商以上级别永久免费)")
									.setNegativeButton("取消")
									.setTitle("温馨提示")
									.setPositiveButton("确认")
									.setListener(
											new CommomDialog.OnCloseListener() {
												@Override
												public void onClick(
														Dialog dialog, boolean accept) {
													if (accept) {
														Intent intent = new Intent(
																getActivity(),
																ReceiveNoteActivity.class);
														intent.putExtra(
																"title",
																"申请加入联营经济平台会员");
														intent.putExtra(
																"url",
																"http://www.platform.example/ea/wfjplatform/ea_getPlatform.jspa?type=getPlatform&user="
																		+ StaticUser.userPhone);
														intent.putExtra(
																"isreturn",
																"0");
														startActivity(intent);
													}
												}
											}).show();
						} else {
							// The tapped position is one ahead of the list index, so row position
							// 1 reads connections index 0. Spaces are removed from the account
							// before the call URL is built from it.
							String cardnumber = connections.get(position - 1)
									.getAccount();
							cardnumber = cardnumber.replace(" ", "");
							String eacallurl = ContactUtil
									.netcall(cardnumber);
							ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
							// The worker posts an empty parameter list to the call URL and reports
							// back to handler with what 2, which is handled above.
							BackgroundWorker worker = new BackgroundWorker(handler);
							worker.params = pairs;
							worker.messageWhat = 2;
							worker.url = eacallurl;
							worker.postParams();

							// Shown after the request is sent; the handler closes it, or the user
							// can cancel it.
							progressDialog = ProgressDialog.show(
									getActivity(), "电话正在接通",
									"请稍候 ... ", true);
							// 允许取消显示框
							progressDialog.setCancelable(true);
							progressDialog
									.setOnCancelListener(new DialogInterface.OnCancelListener() {

										@Override
										public void onCancel(
												DialogInterface dialog) {
											progressDialog.cancel();
										}
									});
						}

					}
				});

				TextView tv_dialog_message2 = (TextView) window
						.findViewById(R.id.tv_dialog_message2);
				tv_dialog_message2.setText("本地电话");
				tv_dialog_message2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						itemDialog.dismiss();
						// Stored in the field rather than a local variable so the deferred
						// permission paths can use it.
						phoneNumber = connections.get(position - 1)
								.getAccount();
						phoneNumber = phoneNumber.replace(" ", "");
						String callComm = "android.permission.CALL_PHONE";
						// When the permission is already held, the call is placed at once.
						if (PermissionCheck.checkPermission(getActivity(), callComm)) {
							ContactUtil.localcall(phoneNumber, getActivity());
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
								if (EasyPermissions.permissionPermanentlyDenied(ContactsFragment.this, callComm)) {
								}else {
									showSettingsDialog();
								}
							}
						} else {
							// Request code 19 is matched in onPermissionsGranted, which places the call with the
							// stored phoneNumber.
							EasyPermissions.requestPermissions(ContactsFragment.this, "需要拨打电话权限", 19, callComm);
						}			
					}
				});

				TextView tv_dialog_message3 = (TextView) window
						.findViewById(R.id.tv_dialog_message3);
				tv_dialog_message3.setText("查看名片");
				tv_dialog_message3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						itemDialog.dismiss();
						// The card screen receives the contact's account, plus its state under the
						// key type.
						Intent intent = new Intent(getActivity(),
								DataActivity.class);
						intent.putExtra("account", connections.get(position - 1).getAccount());
						intent.putExtra("type", connections.get(position - 1)
								.getState());
						startActivity(intent);
					}
				});

				TextView tv_dialog_message4 = (TextView) window
						.findViewById(R.id.tv_dialog_message4);
				tv_dialog_message4.setText("金币红包");
				tv_dialog_message4.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						itemDialog.dismiss();
						// The bonus screen receives the tapped contact's name, account and sccid.
						Intent intent = new Intent(getActivity(),
								BonusActivity.class);
						intent.putExtra("name", connections.get(position - 1)
								.getName());
						intent.putExtra("account",
								connections.get(position - 1).getAccount());
						intent.putExtra("sccid",
								connections.get(position - 1).getSccid());
						startActivity(intent);
					}
				});

				// The divider lines and the chat and cancel rows are switched to visible here.
				View viewline = window.findViewById(R.id.viewline);
				viewline.setVisibility(View.VISIBLE);
				TextView tv_dialog_message5 = (TextView) window
						.findViewById(R.id.tv_dialog_message5);
				tv_dialog_message5.setText("聊天");
				tv_dialog_message5.setVisibility(View.VISIBLE);
				tv_dialog_message5.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						itemDialog.dismiss();
						startActivity(new Intent(getActivity(),
								ChatActivity.class)
								.putExtra("userId",
										connections.get(position - 1)
												.getAccount())
								.putExtra("userPickeName",
										connections.get(position - 1)
												.getName())
								.putExtra("sccId",
										connections.get(position - 1)
												.getSccid()));
					}
				});

				View viewline2 = window.findViewById(R.id.viewline2);
				viewline2.setVisibility(View.VISIBLE);
				TextView tv_dialog_message6 = (TextView) window
						.findViewById(R.id.tv_dialog_message6);
				tv_dialog_message6.setText("取消");
				tv_dialog_message6.setVisibility(View.VISIBLE);
				tv_dialog_message6.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						itemDialog.dismiss();
					}
				});

			}

		});

		// Enables both the pull-to-refresh and the load-more gestures; each callback waits 2
		// seconds before acting.
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);

		listView.setXListViewListener(new XListView.XListViewListener() {

			@Override
			public void onRefresh() {
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						listView.stopRefresh();
						// The list is cleared before page 1 is requested, so the reply is appended
						// to an empty list and onResponse then notifies the adapter.
						connections.clear();
						loadVipAccounts("1");
						// 第一页已重新加载，下一次从第二页继续
						pageIndex = 2;
						adapter.setData(connections);
						ToastUtils.show("刷新成功");
					}
				}, 2000);
			}

			@Override
			public void onLoadMore() {

				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						listView.stopLoadMore();
						String s = "";
						// Example: with pageCount 3, the first load-more requests page 2 and the
						// second requests page 3, leaving pageIndex at 4. A third load-more then
						// reports no more entries. A single-page result never loads more.
						if (pageCount > 1 && pageCount >= pageIndex) {
							s = "" + pageIndex;
							loadVipAccounts(s);
							// pageIndex moves forward as soon as the request is sent, not when the
							// reply arrives.
							pageIndex++;
							s = "加载完成";
						} else {
							s = "没有更多好友!";
						}
						ToastUtils.show(s);

						adapter.setData(connections);
					}
				}, 2000);
			}

		});
		return listView;
	}

	/**
	 * Requests one page of accounts of type 6 for the current user. Every page uses the same
	 * request code, and onResponse does not check that code.
	 */
	private void loadVipAccounts(String pageIndex) {

		Map<String, String> map = new HashMap<String, String>();
		map.put("sccId", StaticUser.userid);
		map.put("cusType", "6");
		map.put("pageNumber", pageIndex);
		VolleyRequestHelper.get("http://www.platform.example/ea/android/sajax_ea_findVipAccout.jspa",
				map, this, RequestPortUrl.WFJ_VIPACCOUT_STATUS);
	}

	@Override
	public <T> void onResponse(T response, int requestCode) {
		JSONArray connectionJSONArrays;
		JSONObject jsonObject;
		// The response is parsed through its string form, so any type whose toString yields the
		// JSON works.
		String jsonData = response.toString();
		try {
			JSONObject rootJson = new JSONObject(jsonData);
			connectionJSONArrays = rootJson.getJSONArray("VIPlist");
			// Each VIPlist element becomes one bean appended at the end. getString throws on a
			// missing key, which stops the loop, keeps the beans already added and skips the
			// pageCount update.
			for (int i = 0; i < connectionJSONArrays.length(); i++) {
				jsonObject = connectionJSONArrays.getJSONObject(i);
				ConnectionBean connectionBean = new ConnectionBean();
				connectionBean.setName(jsonObject.getString("name"));
				connectionBean.setAccount(jsonObject.getString("account"));
				connectionBean.setCusType(jsonObject.getString("cusType"));
				connectionBean.setCusTypeName(jsonObject
						.getString("cusTypeName"));
				connectionBean.setPicpath(jsonObject.getString("picpath"));
				connectionBean.setState(jsonObject.getString("state"));
				connectionBean.setStaffpost(jsonObject.getString("staffpost"));
				connectionBean.setSccid(jsonObject.getString("sccId"));

				connections.add(connectionBean);
			}
			pageCount = rootJson.getInt("pageCount");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs whether parsing succeeded or failed, so entries appended before an error are still
		// displayed.
		adapter.notifyDataSetChanged();

	}

	@Override
	public void onErrorResponse(VolleyError error, int requestCode) {
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		// Only a permanent denial shows the app-settings dialog; a plain denial does nothing here.
		if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
			AppSettingsDialog.Builder dialog = new AppSettingsDialog.Builder(this);
			dialog.setRationale("您没有授权该权限，请打开授权,保证正常使用");
			dialog.build().show();
		}	
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		// 19 is the code used by the local-call request; the call goes to the phoneNumber stored
		// when the row action was tapped.
		if (requestCode == 19) {
			ContactUtil.localcall(phoneNumber, getActivity());
		}		
	}
	
    @Override
    public void onResume() {
           super.onResume();
           // Closes the settings prompt when the fragment resumes, such as on return from the
           // settings screen.
           if(settingsDialog != null && settingsDialog.isShowing()) {
        	   settingsDialog.dismiss();
           }
    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 20 is the code showSettingsDialog uses to open app settings; the permission is checked
		// again because the user may or may not have granted it there.
		if (requestCode == 20) {
			if (EasyPermissions.hasPermissions(context, Manifest.permission.CALL_PHONE)) {
				ContactUtil.localcall(phoneNumber, getActivity());
			} else {
				ToastUtils.show("权限被拒绝");
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwards the result to EasyPermissions, which calls onPermissionsGranted or
		// onPermissionsDenied on this fragment.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults,this);		
	}

}
