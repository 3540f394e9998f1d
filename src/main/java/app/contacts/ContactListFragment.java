/*
 * Shows a paged list of the user's VIP contacts and offers actions for each contact.
 * loadVipAccounts issues a Volley GET for one page, and onResponse appends that page to
 * connectionList, records pageCount and refreshes the adapter. The XListView's pull-to-refresh
 * restarts at page 1, and load-more advances nextPage until it passes pageCount. Tapping a row
 * opens a dialog whose buttons start a network call, a local call, a card view, a bonus screen or
 * a chat for that contact. A network call reports back through handler as message 2, while a local
 * call may detour through the CALL_PHONE permission request (code 19) or the app settings screen
 * (code 20), and both read the phoneNumber stored before the detour.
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

public class ContactListFragment extends Fragment implements VolleyRequestHelper.ResponseListener{

    private Context context;
    private AlertDialog alertDialog;
    private String phoneNumber;
    private CommomDialog dialog;
    private XListView listView;
    /**
     * Page to request on the next load-more; it starts at 2 because onCreateView already requests
     * page 1, and refresh resets it to 2.
     */
    private int nextPage = 2;
    /**
     * Shared by the adapter and every response, so pages accumulate here in arrival order and
     * clicked rows are read back from it.
     */
    private final ArrayList<ConnectionBean> connectionList = new ArrayList<ConnectionBean>();
    private ConnectionAdapter adapter;
    private ProgressDialog progressDialog;
    /**
     * Total page count from the latest parsed response; while it is 0 or 1, load-more only reports
     * that there are no more contacts.
     */
    private int pageCount;//通讯录的页数


    /**
     * Offers to open this app's system details screen; confirming starts it with request code 20,
     * so onActivityResult can retry the local call when the user returns.
     */
    private void showPermissionDialog() {
        dialog = new CommomDialog(getActivity()).setTitle(
                "温馨提示");
        dialog.setPositiveButton("去设置")
                .setNegativeButton("取消")
                .setListener((dialog, isConfirm) -> {
                        if (isConfirm) {
                            Intent intent = new Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package",
                                    getActivity().getPackageName(), null));
                            startActivityForResult(intent, 20);
                        }
                }).setMessage("拨打电话权限未通过,请前往设置开启权限\n才能正常使用此功能").show();
    }

    /**
     * Requests one page of contacts of customer type "5" for the signed-in user; the reply comes
     * back to this fragment's onResponse or onErrorResponse, tagged with
     * RequestPortUrl.WFJ_VIPACCOUT_STATUS.
     */
    private void loadVipAccounts(String pageNumber) {
         Map<String,String> paramsMap = new HashMap<>();
         paramsMap.put("sccId", StaticUser.userid);
         paramsMap.put("cusType","5");
         paramsMap.put("pageNumber",pageNumber);
        VolleyRequestHelper.get("http://www.platform.example/ea/android/sajax_ea_findVipAccout.jspa",
                paramsMap,this,RequestPortUrl.WFJ_VIPACCOUT_STATUS);
    }


    /**
     * Request code 19 comes from the local-call button; when the first result is granted, the call
     * goes to the phoneNumber that button saved, otherwise a toast asks the user to grant it in
     * settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 19:
                // 此处考虑权限回调，如果权限设置允许，直接进入拨打电话界面
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ContactUtil.localcall(phoneNumber, getActivity());
                } else {
                    // 告诉用户权限没通过，做下提示
                    ToastUtils.show("您没有授权该权限，请在设置中打开授权,保证正常使用");
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 20 is the settings screen opened by showPermissionDialog; the permission is checked
        // again because the user may have returned without enabling it.
        if (requestCode == 20) {
            // 当跳转到设置界面回来，自动在跳转到拨号界面.只要权限开启就调用,过滤权限拒绝
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                ContactUtil.localcall(phoneNumber, getActivity());
            } else {
                ToastUtils.show("权限被拒绝");
            }
        }
    }

    /**
     * Receives the network-call reply that BackgroundWorker posts with what set to 2. A result
     * code of 1 means the call was placed, so the progress dialog is cancelled 8000 ms later; any
     * other code, or a reply that cannot be parsed, cancels it at once and shows a busy-line
     * toast.
     */
    WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 2) {
                String backcode = (String) message.obj;
                int code = 0;
                try {
                    code = JsonParser.parseResultCode(backcode);
                    if (code == 1) {
                        // 接听电话之后,间隔一定时间取消Dialog
                        handler.postDelayed(new Runnable() {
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
            return false;
        }
    });





    /**
     * Returning from the settings screen resumes the fragment, so a permission dialog still
     * showing is dismissed here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Parses an object holding a "VIPlist" array and "pageCount", appending one ConnectionBean per
     * entry. A missing key throws JSONException, which stops the loop and skips pageCount, but the
     * entries already added are kept and the adapter is still notified.
     */
    @Override
    public <T> void onResponse(T response, int index) {
        final String result = response.toString();
        try {
            JSONObject object = new JSONObject(result);
            JSONArray jsonArray = object.getJSONArray("VIPlist");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject connectObj = jsonArray.getJSONObject(i);
                ConnectionBean connectionBean = new ConnectionBean();
                connectionBean.setName(connectObj.getString("name"));
                connectionBean.setAccount(connectObj.getString("account"));
                connectionBean.setCusType(connectObj.getString("cusType"));
                connectionBean.setCusTypeName(connectObj.getString("cusTypeName"));
                connectionBean.setState(connectObj.getString("state"));
                connectionBean.setStaffpost(connectObj.getString("staffpost"));
                //联系人的sccid
                connectionBean.setSccid(connectObj.getString("sccId"));
                connectionList.add(connectionBean);
            }
            pageCount = object.getInt("pageCount");//获得页数
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * A failed request leaves connectionList, pageCount and nextPage as they were.
     */
    @Override
    public void onErrorResponse(VolleyError error, int index) {

    }

    /**
     * The attached context is kept for inflating the list and building the adapter in
     * onCreateView.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Builds the list view, binds the adapter to connectionList and requests page 1 before any
     * listener can fire.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        listView = (XListView) View.inflate(context, R.layout.fans_listview,null);
        adapter = new ConnectionAdapter(connectionList,context);
        listView.setAdapter(adapter);
        loadVipAccounts("1");
        //设置监听（Dialog的方式）
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Each click builds a fresh dialog; every button first dismisses it and then reads the
            // contact at connectionList[position - 1], so tapping list position 1 acts on the
            // first contact.
            alertDialog = new AlertDialog.Builder(getActivity(), R.style.BDAlertDialog).create();
            alertDialog.show();
            Window window = alertDialog.getWindow();
            window.setContentView(R.layout.dialog_main_info);
            TextView title = (TextView) window.findViewById(R.id.tv_dialog_title);
            title.setText("选择操作");
            TextView phoneWift = (TextView) window.findViewById(R.id.tv_dialog_message1);
            phoneWift.setText("免费电话");
            phoneWift.setOnClickListener(v -> {
                alertDialog.dismiss();
                // Users whose membership status equals this string get an upgrade prompt instead
                // of a call; confirming opens ReceiveNoteActivity with a page keyed by the user's
                // phone number, and no call is made.
                if (StaticUser.huiyuan.equals("会员未激活")) {
                    new CommomDialog(getActivity()).setTitle("确认").setMessage("您当前不是会员，无法使用免费电话功能，建议您升级为会员！！\n"
                            + "        (代理商以上级别永久免费)").setNegativeButton(
                            "取消").setTitle("温馨提示").setPositiveButton("确认").setListener(
                            (dialog, isConfirm) -> {
                                if (isConfirm) {
                                    Intent intent = new Intent(getActivity(), ReceiveNoteActivity.class);
                                    intent.putExtra("title", "申请加入联营经济平台会员");
                                    intent.putExtra("url", "http://www.platform.example/ea/wfjplatform/ea_getPlatform.jspa?type=getPlatform&user=" + StaticUser.userPhone);
                                    intent.putExtra("isreturn", "0");
                                    startActivity(intent);
                                }
                            }).show();
                    return;
                }
                // Spaces are stripped from the account before ContactUtil builds the call URL, so
                // "12 34" becomes "1234".
                String url = ContactUtil.netcall(connectionList.get(position - 1).getAccount().replace(" ", ""));
                ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                // messageWhat 2 routes the worker's reply to the matching branch of handler;
                // params stays empty, so only the URL carries the contact.
                BackgroundWorker backgroundWorker = new BackgroundWorker(handler);
                backgroundWorker.params = params;
                backgroundWorker.messageWhat = 2;
                backgroundWorker.url = url;
                backgroundWorker.postParams();
                // The progress dialog is shared with handler, which cancels it when the reply
                // arrives; the user can also cancel it by hand.
                progressDialog = ProgressDialog.show(getActivity(), "电话正在接通",
                        "请稍候 ... ", true);
                progressDialog.setCancelable(true);
                progressDialog.setOnCancelListener(dialog -> progressDialog.cancel());
            });

            TextView phone = (TextView) window.findViewById(R.id.tv_dialog_message2);
            phone.setText("本地电话");
            phone.setOnClickListener(v -> {
                alertDialog.dismiss();
                // The number is stored in the field before the permission check so the permission
                // and settings callbacks can dial it after the user answers. When PermissionCheck
                // reports the permission, the call starts at once; on API 23 and later the
                // settings dialog then appears if CALL_PHONE is still not granted and no rationale
                // would be shown. Otherwise the permission is requested with code 19.
                phoneNumber = connectionList.get(position - 1).getAccount().replace(" ", "");
                // 检查是否获得了权限
                if (PermissionCheck.checkPermission(getActivity(),
                        Manifest.permission.CALL_PHONE)) {
                    ContactUtil.localcall(phoneNumber, getActivity());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        boolean isNotOpPer = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CALL_PHONE);
                        if (!isNotOpPer && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            showPermissionDialog();
                        }
                    }
                } else {
                    // 请求权限
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.CALL_PHONE},
                            19);
                }
            });
            TextView more = (TextView) window.findViewById(R.id.tv_dialog_message3);
            more.setText("查看名片");
            more.setOnClickListener(v -> {
                alertDialog.dismiss();
                // Opens the contact's card, passing the account and the contact's state string as
                // "type".
                Intent intent = new Intent(getActivity(), DataActivity.class);
                intent.putExtra("account", connectionList.get(position - 1).getAccount());
                intent.putExtra("type", connectionList.get(position - 1).getState());
                startActivity(intent);
            });
            TextView redpacket = (TextView) window.findViewById(R.id.tv_dialog_message4);
            redpacket.setText("金币红包");
            redpacket.setOnClickListener(v -> {
                alertDialog.dismiss();
                Intent intent = new Intent(getActivity(), BonusActivity.class);
                intent.putExtra("name", connectionList.get(position - 1).getName());
                intent.putExtra("account", connectionList.get(position - 1).getAccount());
                intent.putExtra("sccid", connectionList.get(position - 1).getSccid());
                startActivity(intent);
            });
            final View line = window.findViewById(R.id.viewline);
            line.setVisibility(View.VISIBLE);
            final TextView chat = (TextView) window.findViewById(R.id.tv_dialog_message5);
            chat.setText("聊天");
            chat.setVisibility(View.VISIBLE);
            chat.setOnClickListener(v -> {
                alertDialog.dismiss();
                // Opens the chat using the contact's account as the chat user id, along with the
                // display name and sccId.
                Intent intent = new Intent(getActivity(), ChatActivity.class)
                        .putExtra("userId", connectionList.get(position - 1).getAccount())
                        .putExtra("userPickeName", connectionList.get(position - 1).getName())
                        .putExtra("sccId",connectionList.get(position - 1).getSccid());
                startActivity(intent);
            });

            final View line2 = window.findViewById(R.id.viewline2);
            line2.setVisibility(View.VISIBLE);
            TextView text = (TextView) window.findViewById(R.id.tv_dialog_message6);
            text.setText("取消");
            text.setVisibility(View.VISIBLE);
            text.setOnClickListener(v -> {
                alertDialog.dismiss();
            });
        });

        // 设置上拉加载更多监听和下拉刷新监听
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        // Both callbacks wait 2000 ms on the main thread before acting, and each first stops the
        // list's own refresh or load animation.
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(() -> {
                    listView.stopRefresh();
                    // Refresh drops every loaded contact and restarts paging, so the next
                    // load-more asks for page 2 again.
                    connectionList.clear();
                    nextPage = 2;
                    loadVipAccounts("1");
                    adapter.setData(connectionList);
                    ToastUtils.show("刷新成功");
                }, 2000);
            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(() -> {
                    listView.stopLoadMore();
                    String mes;
                    // With pageCount 3 and nextPage 2, successive load-mores request page 2, then
                    // page 3, then report no more contacts because 3 is less than 4.
                    if (pageCount > 1) {
                        if (pageCount >= nextPage) {
                            mes = "加载完成";
                            String nextPageStr = "" + nextPage;
                            loadVipAccounts(nextPageStr);
                            nextPage++;
                        } else {
                            mes = "没有更多好友！";
                        }
                    } else {
                        mes = "没有更多好友！";
                    }
                    ToastUtils.show(mes);
                    adapter.setData(connectionList);
                }, 2000);
            }
        });
        return listView;
    }
}
