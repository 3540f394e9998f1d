/*
 * Displays the product details layout and closes the screen when the fanhuianniu view is tapped;
 * initView finds that view and initData makes the activity itself its click listener.
 */
package com.dorvotro.erp.main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.xiaofeng.androidframework.R;

import app.base.BaseActivity;

public class ProductDetailsActivity extends BaseActivity implements View.OnClickListener{

    private ImageView backButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.productdetails);
        init(this);

    }

    @Override
    protected void initView(Context context) {
        backButton = findViewById(R.id.fanhuianniu);

    }

    @Override
    protected void initData(Context context) {
        // Needs backButton assigned by initView first; otherwise this call throws a
        // NullPointerException.
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fanhuianniu: {
                finish();

            }
            break;

            default:
                break;
        }
    }
}
