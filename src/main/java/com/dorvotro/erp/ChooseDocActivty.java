/*
 * Lists the organizations of one company and routes the user onward based on the loginType extra.
 * onCreate reads both extras before init, so initView can choose the company id: a non-empty extra
 * overrides DictData.receiverCompanyId, and otherwise the stored value is used. The organization
 * request fills orgNames and orgIds in parallel. A tap either stores the organization as
 * DictData.checkOrgId and opens a form or list screen, or stores it as the receiver department and
 * moves on to ChoosePersonActivty.
 */
package com.dorvotro.erp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorvotro.bean.DocumentBean;
import com.dorvotro.bean.OrglistBean;
import com.dorvotro.erp.main.AddLeaveActivity;
import com.dorvotro.erp.main.AddOverTimeActivity;
import com.dorvotro.erp.main.AddTralvelActivity;
import com.dorvotro.erp.main.LeaveActivity;
import com.dorvotro.erp.main.OverTimeActivity;
import com.dorvotro.erp.main.TravelActivity;
import com.dorvotro.util.LoadingDialog;
import com.xiaofeng.androidframework.R;

import com.android.volley.Response;
import com.google.gson.Gson;
import app.log.Logger2;
import app.base.BaseActivity;
import app.constant.DictData;
import app.network.ApiRequester;

import java.util.ArrayList;
import java.util.HashMap;

public class ChooseDocActivty extends BaseActivity {
    private ListView listView;
    private HashMap<String, Object> params;
    private ArrayAdapter<String> adapter;
    private ImageView backButton;
    /**
     * orgNames backs the adapter, and orgIds holds the id at the same index, which the tap handler
     * looks up by position.
     */
    private ArrayList<String> orgNames = new ArrayList<>();
    private ArrayList<String> orgIds = new ArrayList<>();
    private Response.ErrorListener errorCallback = error -> LoadingDialog.dismissLoading();
    private String companyId;
    private String loginType;
    private Response.Listener<String> successCallback = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            // The adapter is notified once for each added organization, inside the loop.
            for (OrglistBean orglistBean : new Gson().fromJson(response, DocumentBean.class).getOrglist()) {
                orgNames.add(orglistBean.getOrganizationName());
                orgIds.add(orglistBean.getOrganizationID());
                adapter.notifyDataSetChanged();
            }
            LoadingDialog.dismissLoading();
        }
    };
    @Override
    protected void initData(Context context) {

    }

    @Override
    protected void initView(Context context) {
        Logger2.logError(DictData.receiverCompanyId);
        this.listView = (ListView) findViewById(R.id.list_doc);
        this.backButton = (ImageView) findViewById(R.id.btn_Back06);
        this.adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, orgNames);
        // The initial capacity of 1 matches the single entry this map receives.
        this.params = new HashMap<>(1);
        // Writing the extra back to DictData keeps later screens that read receiverCompanyId in
        // step with the company shown here.
        if (!TextUtils.isEmpty(companyId)) {
            DictData.receiverCompanyId = companyId;
            this.params.put("", companyId);
        } else {
            this.params.put("", DictData.receiverCompanyId);
        }
        LoadingDialog.showLoading(this, "");
        ApiRequester.getInstance(this).getOrgByCompany(this.params, this.successCallback, this.errorCallback);
        this.listView.setAdapter(adapter);
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.choosedoc);
        // Both extras are read before init(this) because initView reads companyId. A missing extra
        // yields null, which TextUtils.isEmpty treats like an empty string.
        companyId = getIntent().getStringExtra("");
        loginType = getIntent().getStringExtra("loginType");
        init(this);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent();
            // The comparisons run in order, and the first one that matches sets checkOrgId and the
            // destination; a null loginType matches none of them.
            if ("".equals(loginType)) {
                DictData.checkOrgId = orgIds.get(position);
                intent.setClass(ChooseDocActivty.this, AddOverTimeActivity.class);
            } else {
                if ("".equals(loginType)) {
                    DictData.checkOrgId = orgIds.get(position);
                    intent.setClass(ChooseDocActivty.this, OverTimeActivity.class);
                } else {
                    if ("".equals(loginType)) {
                        DictData.checkOrgId = orgIds.get(position);
                        intent.setClass(ChooseDocActivty.this, LeaveActivity.class);
                    } else {
                        if ("".equals(loginType)) {
                            DictData.checkOrgId = orgIds.get(position);
                            intent.setClass(ChooseDocActivty.this, AddLeaveActivity.class);
                        } else {
                            if ("".equals(loginType)) {
                                DictData.checkOrgId = orgIds.get(position);
                                intent.setClass(ChooseDocActivty.this, TravelActivity.class);
                            } else {
                                // A loginType not equal to the compared value, including null,
                                // takes the receiver-department path. The id is stored in
                                // DictData.receiverDeptId inside the log call and the name in
                                // receiverDeptName, then this screen finishes and returns early.
                                if (!"".equals(loginType)) {
                                    Logger2.logError(DictData.receiverDeptId = orgIds.get(position));
                                    DictData.receiverDeptName = orgNames.get(position);
                                    intent.setClass(ChooseDocActivty.this, ChoosePersonActivty.class);
                                    startActivity(intent);
                                    finish();
                                    return;
                                }
                                DictData.checkOrgId = orgIds.get(position);
                                intent.setClass(ChooseDocActivty.this, AddTralvelActivity.class);
                            }
                        }
                    }

                }
            }
            // Only the checkOrgId paths reach here. They pass loginType as a boolean extra and
            // leave this activity on the back stack.
            intent.putExtra("loginType", true);
            startActivity(intent);
        });
        backButton.setOnClickListener(view -> {
            // With an empty or missing loginType, back reopens ChooseCompanyActivity first; in
            // every case this screen then finishes.
            if(TextUtils.isEmpty(loginType)){
                startActivity(new Intent(ChooseDocActivty.this, ChooseCompanyActivity.class));
            }
            finish();
        });
    }
}
