/*
 * Activity that shows the erp_personnel layout and runs the base class init with itself as the
 * context; its view and data hooks do nothing.
 */
package com.dorvotro.erp.main;

import android.content.Context;
import android.os.Bundle;

import com.xiaofeng.androidframework.R;
import app.base.BaseActivity;

/**
 * 人员管理
 */
public class Personnel extends BaseActivity{
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.erp_personnel);
		init(this);
	}

	@Override
	protected void initView(Context con) {
	}

	@Override
	protected void initData(Context con) {
		
	}

}
