/*
 * Shows the particulars layout with one back control that closes the activity; initData makes this
 * activity its listener after initView has found it.
 */
package com.dorvotro.erp.main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.xiaofeng.androidframework.R;

import app.base.BaseActivity;

public class ParticularsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;

    @Override
    protected void initData(Context context) {
        this.backButton.setOnClickListener(this);
    }

    @Override
    protected void initView(Context context) {
        this.backButton = (ImageView) findViewById(R.id.fanhuianniu);
    }

    @Override
    public void onClick(View v) {
        // The id check means only the back control finishes the screen.
        if (R.id.fanhuianniu == v.getId()) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.particulars);
        init(this);
    }
}
