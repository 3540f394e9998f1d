/*
 * Fetches the members of the company in DictData.receiverCompanyId and lists their staff names in
 * a checkable list. initView shows a loading dialog, sends the request, and then attaches an
 * adapter over staffNames; the success listener fills staffNames and the parallel references list
 * and refreshes that adapter, so the adapter must be assigned before any response is delivered.
 */
package com.dorvotro.erp.main;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import app.adapter.CheckableListAdapter;
import app.constant.DictData;
import app.network.ApiRequester;
import app.base.BaseActivity;

import com.dorvotro.bean.MessagePeopleBean;
import com.dorvotro.bean.MessagePersonListBean;
import com.dorvotro.util.LoadingDialog;
import com.xiaofeng.androidframework.R;

import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class ContastRelationActivity extends BaseActivity {

    private ArrayList<String> staffNames = new ArrayList<>();
    /**
     * References in the same order as staffNames, so index i of both lists belongs to the same
     * person.
     */
    private ArrayList<String> references = new ArrayList<>();

    /**
     * Request parameters for the company member query, filled in initView.
     */
    private HashMap<String, Object> objectHashMap = new HashMap<>();

    private CheckableListAdapter listAdapter;

    /**
     * On failure the loading dialog is dismissed and the user is told. The loading dialog is
     * dismissed on every response.
     */
    private Response.ErrorListener errorListener = error -> {
        LoadingDialog.dismissLoading();
        Toast.makeText(ContastRelationActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
    };

    private Response.Listener<String> successListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String s) {
            Gson jsonParser = new Gson();
            MessagePeopleBean bean = jsonParser.fromJson(s, MessagePeopleBean.class);
            // Entries are added only when the result field equals "data"; any other result leaves
            // the list empty while the dialog is still dismissed.
            if ("data".equals(bean.getResult())) {
                for (MessagePersonListBean list : bean.getList()) {
                    staffNames.add(list.getStaffName());
                    references.add(list.getReference());
                }
            }
            LoadingDialog.dismissLoading();
            //数据发生变化，更新数据
            listAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contast_relation);
        this.init(this);
    }

    @Override
    protected void initData(Context context) {

    }

    @Override
    protected void initView(Context context) {
        LoadingDialog.showLoading(this, "正在加载。。。");
        ListView lv_contact = (ListView) findViewById(R.id.lv_con);

        objectHashMap.put("companyid", DictData.receiverCompanyId);
        objectHashMap.put("cosStatus", "50");
        ApiRequester.getInstance(this).getCompanyPeople(objectHashMap, successListener, errorListener);
        // The adapter is created after the request is sent but shares the staffNames list the
        // response fills, so names appended later appear once notifyDataSetChanged runs.
        listAdapter = new CheckableListAdapter(staffNames, this);
        lv_contact.setAdapter(listAdapter);
    }
}
