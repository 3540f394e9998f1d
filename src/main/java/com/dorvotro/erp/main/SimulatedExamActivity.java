/*
 * Shows the simulated-exam layout; its only handled control is fanhuianniu, which finishes the
 * activity.
 */
package com.dorvotro.erp.main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.xiaofeng.androidframework.R;

import app.base.BaseActivity;

/**
 * 模拟考试
 *
 */
public class SimulatedExamActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView fanhui;

	@Override
	protected void initData(Context mContext) {
		fanhui.setOnClickListener(this);
	}

	@Override
	protected void initView(Context mContext) {
		// Found here and wired in initData, so initView must run first.
		fanhui = (ImageView) findViewById(R.id.fanhuianniu);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simulatedexam);
		init(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fanhuianniu:
			this.finish();
			break;

		default:
			break;
		}
	}

}
