/*
 * Read-only detail view for one reviewed business trip, filled from static DictData fields that
 * HasTravelActivity sets before starting it. initView finds the four text views and wires the back
 * button. initData then writes the stored name, dates and reason into those views, so it depends
 * on initView having run first.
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

public class HasTravelDetailsActivity extends BaseActivity {
    private TextView nameView,startTimeView,endTimeView,reasonView; //姓名,开始时间,结束时间,事由
    private ImageView backButton;   //返回按钮

    @Override
    protected void initData(Context context) {
        // Values are read once, so later changes to the DictData fields do not update these views.
        nameView.setText(DictData.travelApplicantName);  //姓名
        startTimeView.setText(DictData.travelStartDate); //开始时间
        endTimeView.setText(DictData.travelEndDate);   //结束时间
        reasonView.setText(DictData.travelCause);    //事由
    }

    @Override
    protected void initView(Context context) {
        nameView = findViewById(R.id.name_hascheck);
        startTimeView = findViewById(R.id.start_time_hascheck);
        endTimeView = findViewById(R.id.end_time_overtime_hascheck);
        reasonView = findViewById(R.id.ed_reason_overtime_hascheck);
        backButton = findViewById(R.id.reback07);

        // Back brings forward the HasTravelActivity already in the task (opening one only if
        // none exists), and closes this screen.
        backButton.setOnClickListener(view -> {
            // Uses the context handed to initView rather than the activity reference to build the
            // intent.
            startActivity(new Intent(context,HasTravelActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            finish();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.has_travel_details);
        init(this);
    }
}
