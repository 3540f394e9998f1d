/*
 * Shows the activity_hst_login_main layout as a screen; the initView and initData overrides are
 * empty, so only the layout is set here.
 */
package com.xiaofeng.hst;

import android.content.Context;
import android.os.Bundle;

import com.xiaofeng.androidframework.R;

import app.base.BaseActivity;

public class HstLoginMainActivity extends BaseActivity {

    @Override
    protected void initView(Context context) {

    }

    @Override
    protected void initData(Context context) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires the superclass onCreate call, which comes before the layout is set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hst_login_main);
    }

}
