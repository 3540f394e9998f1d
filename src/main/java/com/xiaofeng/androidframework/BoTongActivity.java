/*
 * Displays the activity_bo_tong layout; its initView and initData hooks are empty, so the screen
 * binds no views or listeners.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.os.Bundle;

import app.base.BaseActivity;

public class BoTongActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bo_tong);
    }

    @Override
    protected void initData(Context context) {

    }

    @Override
    protected void initView(Context context) {

    }
}
