/*
 * Shows a paged, pull-to-refresh list of account entries fetched over HTTP and, when a row is
 * tapped, a menu dialog whose options start calls or open other screens for that entry. loadPage
 * sends the request with this fragment as listener, and onResponse appends the parsed entries to
 * the shared connections list and records pageCount. onLoadMore compares pageCount with nextPage
 * to decide whether another page exists. A direct call first goes through checkPermission, and the
 * outcome arrives in onRequestPermissionsResult (code 19) or, after a detour to system settings,
 * in onActivityResult (code 20). A network call is posted by a BackgroundWorker whose reply
 * reaches the handler field as message 2.
 */
package app.contacts;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.widget.TextView;
import android.widget.Toast;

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
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The fragment is itself the Volley response listener, so every request made by loadPage reports
 * back to onResponse or onErrorResponse.
 */
public class FansFragment extends Fragment implements VolleyRequestHelper.ResponseListener{
	private XListView listView;
	private ConnectionAdapter adapter;
	/**
	 * This is the one list shared with the adapter: responses append to it and refresh clears it,
	 * but it is never replaced.
	 */
	private final ArrayList<ConnectionBean> connections = new ArrayList<>();
	/**
	 * Holds the number chosen for the last direct-call attempt, because the permission callbacks
	 * arrive later and read it.
	 */
	private String phoneNumber ;
	private Context context;
	private AlertDialog dialog;
	private CommomDialog permissionDialog;
	/**
	 * Next page to ask for on load-more; it starts at 2 because page 1 is requested when the view
	 * is created.
	 */
	private int nextPage = 2;
	/**
	 * Total pages reported by the last parsed response; it stays 0 until one arrives, and 0 blocks
	 * load-more.
	 */
	private int pageCount;
	private ProgressDialog progressDialog;
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}
	@Override
	public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated root is the list itself, and it is returned at the end as the fragment's
		// view.
		listView = (XListView) View.inflate(context,R.layout.fans_listview, null);
		adapter = new ConnectionAdapter(connections, context);
		listView.setAdapter(adapter);
		// The request is asynchronous, so the adapter shows an empty list until onResponse fills
		// connections.
		loadPage("1");

		listView.setOnItemClickListener((parent1, view, position, id) -> {
	        
			// A fresh dialog is built for each tap and kept in the field so that each option's
			// click handler can dismiss it.
			dialog = new AlertDialog.Builder(context,R.style.BDAlertDialog).create();
			dialog.show();
			Window window = dialog.getWindow();
			window.setContentView(R.layout.dialog_main_info);
		
	        ((TextView)window.findViewById(R.id.tv_dialog_title)).setText("");
            ((TextView)window.findViewById(R.id.tv_dialog_message1)).setText("");
        ((TextView) window.findViewById(R.id.tv_dialog_message1)).setOnClickListener(v -> {
			dialog.dismiss();
			// Any non-empty StaticUser.huiyuan counts as allowed; an empty value shows the prompt
			// dialog instead of placing the call.
			boolean isVip = !StaticUser.huiyuan.equals("");
			if (!isVip) {
				new CommomDialog(getActivity()).setTitle("")
						.setMessage("\u60a8\u5f53\u524d\u4e0d\u662f\u4f1a\u5458\uff0c\u65e0\u6cd5\u4f7f\u7528\u514d\u8d39\u7535\u8bdd\u529f\u80fd\uff0c\u5efa\u8bae\u60a8\u5347\u7ea7\u4e3a\u4f1a\u5458\uff01\uff01\n        (\u4ee3\u7406\u5546\u4ee5\u4e0a\u7ea7\u522b\u6c38\u4e45\u514d\u8d39)")
						.setNegativeButton("").setTitle("").setPositiveButton("").setListener((dialogInterface, i) -> {
					// i is true for the positive button; only then is the web page opened, with
					// the current user's phone appended to its query.
					if (i){
						Intent intent = new Intent(getActivity(), ReceiveNoteActivity.class);
						intent.putExtra("title", "\u7533\u8bf7\u52a0\u5165\u8054\u8425\u7ecf\u6d4e\u5e73\u53f0\u4f1a\u5458");

						intent.putExtra("url", "http://www.platform.example/ea/wfjplatform/ea_getPlatform.jspa?type=getPlatform&user=" + StaticUser.userPhone);
						intent.putExtra("isreturn","0");
						startActivity(intent);
					}

				}).show();

			} else {

				// Row positions run one ahead of connections, so position 1 maps to
				// connections.get(0); spaces are stripped from the account before it is passed on.
				String url = ContactUtil.netcall(connections.get(position - 1).getAccount().replace(" ", ""));
				ArrayList<NameValuePair> params = new ArrayList<>();

				// The worker posts its reply to handler with what set to 2, which matches the
				// check in handleMessage; the params list it sends is empty.
				BackgroundWorker w = new BackgroundWorker(handler);
				w.params = params;
				w.messageWhat = 2;
				w.url = url;
				w.postParams();
				// Shown after the request is posted; handleMessage cancels it later, and the user
				// can also cancel it by hand.
				progressDialog = ProgressDialog.show(getActivity(), "\u7535\u8bdd\u6b63\u5728\u63a5\u901a", "", true);
				progressDialog.setCancelable(true);
				progressDialog.setOnCancelListener(dialog -> progressDialog.cancel());
			}
		});
            ((TextView)window.findViewById(R.id.tv_dialog_message2)).setText("");

		((TextView)window.findViewById(R.id.tv_dialog_message2)).setOnClickListener(v -> {
			dialog.dismiss();
			// Saved before the permission check because the grant may come back in a later
			// callback that needs the number.
			phoneNumber = connections.get(position - 1).getAccount().replace(" ", "");
			checkPermission(Manifest.permission.CALL_PHONE,getActivity());
		});
            ((TextView)window.findViewById(R.id.tv_dialog_message3)).setText("");
	((TextView)window.findViewById(R.id.tv_dialog_message3)).setOnClickListener(v -> {
		dialog.dismiss();
		Intent intent = new Intent(getActivity(), DataActivity.class);
		intent.putExtra("account", connections.get(position - 1).getAccount());
		intent.putExtra("type", connections.get(position - 1).getState());
		startActivity(intent);
	});
          ((TextView)window.findViewById(R.id.tv_dialog_message4)).setText("");
 	((TextView)window.findViewById(R.id.tv_dialog_message4)).setOnClickListener(v -> {
		dialog.dismiss();
		Intent intent = new Intent(getActivity(), BonusActivity.class);
		intent.putExtra("name", connections.get(position - 1).getName());
		intent.putExtra("account", connections.get(position - 1).getAccount());
		intent.putExtra("sccid", connections.get(position - 1).getSccid());
		startActivity(intent);
	});
	 // The separators and options five and six are forced visible here, whatever the layout's
	 // default.
	 window.findViewById(R.id.viewline).setVisibility(View.VISIBLE);
            ((TextView)window.findViewById(R.id.tv_dialog_message5)).setText("");
	((TextView)window.findViewById(R.id.tv_dialog_message5)).setVisibility(View.VISIBLE);
	((TextView)window.findViewById(R.id.tv_dialog_message5)).setOnClickListener(v -> {
		dialog.dismiss();
		startActivity(new Intent(getActivity(), ChatActivity.class).putExtra("userId", connections.get(position - 1).getAccount())
				.putExtra("userPickeName", connections.get(position - 1).getName()).putExtra("",connections.get(position - 1).getSccid()));
	});
          window.findViewById(R.id.viewline2).setVisibility(View.VISIBLE);
             ((TextView)window.findViewById(R.id.tv_dialog_message6)).setText("");

	((TextView)window.findViewById(R.id.tv_dialog_message6)).setVisibility(View.VISIBLE);

	((TextView)window.findViewById(R.id.tv_dialog_message6)).setOnClickListener(v -> dialog.dismiss());

		});

		// Both pull gestures are enabled, and each callback waits 2000 ms before acting.
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(new XListView.XListViewListener() {
			@Override
			public void onRefresh() {
				new Handler().postDelayed((Runnable) () -> {
					listView.stopRefresh();
					// Clearing the list and resetting nextPage before requesting page 1 rebuilds
					// it from the start; the new rows arrive later through onResponse.
					connections.clear();
					nextPage = 2;
					loadPage("1");
					adapter.setData(connections);
					ToastUtils.show("");
				},2000);
			}

			@Override
			public void onLoadMore() {
				new Handler().postDelayed((Runnable) () -> {
					listView.stopLoadMore();
					String tip;
					// Example: with pageCount 3, the first two load-mores request pages 2 and 3
					// and leave nextPage at 4, and the third shows the no-more tip. With pageCount
					// 1 or 0 no further page is ever requested.
					if (pageCount > 1 && pageCount>= nextPage) {
						String nextPageStr = nextPage + "";
						loadPage(nextPageStr);
						nextPage++;
						tip = "";
					} else {
						tip = "\u6ca1\u6709\u66f4\u591a\u597d\u53cb\uff01";
					}

					ToastUtils.show(tip);
					adapter.setData(connections);
				},2000);
			}
		});




		return listView;
	}


	@Override
	public void onErrorResponse(VolleyError error, int requestFlag) {

	}

	@Override
	public <T> void onResponse(T response, int requestFlag) {
		// requestFlag is not checked, so any response that reaches this listener is parsed as a
		// page of entries.
		String json = response.toString();
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray jsonArray = jsonObject.getJSONArray("VIPlist");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject item = jsonArray.getJSONObject(i);
				ConnectionBean bean = new ConnectionBean();
				bean.setName(item.getString("name"));
				bean.setAccount(item.getString("account"));
				bean.setCusType(item.getString(""));
				bean.setCusTypeName(item.getString("cusTypeName"));
				bean.setState(item.getString("state"));
				bean.setPicpath(item.getString("picpath"));
                bean.setStaffpost(item.getString("staffpost"));
                bean.setSccid(item.getString(""));
                
				// Entries are appended, so pages pile up in the order their responses arrive.
				connections.add(bean);
			}
			// Read after the loop; if a JSONException is thrown, rows parsed before it stay in the
			// list and pageCount keeps its old value.
			pageCount = jsonObject.getInt("pageCount");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs whether or not parsing succeeded.
		adapter.notifyDataSetChanged();

	}
	private void loadPage(String page){
		Map<String, String> params = new HashMap<>();
      params.put("", StaticUser.userid);
  params.put("", "2");
  params.put("pageNumber", page);
  // The page number is sent as a string parameter, and the flag passed here is handed back in the
  // listener callbacks.
  VolleyRequestHelper.get("http://www.platform.example/ea/android/sajax_ea_findVipAccout.jspa", params, this, RequestPortUrl.WFJ_VIPACCOUT_STATUS);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 20 is the code used when showPermissionDialog opens the settings screen; the permission
		// is checked again on return because settings report no result of their own.
		if (requestCode==20){
			if (EasyPermissions.hasPermissions(context, Manifest.permission.CALL_PHONE)) {

            ContactUtil.localcall(phoneNumber, getActivity());
        } else {
            ToastUtils.show("");
        }

		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// 19 is the code that checkPermission passes to requestPermissions; an empty grantResults,
		// as with a cancelled request, falls to the denial toast.
		if (requestCode == 19) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				ContactUtil.localcall(phoneNumber, getActivity());

			} else {
				ToastUtils.show("\u60a8\u6ca1\u6709\u6388\u6743\u8be5\u6743\u9650\uff0c\u8bf7\u5728\u8bbe\u7f6e\u4e2d\u6253\u5f00\u6388\u6743,\u4fdd\u8bc1\u6b63\u5e38\u4f7f\u7528");

			}
		}
	}

	/**
	 * Calls at once when PermissionCheck reports the permission as held; otherwise it asks the
	 * system and continues in onRequestPermissionsResult.
	 */
	private void checkPermission(String permission,Context context) {

		if (PermissionCheck.checkPermission(getActivity(),permission)) {
			ContactUtil.localcall(phoneNumber,context);
			if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
				if (!EasyPermissions.permissionPermanentlyDenied(this, Manifest.permission.CALL_PHONE)) {
					showPermissionDialog();
				}
			}
		} else {
			requestPermissions(
					new String[]{Manifest.permission.CALL_PHONE},
					19);
		}

	}

	// Offers to open the app's settings page so the call permission can be granted there.
	private void showPermissionDialog(){
		    permissionDialog = new CommomDialog(getActivity())
					.setTitle("")
					.setPositiveButton("")
					.setNegativeButton("")
					.setListener((dialogInterface, i) -> {
				if (i) {
					// Opens this app's details page in system settings, and the result comes back
					// to onActivityResult with code 20.
					Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					Uri uri = Uri.fromParts("package", context.getPackageName(), null);
					intent.setData(uri);
					startActivityForResult(intent, 20);
				}
			}).setMessage("\u62e8\u6253\u7535\u8bdd\u6743\u9650\u672a\u901a\u8fc7,\u8bf7\u524d\u5f80\u8bbe\u7f6e\u5f00\u542f\u6743\u9650\n\u624d\u80fd\u6b63\u5e38\u4f7f\u7528\u6b64\u529f\u80fd");
		    permissionDialog.show();
	    }


	@Override
    public void onResume() {
        super.onResume();
        // Returning from settings resumes the fragment, so a settings prompt still on screen is
        // closed here.
        if(permissionDialog!=null && permissionDialog.isShowing()){
            permissionDialog.dismiss();
        }
    }
	/**
	 * Callback for the messages posted by the BackgroundWorker built in the item dialog.
	 */
	WeakHandler handler = new WeakHandler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 2) {

				try {
					// Code 1 keeps the progress dialog up for 8000 ms and then cancels it; any
					// other code cancels it at once and shows a toast.
					int code = JsonParser.parseConnectCode((String) msg.obj);
					if (code == 1) {
						handler.postDelayed(() -> progressDialog.cancel(),8000);
					} else {
						progressDialog.cancel();
						Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					// A reply that fails to parse still closes the progress dialog, so it is not
					// left open.
					e.printStackTrace();
					progressDialog.cancel();


				}
			}
			// Returning false reports the message as not consumed by this callback.
			return false;
		}
	});
}
