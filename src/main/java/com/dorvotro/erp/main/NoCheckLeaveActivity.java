/*
 * Loads the auditor's pending leave requests and lists them. initView builds the query from stored
 * preferences and DictData.currentOrgId and sends it through ApiRequester.getDtMycheckList. It
 * also sets up a LeaveAdapter over three of seven parallel lists. The success listener then
 * appends one entry per returned item to every list and refreshes the adapter. Tapping a row
 * copies that row's values into static DictData fields and opens NoCheckLeaveDetailsActivity,
 * which reads them back.
 */
package com.dorvotro.erp.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.dorvotro.bean.NoCheckBean;
import com.dorvotro.bean.NoCheckListBean;
import com.dorvotro.util.LoadingDialog;
import com.xiaofeng.androidframework.R;

import app.adapter.LeaveAdapter;
import app.base.BaseActivity;
import app.constant.DictData;
import app.log.PrefUtil;
import app.network.ApiRequester;

import java.util.ArrayList;
import java.util.HashMap;

public class NoCheckLeaveActivity extends BaseActivity {

    /**
     * Holds each item's getLeaveType value. It is the third list shown by the adapter and becomes
     * DictData.leaveType on click.
     */
    private ArrayList<String> orgidlist = new ArrayList();//typelist
    private ArrayList<String> addtimelist = new ArrayList();//addtimelist
    private ArrayList<String> applyernamelist = new ArrayList();//applyernamelist
    /**
     * All seven lists grow together, one entry per item, so one index points at the same request
     * in each list; the item click relies on that.
     */
    private ArrayList<String> checkidlist = new ArrayList();
    private ArrayList<String> leaveStartDatelist = new ArrayList();
    private ArrayList<String> leaveEndDatelist = new ArrayList();
    private ArrayList<String> leaveReasonlist = new ArrayList();
    private LeaveAdapter adapter;
    private ImageView backBtn;

    private Response.ErrorListener errorListener = error -> {
        LoadingDialog.showToast(NoCheckLeaveActivity.this, "加载失败，请检查网络！");
    };
    private Response.Listener<String> successListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String result) {
            NoCheckBean bean = new Gson().fromJson(result, NoCheckBean.class);
            // Only a result of exactly "data" is read as a list; any other result shows the
            // empty-list toast.
            if ("data".equals(bean.getResult())) {
                // Entries are only appended and the lists are never cleared, so each response adds
                // to what is already there.
                for (NoCheckListBean listbean : bean.getList()) {
                    orgidlist.add(listbean.getLeaveType());
                    checkidlist.add(listbean.getCheckid());
                    addtimelist.add(listbean.getAddtime());
                    applyernamelist.add(listbean.getApplyername());
                    leaveReasonlist.add(listbean.getLeaveReason());
                    leaveStartDatelist.add(listbean.getLeaveStartDate());
                    leaveEndDatelist.add(listbean.getLeaveEndDate());
                }
            }else{
                LoadingDialog.showToast(NoCheckLeaveActivity.this, "暂无请假单！");
            }
            // Runs on both branches so the ListView redraws with the current list contents.
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void initData(Context context) {
        // backBtn is assigned in initView, so this needs initView to have run first.
        backBtn.setOnClickListener(view -> {
            startActivity(new Intent(NoCheckLeaveActivity.this, ConstructActivity.class));
            finish();
        });
    }

    @Override
    protected void initView(Context context) {
        backBtn = findViewById(R.id.btn_Back_05);
        ListView lv_nocheck = findViewById(R.id.lv_nocheck);
        //  实例化
        HashMap<String, Object> params=new HashMap<>();
        params.put("auditorid", PrefUtil.getString(context,"erp_staffid",""));
        params.put("auditororgid", DictData.currentOrgId);
        params.put("auditorcompanyid", PrefUtil.getString(context,"erp_comId",""));
        // Only entries with auditorstatus "01" are requested.
        params.put("auditorstatus","01");
        // The request goes out before the adapter is created. The success listener calls
        // adapter.notifyDataSetChanged, so it relies on the response arriving after this method
        // has set adapter.
        ApiRequester.getInstance(NoCheckLeaveActivity.this)
                .getDtMycheckList(params, successListener, errorListener);

        adapter = new LeaveAdapter(NoCheckLeaveActivity.this, addtimelist, applyernamelist, orgidlist);
        lv_nocheck.setAdapter(adapter);
        // position indexes the same request in every parallel list.
        lv_nocheck.setOnItemClickListener(((parent, view, position, id) -> {
            DictData.leaveApplicant = applyernamelist.get(position);
            DictData.leaveStartDate = leaveStartDatelist.get(position);
            DictData.leaveEndDate = leaveEndDatelist.get(position);
            DictData.leaveCheckId = checkidlist.get(position);
            DictData.leaveType = orgidlist.get(position);
            DictData.leaveReason = leaveReasonlist.get(position);
            Intent intent = new Intent(NoCheckLeaveActivity.this, NoCheckLeaveDetailsActivity.class);
            startActivity(intent);
            // finish() drops this list; the details screen opens a new one to come back, and that
            // one loads again from the server.
            finish();
        }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nocheckleave);
        init(this);
    }

}
