/*
 * Menu screen with three tappable views. onCreate sets the customerservice layout before calling
 * init, and initView looks its views up in that layout. kefu_fanhui closes the screen,
 * lianxidanhua opens Contact_telephoneActivity, and lianxigongzuorenyuan opens
 * Group_cjhatActivity. initData does nothing.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.base.BaseActivity;

public class Customerservice extends BaseActivity {
    @Override
    protected void initView(Context context) {
        ImageView img= (ImageView) findViewById(R.id.kefu_fanhui);
        img.setOnClickListener((view)->finish());

        RelativeLayout lianxidanhua= (RelativeLayout) findViewById(R.id.lianxidanhua);
        lianxidanhua.setOnClickListener((view -> {
            startActivity(new Intent(context, Contact_telephoneActivity.class));
        }));

        RelativeLayout layout= (RelativeLayout) findViewById(R.id.lianxigongzuorenyuan);
        layout.setOnClickListener((view -> {
            startActivity(new Intent(Customerservice.this, Group_cjhatActivity.class));
        }));

    }

    @Override
    protected void initData(Context context) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customerservice);
        init(this);
    }
}
