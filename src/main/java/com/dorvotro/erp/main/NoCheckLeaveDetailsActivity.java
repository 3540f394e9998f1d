/*
 * Shows one pending leave request, read from static DictData values set by NoCheckLeaveActivity,
 * and offers three audit actions plus back. Each action button writes a type code into the shared
 * field type. It sends that code with the staff id and DictData.leaveCheckId through
 * ApiRequester.getCheckAudit. The response listeners read type again to choose a toast. Success
 * opens a new NoCheckLeaveActivity and finishes this one, while failure leaves the screen open.
 */
package com.dorvotro.erp.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.dorvotro.bean.StringResultBean;
import com.dorvotro.util.LoadingDialog;
import com.xiaofeng.androidframework.R;

import app.base.BaseActivity;
import app.constant.DictData;
import app.log.PrefUtil;
import app.network.ApiRequester;

import java.util.HashMap;

public class NoCheckLeaveDetailsActivity extends BaseActivity {

    private TextView lv_name, lv_type, lv_time_in_start, lv_time_in_end, lv_contents;
    /**
     * After a click it holds "03", "02" or "01"; the click listener and both response listeners
     * share it.
     */
    private String type;

    private Response.ErrorListener errorListener = error -> {
        // Only "03" has its own error text; "02", "01" and a null type all get the other one.
        LoadingDialog.showToast(NoCheckLeaveDetailsActivity.this, "03".equals(type) ? "未驳回！" : "审核失败！");
    };
    private Response.Listener<String> successListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String result) {
            StringResultBean bean = new Gson().fromJson(result, StringResultBean.class);
            // Success needs the result string to be exactly "suc".
            if ("suc".equals(bean.getResult())) {
                String msg = "";
                // This is a three-way choice: "03" from btn_01, "02" from btn_02, and any other
                // code, here "01" from btn_03, gets the third text.
                if ("03".equals(type))
                    msg = "已驳回！";
                else if ("02".equals(type))
                    msg = "审核成功！";
                else msg = "继续审核！";
                LoadingDialog.showToast(NoCheckLeaveDetailsActivity.this, msg);
                //跳转
                Intent intent = new Intent(NoCheckLeaveDetailsActivity.this, NoCheckLeaveActivity.class);
                startActivity(intent);
                NoCheckLeaveDetailsActivity.this.finish();
            } else {
                String msg = "";
                // The "02" branch and the final else give the same text, so on failure only "03"
                // differs.
                if ("03".equals(type))
                    msg = "未驳回！";
                else if("02".equals(type))
                    msg = "审核失败！";
                else msg = "审核失败！";
                LoadingDialog.showToast(NoCheckLeaveDetailsActivity.this, msg);
            }

        }
    };


    @Override
    protected void initData(Context context) {
        // These fields stay null until initView has run, so initData needs initView first.
        lv_name.setText(DictData.leaveApplicant);
        lv_type.setText(DictData.leaveType);
        lv_time_in_start.setText(DictData.leaveStartDate);
        lv_time_in_end.setText(DictData.leaveEndDate);
        lv_contents.setText(DictData.leaveReason);
    }

    @Override
    protected void initView(Context context) {
        ImageView img_back = findViewById(R.id.btn_Back_08);
        lv_name = findViewById(R.id.name_01);
        // mType shows DictData.leaveType, which the list took from each item's getLeaveType.
        lv_type = findViewById(R.id.mType);
        lv_time_in_start = findViewById(R.id.start_time_01);
        lv_time_in_end = findViewById(R.id.end_time_01);
        lv_contents = findViewById(R.id.ed_contents_01);
        Button btn_01 = findViewById(R.id.btn_01);
        Button btn_02 = findViewById(R.id.btn_02);
        Button btn_03 = findViewById(R.id.btn_03);

        // One listener serves all four clickable views and tells them apart by view id.
        ActionClickListener listener = new ActionClickListener();
        btn_01.setOnClickListener(listener);
        btn_02.setOnClickListener(listener);
        btn_03.setOnClickListener(listener);
        img_back.setOnClickListener(listener);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nocheckdetails);
        init(this);
    }

    private class ActionClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // This is built for every click, including back, which returns before sending.
            HashMap<String, Object> param = new HashMap();
            param.put("auditorid", PrefUtil.getString(NoCheckLeaveDetailsActivity.this, "erp_staffid", ""));
            param.put("checkids", DictData.leaveCheckId);// 展示数据的id
            switch (v.getId()) {
                case R.id.btn_01:
                    type = "03";
                    break;
                case R.id.btn_02:
                    type = "02";
                    break;
                case R.id.btn_03:
                    // btn_03 sends "01", which the success listener reaches only through its last
                    // else.
                    type = "01";
                    break;
                case R.id.btn_Back_08:
                    //跳转
                    Intent intent = new Intent(NoCheckLeaveDetailsActivity.this, NoCheckLeaveActivity.class);
                    startActivity(intent);
                    NoCheckLeaveDetailsActivity.this.finish();
                    return;
                // Views without a case send nothing.
                default:
                    return;
            }
            // The request is asynchronous; only the listeners decide whether the screen closes.
            param.put("type", type);
            ApiRequester.getInstance(NoCheckLeaveDetailsActivity.this)
                    .getCheckAudit(param, successListener, errorListener);
        }
    }

}
