/*
 * Read-only detail view for one reviewed overtime request, filled from static DictData fields that
 * HasOverTimeActivity sets before starting it. initView finds the six text views and wires the
 * back button. initData then copies the stored values into those views, so it depends on initView
 * having run first. The screen reads the values once and does not watch DictData for later
 * changes.
 */
package com.dorvotro.erp.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaofeng.androidframework.R;

import app.constant.DictData;
import app.base.BaseActivity;

public class HasOverTimeDetailsActivity extends BaseActivity {

    private TextView nameView, startTimeView, endTimeView, contentView, reasonView, typeView;   //姓名,开始时间,结束时间,内容栏,事由栏,加班类型

    @Override
    protected void initData(Context context) {
        // The name, dates, content, type and reason all come from one tapped row, because the list
        // screen writes these fields together from the same index.
        nameView.setText(DictData.overTimeApplicantName);  //姓名
        startTimeView.setText(DictData.overTimeStartDate); //开始时间
        endTimeView.setText(DictData.overTimeEndDate);   //结束时间
        contentView.setText(DictData.overTimeContent);   //加班内容
        typeView.setText(DictData.overTimeSort);  //加班类型
        reasonView.setText(DictData.overTimeReason);    //加班事由
    }

    @Override
    protected void initView(Context context) {
        // The back button stays a local variable because only the listener below refers to it.
        ImageView btn = findViewById(R.id.reback01);
        nameView = findViewById(R.id.name_overtime_get01);
        startTimeView = findViewById(R.id.start_time_overtime_get01);
        endTimeView = findViewById(R.id.end_time_overtime_get01);
        contentView = findViewById(R.id.ed_contents_overtime_get01);
        reasonView = findViewById(R.id.ed_reason_overtime_get01);
        typeView = findViewById(R.id.type_get01);

        // Back brings forward the list screen already in the task (opening one only if none
        // exists), then closes this screen.
        btn.setOnClickListener(view -> {
            //返回按钮
            startActivity(new Intent(HasOverTimeDetailsActivity.this, HasOverTimeActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            finish();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.has_overtime_details);
        init(this);
    }
}
