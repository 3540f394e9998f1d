/*
 * Activity whose initView stores the result of a findViewById lookup in rootView and whose
 * initData does nothing; it sets no content view of its own.
 */
package com.xiaofeng.androidframework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import app.base.BaseActivity;

public class Deom_Activity extends BaseActivity {
    @Override
    @SuppressLint("ResourceType")
    protected void initView(Context context) {
    rootView=findViewById(R.layout.activity_deom);

    }

    private View rootView;
    @Override
    protected void initData(Context context) {
    }

}
