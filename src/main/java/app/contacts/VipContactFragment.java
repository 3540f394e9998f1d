/*
 * Shows a paged, pull-to-refresh list of VIP contacts fetched over HTTP and offers per-contact
 * actions through a dialog. loadPage sends a GET request, and onResponse parses the "VIPlist"
 * array and appends beans to the shared connections list that the adapter displays. onResponse
 * also records pageCount, which onLoadMore compares with pageIndex to decide whether another page
 * exists. Tapping a row opens a dialog whose entries start a network call or a local phone call,
 * or open data, bonus or chat screens for that row's contact. Local calls pass through the
 * CALL_PHONE permission flow, using request code 19 for the runtime request and 20 for the return
 * from the settings screen; both paths dial the stored account.
 */
package app.contacts;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.android.volley.VolleyError;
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

public class VipContactFragment extends Fragment implements VolleyRequestHelper.ResponseListener {

    /**
     * Shared by the adapter, onResponse (which appends) and onRefresh (which clears it); click
     * handlers read it at position - 1, so list position 1 maps to element 0.
     */
    private ArrayList<ConnectionBean> connections = new ArrayList<>();
    private XListView listView;
    private ConnectionAdapter adapter;

    private Context context;
    private AlertDialog alertDialog;

    /**
     * Total pages reported by the last parsed response; it stays 0 until a response arrives, so a
     * load-more before then reports no more pages.
     */
    private int pageCount;
    /**
     * Next page to request on load-more; starts at 2 because onCreateView already loads page 1,
     * and onRefresh resets it. With pageCount 3, two load-mores request pages 2 and 3, leaving
     * pageIndex at 4, so the third shows the no-more toast.
     */
    private int pageIndex = 2;
    private ProgressDialog progressDialog;
    /**
     * Space-stripped number for a pending local call, kept so the permission callbacks can dial it
     * after the user answers a prompt or returns from settings.
     */
    private String account;
    private CommomDialog commomDialog;

