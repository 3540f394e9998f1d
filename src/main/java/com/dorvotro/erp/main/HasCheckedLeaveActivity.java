/*
 * Lists leave requests from the server for the current auditor and opens a detail screen for the
 * tapped one. initView builds the request parameters from stored preferences and DictData, sends
 * the request through ApiRequester, and binds a LeaveAdapter to three of the seven parallel lists.
 * The response callback appends one entry per returned item to every list and refreshes the
 * adapter, so a row index points at the same request in each list. Tapping a row copies that
 * index's values into static DictData fields, which HasCheckDetailsActivity reads.
 */
package com.dorvotro.erp.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorvotro.bean.NoCheckBean;
import com.dorvotro.bean.NoCheckListBean;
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
 * 已审核请假
 */
public class HasCheckedLeaveActivity extends BaseActivity {

    private ImageView backButton;   //返回按钮
    private ListView listView;  //listView
    private HashMap<String,Object> params;  //请求请假单数据的参数
    /**
     * The seven lists are parallel: each response item adds one value to every list in the same
     * loop pass, keeping index i in step across all of them.
     */
    private final ArrayList<String> leaveTypes = new ArrayList<>();  //请假类型集合
    private final  ArrayList<String> addTimes = new ArrayList<>();     //提交请假单的时间集合
    private final  ArrayList<String> applicantNames = new ArrayList<>();    //请假者名字集合
    private final ArrayList<String> checkIds = new ArrayList<>();   //请假单ID集合
    private final ArrayList<String> startDates = new ArrayList<>();     //开始时间集合
    private final ArrayList<String> endDates = new ArrayList<>();   //结束时间集合
    private final ArrayList<String> reasons = new ArrayList<>();    //请假事由集合
    private LeaveAdapter adapter;   //适配器

    //错误监听者
    private final Response.ErrorListener emptyCallback = error -> {
        // Only a toast is shown; the lists are left as they were, so rows already loaded stay on
        // screen.
        LoadingDialog.showToast(HasCheckedLeaveActivity.this, "请求失败，请稍后重试！");
    };

    //结果回调监听者
    private final Response.Listener<String> resultCallback = new Response.Listener<String>() {
        @Override
        public void onResponse(String result) {
            NoCheckBean noCheckBean = (new Gson()).fromJson(result, NoCheckBean.class);
            // Calling equals on the literal sends a null result to the else branch instead of
            // throwing.
            if ("data".equals(noCheckBean.getResult())) {
                for (NoCheckListBean list : noCheckBean.getList()) {
                    leaveTypes.add(list.getLeaveType());    //请假类型
                    checkIds.add(list.getCheckid());    //请假单Id
                    addTimes.add(list.getAddtime());    //提交请假单时间
                    applicantNames.add(list.getApplyername());  //请假者名字
                    reasons.add(list.getLeaveReason());
                    startDates.add(list.getLeaveStartDate());
                    endDates.add(list.getLeaveEndDate());
                }
            } else {
                LoadingDialog.showToast(HasCheckedLeaveActivity.this, "暂无请假单！");
            }
            // Runs on both branches, so the adapter redraws even when nothing was added; entries
            // are appended and never cleared, so a second response would add rows after the
            // existing ones.
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void initData(final Context context) {

        //返回按钮事件
        backButton.setOnClickListener(view -> {
            startActivity(new Intent(this, ConstructActivity.class));   //跳转到建筑界面
            finish();
        });

        //listView的子item点击事件
        listView.setOnItemClickListener((adapterView, view, i, l) -> {
            //提供变量
            DictData.leaveApplicantName = applicantNames.get(i); //姓名
            // Index i is the tapped row and matches the same position in every parallel list, e.g.
            // the third row reads entry 2 from each; values travel through static fields because
            // the detail screen reads DictData, not intent extras.
            DictData.leaveStartDate = startDates.get(i);    //开始时间
            DictData.leaveEndDate = endDates.get(i);  //结束时间
            DictData.leaveType = leaveTypes.get(i); //请假类型
            DictData.leaveReason = reasons.get(i);   //请假事由
            startActivity(new Intent(this, HasCheckDetailsActivity.class)); //跳转到已审核详情界面
        });
    }

    @Override
    protected void initView(Context context) {
        backButton = findViewById(R.id.btn_Back_06);
        listView = findViewById(R.id.lv_hascheck);

        params = new HashMap<>();
        params.put("auditorid", PrefUtil.getValue(context, "erp_staffid", "")); //工号ID
        params.put("auditororgid", DictData.currentOrgId);        //部门组织ID
        params.put("auditorcompanyid", PrefUtil.getValue(context, "erp_comId", ""));  //公司ID
        // The auditor's staff, org and company ids are sent together with the fixed status code
        // "02".
        params.put("auditorstatus", "02");
        ApiRequester.getInstance(this).getDtMycheckList(params, resultCallback, emptyCallback);
        adapter = new LeaveAdapter(this, addTimes, applicantNames, leaveTypes);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.has_checked_leave);
        init(this);
    }
}
