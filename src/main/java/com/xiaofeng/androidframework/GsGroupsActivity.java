/*
 * Shows the companies the current user belongs to, each paired with a chat group, and opens that
 * group's chat when a row is tapped. Setting up the view starts a group fetch on the chat client
 * and requests the company list. onResponse then compares each company name with the names of the
 * groups the client already holds. For each company it either reuses the stored hxID, joins the
 * group with that id, or fetches the company's people and creates a new open group for them. Every
 * path appends to companyList, which backs the adapter, and dismisses the shared progress dialog
 * when it finishes.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.GroupChatActivity;
import com.easemob.chatuidemo.activity.HxMainActivity;
import com.hjq.toast.ToastUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.chat.EMGroupOptions;
import com.xiaofeng.adapter.CompanyGroupAdapter;
import com.xiaofeng.common.RequestPortUrl;
import com.xiaofeng.entity.CompanyNameId;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.myApplication.MyApplication;
import com.xiaofeng.tools.CustomProgress;

import com.android.volley.VolleyError;
import app.log.Logger2;
import app.log.PrefUtil;
import app.http.ApiClient;
import app.http.VolleyRequestHelper;
import app.http.VolleyRequestHelper.ResponseListener;
import app.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加入的公司群组列表
 */
public class GsGroupsActivity extends BaseActivity implements View.OnClickListener, ResponseListener {
    private ListView listView;
    private CompanyGroupAdapter adapter;
    private RelativeLayout gsLayout;
    private RelativeLayout noGroupLayout;
    /**
     * Backing list of the adapter, which is built over this same instance, so rows added here
     * appear only after notifyDataSetChanged is called.
     */
    private final List<CompanyNameId> companyList = new ArrayList<CompanyNameId>();
    /**
     * Shared by every request in this screen; each completion path dismisses it only if it is
     * still showing, and onDestroy nulls it, which is why every use checks for null first.
     */
    private CustomProgress progressDialog;
    /**
     * Time of the first cancel of the progress dialog in milliseconds; 0 means no cancel is
     * pending.
     */
    private long lastClickTime = 0;

