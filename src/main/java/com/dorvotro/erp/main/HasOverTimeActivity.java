/*
 * Lists overtime requests from the server for the current auditor and opens a detail screen for
 * the tapped one. initView fills the request parameters, creates the adapter, sends the request
 * through ApiRequester and sets the row click listener; initData only wires the back button. The
 * response callback appends one value per returned item to each of eight parallel lists and
 * refreshes the adapter, which shows submit time, applicant name and overtime type. A tap copies
 * that row's values into static DictData fields for HasOverTimeDetailsActivity to read.
 */
package com.dorvotro.erp.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorvotro.bean.NoCheckOverTimeBean;
import com.dorvotro.bean.NoCheckOverTimeListBean;
import com.dorvotro.util.LoadingDialog;
import com.xiaofeng.androidframework.R;

import com.android.volley.Response;
import com.google.gson.Gson;
import app.log.PrefUtil;
import app.base.BaseActivity;
import app.adapter.LeaveAdapter;
import app.constant.DictData;
import app.network.ApiRequester;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 已审核加班
 */
public class HasOverTimeActivity extends BaseActivity {

    private ImageView backButton;   //返回按钮
    private ListView listView;  //listView
    private LeaveAdapter adapter;   //适配器
    private HashMap<String, Object> params; //请求加班单数据的参数
    /**
     * All eight lists grow together, one entry per item in the same loop pass, so one position
     * names the same overtime request in each list.
     */
    private final ArrayList<String> overTimeSorts = new ArrayList<>();   //加班类型集合
    private final ArrayList<String> addTimes = new ArrayList<>();     //提交加班单的时间集合
    private final ArrayList<String> applicantNames = new ArrayList<>();    //加班者名字集合
    private final ArrayList<String> checkIds = new ArrayList<>();   //加班单ID集合
    private final ArrayList<String> startDates = new ArrayList<>();     //开始时间集合
    private final ArrayList<String> endDates = new ArrayList<>();   //结束时间集合
    private final ArrayList<String> reasons = new ArrayList<>();    //加班事由集合
    private final ArrayList<String> contents = new ArrayList<>();   //加班内容集合

    //错误监听者
    private final Response.ErrorListener emptyCallback = error -> {
        // On failure only a toast appears; the lists and the adapter keep their current contents.
        LoadingDialog.showToast(HasOverTimeActivity.this, "加载失败，请稍后重试！");
    };

    //结果回调监听者
    private final Response.Listener<String> resultCallback = new Response.Listener<String>() {
        @Override
        public void onResponse(String result) {
            NoCheckOverTimeBean noCheckOverTimeBean = (new Gson()).fromJson(result, NoCheckOverTimeBean.class);
            // Comparing from the literal sends a null result to the else branch instead of
            // throwing.
            if ("data".equals(noCheckOverTimeBean.getResult())) {
                for (NoCheckOverTimeListBean nolist : noCheckOverTimeBean.getList()) {
                    checkIds.add(nolist.getCheckid());
                    addTimes.add(nolist.getAddtime());
                    applicantNames.add(nolist.getApplyername());
                    reasons.add(nolist.getOverTimeReason());
                    startDates.add(nolist.getOverTimeStartDate());
                    endDates.add(nolist.getOverTimeEndDate());
                    overTimeSorts.add(nolist.getOverTimeSort());
                    contents.add(nolist.getOverTimeContent());
                }
            } else {
                LoadingDialog.showToast(HasOverTimeActivity.this, "暂无请假单！");
            }
            // Called on both branches; the lists are only appended to and never cleared, so
            // repeated responses stack their rows.
            adapter.notifyDataSetChanged();
        }
    };


    @Override
    protected void initData(final Context context) {
        backButton.setOnClickListener(view -> {
            startActivity(new Intent(this, ConstructActivity.class)); //跳转到建筑界面
            finish();
        });
    }

    @Override
    protected void initView(Context context) {
        listView = findViewById(R.id.lv_hasovertime);
        backButton = findViewById(R.id.btn_Back18);

        params = new HashMap<>();
        params.put("auditorid", PrefUtil.getValue(context, "erp_staffid", "")); //工号ID
        params.put("auditororgid", DictData.currentOrgId);        //部门组织ID
        params.put("auditorcompanyid", PrefUtil.getValue(context, "erp_comId", ""));  //公司ID
        params.put("auditorstatus", "02");
        // The adapter is assigned before the request is sent, so it already exists when the
        // response callback calls notifyDataSetChanged on it.
        adapter = new LeaveAdapter(this, addTimes, applicantNames, overTimeSorts);
        ApiRequester.getInstance(this).getDetailsByOvertime(params, resultCallback, emptyCallback);
        listView.setAdapter(adapter);

        // Position i indexes every parallel list, e.g. tapping the first row copies entry 0 of
        // each list into DictData; the detail screen reads those static fields rather than intent
        // extras.
        listView.setOnItemClickListener((adapterView, view, i, l) -> {
            //传值
            DictData.overTimeApplicantName = applicantNames.get(i);    //姓名
            DictData.overTimeStartDate = startDates.get(i);    //开始时间
            DictData.overTimeEndDate = endDates.get(i);  //结束时间
            DictData.overTimeSort = overTimeSorts.get(i);     //加班类型
            DictData.overTimeReason = reasons.get(i);   //加班事由
            DictData.overTimeCheckId = checkIds.get(i);  //加班ID
            DictData.overTimeContent = contents.get(i);  //加班内容
            startActivity(new Intent(this, HasOverTimeDetailsActivity.class)); //跳转到已审核加班详情
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.has_overtime);
        init(this);
    }


}
