/*
 * Shows a static screen: onCreate sets its layout and calls the base init, whose view and data
 * hooks do nothing here.
 */
package com.elvozo.activity;

import android.content.Context;
import android.os.Bundle;

import com.xiaofeng.androidframework.R;

import app.base.BaseActivity;

public class AboutOurActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guanyuwomen);
        init(this);
    }

    @Override
    protected void initView(Context context) {

    }

    @Override
    protected void initData(Context context) {

    }
}
