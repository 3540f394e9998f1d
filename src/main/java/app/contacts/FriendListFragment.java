/*
 * Shows a paged list of contacts fetched over HTTP, and offers a dialog of actions for a tapped
 * row: network call, local phone call, email or profile, bonus page and chat. onCreateView binds
 * the adapter to the shared connections list and requests page 1. onResponse parses each JSON
 * page, appends its entries to connections and records pageCount, which onLoadMore compares
 * against nextPage. Pull-to-refresh clears the list and resets nextPage before reloading page 1.
 * Local calls dial the number kept in phoneNumber: runtime permission uses request code 19, and
 * returning from app settings uses request code 20.
 */
package app.contacts;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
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

public class FriendListFragment extends Fragment implements VolleyRequestHelper.ResponseListener {

    /**
     * Backing list shared with the adapter: onResponse appends to it and refresh clears it. Click
     * handlers read connections.get(position - 1), so list position 1 maps to index 0.
     */
    private final ArrayList<ConnectionBean> connections = new ArrayList<ConnectionBean>();
    /**
     * Set when the local-call action is tapped, so both permission callbacks can dial it after the
     * user answers or returns from settings.
     */
    private String phoneNumber;
    private Context context;
    private CommomDialog permissionDialog;
    private XListView listView;
    private ConnectionAdapter adapter;
    private AlertDialog optionsDialog;
    /**
     * Starts at 2 because onCreateView and onRefresh load page 1 directly; onLoadMore requests
     * nextPage and then increments it.
     */
    private int nextPage = 2;
    /**
     * Total pages reported by the last parsed response. It stays 0 until the first response
     * arrives, so a load-more before then shows the no-more toast.
     */
    private int pageCount;
    private ProgressDialog progressDialog;
    /**
     * Receives the network-call result from BackgroundWorker and decides when the connecting
     * progress dialog goes away.
     */
    WeakHandler handler = new WeakHandler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message message) {
            // Only what 2 is acted on, matching the messageWhat set by the network-call click
            // handler.
            if (message.what == 2) {
                String xmlstring = (String) message.obj;
                try {
                    if (JsonParser.parseConnectCode(xmlstring) == 1) {
                        // Result code 1 keeps the connecting dialog on screen for 8000 ms before
                        // cancelling it. Any other code cancels it at once and shows a toast.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.cancel();
                            }
                        }, 8000);
                    } else {
                        progressDialog.cancel();
                        Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that cannot be parsed still closes the progress dialog, so it never
                    // stays up indefinitely.
                    progressDialog.cancel();
                }
            }
            return false;
        }
    });

    /**
     * Confirming opens this app's system settings page with request code 20, so onActivityResult
     * rechecks CALL_PHONE when the user comes back. The dialog is kept in a field so onResume can
     * dismiss it.
     */
    private void showCallPermissionDialog() {
        permissionDialog = new CommomDialog(getActivity()).setTitle("").setPositiveButton("").setNegativeButton("").setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                    startActivityForResult(intent, 20);
                }
            }
        }).setMessage("拨打电话权限未通过,请前往设置开启权限\n才能正常使用此功能");
        permissionDialog.show();
    }

    /**
     * Issues an asynchronous GET through VolleyRequestHelper with this fragment as listener. The
     * reply reaches onResponse, or onErrorResponse on failure, tagged WFJ_VIPACCOUT_STATUS.
     * Replies are appended to connections, so a reload must clear the list first.
     */
    private void loadFriendPage(String pageNumber) {
        Map<String, String> params = new HashMap<>();
        params.put("", StaticUser.userid);
        params.put("", "10");
        params.put("pageNumber", pageNumber);
        VolleyRequestHelper.get("http://www.platform.example/ea/android/sajax_ea_findVipAccout.jspa", params, this, RequestPortUrl.WFJ_VIPACCOUT_STATUS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 设置返回
            case 20:
                // Return from the settings page: dial the stored number only if CALL_PHONE is
                // granted now, otherwise show a toast.
                if (EasyPermissions.hasPermissions(context, Manifest.permission.CALL_PHONE)) {
                    ContactUtil.localcall(phoneNumber, getActivity());
                } else {
                    ToastUtils.show("");
                }
                break;
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for onCreateView, the permission checks and the settings intent, which therefore
        // run only while the fragment is attached.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated XListView is itself the fragment's root view and is returned at the end.
        // Page 1 is requested before the listeners are set; the reply arrives later through
        // onResponse.
        listView = (XListView) View.inflate(context, R.layout.fans_listview, null);
        adapter = new ConnectionAdapter(connections, context);
        listView.setAdapter(adapter);
        loadFriendPage("1");
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        // Each tap builds a new options dialog. Its handlers capture position and read the row's
        // data only when an action is clicked.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            optionsDialog = new AlertDialog.Builder(getActivity(), R.style.BDAlertDialog).create();
            optionsDialog.show();
            Window window = optionsDialog.getWindow();
            window.setContentView(R.layout.dialog_main_info);
            TextView title = (TextView) window.findViewById(R.id.tv_dialog_title);
            title.setText("");

            TextView message1 = (TextView) window.findViewById(R.id.tv_dialog_message1);
            message1.setText("");
            message1.setOnClickListener(v -> {
                optionsDialog.dismiss();
                // If StaticUser.huiyuan matches the checked value, a prompt is shown instead of
                // calling. Confirming it opens ReceiveNoteActivity with a page that includes the
                // user's phone.
                if ("".equals(StaticUser.huiyuan)) {
                    new CommomDialog(getActivity()).setTitle("").setMessage("您当前不是会员，无法使用免费电话功能，建议您升级为会员！！\n        (代理商以上级别永久免费)")
                            .setNegativeButton("").setTitle("").setPositiveButton("").setListener((dialog, confirm) -> {
                                if (confirm) {
                                    Intent intent = new Intent(getActivity(), ReceiveNoteActivity.class);
                                    intent.putExtra("title", "申请加入联营经济平台会员");
                                    intent.putExtra("url", "http://www.platform.example/ea/wfjplatform/ea_getPlatform.jspa?type=getPlatform&user=" + StaticUser.userPhone);
                                    intent.putExtra("isreturn","0");
                                    startActivity(intent);
                                }
                            }).show();
                } else {
                    // 网络电话
                    String url = ContactUtil.netcall(connections.get(position - 1).getAccount().replace(" ", ""));
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    // 生成实例
                    BackgroundWorker work = new BackgroundWorker(handler);
                    // 设置参数
                    work.params = params;
                    // 将handler,message传进去获取数据
                    work.messageWhat = 2;
                    work.url = url;
                    work.postParams();
                    // Shown after the request is started; handleMessage cancels it when the reply
                    // arrives, and the user may also cancel it.
                    progressDialog = ProgressDialog.show(getActivity(), "电话正在接通", "", true);
                    progressDialog.setCancelable(true);
                    progressDialog.setOnCancelListener(dialog -> progressDialog.cancel());
                }
            });
            TextView message2 = (TextView) window.findViewById(R.id.tv_dialog_message2);
            message2.setText("");
            message2.setOnClickListener(v -> {
                optionsDialog.dismiss();
                // Stored before any permission check so that the callbacks for code 19 and code 20
                // can dial this number later.
                phoneNumber = connections.get(position - 1).getAccount().replace(" ", "");
                // If the check returns true, the number is dialled at once. On Android M and later
                // the settings dialog is then also shown, unless EasyPermissions reports
                // CALL_PHONE as permanently denied. Otherwise a runtime request with code 19 is
                // made, answered in onRequestPermissionsResult.
                if (PermissionCheck.checkPermission(context, Manifest.permission.CALL_PHONE)) {

                    ContactUtil.localcall(phoneNumber, context);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!EasyPermissions.permissionPermanentlyDenied(this, Manifest.permission.CALL_PHONE)) {
                            showCallPermissionDialog();
                        }
                    }

                } else {
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE},19);
                }

            });
            TextView message3 = (TextView) window.findViewById(R.id.tv_dialog_message3);
            // The row's cusTypeName selects the action set. A match gives one email action; any
            // other value turns the third action into a DataActivity profile view and enables
            // bonus and chat.
            if (connections.get(position - 1).getCusTypeName().equals("")) {
                message3.setText("");
                message3.setOnClickListener(v -> {
                    optionsDialog.dismiss();
                    ContactUtil.netemail(connections.get(position - 1).getAccount().replace(" ", ""), context);
                });
            } else {
                message3.setText("");
                message3.setOnClickListener(v -> {
                    optionsDialog.dismiss();
                    Intent i = new Intent(getActivity(), DataActivity.class);
                    i.putExtra("account", connections.get(position - 1).getAccount());
                    i.putExtra("type", connections.get(position - 1).getState());
                    startActivity(i);
                });
                TextView message4 = (TextView) window.findViewById(R.id.tv_dialog_message4);
                message4.setText("");
                message4.setOnClickListener(v -> {
                    optionsDialog.dismiss();
                    Intent i = new Intent(getActivity(), BonusActivity.class);
                    i.putExtra("name", connections.get(position - 1).getName());
                    i.putExtra("account", connections.get(position - 1).getAccount());
                    i.putExtra("sccid", connections.get(position - 1).getSccid());
                    startActivity(i);
                });
                window.findViewById(R.id.viewline).setVisibility(View.VISIBLE);
                TextView message5 = (TextView) window.findViewById(R.id.tv_dialog_message5);
                message5.setText("");
                message5.setVisibility(View.VISIBLE);
                message5.setOnClickListener(v -> {
                    optionsDialog.dismiss();
                    Intent i = new Intent(getActivity(), ChatActivity.class);
                    i.putExtra("userId", connections.get(position - 1).getAccount())
                            .putExtra("userPickeName", connections.get(position - 1).getName())
                            .putExtra("", connections.get(position - 1).getSccid());
                    startActivity(i);
                });
            }
            window.findViewById(R.id.viewline2).setVisibility(View.VISIBLE);
            TextView message6 = (TextView) window.findViewById(R.id.tv_dialog_message6);
            message6.setText("");
            message6.setVisibility(View.VISIBLE);
            message6.setOnClickListener(v -> optionsDialog.dismiss());
        });
        // Both gestures wait 2000 ms on a new main-thread Handler before acting.
        listView.setXListViewListener(new XListView.XListViewListener() {

            @Override
            public void onRefresh() {

                // The refresh sequence is: clear the list, reset paging, request page 1.
                // updateData runs right after the request is sent, so the list shows empty until
                // onResponse adds the new page.
                new Handler().postDelayed(() -> {
                    listView.stopRefresh();
                    connections.clear();
                    nextPage = 2;

                    loadFriendPage("1");
                    adapter.updateData(connections);
                    ToastUtils.show("");

                }, 2000);
            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(() -> {
                    listView.stopLoadMore();
                    String toast;
                    // Example with pageCount 3: loads page 2 (nextPage becomes 3), then page 3
                    // (nextPage becomes 4), then 3 >= 4 fails and the no-more toast appears. With
                    // pageCount 1, no extra page is ever requested.
                    if (pageCount > 1 && pageCount >= nextPage) {
                        String valueOf = "" + nextPage;
                        loadFriendPage(valueOf);
                        nextPage++;
                        toast = "";
                    } else {
                        toast = "没有更多好友！";
                    }
                    ToastUtils.show(toast);
                    adapter.updateData(connections);
                }, 2000);
            }
        });

        return listView;
    }

    @Override
    public void onErrorResponse(VolleyError error, int tag) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 19:
                // An empty grantResults array, from an interrupted request, or a first result
                // other than 0 (PERMISSION_GRANTED) counts as refusal.
                if (grantResults.length == 0 || grantResults[0] != 0) {
                    ToastUtils.show("您没有授权该权限，请在设置中打开授权,保证正常使用");
                } else {
                    ContactUtil.localcall(phoneNumber, getActivity());
                }
                break;
        }
    }

    @Override
    public <T> void onResponse(T response, int tag) {
        String res = response.toString();
        try {
            JSONObject data = new JSONObject(res);
            JSONArray connectionArray = data.getJSONArray("VIPlist");
            // A JSONException on any element stops the loop. Beans already added are kept, and
            // pageCount keeps its previous value because it is read after the loop.
            for (int i = 0; i < connectionArray.length(); i++) {
                JSONObject connection = connectionArray.getJSONObject(i);
                ConnectionBean bean = new ConnectionBean();
                bean.setName(connection.getString("name"));
                bean.setAccount(connection.getString("account"));
                bean.setCusType(connection.getString(""));
                bean.setCusTypeName(connection.getString("cusTypeName"));
                bean.setPicpath(connection.getString("picpath"));
                bean.setState(connection.getString("state"));
                bean.setStaffpost(connection.getString("staffpost"));
                bean.setSccid(connection.getString(""));
                connections.add(bean);
            }
            pageCount = data.getInt("pageCount");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs whether or not parsing succeeded, so the list always reflects what was appended.
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Removes a settings prompt left showing, for example after the user returns from the
        // system settings page.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
    }

}
