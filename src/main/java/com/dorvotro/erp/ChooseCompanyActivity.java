/*
 * Shows the company list fetched through ApiRequester and records the chosen company in DictData
 * for the next step of a selection flow. A loading dialog is shown before the request, and both
 * callbacks dismiss it. A tap sends the user to ContastRelationActivity or ChooseDocActivty,
 * depending on DictData.chooseCompanyMode. The back button returns to whichever screen
 * DictData.fromPage names. Every path finishes this activity, so it does not stay on the back
 * stack.
 */
package com.dorvotro.erp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorvotro.bean.ComBean;
import com.dorvotro.bean.ComListBean;
import com.dorvotro.erp.main.AddLeaveActivity;
import com.dorvotro.erp.main.AddOverTimeActivity;
import com.dorvotro.erp.main.AddTralvelActivity;
import com.dorvotro.erp.main.ContastRelationActivity;
import com.dorvotro.erp.main.WriteMessageActivity;
import com.dorvotro.util.LoadingDialog;
import com.xiaofeng.androidframework.R;

import com.android.volley.Response;
import com.google.gson.Gson;
import app.log.PrefUtil;
import app.base.BaseActivity;
import app.constant.DictData;
import app.network.ApiRequester;

import java.util.ArrayList;
import java.util.HashMap;

public class ChooseCompanyActivity extends BaseActivity {
    private ListView listView;
    private ArrayAdapter<String> adapter;
    private ImageView backButton;
    /**
     * companyNames feeds the adapter, and companyIds holds the matching id at the same index,
     * which the tap handler relies on.
     */
    private ArrayList<String> companyNames = new ArrayList<>();
    private ArrayList<String> companyIds = new ArrayList<>();
    /**
     * Dismissing the dialog on failure stops the spinner from staying up; the list stays empty.
     */
    private Response.ErrorListener errorCallback = error -> LoadingDialog.dismissLoading();
    private Response.Listener<String> successCallback = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            // Each company in the parsed response adds its name and its id at the same position;
            // the adapter is refreshed once, after the loop.
            for (ComBean comBean : new Gson().fromJson(response, ComListBean.class).getCompanylist()) {
                companyNames.add(comBean.getCompanyName());
                companyIds.add(comBean.getCompanyID());
            }
            adapter.notifyDataSetChanged();
            LoadingDialog.dismissLoading();
        }
    };

    @Override
    protected void initData(Context context) {
    }
    @Override
    protected void initView(Context context) {
        listView = (ListView) findViewById(R.id.list_company);
        backButton = (ImageView) findViewById(R.id.btn_Back05);
        HashMap<String, Object> params = new HashMap<>();
        params.put("", PrefUtil.get(context, "", ""));
        LoadingDialog.showLoading(this, "");
        ApiRequester.getInstance(this).getCompanyList(params, successCallback, errorCallback);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, companyNames);
        listView.setAdapter(adapter);
    }
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choosecompany);
        init(this);
        // listView is assigned only in initView, so this listener is attached after init has set
        // it.
        this.listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent;
            // Mode 1 stores only the company id and goes to ContastRelationActivity. Any other
            // mode also stores the name and continues to ChooseDocActivty. No extra is attached
            // here, so that screen falls back to DictData.receiverCompanyId to load the company's
            // organizations.
            if (DictData.chooseCompanyMode == 1) {
                DictData.receiverCompanyId = companyIds.get(position);
                intent = new Intent(ChooseCompanyActivity.this, ContastRelationActivity.class);
            } else {
                DictData.receiverCompanyId = companyIds.get(position);
                DictData.receiverCompanyName = companyNames.get(position);
                intent = new Intent(ChooseCompanyActivity.this, ChooseDocActivty.class);
            }
            startActivity(intent);
            finish();
        });
        backButton.setOnClickListener(view -> {
            Intent intent;
            // fromPage is compared in order against fixed names, and the first match picks the
            // return screen. Any unmatched value, including null, falls through to
            // NoReadDetailsActivity.
            if ("chuanyue_draft".equals(DictData.fromPage)){
                intent = new Intent(ChooseCompanyActivity.this, DraftsDetailsActivity.class);
            }
            else if ("chuanyue_reciver".equals(DictData.fromPage)){
                intent = new Intent(ChooseCompanyActivity.this, RecieveDetailActivity.class);
            }
            else if ("leave".equals(DictData.fromPage)){
                intent = new Intent(ChooseCompanyActivity.this, AddLeaveActivity.class);
            }
            else if ("overtime".equals(DictData.fromPage)){
                intent = new Intent(ChooseCompanyActivity.this, AddOverTimeActivity.class);
            }
            else if ("travel".equals(DictData.fromPage)){
                intent = new Intent(ChooseCompanyActivity.this, AddTralvelActivity.class);
            }
            else if ("message".equals(DictData.fromPage)){
                intent = new Intent(ChooseCompanyActivity.this, WriteMessageActivity.class);
            }
            else{
                intent = new Intent(ChooseCompanyActivity.this, NoReadDetailsActivity.class);
            }
            startActivity(intent);
            finish();
        });
    }
}
