/*
 * Lists business-trip requests from the server for the current auditor and opens a detail screen
 * for the tapped one. initView fills the parameter map, sends the request through ApiRequester,
 * binds a LeaveAdapter showing submit time, applicant name and trip reason, and sets the row click
 * listener. The response callback appends one value per returned item to six parallel lists and
 * refreshes the adapter. A tap copies that row's values into static DictData fields that
 * HasTravelDetailsActivity reads; initData only wires the back button.
 */
package com.dorvotro.erp.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorvotro.bean.NoCheckTravelBean;
import com.dorvotro.bean.NoCheckTravelListBean;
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
 * 已审核出差界面
 */
public class HasTravelActivity extends BaseActivity {

    private ImageView backButton;
    private LeaveAdapter adapter;   //适配器
    /**
     * Created with the activity; its four keys are put in initView just before the request is
     * sent.
     */
    private final HashMap<String, Object> params = new HashMap<>(); //出差参数
    /**
     * The six lists stay parallel because each loop pass in the callback adds one value to every
     * list.
     */
    private final ArrayList<String> applicantNames = new ArrayList<>(); //出差者名字集合
    private final ArrayList<String> addTimes = new ArrayList<>(); //添加时间集合
    private final ArrayList<String> startDates = new ArrayList<>(); //出差开始日期集合
    private final ArrayList<String> endDates = new ArrayList<>(); //出差结束日期集合
    private final ArrayList<String> causes = new ArrayList<>(); //出差事由集合
    private final ArrayList<String> checkIds = new ArrayList<>();   //出差单ID集合

    //结果回调
    private final Response.Listener<String> resultCallback = new Response.Listener<String>() {
        @Override
        public void onResponse(String result) {
            NoCheckTravelBean noCheckTravelBean = (new Gson()).fromJson(result, NoCheckTravelBean.class);
            // Comparing from the literal sends a null result to the else branch instead of
            // throwing.
            if ("data".equals(noCheckTravelBean.getResult())) {
                for (NoCheckTravelListBean list : noCheckTravelBean.getList()) {
                    addTimes.add(list.getAddtime());
                    startDates.add(list.getStartDate());
                    endDates.add(list.getEndDate());
                    causes.add(list.getTravelcause());
                    applicantNames.add(list.getApplyername());
                    checkIds.add(list.getCheckid());
                }
            } else {
                LoadingDialog.showToast(HasTravelActivity.this, "暂无出差单！");
            }
            // Refreshes on both branches; entries are appended and never cleared.
            adapter.notifyDataSetChanged();
        }
    };

    //错误监听
    private final Response.ErrorListener emptyCallback = error -> {
        // Only a toast appears; rows already loaded remain in the lists.
        LoadingDialog.showToast(HasTravelActivity.this, "加载出差单失败！");
    };

    @Override
    protected void initData(Context context) {

        backButton.setOnClickListener(view -> {
            startActivity(new Intent(this, ConstructActivity.class));
            finish();
        });

    }

    @Override
    protected void initView(Context context) {

        backButton = findViewById(R.id.reback06);
        ListView listView = findViewById(R.id.lv_has_check_travel);

        params.put("auditorid", PrefUtil.getValue(context, "erp_staffid", "")); //工号ID
        params.put("auditororgid", DictData.currentOrgId);        //部门组织ID
        params.put("auditorcompanyid", PrefUtil.getValue(context, "erp_comId", ""));  //公司ID
        params.put("auditorstatus", "02");
        ApiRequester.getInstance(this).getDetailsByTravel(params, resultCallback, emptyCallback);

        // The causes list is both the third column shown here and the reason passed on to the
        // detail screen, so both read the same list object.
        adapter = new LeaveAdapter(this, addTimes, applicantNames, causes);
        listView.setAdapter(adapter);

        // Position i reads the same request from each list, e.g. row 0 takes entry 0 of the five
        // lists used here; the detail screen gets them through DictData, not intent extras.
        listView.setOnItemClickListener((adapterView, view, i, l) -> {
            //传值
            DictData.travelStartDate = startDates.get(i); //开始日期
            DictData.travelEndDate = endDates.get(i);   //结束日期
            DictData.travelCause = causes.get(i);   //出差事由
            DictData.travelApplicantName = applicantNames.get(i); //出差人
            DictData.travelCheckId = checkIds.get(i);   //出差单id
            startActivity(new Intent(this, HasTravelDetailsActivity.class));
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.has_travel);
        init(this);
    }
}
