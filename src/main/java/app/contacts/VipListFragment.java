/*
 * Shows a paged list of VIP contacts fetched over HTTP and, when an entry is tapped, opens a
 * dialog offering ways to reach that contact. loadVipPage sends a GET whose reply arrives in
 * onResponse, which appends parsed ConnectionBean entries to the shared connections list and
 * records pageCount. Pull-to-refresh clears the list and reloads page 1, while load-more requests
 * pageIndex and then increments it. A network call goes through BackgroundWorker, whose reply
 * returns to handler as message 2. A local call needs CALL_PHONE and dials the stored phoneNumber
 * once permission is granted, either from the runtime prompt (code 19) or on return from settings
 * (code 20).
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

public class VipListFragment extends Fragment implements  VolleyRequestHelper.ResponseListener{
    private Context context;
    private ConnectionAdapter adapter;
    /**
     * Shared with the adapter and filled by onResponse; final so the adapter keeps the same
     * instance, which onRefresh empties in place.
     */
    private final ArrayList<ConnectionBean> connections = new ArrayList<>();
    private XListView listView;
    /**
     * Next page to request on load-more; starts at 2 because onCreateView already loads page 1,
     * and onRefresh resets it to 2.
     */
    private int pageIndex = 2; // 自增
    /**
     * Total pages from the latest parsed response; it stays 0 until a response is parsed, so a
     * load-more before that only shows the tip.
     */
    private int pageCount; // 页数
    /**
     * Created only when a network call starts; the handler closes it when the call reply arrives.
     */
    private ProgressDialog progressDialog;
    private AlertDialog dialog;
    /**
     * Account of the last local-call target, kept so the permission callbacks can dial it after
     * the user grants CALL_PHONE.
     */
    private String phoneNumber;
    /**
     * Held as a field so onResume can dismiss the settings prompt when the user comes back.
     */
    private CommomDialog commonDialog;

    /**
     * Only message 2, the reply from the network-call BackgroundWorker, is handled; other messages
     * fall through.
     */
    WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2:// 通话
                    String json = (String) msg.obj;
                    try {
                        // A code of 1 leaves the progress dialog up for 8 more seconds, while any
                        // other code closes it at once and shows a toast.
                        int connectCode = JsonParser.parseConnectCode(json);
                        if (connectCode == 1) {
                            // 8 秒后关闭进度框
                            handler.postDelayed(() -> progressDialog.cancel(), 8000);
                        } else {
                            progressDialog.cancel();
                            Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressDialog.cancel();
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * 提示前往设置开启拨打电话权限
     */

    private void showCallPermissionDialog() {
        // On confirm, opens this app's details page in system settings with request code 20, so
        // onActivityResult can check the permission again.
        commonDialog = new CommomDialog(getActivity())
                .setTitle("")
                .setPositiveButton("")
                .setNegativeButton("")
                .setListener((dialog, confirm) -> {
                    if (confirm) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // A "package" URI carrying this app's own package name selects its
                        // settings page.
                        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                        startActivityForResult(intent, 20);
                    }
                }).setMessage("拨打电话权限未通过,请前往设置开启权限\n才能正常使用此功能");
        commonDialog.show();
    }

    /**
     *  加载会员页面
     */
    private void loadVipPage(String sss) {
        // The page number is sent as a string; the reply goes to onResponse with the given tag,
        // which onResponse does not inspect.
        Map<String, String> params = new HashMap<>();
        params.put("", StaticUser.userid);
        params.put("", "9");
        params.put("pageNumber", sss);
        VolleyRequestHelper.get("http://www.platform.example/ea/android/sajax_ea_findVipAccout.jspa", params, VipListFragment.this, RequestPortUrl.WFJ_VIPACCOUT_STATUS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The permission is checked again because returning from settings does not mean the user
        // enabled it.
        if (requestCode == 20) {
            if (EasyPermissions.hasPermissions(context, Manifest.permission.CALL_PHONE)) {
                ContactUtil.localcall(phoneNumber, getActivity());
            } else {
                ToastUtils.show("");
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Saved for onCreateView and the dialog listeners; it is only set once the fragment is
        // attached.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated layout root is the XListView itself, which is also the view this method
        // returns.
        listView = (XListView) View.inflate(context, R.layout.fans_listview, null);
        adapter = new ConnectionAdapter(connections, context);
        listView.setAdapter(adapter);
        // The first page is requested at once; rows appear when onResponse appends them and
        // notifies the adapter.
        loadVipPage("1");
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        // Every handler reads connections at position - 1, so tapping position 1 addresses
        // connections.get(0).
        listView.setOnItemClickListener((parent, view, position, id) -> {
//            相应联系人
            dialog = new AlertDialog.Builder(getActivity(), R.style.BDAlertDialog).create();
            dialog.show();
            Window window = dialog.getWindow();
            window.setContentView(R.layout.dialog_main_info);
            TextView ttt = window.findViewById(R.id.tv_dialog_title);
            ttt.setText("");
            TextView o2 = window.findViewById(R.id.tv_dialog_message1);
            o2.setText("");

            o2.setOnClickListener((v) -> {
                dialog.dismiss();
                // The matching branch shows an upgrade prompt whose confirm opens
                // ReceiveNoteActivity with the membership page; the other branch places the
                // network call.
                if (StaticUser.huiyuan.equals("")) {
                    CommomDialog commomDialog = new CommomDialog(getActivity())
                            .setTitle("")
                            .setMessage("您当前不是会员，无法使用免费电话功能，建议您升级为会员！！\n        (代理商以上级别永久免费)")
                            .setNegativeButton("")
                            .setTitle("")
                            .setPositiveButton("")
                            .setListener((dialog, confirm) -> {
                                if (confirm) {
                                    Intent intent = new Intent(getActivity(), ReceiveNoteActivity.class);
                                    intent.putExtra("title"
                                            , "申请加入联营经济平台会员");
                                    intent.putExtra("url"
                                            , "http://www.platform.example/ea/wfjplatform/ea_getPlatform.jspa?type=getPlatform&user=" + StaticUser.userPhone);
                                    intent.putExtra("isreturn", "0");
                                    startActivity(intent);
                                }
                            });
                    commomDialog.show();
                } else {
                    // Spaces are stripped before ContactUtil.netcall builds the request URL, e.g.
                    // "138 0000 0000" becomes "13800000000".
                    String url = ContactUtil.netcall(connections.get(position - 1).getAccount().replace(" ", ""));
                    ArrayList<NameValuePair> paramsss = new ArrayList<>();
                    // The worker posts the empty parameter list to url and sends the reply to
                    // handler with what 2, matching its only case.
                    BackgroundWorker backgroundWorker = new BackgroundWorker(handler);
                    backgroundWorker.params = paramsss;
                    backgroundWorker.messageWhat = 2;
                    backgroundWorker.url = url;
                    backgroundWorker.postParams();
                    progressDialog = ProgressDialog.show(getActivity(), "电话正在接通", "", true);
                    // Cancelable so the user can stop waiting; otherwise the handler closes it
                    // after the reply.
                    progressDialog.setCancelable(true);
                    progressDialog.setOnCancelListener(dialog1 -> progressDialog.cancel());
                }
            });//网络电话
            TextView o3 = window.findViewById(R.id.tv_dialog_message2);
            o3.setText("");
            o3.setOnClickListener(v -> {
                dialog.dismiss();
                // Stored before the permission check so the code 19 and code 20 callbacks can dial
                // the same number later.
                phoneNumber = connections.get(position - 1).getAccount().replace(" ", "");
                // With the permission already held the number is dialled now; otherwise a request
                // with code 19 is answered in onRequestPermissionsResult.
                if (PermissionCheck.checkPermission(getActivity(), Manifest.permission.CALL_PHONE)) {
                    ContactUtil.localcall(phoneNumber, getActivity());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!EasyPermissions.permissionPermanentlyDenied(this, Manifest.permission.CALL_PHONE)) {
                            showCallPermissionDialog();
                        }
                    }
                } else {
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 19);
                }
            }); //本地拨号

//          设置在线联系
            TextView o5 = window.findViewById(R.id.tv_dialog_message3);
            // One branch offers only ContactUtil.netemail on this row; the other binds it to
            // DataActivity and reveals the bonus and chat rows plus a separator.
            if (connections.get(position - 1).getCusTypeName().equals("")) {

                o5.setText("");
                o5.setOnClickListener((v) -> {
                    dialog.dismiss();
                    ContactUtil.netemail(connections.get(position - 1).getAccount().replace(" ", ""), context);
                });
            } else {
                o5.setText("");
                o5.setOnClickListener((v) -> {
                    dialog.dismiss();
                    Intent intent = new Intent(getActivity(), DataActivity.class);
                    intent.putExtra("account", connections.get(position - 1).getAccount());
                    intent.putExtra("type", connections.get(position - 1).getState());

                    startActivity(intent);
                });
                TextView o6 = window.findViewById(R.id.tv_dialog_message4);
                o6.setText("");
                o6.setOnClickListener((v) -> {
                    dialog.dismiss();
                    Intent intent = new Intent(getActivity(), BonusActivity.class);
                    intent.putExtra("name", connections.get(position - 1).getName());
                    intent.putExtra("account", connections.get(position - 1).getAccount());
                    intent.putExtra("sccid", connections.get(position - 1).getSccid());
                    startActivity(intent);
                });
                window.findViewById(R.id.viewline).setVisibility(View.VISIBLE);//显示分隔线
                // o5 is reused for the fifth row; the listener already bound to the third row
                // stays on that view.
                o5 = window.findViewById(R.id.tv_dialog_message5);
                o5.setText("");
                o5.setVisibility(View.VISIBLE);
                o5.setOnClickListener((v) -> {
                    dialog.dismiss();
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    // The chat screen gets the account as userId, the name and the sccid as
                    // extras.
                    intent.putExtra("userId", connections.get(position - 1).getAccount()).putExtra("userPickeName",
                            connections.get(position - 1).getName()).putExtra("",
                            connections.get(position - 1).getSccid());
                    startActivity(intent);
                });// 焕信在线聊天
            }
            window.findViewById(R.id.viewline2).setVisibility(View.VISIBLE);//显示分隔线
            // The variable now points to the sixth row, a close option shown in both branches.
            o5 = window.findViewById(R.id.tv_dialog_message6);
            o5.setText("");
            o5.setVisibility(View.VISIBLE);
            o5.setOnClickListener((v) -> {
                dialog.dismiss();
            });//关闭对话框
        });

        listView.setXListViewListener(new XListView.XListViewListener() {

            @Override
            public void onRefresh() {
                // After a 2-second delay the list is emptied and pageIndex reset before page 1 is
                // requested again; setData runs before the reply arrives, and onResponse notifies
                // the adapter later.
                new Handler().postDelayed(() -> {
                    listView.stopRefresh();
                    connections.clear();
                    pageIndex = 2;
                    loadVipPage("1");
                    adapter.setData(connections);
                    ToastUtils.show("");
                }, 2000);
            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(() -> {
                    listView.stopLoadMore();
                    String tip = "";
                    // Example with pageCount 3: load-more fetches page 2, then page 3, then
                    // pageIndex is 4 and only the tip shows; with pageCount 0 or 1 the tip shows
                    // at once.
                    if (pageCount > 1) {
                        if (pageCount >= pageIndex) {
                            String page = pageIndex + "";

                            loadVipPage(page);
                            pageIndex++;
                        } else {
                            tip = "没有更多好友！";
                        }
                    } else {
                        tip = "没有更多好友！";
                    }

                    ToastUtils.show(tip);
                    adapter.setData(connections);
                }, 2000);

            }
        });
        return listView;
    }

    /**
     * Request errors are not acted on, so the list keeps its current contents.
     */
    @Override
    public void onErrorResponse(VolleyError error, int tag) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 19 is the runtime request made from the local-call row.
        if (requestCode == 19) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ContactUtil.localcall(phoneNumber, getActivity());
            } else {
                ToastUtils.show("您没有授权该权限，请在设置中打开授权,保证正常使用");
            }
        }
    }

    @Override
    public <T> void onResponse(T response, int tag) {
        // The reply is expected to be a JSON object holding a VIPlist array and a pageCount
        // number.
        String result = response.toString();
        try {
            JSONObject jsobj = new JSONObject(result);
            JSONArray contacts = jsobj.getJSONArray("VIPlist");
            for (int i = 0; i < contacts.length(); i++) {
                JSONObject contact = contacts.getJSONObject(i);
                ConnectionBean connectionBean = new ConnectionBean();
                connectionBean.setName(contact.getString("name"));
                connectionBean.setAccount(contact.getString("account"));
                connectionBean.setCusType(contact.getString(""));
                connectionBean.setCusTypeName(contact.getString("cusTypeName"));
                connectionBean.setPicpath(contact.getString("picpath"));
                connectionBean.setState(contact.getString("state"));
                connectionBean.setStaffpost(contact.getString("staffpost"));
                connectionBean.setSccid(contact.getString(""));
                // Entries are appended, never replaced, so a full reload depends on onRefresh
                // clearing the list first.
                connections.add(connectionBean);
            }
            // Read after the loop, so if any entry fails to parse, pageCount keeps its old value
            // while the entries added before the failure remain.
            pageCount = jsobj.getInt("pageCount");
        } catch (
                JSONException e) {
            e.printStackTrace();
        }
        // Runs even after a parse error, so any entries already appended are displayed.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes the settings prompt when the fragment resumes, for example after returning from
        // the settings page it opened.
        if (commonDialog != null && commonDialog.isShowing()) {
            commonDialog.dismiss();
        }
    }

}
