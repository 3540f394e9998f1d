/*
 * Shows a paged list of VIP contacts and offers, per row, a free network call, a local phone call,
 * DataActivity, BonusActivity and ChatActivity. loadVipList sends a page request whose reply
 * arrives in onResponse, which appends rows to connections and records pageCount. Pull-to-refresh
 * restarts at page 1, and load-more requests nextPage while that page is within pageCount. The
 * network call goes through BackgroundWorker, whose reply reaches handler as message 2. The local
 * call shares phoneNumber with the permission paths: request code 19 for the runtime request and
 * 20 for the app settings screen.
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
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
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

import app.call.BackgroundWorker;
import app.call.JsonParser;
import app.http.VolleyRequestHelper;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipListFragment2 extends Fragment implements VolleyRequestHelper.ResponseListener {
    private Context context;

    private ConnectionAdapter adapter;
    /**
     * Backs the adapter; a list row at position p maps to connections.get(p - 1), so every row
     * action reads one index below the tapped position.
     */
    private final ArrayList<ConnectionBean> connections = new ArrayList<>();

    private CommomDialog commonDialog;
    /**
     * Page 1 is requested in onCreateView, so the first load-more asks for page 2; refresh resets
     * it to 2.
     */
    private int nextPage = 2;
    /**
     * Total pages from the last parsed reply; it stays 0 until a reply arrives, and while it is 0
     * load-more reports no more pages.
     */
    private int pageCount;
    /**
     * Number for the pending local call, kept so the permission result and the return from
     * settings can dial it after the user decides.
     */
    private String phoneNumber;

    private ProgressDialog progressDialog;
    private AlertDialog dialog;
    private XListView listView;

    /**
     * Opens the app's system settings page on confirm; returning from it lands in onActivityResult
     * with request code 20, which checks CALL_PHONE again.
     */
    private void showPermissionDialog() {
        commonDialog = new CommomDialog(getActivity()).setTitle("温馨提示")
                .setPositiveButton("去设置").setNegativeButton("取消")
                .setListener((dialog, confirm) -> {
                    if (confirm) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                        startActivityForResult(intent, 20);
                    }
                }).setMessage("拨打电话权限未通过,请前往设置开启权限\n才能正常使用此功能");
        commonDialog.show();
    }

    private void loadVipList(final String pageNumber) {

        // Sends the current user id, customer type 4 and the page number in the map given to
        // VolleyRequestHelper.get; this fragment is the listener, so the reply comes back through
        // onResponse or onErrorResponse.
        Map<String, String> headers = new HashMap<>();
        headers.put("sccId", StaticUser.userid);
        headers.put("cusType", "4");
        headers.put("pageNumber", pageNumber);
        VolleyRequestHelper.get("http://www.platform.example/ea/android/sajax_ea_findVipAccout.jspa", headers, this, RequestPortUrl.WFJ_VIPACCOUT_STATUS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 20: {
                // The permission state is read directly rather than from resultCode; if granted,
                // the number saved in phoneNumber is dialed.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    ContactUtil.localcall(phoneNumber, getActivity());
                } else {
                    ToastUtils.show("权限被拒绝");
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The list view itself is the fragment's root view, and page 1 is requested as soon as it
        // is built.
        listView = (XListView) View.inflate(context, R.layout.fans_listview, null);
        adapter = new ConnectionAdapter(connections, context);
        listView.setAdapter(adapter);
        loadVipList("1");

        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Each tap builds a fresh dialog whose entry handlers dismiss it first; the lambdas
            // capture position and read connections at position - 1 only when clicked.
            dialog = new AlertDialog.Builder(getActivity(), R.style.BDAlertDialog).create();
            dialog.show();
            Window window = dialog.getWindow();
            window.setContentView(R.layout.dialog_main_info);
            TextView titleTxt = window.findViewById(R.id.tv_dialog_title);
            titleTxt.setText("选择操作");
            TextView submitTxt = window.findViewById(R.id.tv_dialog_message1);
            submitTxt.setText("免费电话");
            submitTxt.setOnClickListener(v -> {
                dialog.dismiss();
                // Users whose membership status equals the inactive-member text get an upgrade
                // prompt instead of a call; confirming opens ReceiveNoteActivity with a page built
                // from their phone number.
                if (StaticUser.huiyuan.equals("会员未激活")) {
                    new CommomDialog(getActivity()).setTitle("确认")
                            .setMessage("您当前不是会员，无法使用免费电话功能，建议您升级为会员！！\n        (代理商以上级别永久免费)")
                            .setNegativeButton("取消").setTitle("温馨提示").setPositiveButton("确认")
                            .setListener((dialog, which) -> {
                                if (which) {
                                    Intent intent = new Intent(getActivity(), ReceiveNoteActivity.class);
                                    intent.putExtra("title", "申请加入联营经济平台会员");
                                    intent.putExtra("url", "http://www.platform.example/ea/wfjplatform/ea_getPlatform.jspa?type=getPlatform&user="
                                            + StaticUser.userPhone);
                                    intent.putExtra("isreturn", "0");
                                    startActivity(intent);
                                }
                            }).show();
                } else {
                    // Spaces are stripped from the account before it is turned into the call
                    // request URL.
                    String accountPhone = connections.get(position - 1).getAccount().replace(" ", "");
                    String startContacts = ContactUtil.netcall(accountPhone);//发起网络电话
                    ArrayList<NameValuePair> params = new ArrayList<>();
                    // Posts an empty parameter list to that URL; the worker reports back to
                    // handler with what set to 2, where the progress dialog shown below is closed.
                    BackgroundWorker worker = new BackgroundWorker(handler);
                    worker.params = params;
                    worker.messageWhat = 2;
                    worker.url = startContacts;
                    worker.postParams();
                    // Shown after the request is posted; the handler cancels it 8 seconds after a
                    // success code, or at once on a busy line or a parse error.
                    progressDialog = ProgressDialog.show(getActivity(), "电话正在接通", "请稍候 ... ", true);
                    progressDialog.setCancelable(true);
                    progressDialog.setOnCancelListener(dialog1 -> progressDialog.cancel());
                }
            });
            TextView registerTxt = window.findViewById(R.id.tv_dialog_message2);
            registerTxt.setText("本地电话");
            registerTxt.setOnClickListener(v -> {
                dialog.dismiss();
                // Stored in the field rather than a local so onRequestPermissionsResult and
                // onActivityResult can dial it later.
                phoneNumber = connections.get(position - 1).getAccount().replace(" ", "");
                // With the permission already held the call is placed immediately; otherwise the
                // runtime request uses code 19 and continues in onRequestPermissionsResult.
                if (PermissionCheck.checkPermission(getActivity(), Manifest.permission.CALL_PHONE)) {
                    ContactUtil.localcall(phoneNumber, getActivity());
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        // On Android 6.0 and above, if no rationale would be shown and the
                        // permission is still not granted, the settings dialog is offered.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CALL_PHONE) && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            showPermissionDialog();
                        }
                    }
                } else {
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 19);
                }
            });


            TextView scanTxt = window.findViewById(R.id.tv_dialog_message3);
            scanTxt.setText("查看名片");
            scanTxt.setOnClickListener(v -> {
                dialog.dismiss();
                Intent intent = new Intent(getActivity(), DataActivity.class);
                // The row's state value is passed to DataActivity as its type extra.
                intent.putExtra("account", connections.get(position - 1).getAccount());//账号
                intent.putExtra("type", connections.get(position - 1).getState());
                startActivity(intent);
            });

            TextView returnMoneyTxt = window.findViewById(R.id.tv_dialog_message4);
            returnMoneyTxt.setText("金币红包");
            returnMoneyTxt.setOnClickListener(v -> {
                dialog.dismiss();
                Intent intent = new Intent(getActivity(), BonusActivity.class);
                intent.putExtra("name", connections.get(position - 1).getName());//姓名
                intent.putExtra("account", connections.get(position - 1).getAccount());//账号
                intent.putExtra("sccid", connections.get(position - 1).getSccid());//sccid
                startActivity(intent);
            });

            // The fifth and sixth entries and their dividers are switched to visible for this
            // list.
            window.findViewById(R.id.viewline).setVisibility(View.VISIBLE);
            TextView messageTxt = window.findViewById(R.id.tv_dialog_message5);
            messageTxt.setText("聊天");
            messageTxt.setVisibility(View.VISIBLE);
            messageTxt.setOnClickListener(v -> {
                dialog.dismiss();
                startActivity(new Intent(getActivity(), ChatActivity.class)
                        .putExtra("userId", connections.get(position - 1).getAccount())
                        .putExtra("userPickeName", connections.get(position - 1).getName())
                        .putExtra("sccId", connections.get(position - 1).getSccid()));
            });
            window.findViewById(R.id.viewline2).setVisibility(View.VISIBLE);
            TextView cancelTxt = window.findViewById(R.id.tv_dialog_message6);
            cancelTxt.setText("取消");
            cancelTxt.setVisibility(View.VISIBLE);
            cancelTxt.setOnClickListener(v -> dialog.dismiss());
        });

        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new XListView.XListViewListener() {

            @Override
            public void onRefresh() {
                // After a 2-second delay it clears the rows and resets nextPage before requesting
                // page 1 again; setData hands the adapter the same, now empty, list. New rows
                // appear only when onResponse appends them, after the toast has already shown.
                new Handler().postDelayed(() -> {

                    listView.stopRefresh();
                    connections.clear();
                    nextPage = 2;
                    loadVipList("1");
                    adapter.setData(connections);
                    ToastUtils.show("刷新成功");
                }, 2000);

            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(() -> {
                    listView.stopLoadMore();
                    String string = "";
                    // With pageCount 3, two load-mores request pages 2 and 3 and leave nextPage at
                    // 4; the next one fails 3 >= 4 and reports no more. With pageCount 1 no
                    // further page is ever requested.
                    if (pageCount > 1 && pageCount >= nextPage) {
                        loadVipList(nextPage + "");
                        nextPage++;
                        string = "加载完成";
                    } else {
                        string = "没有更多好友！";
                    }
                    ToastUtils.show(string);
                    adapter.setData(connections);
                }, 2000);
            }
        });
        return listView;
    }

    @Override
    public void onErrorResponse(VolleyError error, int what) {
        //请求失败
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 19:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ContactUtil.localcall(phoneNumber, getActivity());
                } else {
                    ToastUtils.show("您没有授权该权限，请在设置中打开授权,保证正常使用");
                }
                break;
        }
    }

    @Override
    public <T> void onResponse(T t, int what) {
        // Each reply appends to connections rather than replacing it, which is why refresh clears
        // the list before asking for page 1.
        String s = t.toString();
        try {
            JSONObject joDetail = new JSONObject(s);
            JSONArray viPlist = joDetail.getJSONArray("VIPlist");
            // Every field is read with getString, so a record missing any of them throws and ends
            // the loop; records added before it stay, and pageCount keeps its old value.
            for (int i = 0; i < viPlist.length(); i++) {

                JSONObject object = viPlist.getJSONObject(i);
                //将记录转存到list中
                ConnectionBean bean = new ConnectionBean();
                bean.setName(object.getString("name"));
                bean.setAccount(object.getString("account"));
                bean.setCusType(object.getString("cusType"));
                bean.setCusTypeName(object.getString("cusTypeName"));
                bean.setPicpath(object.getString("picpath"));
                bean.setState(object.getString("state"));
                bean.setStaffpost(object.getString("staffpost"));
                bean.setSccid(object.getString("sccId"));
                connections.add(bean);
            }
            pageCount = joDetail.getInt("pageCount");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after a parse failure too, so rows appended before it are still shown.
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes a settings prompt still open when the fragment resumes, for example on return
        // from the settings screen.
        if (commonDialog != null && commonDialog.isShowing()) {
            commonDialog.dismiss();
        }
    }

    /**
     * Created at field initialization, before any click, so the network-call handler can pass it
     * to BackgroundWorker.
     */
    WeakHandler handler = new WeakHandler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == 2) {
                String str = (String) msg.obj;
                try {
                    // A connect code of 1 keeps the progress dialog up for another 8000 ms; any
                    // other code, or a JSONException, cancels it at once and shows the busy-line
                    // toast.
                    if (JsonParser.parseConnectCode(str) == 1) {
                        // 延迟8秒关闭进度框
                        handler.postDelayed(() -> progressDialog.cancel(), 8000);
                    } else {
                        // 线路繁忙
                        progressDialog.cancel();
                        Toast.makeText(getActivity(), "线路繁忙", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.cancel();
                    Toast.makeText(getActivity(), "线路繁忙", Toast.LENGTH_SHORT).show();
                }

            }
            return false;
        }
    });
}
