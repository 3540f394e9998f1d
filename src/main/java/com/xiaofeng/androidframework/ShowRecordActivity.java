/*
 * Shows the activity_show_record layout and hands itself to the base class's init; the initView
 * and initData hooks here are both empty.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.os.Bundle;

import app.base.BaseActivity;

public class ShowRecordActivity extends BaseActivity {
    @Override
    protected void initView(Context context) {

    }

    @Override
    protected void initData(Context context) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_record);
        init(this);
    }
}
