/*
 * Read-only detail view for one reviewed leave request. Its values come from static DictData
 * fields that HasCheckedLeaveActivity sets just before opening this screen, not from the intent,
 * so it shows whatever was stored there last. initData writes those values into views that
 * initView found and wires the back button, so initView must run first.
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

/**
 * 请假详情
 */
public class HasCheckDetailsActivity extends BaseActivity {

    private TextView nameView, typeView, startTimeView, endTimeView, contentView;   //姓名,请假类型,开始时间,结束时间,请假事由
    private ImageView backButton;   //返回按钮

    @Override
    protected void initData(final Context context) {
        // Each value is read once here, so later changes to the DictData fields do not update
        // these views.
        nameView.setText(DictData.leaveApplicantName);   //姓名
        typeView.setText(DictData.leaveType);  //请假类型
        startTimeView.setText(DictData.leaveStartDate); //开始时间
        endTimeView.setText(DictData.leaveEndDate);   //结束时间
        contentView.setText(DictData.leaveReason);   //请假事由

        // Back brings forward the list screen already in the task (opening one only if none exists)
        // and closes this one.
        backButton.setOnClickListener(view -> {
            startActivity(new Intent(this, HasCheckedLeaveActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)); //跳转到已审核请假
            finish();
        });
    }

    @Override
    protected void initView(Context context) {
        nameView = findViewById(R.id.name_02);
        typeView = findViewById(R.id.type_02);
        startTimeView = findViewById(R.id.start_time_02);
        endTimeView = findViewById(R.id.end_time_02);
        contentView = findViewById(R.id.ed_contents_02);
        backButton = findViewById(R.id.btn_Back_07);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.has_check_details);
        init(this);
    }
}
