/*
 * Shows the signed-in user's contacts in a pull-to-refresh XListView and turns a tapped contact
 * into an action dialog: network call, local call, profile, bonus, or chat. Pages come from a
 * Volley GET. onResponse appends each page to the shared connections list, which the adapter also
 * reads, and records pageCount so onLoadMore knows when to stop. A network call is posted through
 * BackgroundWorker, and its reply returns to the WeakHandler as message 2. A local call may first
 * need CALL_PHONE, granted either through the runtime request (code 19) or through the app
 * settings page (code 20).
 */
package app.contacts;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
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

// 联系人列表
public class ConnectionListFragment extends Fragment implements VolleyRequestHelper.ResponseListener{
    /**
     * Built in onCreateView over the same connections instance, so appending to that list and
     * calling notifyDataSetChanged is enough to redraw.
     */
    private ConnectionAdapter adapter;
    private final ArrayList<ConnectionBean> connections = new ArrayList<ConnectionBean>();
    /**
     * Captured in onAttach because onCreateView, the permission checks and showPermissionDialog
     * use it before or outside getActivity.
     */
    private Context context;
    private XListView listView;
    /**
     * Total page count reported by the server; it stays 0 until a response parses, which keeps
     * onLoadMore from requesting anything.
     */
    private int pageCount;
    private AlertDialog alertDialog;
    private CommomDialog commonDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflated list itself is the fragment's root view, so no container is attached.
        listView = (XListView) View.inflate(context, R.layout.fans_listview, null);
        adapter = new ConnectionAdapter(connections, context);
        listView.setAdapter(adapter);
        // The first page is requested as soon as the view exists; nextPage already holds 2 for the
        // following load.
        loadPage("1");
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // 点击条目后弹出的提示框
            alertDialog = new AlertDialog.Builder(getActivity(), R.style.BDAlertDialog).create();
            alertDialog.show();
            Window window = alertDialog.getWindow();
            window.setContentView(R.layout.dialog_main_info);
            ((TextView) window.findViewById(R.id.tv_dialog_title)).setText("");
            TextView textview1 = (TextView) window.findViewById(R.id.tv_dialog_message1);
            textview1.setText("");
            textview1.setOnClickListener(v -> {
                alertDialog.dismiss();
                // When StaticUser.huiyuan equals the empty string, the membership prompt is shown
                // instead of a call; confirming opens the platform page with the user's phone
                // number appended to the URL.
                if (StaticUser.huiyuan.equals("")) {
                    new CommomDialog(getActivity()).setTitle("")
                            .setMessage("您当前不是会员，无法使用免费电话功能，建议您升级为会员！！\n        (代理商以上级别永久免费)")
                            .setNegativeButton("")
                            .setTitle("")
                            .setPositiveButton("")
                            .setListener((dialog, confirm) -> {
                                if (confirm) {
                                    Intent i = new Intent(getActivity(), ReceiveNoteActivity.class);
                                    i.putExtra("title", "申请加入联营经济平台会员");
                                    i.putExtra("url", "http://www.service.example/ea/wfjplatform/ea_getPlatform.jspa?type=getPlatform&user=" + StaticUser.userPhone);
                                    i.putExtra("isreturn", "0");
                                    startActivity(i);
                                }
                            }).show();

                } else {
                    // The list's positions are shifted by one against connections, so tapping
                    // position 1 reads connections.get(0). Spaces are stripped from the account
                    // before it is used as a number.
                    String netCall = ContactUtil.netcall(connections.get(position - 1).getAccount().replace(" ", ""));
                    ArrayList<NameValuePair> params = new ArrayList<>();
                    BackgroundWorker bgWorker = new BackgroundWorker(handler);
                    bgWorker.params = params;
                    // This value must match the msg.what check in handler, which is how the reply
                    // reaches the progress dialog below.
                    bgWorker.messageWhat = 2;
                    bgWorker.url = netCall;
                    bgWorker.postParams();

                    // The dialog is stored in a field because handler closes it later, after the
                    // request answers.
                    progressDialog = ProgressDialog.show(getActivity(), "电话正在接通", "", true);
                    progressDialog.setCancelable(true);
                    progressDialog.setOnCancelListener(dialog -> progressDialog.cancel());

                }

            });
            TextView textview2 = (TextView) window.findViewById(R.id.tv_dialog_message2);
            textview2.setText("");
            textview2.setOnClickListener(v -> {
                alertDialog.dismiss();
                // Saved in a field because the permission result and the settings return both dial
                // this number later, outside this click.
                phoneNumber = connections.get(position - 1).getAccount().replace(" ", "");
                if (PermissionCheck.checkPermission(context, "android.permission.CALL_PHONE")) {
                    ContactUtil.localcall(phoneNumber, getActivity());
                    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && !EasyPermissions.permissionPermanentlyDenied(this, "android.permission.CALL_PHONE")) {
                        showPermissionDialog();
                    }
                } else {
                    // Request code 19 routes the user's answer to onRequestPermissionsResult.
                    requestPermissions(new String[]{"android.permission.CALL_PHONE"}, 19);
                }

            });
            TextView textview3 = (TextView) window.findViewById(R.id.tv_dialog_message3);
            textview3.setText("");
            textview3.setOnClickListener(v -> {
                alertDialog.dismiss();
                Intent intent = new Intent(getActivity(), DataActivity.class);
                intent.putExtra("account", connections.get(position - 1).getAccount());
                intent.putExtra("type", connections.get(position - 1).getState());
                startActivity(intent);
            });
            TextView textview4 = (TextView) window.findViewById(R.id.tv_dialog_message4);
            textview4.setText("");
            textview4.setOnClickListener(v -> {
                alertDialog.dismiss();
                Intent intent = new Intent(getActivity(), BonusActivity.class);
                intent.putExtra("name", connections.get(position - 1).getName());
                intent.putExtra("account", connections.get(position - 1).getAccount());
                intent.putExtra("sccid", connections.get(position - 1).getSccid());
                startActivity(intent);
            });
            (window.findViewById(R.id.viewline)).setVisibility(View.VISIBLE);
            TextView textview5 = (TextView) window.findViewById(R.id.tv_dialog_message5);
            textview5.setText("");
            textview5.setVisibility(View.VISIBLE);
            textview5.setOnClickListener(v -> {
                alertDialog.dismiss();
                // Opens chat keyed by the contact's account, passing the display name and the
                // sccid as extras.
                startActivity(new Intent(getActivity(), ChatActivity.class).putExtra("userId", connections.get(position - 1).getAccount())
                        .putExtra("userPickeName", connections.get(position - 1).getName())
                        .putExtra("", connections.get(position - 1).getSccid()));
            });
            (window.findViewById(R.id.viewline2)).setVisibility(View.VISIBLE);
            TextView textview6 = (TextView) window.findViewById(R.id.tv_dialog_message6);
            textview6.setText("");
            textview6.setVisibility(View.VISIBLE);
            // The last option only closes the dialog.
            textview6.setOnClickListener(v -> alertDialog.dismiss());
        });

        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // The 2000 ms delay keeps the refresh header visible before the reload. The list
                // is cleared and paging reset to 2 before page 1 is requested again, so the reply
                // rebuilds the list from scratch.
                new Handler().postDelayed(() -> {
                    listView.stopRefresh();
                    connections.clear();
                    nextPage = 2;
                    loadPage("1");
                    // This runs before the asynchronous reply arrives, so the adapter first sees
                    // the empty list; onResponse refills it and notifies the adapter.
                    adapter.setData(connections);
                    ToastUtils.show("");
                }, 2000);
            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(() -> {
                    listView.stopLoadMore();
                    String msg = "";
                    // Example: with pageCount 3, successive loads fetch pages 2 and 3 and leave
                    // nextPage at 4. Any later pull fails 3 >= 4 and shows the toast. A single
                    // page, or a count not yet loaded, never loads more.
                    if (pageCount > 1 && pageCount >= nextPage) {
                        loadPage(nextPage + "");
                        // nextPage advances when the request is sent, not when it succeeds, so a
                        // failed page is skipped instead of retried.
                        nextPage++;
                    } else {
                        msg = "没有更多好友！";
                    }
                    ToastUtils.show(msg);
                    adapter.setData(connections);
                }, 2000);
            }
        });
        return listView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 20 marks a return from the app settings page opened by showPermissionDialog. The
        // permission is checked again there because the user may or may not have granted it.
        if (requestCode == 20) {
            if (EasyPermissions.hasPermissions(context, "android.permission.CALL_PHONE")) {
                ContactUtil.localcall(phoneNumber, getActivity());
            } else {
                ToastUtils.show("");
            }
        }
    }

    private ProgressDialog progressDialog;
    // 处理网络电话请求的结果
    WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 2) {
                String res = (String) msg.obj;
                try {
                    // The reply string is parsed for a connect code. A parse failure lands in the
                    // catch block, which still closes the dialog so it cannot stay up.
                    int connectCode = JsonParser.parseConnectCode(res);

                    if (connectCode == 1) {
                        // Code 1 keeps the dialog up for 8000 ms before closing it; every other
                        // code closes it at once and shows a toast.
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
            // Returns false for every message, reporting none as consumed.
            return false;
        }
    });
    private String phoneNumber;
    /**
     * Next page for onLoadMore to request, because page 1 is always loaded first. Refresh resets
     * it to 2.
     */
    private int nextPage = 2;


    /**
     * Builds the query from the user id, a fixed "8" and the page number, then sends it through
     * VolleyRequestHelper. Replies arrive in onResponse or onErrorResponse with the RequestPortUrl
     * tag.
     */
    private void loadPage(String pageNumber) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("", StaticUser.userid);
        map.put("", "8");
        map.put("pageNumber", pageNumber);
        VolleyRequestHelper.get("http://www.service.example/ea/android/sajax_ea_findVipAccout.jspa", map, this, RequestPortUrl.WFJ_VIPACCOUT_STATUS);
    }

    @Override
    public <T> void onResponse(T response, int tag) {
        // Each reply is read as a JSON object holding a VIPlist array and a pageCount.
        String parameters = response.toString();

        try {
            JSONObject obj = new JSONObject(parameters);
            JSONArray jsonArray = obj.getJSONArray("VIPlist");
            // Each entry becomes one ConnectionBean appended to the end, so pages accumulate in
            // request order. If a field is missing, the exception stops the loop, and beans added
            // before it stay in the list.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ConnectionBean bean = new ConnectionBean();
                bean.setName(jsonObject.getString("name"));
                bean.setAccount(jsonObject.getString("account"));
                bean.setCusType(jsonObject.getString(""));
                bean.setCusTypeName(jsonObject.getString("cusTypeName"));
                bean.setPicpath(jsonObject.getString("picpath"));
                bean.setState(jsonObject.getString("state"));
                bean.setStaffpost(jsonObject.getString("staffpost"));
                bean.setSccid(jsonObject.getString(""));
                connections.add(bean);
            }
            // This is read after the array, so a failed parse leaves the previous pageCount in
            // place.
            pageCount = obj.getInt("pageCount");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Runs even after a parse error, so whatever was appended still appears.
        adapter.notifyDataSetChanged();
    }

    /**
     * Failed requests change nothing: the list and pageCount keep their current values.
     */
    @Override
    public void onErrorResponse(VolleyError error, int tag) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permission, grantResults);
        // Only code 19, the CALL_PHONE request made from the local-call option, is handled; the
        // saved phoneNumber is dialled when the first result is granted.
        if (requestCode == 19) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ContactUtil.localcall(phoneNumber, getActivity());
            } else {
                ToastUtils.show("您没有授权该权限，请在设置中打开授权,保证正常使用");
            }
        }
    }

    // 权限被拒绝时提示前往应用设置页开启
    private void showPermissionDialog() {
        // Confirming opens this app's details page in system settings with request code 20, so
        // onActivityResult can check CALL_PHONE again and dial.
        commonDialog = new CommomDialog(getActivity()).setTitle("")
                .setPositiveButton("")
                .setNegativeButton("")
                .setListener((dialog, confirm) -> {
                    if (confirm) {
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, 20);
                    }

                }).setMessage("拨打电话权限未通过,请前往设置开启权限\n才能正常使用此功能");
        commonDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes the settings prompt when the fragment resumes, for example after returning from
        // system settings, so it does not stay on screen.
        if (commonDialog != null && commonDialog.isShowing()) {
            commonDialog.dismiss();
        }
    }
}
