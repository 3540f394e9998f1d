/*
 * Shows five text entries that all open SetShengChanRuKuActivity. The Intent carries no extras, so
 * the opened screen cannot tell which entry was tapped. The views are found in initView and wired
 * in initData.
 */
package com.dorvotro.erp.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.xiaofeng.androidframework.R;

import app.base.BaseActivity;

public class ShengChanZuZhuangActivity extends BaseActivity implements View.OnClickListener{

	private TextView text01;
	private TextView text02;
	private TextView text03;
	private TextView text04;
	private TextView text05;
	
	@Override
	protected void initData(Context mContext) {
		// initView must have run first, or these fields are still null.
		text01.setOnClickListener(this);
		text02.setOnClickListener(this);
		text03.setOnClickListener(this);
		text04.setOnClickListener(this);
		text05.setOnClickListener(this);
	}

	@Override
	protected void initView(Context mContext) {
		text01 = (TextView) findViewById(R.id.text_01);
		text02 = (TextView) findViewById(R.id.text_02);
		text03 = (TextView) findViewById(R.id.text_03);
		text04 = (TextView) findViewById(R.id.text_04);
		text05 = (TextView) findViewById(R.id.text_05);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shengchanzuzhuangactivity);
		init(this);
	}
	
	/**
	 * 设置生产入库页面
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.text_01:
		case R.id.text_02:
		case R.id.text_03:
		case R.id.text_04:
		case R.id.text_05:
			// Every entry builds the same bare Intent.
			intent = new Intent(ShengChanZuZhuangActivity.this,SetShengChanRuKuActivity.class);
			startActivity(intent);
			break;
		
		default:
			break;
		}
	}

}
