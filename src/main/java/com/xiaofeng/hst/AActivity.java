/*
 * Shows the activity_aactivity layout as a screen; the base class's view and data hooks are left
 * empty, so they add nothing.
 */
package com.xiaofeng.hst;

import android.content.Context;
import android.os.Bundle;

import com.xiaofeng.androidframework.R;

import app.base.BaseActivity;

public class AActivity extends BaseActivity {

    @Override
    protected void initView(Context context) {

    }

    @Override
    protected void initData(Context context) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires the superclass onCreate call; the layout is set after it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aactivity);
    }
}
