/*
 * Shows a paged, pull-to-refresh list of accounts fetched for the current user with customer type
 * 3, and offers actions on each entry. sendRequest asks for one page through VolleyTool.
 * onResponse appends the parsed entries to the list the adapter displays and records the total
 * page count, while onErrorResponse only steps the paging counter back. Pull-to-refresh clears the
 * list and refetches page 1, and load-more requests nextPage until it passes pageCount. Tapping a
 * row opens a custom dialog whose free-call option goes through ThreadData; its reply comes back
 * to the handler as message 2.
 */
package com.xiaofeng.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.network.VolleyTool;
import com.xiaofeng.adapter.PersonAdapter;
import com.xiaofeng.androidframework.DataActivity;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.androidframework.ReceiveNoteActivity;
import com.xiaofeng.common.RequestPortUrl;
import com.xiaofeng.entity.ConnectionBean;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.network.ThreadData;
import com.xiaofeng.network.analyzeJson;
import com.xiaofeng.refreshlistview.xlistview.XListView;
import com.xiaofeng.utils.ContactUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PartnerFragment extends Fragment implements VolleyTool.HTTPListener {

    /**
     * Built from the fans_listview layout and returned as the whole fragment view.
     */
    private XListView listView;
    private PersonAdapter personAdapter;
    /**
     * The adapter is created over this list, and refresh and onResponse change it in place, so a
     * single notify call redraws it. Each response appends to whatever is already here.
     */
    private ArrayList<ConnectionBean> list=new ArrayList<>();
    /**
     * Total page count from the last response that parsed fully. It stays 0 until then, so
     * load-more finds no further pages before the first reply.
     */
    private int pageCount;
    /**
     * Next page for load-more. It starts at 2 because onCreateView already requests page 1, and
     * refresh resets it to 2.
     */
    private int nextPage=2;
    /**
     * Created only when a free call is placed. The handler later closes it, and it is cancelable
     * so the user can close it too.
     */
    private ProgressDialog mypro;
    /**
     * Receives ThreadData's reply to a free-call request. That request's message code is 2, and
     * its JSON string arrives in msg.obj; any other code is ignored.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2://连接电话
                    String json = (String) msg.obj;
                    try {
                        // Status 1 keeps the connecting dialog up for eight seconds before closing
                        // it. Any other status closes it at once and reports a busy line. A
                        // JSONException closes it at once and reports a failed connection.
                        if (analyzeJson.analysecallsJsonStatus(json) == 1) {//正确

                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mypro.cancel();
                                }
                            },8*1000 );

                        } else {
                            mypro.cancel();
                            Toast.makeText(getActivity(), "线路繁忙", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        mypro.cancel();
                        Toast.makeText(getActivity(), "连接失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is itself the XListView.
        listView= (XListView) View.inflate(getActivity(), R.layout.fans_listview,null);
        personAdapter = new PersonAdapter(list);
        listView.setAdapter(personAdapter);
        sendRequest("1");//进入页面开始时请求第一页的数据，其他页的数据在加载更多中请求
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {
                // A new dialog is built on every tap, and its window content is replaced with the
                // dialog_main_info layout. Every option's click closes it first.
                alertDialog = new AlertDialog.Builder(getActivity()).create();
                alertDialog.show();
                Window window = alertDialog.getWindow();
                window.setContentView(R.layout.dialog_main_info);
                TextView tv_title = (TextView) window.findViewById(R.id.tv_dialog_title);
                tv_title.setText("选择操作");
                TextView tv_message = (TextView) window.findViewById(R.id.tv_dialog_message1);
                tv_message.setText("免费电话");
                tv_message.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        // Accounts whose membership status is the not-activated text get an
                        // upgrade prompt instead of a call. Confirming opens ReceiveNoteActivity
                        // on the membership page for the user's phone, and cancelling does
                        // nothing.
                        if(StaticUser.huiyuan.equals("会员未激活")){

                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setMessage("您当前不是会员，无法使用免费电话功能，建议您升级为会员！！\n        (代理商以上级别永久免费)");
                            builder.setTitle("温馨提示");
                            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Intent huiyunshengji = new Intent(getActivity(),ReceiveNoteActivity.class);
                                    huiyunshengji.putExtra("title","申请加入联营经济平台会员");
                                    huiyunshengji.putExtra("url", "http://www.unionplatform.example/ea/wfjplatform/ea_getPlatform.jspa?type=getPlatform&user=" + StaticUser.userPhone);
                                    huiyunshengji.putExtra("isreturn", "0");
                                    startActivity(huiyunshengji);
                                }
                            });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            });
                            builder.create().show();

                        }else{
                            // Row positions run one ahead of list indices, so position 1 maps to
                            // list.get(0). Spaces are removed from the account before
                            // ContactUtil.netcall builds the call URL.
                            String sendUrl=ContactUtil.netcall(list.get(arg2-1).getAccount().toString().replace(" ",""));
                            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
                            // The request has no form parameters. Message code 2 is what routes
                            // the reply into the handler's call branch.
                            ThreadData getdata = new ThreadData(handler);
                            getdata.nvps=nvps;
                            getdata.message=2;
                            getdata.url=sendUrl;
                            getdata.getJsons();
                            // The progress dialog is shown right after the request starts. It
                            // stays up until the handler closes it or the user cancels it.
                            mypro = ProgressDialog.show(getActivity(), "电话正在接通", "请稍候 ... ", true);
                            mypro.setCancelable(true);
                            mypro.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    mypro.cancel();
                                }
                            });
                        }
                    }
                });
                TextView tv_message2 = (TextView) window.findViewById(R.id.tv_dialog_message2);
                tv_message2.setText("本地电话");
                tv_message2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        // The local call receives the same space-stripped account as the free
                        // call.
                        ContactUtil.localcall(list.get(arg2-1).getAccount().toString().replace(" ",""),getActivity());
                    }
                });
                TextView tv_message3 = (TextView) window.findViewById(R.id.tv_dialog_message3);
                tv_message3.setText("查看名片");
                tv_message3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        Intent in=new Intent(getActivity(),DataActivity.class);
                        // DataActivity receives the account plus the entry's state as "type".
                        in.putExtra("account",list.get(arg2-1).getAccount());
                        in.putExtra("type",list.get(arg2-1).getState());
                        startActivity(in);
                    }
                });
                TextView tv_message4 = (TextView) window.findViewById(R.id.tv_dialog_message4);
                tv_message4.setText("金币红包");
                tv_message4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        // Only shows a notice that red packets are paused; no request is made.
                        Toast.makeText(getActivity(),"红包功能调整，暂停使用！！",Toast.LENGTH_SHORT).show();
                    }
                });
                // The separators and the fifth and sixth rows are switched to visible, so this
                // dialog shows chat and cancel options.
                window.findViewById(R.id.viewline).setVisibility(View.VISIBLE);
                TextView action = (TextView) window.findViewById(R.id.tv_dialog_message5);
                action.setText("聊天");
                action.setVisibility(View.VISIBLE);
                action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        // ChatActivity receives the account as userId and the display name as
                        // userPickeName.
                        startActivity(new Intent(getActivity(), ChatActivity.class).putExtra("userId",list.get(arg2-1).getAccount())
                                .putExtra("userPickeName",list.get(arg2-1).getName()));
                    }
                });
                window.findViewById(R.id.viewline2).setVisibility(View.VISIBLE);
                TextView tv_cancle = (TextView) window.findViewById(R.id.tv_dialog_message6);
                tv_cancle.setText("取消");
                tv_cancle.setVisibility(View.VISIBLE);
                tv_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
            }
        });
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Runs after a 2 second delay. The list is emptied and nextPage reset before page
                // 1 is requested, so the reply replaces the old contents instead of adding to
                // them.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.stopRefresh();
                        list.clear();
                        nextPage = 2;//下一次加载更多从第二页开始
						sendRequest("1");//刷新请求第一页的数据
                        // The request is asynchronous, so the adapter here shows the emptied list
                        // and the success toast appears before any data arrives. onResponse
                        // refreshes the rows later.
                        personAdapter.updateAdapter(list);
                        Toast.makeText(getActivity(), "刷新成功", Toast.LENGTH_SHORT).show();
                    }
                }, 2000);

            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.stopLoadMore();
                        // Requests only while the next page exists. With pageCount 3, pages 2 and
                        // 3 load and nextPage then stops at 4. A single-page result never loads more.
                        if (pageCount > 1 && pageCount >= nextPage) {
							String s=nextPage+"";
                            sendRequest(s);//加载更多请求其他页
                            Toast.makeText(getActivity(), "加载完成", Toast.LENGTH_SHORT).show();
                            // nextPage is advanced as soon as the request is sent. If that request
                            // fails, onErrorResponse steps it back.
                            nextPage++;
                        }else{
                            Toast.makeText(getActivity(), "没有更多好友！", Toast.LENGTH_SHORT).show();
                        }

						// Like refresh, this runs before the requested page arrives; onResponse
						// notifies the adapter again once it is parsed.
						personAdapter.updateAdapter(list);
                    }
                }, 2000);
            }
        });
        return listView;
    }

    /**
     *
     * @param str 请求的页码
     */
    private void sendRequest(String str) {
        // Example: sendRequest("2") asks for page 2 of type-3 accounts for StaticUser.userid. The
        // reply reaches onResponse or onErrorResponse because this fragment is the listener.
        Map<String, String> params = new HashMap<>();
        params.put("sccId", StaticUser.userid);
        params.put("cusType", "3");
        params.put("pageNumber",str);
        VolleyTool.get("http://www.unionplatform.example/ea/android/sajax_ea_findVipAccout.jspa", params, this, RequestPortUrl.WFJ_VIPACCOUT_STATUS);
    }

    @Override
    public <T> void onResponse(T t, int requestCode) {
        String s=t.toString();
        try {
            JSONObject json=new JSONObject(s);
            JSONArray viplist=json.getJSONArray("VIPlist");
            // Each VIPlist entry becomes a ConnectionBean with eight string fields. getString
            // throws when a key is missing, which ends the loop; entries already added stay in the
            // list.
            for(int i=0;i<viplist.length();i++){
                JSONObject obj=viplist.getJSONObject(i);
                ConnectionBean vip=new ConnectionBean();
                vip.setName(obj.getString("name"));
                vip.setAccount(obj.getString("account"));
                vip.setCusType(obj.getString("cusType"));
                vip.setCusTypeName(obj.getString("cusTypeName"));
                vip.setPicpath(obj.getString("picpath"));
                vip.setState(obj.getString("state"));
                vip.setStaffpost(obj.getString("staffpost"));
                vip.setSccid(obj.getString("sccId"));
                list.add(vip);
            }
            // pageCount is read only after every entry parsed. A JSONException anywhere above
            // leaves the previous count unchanged.
            pageCount=json.getInt("pageCount");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The adapter is notified even when parsing failed, so any entries added before the
        // failure are shown.
        personAdapter.notifyDataSetChanged();
    }

    /**
     * A failed request changes nothing in list or pageCount. A failed load-more steps nextPage back, so
     * that page is requested again on the next load-more.
     */
    @Override
    public void onErrorResponse(VolleyError volleyError, int requestCode) {
        // The guard keeps nextPage from dropping below 2, so a failed page-1 request from startup
        // or refresh leaves it alone.
        if (nextPage > 2) {
            nextPage--;
        }
        // The activity may already be gone by the time a late error arrives, so the toast is
        // skipped then.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), "网络错误，请重试", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Holds the current row's action dialog so each option's click can dismiss it; it is replaced
     * on every tap.
     */
    private AlertDialog alertDialog;
}
