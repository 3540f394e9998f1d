/*
 * Loads the auditor's pending overtime requests and lists them. initView sends the query through
 * ApiRequester.getDetailsByOvertime and binds a LeaveAdapter to addtimelist, applyernamelist and
 * sortnamelist. The success listener appends one entry per returned item to all eight parallel
 * lists and refreshes the adapter. Tapping a row copies that row's values into the DictData
 * overtime fields, which NoChcekOTDetailsActivity reads. It then opens that screen and finishes
 * this one.
 */
package com.dorvotro.erp.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.dorvotro.bean.NoCheckOverTimeBean;
import com.dorvotro.bean.NoCheckOverTimeListBean;
import com.dorvotro.util.LoadingDialog;
import com.xiaofeng.androidframework.R;

import app.adapter.LeaveAdapter;
import app.base.BaseActivity;
import app.constant.DictData;
import app.log.PrefUtil;
import app.network.ApiRequester;

import java.util.ArrayList;
import java.util.HashMap;

public class NoCheckOverTimeActivity extends BaseActivity {

    /**
     * Holds each item's getOverTimeSort value. It is the third list shown by the adapter and
     * becomes DictData.overtimeType on click.
     */
    private ArrayList<String> sortnamelist = new ArrayList();
    private ArrayList<String> addtimelist = new ArrayList();//addtimelist
    private ArrayList<String> applyernamelist = new ArrayList();//applyernamelist
    /**
     * All eight lists are appended together per item, so index i refers to the same request in
     * each.
     */
    private ArrayList<String> checkidlist = new ArrayList();
    private ArrayList<String> overTimeStartDatelist = new ArrayList();
    private ArrayList<String> overTimeEndDatelist = new ArrayList();
    private ArrayList<String> overTimeReasonlist = new ArrayList();
    /**
     * The content is not shown in the list; it only reaches the details screen through
     * DictData.overtimeContent.
     */
    private ArrayList<String> overTimeContentlist = new ArrayList();
    private LeaveAdapter adapter;
    private ImageView backBtn;

    private Response.ErrorListener errorListener = error -> {
        LoadingDialog.showToast(NoCheckOverTimeActivity.this, "加载失败，请稍后重试！");
    };
    private Response.Listener<String> successListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String result) {
            NoCheckOverTimeBean bean = new Gson().fromJson(result, NoCheckOverTimeBean.class);
            // Any result other than exactly "data" skips the loop and shows the empty-list toast.
            if ("data".equals(bean.getResult())) {
                // The lists are never cleared, so every response appends to what is already there.
                for (NoCheckOverTimeListBean listbean : bean.getList()) {
                    checkidlist.add(listbean.getCheckid());
                    addtimelist.add(listbean.getAddtime());
                    applyernamelist.add(listbean.getApplyername());
                    overTimeReasonlist.add(listbean.getOverTimeReason());
                    overTimeStartDatelist.add(listbean.getOverTimeStartDate());
                    overTimeEndDatelist.add(listbean.getOverTimeEndDate());
                    sortnamelist.add(listbean.getOverTimeSort());
                    overTimeContentlist.add(listbean.getOverTimeContent());
                }
            } else {
                LoadingDialog.showToast(NoCheckOverTimeActivity.this, "暂无请假单！");
            }
            // Runs on both branches so the list redraws with whatever the lists now hold.
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void initData(Context context) {
        // backBtn is assigned in initView, so this needs initView to have run first.
        backBtn.setOnClickListener(view -> {
            startActivity(new Intent(NoCheckOverTimeActivity.this, ConstructActivity.class));
            finish();
        });
    }

    @Override
    protected void initView(Context context) {
        backBtn = findViewById(R.id.btn_Back_16);
        ListView lv_hasovertime = findViewById(R.id.lv_hasovertime);
        //  实例化
        HashMap<String, Object> params = new HashMap<>();
        params.put("auditorid", PrefUtil.getString(context, "erp_staffid", ""));
        params.put("auditororgid", DictData.currentOrgId);
        params.put("auditorcompanyid", PrefUtil.getString(context, "erp_comId", ""));
        // Uses the same "01" auditorstatus filter as the leave and travel lists.
        params.put("auditorstatus","01");
        // The request is sent before adapter exists. The success listener depends on the response
        // arriving after this method has assigned adapter.
        ApiRequester.getInstance(NoCheckOverTimeActivity.this)
                .getDetailsByOvertime(params, successListener, errorListener);

        adapter = new LeaveAdapter(NoCheckOverTimeActivity.this, addtimelist, applyernamelist, sortnamelist);
        lv_hasovertime.setAdapter(adapter);
        // position picks the same request from each of the eight lists.
        lv_hasovertime.setOnItemClickListener(((parent, view, position, id) -> {

            DictData.overtimeApplicant = applyernamelist.get(position);
            DictData.overtimeStartTime = overTimeStartDatelist.get(position);
            DictData.overtimeEndTime = overTimeEndDatelist.get(position);
            DictData.overtimeType = sortnamelist.get(position);
            DictData.overtimeReason = overTimeReasonlist.get(position);
            DictData.overtimeCheckId = checkidlist.get(position);
            DictData.overtimeContent = overTimeContentlist.get(position);

            Intent intent = new Intent(NoCheckOverTimeActivity.this, NoChcekOTDetailsActivity.class);
            startActivity(intent);
            // finish() drops this list; NoChcekOTDetailsActivity starts a new one when it returns,
            // which loads again.
            finish();
        }));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nocheckovertime);
        init(this);
    }
}
