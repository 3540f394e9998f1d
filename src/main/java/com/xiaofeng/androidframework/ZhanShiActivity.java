/*
 * Shows the activity_zhanshi layout and calls the base class init with itself; its initView and
 * initData hooks are empty, so it adds no further behaviour.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.os.Bundle;

import app.base.BaseActivity;

public class ZhanShiActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);setContentView(R.layout.activity_zhanshi);
		init(this);
	}

	@Override
	protected void initView(Context context) {
		
		
	}

	@Override
	protected void initData(Context context) {
		
		
	}

}
