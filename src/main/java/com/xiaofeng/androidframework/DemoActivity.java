/*
 * Activity that only sets the activity_demo layout; onCreate does not call init, and the click
 * handler and both init hooks are empty.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.base.BaseActivity;

public class DemoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);
    }

    public void onClick(View view) {

    }


    @Override
    protected void initView(Context context) {
    }

    @Override
    protected void initData(Context context) {
    }
}
