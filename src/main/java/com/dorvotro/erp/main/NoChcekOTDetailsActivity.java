/*
 * Shows one pending overtime request and lets the auditor act on it. The values come from static
 * DictData fields that NoCheckOverTimeActivity fills just before it opens this screen, so the
 * Intent carries nothing. A button click stores a type code in the shared field type and sends it
 * with the staff id and DictData.overtimeCheckId through ApiRequester.getOvertimeAudit. Both
 * response listeners read type again to pick their toast text. A "suc" result, like the back
 * button, opens NoCheckOverTimeActivity and finishes this activity.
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

public class NoChcekOTDetailsActivity extends BaseActivity {

    private TextView name_gone, overtime_type_ed, lv_time_in_start, lv_time_in_end, lv_contents, ed_reason_overtime_get;
    /**
     * ActionClickListener writes this just before each request, and both listeners read it back.
     * Only "03" is tested, so "02" and any other value share the same toast texts.
     */
    private String type;

    /**
     * On a network or server error there is no retry, only a toast chosen by the type of the last
     * click.
     */
    private final Response.ErrorListener errorListener = error -> {
        String msg = "03".equals(type) ? "未驳回！" : "审核失败！";
        LoadingDialog.showToast(NoChcekOTDetailsActivity.this, msg);
    };
    private final Response.Listener<String> successListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String result) {
            // Only a result of exactly "suc" counts as success; any other value, including null,
            // takes the else branch.
            StringResultBean bean = new Gson().fromJson(result, StringResultBean.class);
            if ("suc".equals(bean.getResult())) {
                String msg = "";
                // "03" is set by btn_bohui and picks the first text; "02" from btn_shenpi falls to
                // the other.
                if ("03".equals(type))
                    msg = "已驳回！";
                else msg = "审核成功！";
                LoadingDialog.showToast(NoChcekOTDetailsActivity.this, msg);
                //跳转
                Intent intent = new Intent(NoChcekOTDetailsActivity.this, NoCheckOverTimeActivity.class);
                // Opening a new NoCheckOverTimeActivity makes the list load its pending entries
                // again, and finish() takes this audited item off the back stack.
                startActivity(intent);
                NoChcekOTDetailsActivity.this.finish();
            } else {
                String msg = "";
                if ("03".equals(type))
                    msg = "未驳回！";
                else msg = "审核失败！";
                LoadingDialog.showToast(NoChcekOTDetailsActivity.this, msg);
            }

        }
    };


    /**
     * The TextView fields are null until initView assigns them, so this needs initView to have run
     * first.
     */
    @Override
    protected void initData(Context context) {
        name_gone.setText(DictData.overtimeApplicant);
        lv_time_in_start.setText(DictData.overtimeStartTime);
        lv_time_in_end.setText(DictData.overtimeEndTime);
        lv_contents.setText(DictData.overtimeContent);
        overtime_type_ed.setText(DictData.overtimeType);
        ed_reason_overtime_get.setText(DictData.overtimeReason);
    }

    @Override
    protected void initView(Context context) {
        // Every id must be in the no_check_overtime_details layout, otherwise findViewById returns
        // null and the later calls on the view fail.
        ImageView img_back = findViewById(R.id.btn_Back17);
        name_gone = findViewById(R.id.name_overtime_get);
        //开始加班时间
        lv_time_in_start = findViewById(R.id.start_time_overtime_get);
        //结束加班时间
        lv_time_in_end = findViewById(R.id.end_time_overtime_get);
        //加班内容
        lv_contents = findViewById(R.id.ed_contents_overtime_get);
        //加班事由
        ed_reason_overtime_get = findViewById(R.id.ed_reason_overtime_get);
        //加班类型
        overtime_type_ed = findViewById(R.id.type_get);
        Button btn_bohui = findViewById(R.id.btn_bohui);
        Button btn_shenpi = findViewById(R.id.btn_shenpi);
        // One listener serves the back image and both buttons and tells them apart by view id in
        // onClick.
        ActionClickListener listener = new ActionClickListener();
        img_back.setOnClickListener(listener);
        btn_bohui.setOnClickListener(listener);
        btn_shenpi.setOnClickListener(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be in place before initView's findViewById calls run.
        setContentView(R.layout.no_check_overtime_details);
        init(this);
    }

    private class ActionClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The map is built for every click, even back, which returns before the map is used.
            HashMap<String, Object> param = new HashMap();
            param.put("auditorid", PrefUtil.getString(NoChcekOTDetailsActivity.this, "erp_staffid", ""));
            param.put("checkids", DictData.overtimeCheckId);
            // The switch only sets type; the shared code after it sends the request for either
            // button.
            switch (v.getId()) {
                case R.id.btn_bohui:
                    type = "03";
                    break;
                case R.id.btn_shenpi:
                    type = "02";
                    break;
                case R.id.btn_Back17:
                    //跳转
                    Intent intent = new Intent(NoChcekOTDetailsActivity.this, NoCheckOverTimeActivity.class);
                    startActivity(intent);
                    NoChcekOTDetailsActivity.this.finish();
                    return;
                // Any other view id sends nothing.
                default:
                    return;
            }
            // type is put in only after the switch has set it. The request is asynchronous and its
            // outcome arrives through successListener or errorListener.
            param.put("type", type);
            ApiRequester.getInstance(NoChcekOTDetailsActivity.this)
                    .getOvertimeAudit(param, successListener, errorListener);
        }
    }

}
