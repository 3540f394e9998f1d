/*
 * Loads the auditor's pending travel requests and lists them. initView sends the query through
 * ApiRequester.getDetailsByTravel and shows timeList, buildersList and resonList through a
 * LeaveAdapter. The success listener appends one entry per returned item to all six lists and
 * refreshes the adapter. Tapping a row copies its values into the DictData travel fields and opens
 * NoCheckTravelDetailsActivity. Unlike the leave and overtime lists, this screen does not finish
 * on a tap.
 */
package com.dorvotro.erp.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.dorvotro.bean.NoCheckTravelBean;
import com.dorvotro.bean.NoCheckTravelListBean;
import com.dorvotro.util.LoadingDialog;
import com.xiaofeng.androidframework.R;

import app.adapter.LeaveAdapter;
import app.base.BaseActivity;
import app.constant.DictData;
import app.log.PrefUtil;
import app.network.ApiRequester;

import java.util.ArrayList;
import java.util.HashMap;

public class NoCheckTravelActivity extends BaseActivity {

    private ListView listView;
    /**
     * Holds each item's getApplyername value and becomes DictData.travelApplicant on click.
     */
    private ArrayList<String> buildersList = new ArrayList();
    private ArrayList<String> timeList = new ArrayList();
    private ArrayList<String> startList = new ArrayList();
    private ArrayList<String> endList = new ArrayList();
    /**
     * Holds the travel causes. It is the third list shown by the adapter and becomes
     * DictData.travelCause.
     */
    private ArrayList<String> resonList = new ArrayList();
    /**
     * Holds the check ids that are copied to DictData.travelCheckId on click.
     */
    private ArrayList<String> noCheckId = new ArrayList();
    private LeaveAdapter adapter;
    private ImageView backBtn;
    /**
     * Built and sent once, in initView.
     */
    private HashMap<String, Object> params;

    private Response.ErrorListener errorListener = error -> {
        LoadingDialog.showToast(NoCheckTravelActivity.this, "加载失败，请稍后重试！");

    };
    private Response.Listener<String> successListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String result) {
            NoCheckTravelBean bean = new Gson().fromJson(result, NoCheckTravelBean.class);
            // Only a result of exactly "data" is read as a list; anything else shows the
            // empty-list toast.
            if ("data".equals(bean.getResult())) {
                // All six lists grow together per item and are never cleared, so a position is
                // valid in every list.
                for (NoCheckTravelListBean travelListBean : bean.getList()) {
                    timeList.add(travelListBean.getAddtime());
                    startList.add(travelListBean.getStartDate());
                    endList.add(travelListBean.getEndDate());
                    resonList.add(travelListBean.getTravelcause());
                    buildersList.add(travelListBean.getApplyername());
                    noCheckId.add(travelListBean.getCheckid());
                }
            }else{
                LoadingDialog.showToast(NoCheckTravelActivity.this, "暂无出差单！");
            }
            // Runs on both branches so the ListView shows the current contents.
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void initData(Context context) {
        // backBtn is assigned in initView, so this needs initView to have run first.
        backBtn.setOnClickListener(view -> {
            startActivity(new Intent(NoCheckTravelActivity.this, ConstructActivity.class));
            finish();
        });
    }

    @Override
    protected void initView(Context context) {
        backBtn = findViewById(R.id.reback04);
        listView = findViewById(R.id.lv_no_check_travel);
        //  实例化
        params = new HashMap<>();
        params.put("auditorid", PrefUtil.getString(context,"erp_staffid",""));
        params.put("auditororgid", DictData.currentOrgId);
        params.put("auditorcompanyid", PrefUtil.getString(context,"erp_comId",""));
        // Only entries with auditorstatus "01" are requested.
        params.put("auditorstatus","01");
        // The request goes out before the adapter is created, so the success listener depends on
        // the response arriving after this method has set adapter.
        ApiRequester.getInstance(NoCheckTravelActivity.this).getDetailsByTravel(params,successListener,errorListener);
        adapter = new LeaveAdapter(NoCheckTravelActivity.this, timeList, buildersList, resonList);
        listView.setAdapter(adapter);
        // position indexes the same request in each of the six lists.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            DictData.travelStartDate = startList.get(position);
            DictData.travelEndDate = endList.get(position);
            DictData.travelCause = resonList.get(position);
            DictData.travelApplicant = buildersList.get(position);
            DictData.travelCheckId = noCheckId.get(position);
            Intent intent = new Intent(NoCheckTravelActivity.this, NoCheckTravelDetailsActivity.class);
            // finish() is not called, so this activity stays on the back stack under the details
            // screen.
            startActivity(intent);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.no_check_travel);
        init(this);
    }

}
