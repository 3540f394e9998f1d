/*
 * Shows a static budget layout whose only action is the back icon, which the activity's own
 * onClick handles by finishing the screen.
 */
package com.dorvotro.erp.main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.base.BaseActivity;

import com.xiaofeng.androidframework.R;

public class BudgetDesigActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;

    @Override
    protected void initData(Context context) {
        // Uses backButton, which initView looks up, so initView must run first or this call hits a
        // null reference.
        backButton.setOnClickListener(this);
    }

    @Override
    protected void initView(Context contxt) {
        backButton = (ImageView) findViewById(R.id.fanhuianniu);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.fanhuianniu:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.budget);
        init(this);
    }
}