    /**
     * Receives the BackgroundWorker reply posted with what 2 by the network-call entry; only that
     * message is handled, and returning false leaves normal Handler processing in place.
     */
    WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 2) {
                String result = (String) msg.obj;
                try {
                    int update = JsonParser.parseConnectCode(result);
                    // A parsed code of 1 keeps the progress dialog up for a further 8000 ms before
                    // cancelling it; any other code, or a JSON parse failure, cancels it at once.
                    if (update == 1) {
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
                    progressDialog.cancel();
                }
            }
            return false;
        }
    });

    @Override
    public void onResume() {
        super.onResume();
        // Closes a still-showing settings prompt when the fragment resumes, for example after the
        // user comes back from the settings screen it opened.
        if (commomDialog != null && commomDialog.isShowing()) {
            commomDialog.dismiss();
        }

    }

    /**
     * On confirm, opens this app's details page in system settings with request code 20 so
     * onActivityResult can retry the call; declining only closes the dialog.
     */
    private void showCallPermissionDialog() {
        commomDialog = new CommomDialog(getActivity()).setTitle("")
                .setPositiveButton("").setNegativeButton("").setListener(new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                            startActivityForResult(intent, 20);
                        }
                    }
                }).setMessage("拨打电话权限未通过,请前往设置开启权限\n" +
                        "才能正常使用此功能");
        commomDialog.show();
    }

    /**
     * Results are appended to connections rather than replacing them, so callers that start over
     * must clear the list first. The reply arrives asynchronously in onResponse or
     * onErrorResponse.
     */
    private void loadPage(String pageNumber) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("", StaticUser.userid);
        paramMap.put("", "3");
        paramMap.put("pageNumber", pageNumber);
        VolleyRequestHelper
                .get("http://www.platform.example/ea/android/sajax_ea_findVipAccout.jspa", paramMap, this, RequestPortUrl.WFJ_VIPACCOUT_STATUS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the user returns from settings, the permission is checked again; if granted, the
        // stored account is dialled.
        if (requestCode == 20) {
            if (EasyPermissions.hasPermissions(context, android.Manifest.permission.CALL_PHONE)) {
                ContactUtil.localcall(account, getActivity());
            } else {
                ToastUtils.show("");
            }
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Kept for inflation, the adapter and permission checks, all of which run after
        // attachment.
        context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated XListView itself is the fragment's root view; page 1 is requested before
        // the listeners are wired, and its reply fills the adapter's list.
        listView = (XListView) View.inflate(context, R.layout.fans_listview, null);
        adapter = new ConnectionAdapter(connections, context);
        listView.setAdapter(adapter);
        loadPage("1");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // A fresh dialog is built on every tap, and each entry's handler first dismisses
                // it; the final position is captured by all handlers.
                alertDialog = new AlertDialog.Builder(getActivity(), R.style.BDAlertDialog).create();
                alertDialog.show();
                Window window = alertDialog.getWindow();
                window.setContentView(R.layout.dialog_main_info);// 为确认框设置内容
                TextView tv_title = (TextView) window.findViewById(R.id.tv_dialog_title);
                tv_title.setText("");
                TextView tv_net = (TextView) window.findViewById(R.id.tv_dialog_message1);
                tv_net.setText("");
                tv_net.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        // When huiyuan is empty, the user is treated as a non-member and only gets
                        // an upgrade prompt; confirming opens ReceiveNoteActivity with a page URL
                        // built from the user's phone.
                        if (StaticUser.huiyuan.equals("")) {
                            new CommomDialog(getActivity()).setTitle("")
                                    .setMessage("您当前不是会员，无法使用免费电话功能，建议您升级为会员！！\n        (代理商以上级别永久免费)")
                                    .setNegativeButton("").setPositiveButton("").setTitle("").setListener(new CommomDialog.OnCloseListener() {

                                @Override
                                public void onClick(Dialog dialog, boolean confirm) {
                                    if (confirm) {
                                        Intent intent = new Intent(getActivity(), ReceiveNoteActivity.class);
                                        intent.putExtra("title", "申请加入联营经济平台会员");
                                        intent.putExtra("url", "http://www.platform.example/ea/wfjplatform/ea_getPlatform.jspa?type=getPlatform&user=" + StaticUser.userPhone);
                                        intent.putExtra("isreturn", "0");
                                        startActivity(intent);
                                    }

                                }
                            }).show();
                            return;
                        } else {
                            String url;
                            // Otherwise a call URL is built by ContactUtil.netcall from the row's
                            // account with spaces removed, then posted on a BackgroundWorker whose
                            // messageWhat of 2 routes the reply to handler.
                            url = ContactUtil.netcall(connections.get(position - 1).getAccount().replace(" ", ""));
                            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                            BackgroundWorker backgroundWorker = new BackgroundWorker(handler);
                            backgroundWorker.params = params;
                            backgroundWorker.messageWhat = 2;
                            backgroundWorker.url = url;
                            backgroundWorker.postParams();
                            // The progress dialog shown here is the one the handler later cancels
                            // once the worker replies.
                            progressDialog = ProgressDialog.show(getActivity(), "电话正在接通", "", true);
                            progressDialog.setCancelable(true);
                            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface arg0) {
                                    progressDialog.cancel();
                                }
                            });
                        }

                    }
                });

                TextView tv_local = (TextView) window.findViewById(R.id.tv_dialog_message2);
                tv_local.setText("");
                tv_local.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        // Stored before the permission check so that onRequestPermissionsResult
                        // and onActivityResult can dial the same number.
                        account = connections.get(position - 1).getAccount().replace(" ", "");
                        // When the check passes, the call is placed at once; on Android 6.0 and
                        // later, unless EasyPermissions reports the permission as permanently
                        // denied, the settings prompt is also shown.
                        if (PermissionCheck.checkPermission(context, android.Manifest.permission.CALL_PHONE)) {
                            ContactUtil.localcall(account, context);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !EasyPermissions.permissionPermanentlyDenied(VipContactFragment.this, android.Manifest.permission.CALL_PHONE)) {
                                showCallPermissionDialog();
                            }
                        } else {
                            // Request code 19 routes the user's answer to
                            // onRequestPermissionsResult.
                            VipContactFragment.this.requestPermissions(new String[]{
                                    android.Manifest.permission.CALL_PHONE}, 19);
                        }
                    }
                });
                TextView tv_data = (TextView) window.findViewById(R.id.tv_dialog_message3);
                tv_data.setText("");
                tv_data.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        Intent intent = new Intent(getActivity(), DataActivity.class);
                        // The contact's state is passed under the "type" key.
                        intent.putExtra("account", connections.get(position - 1).getAccount());
                        intent.putExtra("type", connections.get(position - 1).getState());
                        startActivity(intent);
                    }
                });
                TextView tv_bouns = (TextView) window.findViewById(R.id.tv_dialog_message4);
                tv_bouns.setText("");
                tv_bouns.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        Intent intent = new Intent(getActivity(), BonusActivity.class);
                        // BonusActivity receives the row's name, account and sccid.
                        intent.putExtra("name", connections.get(position - 1).getName());
                        intent.putExtra("account", connections.get(position - 1).getAccount());
                        intent.putExtra("sccid", connections.get(position - 1).getSccid());
                        startActivity(intent);
                    }
                });
                // The fifth and sixth entries and their dividers are switched to visible for this
                // dialog.
                View viewline = window.findViewById(R.id.viewline);
                viewline.setVisibility(View.VISIBLE);
                TextView tv_message = (TextView) window.findViewById(R.id.tv_dialog_message5);
                tv_message.setText("");
                tv_message.setVisibility(View.VISIBLE);
                tv_message.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        // The chat screen gets the account as userId and the name as
                        // userPickeName.
                        startActivity(new Intent(getActivity(), ChatActivity.class).putExtra("userId", connections.get(position - 1)
                                .getAccount()).putExtra("userPickeName", connections.get(position - 1).getName()).putExtra("", connections.get(position - 1).getSccid()));
                    }
                });
                View viewline2 = window.findViewById(R.id.viewline2);
                viewline2.setVisibility(View.VISIBLE);
                TextView tv_exit = (TextView) window.findViewById(R.id.tv_dialog_message6);
                tv_exit.setText("");
                tv_exit.setVisibility(View.VISIBLE);
                tv_exit.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
            }
        });
        // Both pull-down refresh and pull-up load-more are enabled; each handler waits 2000 ms
        // before acting.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Clears the list, resets pageIndex to 2 and requests page 1; setData runs
                // straight away with the now-empty list, and the later reply repopulates it
                // through notifyDataSetChanged.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        listView.stopRefresh();
                        connections.clear();
                        pageIndex = 2;
                        loadPage("1");
                        adapter.setData(connections);
                        ToastUtils.show("");
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore() {
                // Requests page pageIndex only while pageCount exceeds 1 and pageIndex has not
                // passed it. With pageCount 1, every load-more shows the no-more toast. On the
                // request path, the toast text is empty.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.stopLoadMore();
                        String text = "";
                        if (1 < pageCount && pageCount >= pageIndex) {
                            String pageString = "" + pageIndex;
                            loadPage(pageString);
                            pageIndex++;
                        } else {
                            text = "没有更多好友！";
                        }
                        ToastUtils.show(text);
                        adapter.setData(connections);
                    }
                }, 2000);
            }
        });
        return listView;
    }

    /**
     * Failed requests leave the list and pageCount unchanged and show no message.
     */
    @Override
    public void onErrorResponse(VolleyError error, int REQUEST_ID) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles the answer to request 19. An empty grantResults array, as when the request is
        // interrupted, counts as a denial.
        if (requestCode == 19) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ContactUtil.localcall(account, getActivity());
            } else {// Permission Denied
                ToastUtils.show("您没有授权该权限，请在设置中打开授权,保证正常使用");
            }
        }
    }

    @Override
    public <T> void onResponse(T response, int REQUEST_ID) {
        // REQUEST_ID is not checked, so every successful reply is parsed as a VIPlist page.
        String result = response.toString();
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray array = jsonObject.getJSONArray("VIPlist");
            int size = array.length();
            for (int i = 0; i < size; i++) {
                JSONObject object = array.getJSONObject(i);

                ConnectionBean bean = new ConnectionBean();
                // getString throws JSONException when a key is missing, which stops the loop;
                // beans added before that point stay in the list.
                bean.setName(object.getString("name"));
                bean.setAccount(object.getString("account"));
                bean.setCusType(object.getString(""));
                bean.setCusTypeName(object.getString("cusTypeName"));
                bean.setPicpath(object.getString("picpath"));
                bean.setState(object.getString("state"));
                bean.setStaffpost(object.getString("staffpost"));
                bean.setSccid(object.getString(""));
                connections.add(bean);
            }
            // Read only after the whole array parses, so a failure partway through leaves the
            // previous pageCount in place.
            pageCount = jsonObject.getInt("pageCount");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even after a parse failure, so any rows appended before the error are still shown.
        adapter.notifyDataSetChanged();
    }
}