    /**
     * Joins groupId through the chat client asynchronously; the callbacks arrive off the UI
     * thread, so list changes and dialog handling are posted with runOnUiThread. On success the
     * company is listed with that id; on error a toast is shown and the company is not added.
     */
    private void joinGroup(final CompanyNameId company, final String groupId) {
        EMClient.getInstance().groupManager().asyncJoinGroup(groupId, new EMCallBack() {

            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The id must be set before the row is added, because a tap reads
                        // getCompanyGroupId to open the chat.
                        company.setCompanyGroupId(groupId);
                        companyList.add(company);
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String error) {
                // The error code and message go only to the log; the user sees a generic toast.
                Logger2.logError("joinGroup onError " + code + " " + error);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show("加入公司群组失败");
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Fetches the people of companyId, keeps every account except the current user's and blank
     * ones, and creates a public open-join group named groupName with them. The creation result
     * goes to EmGroupCallback, which gets this activity, the ids and the company.
     */
    private void findCustomersAndCreateGroup(final String companyId, final CompanyNameId company,
     final String groupName) {
        if (progressDialog!=null && !progressDialog.isShowing()){
            progressDialog.show();
        }
        Map<String,String> param = new HashMap<>(1);
        param.put("companyid", companyId);
        VolleyRequestHelper.get("http://www.server.example/ea/android/sajax_ea_findCustomer.jspa",
         param, new ResponseListener() {
                    @Override
                    public void onErrorResponse(VolleyError error, int requestType) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Logger2.logError("onErrorResponse");
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                adapter.notifyDataSetChanged();
                            }
                        });

                    }

                    @Override
                    public <T> void onResponse(T result, int requestType) {
                        String resultString = result.toString();
                        try {
                            List<String> members = new ArrayList<String>();
                            JSONObject jobj = new JSONObject(resultString);
                            JSONArray jaComPeople = jobj.getJSONArray("companyPeople");
                            // With no people the dialog is closed, no group is created and the
                            // company stays unlisted.
                            if (jaComPeople.length() == 0) {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            } else {
                                for (int j = 0; j < jaComPeople.length(); j++) {
                                    JSONObject companyPeopleObj = jaComPeople.getJSONObject(j);
                                    String account = companyPeopleObj.getString("account");
                                    // For accounts "A", "" and the user's own phone, members ends
                                    // up holding only "A".
                                    if (!StaticUser.userPhone.equals(account) && !"".equals(account)) {
                                        members.add(account);
                                    }
                                }
                                // asyncCreateGroup takes a String array, and the final array can
                                // be captured by the Runnable below.
                                String[] mbers = new String[members.size()];
                                members.toArray(mbers);
                                // Creation is issued from a fresh thread made by the default
                                // factory; any exception while building options or making the call
                                // only closes the dialog, on the UI thread.
                                Thread emThread = Executors.defaultThreadFactory().newThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            EMGroupOptions option = new EMGroupOptions();
                                            // Anyone may join without approval, invites need no
                                            // confirmation, and membership is capped at 500.
                                            option.style = EMGroupManager.EMGroupStyle.EMGroupStylePublicOpenJoin;
                                            option.maxUsers = 500;  //最大成员数
                                            option.inviteNeedConfirm = false;
                                            String reason = "";
                                            EMClient.getInstance().groupManager().asyncCreateGroup(groupName,
                                              reason, mbers, "", option,
                                              new EmGroupCallback(GsGroupsActivity.this, companyId, groupName, company));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (progressDialog != null && progressDialog.isShowing()) {
                                                        progressDialog.dismiss();
                                                    }
                                                }
                                            });
                                        }
                                    }
                                });
                                emThread.start();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                }
                            });
                        }


                    }
                }, RequestPortUrl.GS_GROUPLIST_STATUS);
    }

    /**
     * Posts hxID and companyId to the server, then scans the client's local groups. The company is
     * appended once for each group whose name equals groupName, using that group's id, so two
     * groups with the same name add it twice and no match adds nothing. It is package-private and
     * final, so other classes in this package may call it.
     */
    final void relateGroup(final String hxID, final String companyId,
     final String groupName,
     final CompanyNameId company) {
        Map<String, String> param = new HashMap<>(2);
        param.put("hxID", hxID);
        param.put("companyid", companyId);
        ApiClient.getInstance().postRequest("http://www.server.example/ea/android/sajax_ea_relateGroup.jspa",
         param, new ApiClient.ResultCallback<String>() {

                    @Override
                    public void onSuccess(String response) {
                        List<EMGroup> group = EMClient.getInstance().groupManager().getAllGroups();
                        for (int j = 0; j < group.size(); j++) {
                            String name = group.get(j).getGroupName();
                            if (name.equals(groupName)) {
                                Logger2.logError(name);
                                String idString = group.get(j).getGroupId();
                                company.setCompanyGroupId(idString);
                                companyList.add(company);
                            }
                        }
                        // runOnUiThread runs immediately on the UI thread and posts otherwise, so
                        // this works whichever thread ApiClient calls back on.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Logger2.logError("onSuccess");
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }

                    @Override
                    public void onFail(String error) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Logger2.logError("onFail");
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                });
    }

    /**
     * Picks how one company gets its group. If the name is not among the local groups and the user
     * is not the company account, it joins hxID when one is present and otherwise only closes the
     * dialog. If the user is that account, it joins hxID when present and otherwise creates a
     * group. If the name is already local, it lists the company with hxID when present. Otherwise
     * it creates a group only for the company id saved in preferences.
     */
    private void handleCompanyGroup(final ArrayList<String> allGroupNames,
     final CompanyNameId company ,
            final String companyName, final String companyId, final String telnum, final String hxID) {
        if (!allGroupNames.contains(companyName)) {
            Logger2.logError(companyName);
            // telnum comes from getString, so it is never null here; a match means the current
            // user is the company's account.
            if (!telnum.equals(StaticUser.userPhone)) {//加入公司群组
                if (TextUtils.isEmpty(hxID)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    });
                    return;
                } else {
                    joinGroup(company, hxID);
                    return;
                }

            } else {//该公司群组是当前用户创建的
                // The empty branch deliberately falls through to findCustomersAndCreateGroup at
                // the end.
                if (TextUtils.isEmpty(hxID)) {//尚无群组id，下面创建群组

                } else {//加入已有的群组
                    joinGroup(company,hxID);
                    return;
                }
            }
        }else { //已加入同名群组
            Logger2.logError(allGroupNames.contains(companyName) + "");
            Logger2.logError("hxID" + hxID);
            // As above, an empty hxID falls through to the saved-company check instead of
            // returning.
            if (TextUtils.isEmpty(hxID)) {

            } else {
                // A group with this name already exists locally, so hxID is used directly and no
                // join call is made.
                company.setCompanyGroupId(hxID);
                companyList.add(company);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
                return;
            }

            Logger2.logError(allGroupNames.contains(companyName) + "");
            //只为本地保存的公司id创建群组
            if(!companyId.equals(PrefUtil.getString(MyApplication.getAppContext(), "companyid", ""))){
                return;
            }
        }
        // Reached only through the empty-hxID branches that did not return.
        findCustomersAndCreateGroup(companyId ,company, companyName);
    }

    /**
     * Builds a CompanyNameId from one JSON entry and hands it on. getString throws JSONException
     * for any missing key, which ends the loop in onResponse, so later companies are skipped.
     */
    private void parseCompany(final ArrayList<String> allGroupNames, final JSONObject companyobject) throws JSONException {
        CompanyNameId company = new CompanyNameId();
        String companyName = null;

        companyName = companyobject.getString("companyname");
        String companyId = companyobject.getString("companyid");
        String telnum = companyobject.getString("account");
        String hxID = companyobject.getString("hxID");
        String industryType = companyobject.getString("industryType");
        company.setCompanyId(companyId);
        company.setCompanyName(companyName);
        // The address field is filled with the company name as well.
        company.setCompanyAddress(companyName);
        company.setCompanyOther("互联网公司");
        // The last path segment becomes the label: "A/B/C" gives "C", and "A/" gives "A" because
        // split drops trailing empty strings. A lone "/" or an empty value keeps the default.
        if (!TextUtils.isEmpty(industryType) && !"/".equals(industryType)) {
            String[] others = industryType.split("/");
            company.setCompanyOther(others[others.length - 1]);
        }
        company.setCompanyPeople("20-100人");
        // A non-empty comScale replaces the default size label; the company type is always the
        // fixed value.
        String comScale = companyobject.getString("comScale");

        if (!TextUtils.isEmpty(comScale)) {
            company.setCompanyPeople(comScale);
        }
        company.setCompanyType("已上市");

        handleCompanyGroup(allGroupNames, company, companyName, companyId, telnum, hxID);
    }

    /**
     * 获取公司列表
     */
    private void getComList() {
        // Shows the dialog and asks for the user's companies; the reply arrives in this activity's
        // onResponse tagged GS_GROUP_STATUS.
        if (progressDialog!=null && !progressDialog.isShowing()){
            progressDialog.show();
        }

        Map<String,String> param = new HashMap<>(1);
        param.put("sccId",StaticUser.userid);
        VolleyRequestHelper.get("http://www.server.example/ea/android/sajax_ea_findConpany.jspa",
         param,this,RequestPortUrl.GS_GROUP_STATUS);

    }

    @Override
    protected void initData(Context mContext) {

        // A tap opens the group chat for that row, passing chatType 2, the group id, the company
        // name as the group name, and the company id.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GsGroupsActivity.this, GroupChatActivity.class);
                intent.putExtra("chatType", 2);
                intent.putExtra("groupId", adapter.getItem(position).getCompanyGroupId());
                intent.putExtra("isCompany", true);
                intent.putExtra("groupName", adapter.getItem(position).getCompanyName());
                intent.putExtra("companyId", adapter.getItem(position).getCompanyId());
                startActivityForResult(intent, 0);

            }
        });

    }

    @Override
    protected void initView(Context mContext) {

        gsLayout = (RelativeLayout) findViewById(R.id.gs_rl);
        TextView tv3 = (TextView) findViewById(R.id.tv3);
        noGroupLayout = (RelativeLayout) findViewById(R.id.no_group);
        listView = (ListView) findViewById(R.id.listview);
        // Dialog cancellation already dismisses the dialog. The first cancel therefore shows it
        // again and records the time. A second cancel within 2000 ms leaves it closed and resets
        // the timestamp: cancels at 0 ms and at 1500 ms close it.
        progressDialog = CustomProgress.show1(mContext, "正在加载...", false, new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                //取消时先重新显示，两秒内再次取消才关闭
                ToastUtils.show("正在加载群组请稍后,如需退出再次点击返回");
                if (lastClickTime == 0) {
                    progressDialog.show();
                    lastClickTime = System.currentTimeMillis();
                } else {
                    if (System.currentTimeMillis() - lastClickTime < 2000) {
                        lastClickTime = 0;
                        progressDialog.dismiss();
                    }
                }
            }
        });
        tv3.setOnClickListener(this);
        // The adapter is bound before getComList so that rows added by the callbacks can be shown.
        adapter = new CompanyGroupAdapter(this, companyList);
        listView.setAdapter(adapter);
        // 从服务获取群组list
        HxMainActivity.asyncFetchGroupsFromServer();
        getComList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // 申请加入平台会员的按钮
        switch (v.getId()) {
            case R.id.tv3:
                // Opens ReceiveNoteActivity with a page address built from the current user's
                // phone, a fixed title and isreturn "0".
                Intent intent = new Intent(this, ReceiveNoteActivity.class);
                intent.putExtra("title", "申请加入联营经济平台会员");
                intent.putExtra("url",
                        "http://www.server.example/ea/wfjplatform/ea_getPlatform.jspa?type=getPlatform&user="
                        + StaticUser.userPhone);
                intent.putExtra("isreturn", "0");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.gs_group);
        init(this);

    }

    /**
     * Dismissing a showing dialog before the activity goes away avoids a leaked window. Nulling it
     * makes later callbacks skip it through their null checks.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
        gsLayout.setOnClickListener(null);

    }

    @Override
    public void onErrorResponse(VolleyError error, int requestType) {

    }

    /**
     * Only the company-list reply is handled; other request types and a null result do nothing.
     */
    @Override
    public <T> void onResponse(T result, int requestType) {
        if (result != null) {

            String resultString = result.toString();
            /**先调接口得到公司list*/

            JSONObject jobb = null;
            switch (requestType) {
                case RequestPortUrl.GS_GROUP_STATUS:
                    try {
                        jobb = new JSONObject(resultString);
                        JSONArray ja = jobb.getJSONArray("company");
                        Logger2.logError(ja.toString());

                        // An empty company array shows the no-group layout in place of the list.
                        if (ja.length() == 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }

                                }
                            });
                            noGroupLayout.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);


                        } else {
                            noGroupLayout.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            // Names of every group the client holds locally, used by
                            // handleCompanyGroup to detect a same-name group.
                            final ArrayList<String> allGroupNames = new ArrayList<String>();
                            final List<EMGroup> group = EMClient.getInstance().groupManager().getAllGroups();
                            for (int j = 0; j < group.size(); j++) {

                                String name = group.get(j).getGroupName();
                                allGroupNames.add(name);
                                Logger2.logError(name);
                            }
                            // Companies are handled in server order; join and create paths finish
                            // later and append rows in completion order, not list order.
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject jo = ja.getJSONObject(i);
                                parseCompany(allGroupNames, jo);
                            }
                            // This refreshes only rows added synchronously; the asynchronous paths
                            // refresh again when they finish.
                            adapter.notifyDataSetChanged();

                        }
                    } catch (JSONException e) {
                        // A reply without the "company" key or with bad JSON only closes the
                        // dialog; rows already added stay.
                        e.printStackTrace();
                        /*防止获取不到这个key*/
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        });
                    }
                    break;
                default:
                    break;
            }

        }

    }


}
