package com.dorvotro.erp.main;

import android.content.Context;
import android.os.Bundle;

import com.xiaofeng.androidframework.R;

import app.base.BaseActivity;

/** Page for adding a tracked project (the add button of ProjectTrackingActivity). Its callers pass no extras and expect no result: it shows its title and goes back. */
public class AddProjectTrackingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_project_tracking);
        init(this);
    }

    @Override
    protected void initView(Context context) {
        findViewById(R.id.fanhui).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData(Context context) {
    }
}
