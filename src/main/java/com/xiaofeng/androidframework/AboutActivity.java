/*
 * Shows the about screen, whose only behaviour is a back button that finishes the activity.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import app.base.BaseActivity;

public class AboutActivity extends BaseActivity {

    private ImageView backButton;

    @Override
    protected void initData(Context context) {
        // Needs backButton already set by initView; otherwise this call throws a
        // NullPointerException.
        backButton.setOnClickListener(v -> finish());
    }

    @Override
    protected void initView(Context context) {
        backButton = (ImageView) findViewById(R.id.fanhui);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_about);
        init(this);
    }
}
