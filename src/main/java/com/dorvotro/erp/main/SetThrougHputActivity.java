package com.dorvotro.erp.main;

import android.content.Context;
import android.os.Bundle;

import com.xiaofeng.androidframework.R;

import app.base.BaseActivity;

/** Throughput setting page for one product row of ProductAddActivity. Its callers pass no extras and expect no result: it shows its title and goes back. */
public class SetThrougHputActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_throughput);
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
