/*
 * Shows the activity_hst_login2_main layout as a screen; the initView and initData overrides from
 * the base class are empty.
 */
package com.xiaofeng.hst;

import android.content.Context;
import android.os.Bundle;

import com.xiaofeng.androidframework.R;

import app.base.BaseActivity;

public class HstLogin2MainActivity extends BaseActivity {

    @Override
    protected void initView(Context context) {

    }

    @Override
    protected void initData(Context context) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass onCreate runs first, as Android requires, before this screen's layout is
        // inflated.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hst_login2_main);
    }

}
