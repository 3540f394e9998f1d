package com.xiaofeng.androidframework;

import android.content.Context;
import android.os.Bundle;

import app.base.BaseActivity;

/**
 * Catering (餐饮) entry of the shortcut search. The caller passes nothing and expects nothing
 * back, so the screen is its title and back.
 */
public class CanYinActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_can_yin);
        init(this);
    }

    @Override
    protected void initView(Context context) {
    }

    @Override
    protected void initData(Context context) {
        findViewById(R.id.fanhui).setOnClickListener(v -> finish());
    }
}
