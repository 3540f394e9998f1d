/*
 * Shows a screen of certificate entries plus a back icon: tapping any of the six entries opens
 * BusinesswebsiteActivity, and the back icon closes the screen. initView looks the views up into
 * fields, and initData registers this activity as their click listener, so onClick receives every
 * tap. initData dereferences the fields that initView fills, so the lookups must happen before the
 * listeners are attached.
 */
package com.xiaofeng.networkresources;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xiaofeng.androidframework.R;

import app.base.BaseActivity;

public class GongsiCertificatesActivity extends BaseActivity implements
		OnClickListener {
	private ImageView fanhui;
	private LinearLayout ll_person_yingyinzhizhao,// 营业执照
			ll_person_qiye,
			ll_person_zuzhi,
			ll_person_zuzhijigou,
			ll_person_guoshui,
			ll_person_yinhang;

	@Override
	protected void initData(Context context) {
		fanhui.setOnClickListener(this);
		ll_person_yingyinzhizhao.setOnClickListener(this);
		ll_person_qiye.setOnClickListener(this);
		ll_person_zuzhi.setOnClickListener(this);
		ll_person_zuzhijigou.setOnClickListener(this);
		ll_person_guoshui.setOnClickListener(this);
		ll_person_yinhang.setOnClickListener(this);
	}

	@Override
	protected void initView(Context context) {
		fanhui = (ImageView) findViewById(R.id.fanhui);
		ll_person_yingyinzhizhao = (LinearLayout) findViewById(R.id.ll_person_yingyinzhizhao);
		ll_person_qiye = (LinearLayout) findViewById(R.id.ll_person_qiye);
		ll_person_zuzhi = (LinearLayout) findViewById(R.id.ll_person_zuzhi);
		ll_person_zuzhijigou = (LinearLayout) findViewById(R.id.ll_person_zuzhijigou);
		ll_person_guoshui = (LinearLayout) findViewById(R.id.ll_person_guoshui);
		ll_person_yinhang = (LinearLayout) findViewById(R.id.ll_person_yinhang);
	}

	@Override
	public void onClick(View v) {
		// Dispatch is by view id: the back icon finishes, the six rows share one branch, and any
		// other id falls through and does nothing.
		int id = v.getId();
		if (id == R.id.fanhui) {
			finish();
		} else if (id == R.id.ll_person_yingyinzhizhao
				|| id == R.id.ll_person_qiye
				|| id == R.id.ll_person_zuzhi
				|| id == R.id.ll_person_zuzhijigou
				|| id == R.id.ll_person_guoshui
				|| id == R.id.ll_person_yinhang) {
			// The intent carries no extras, so the opened screen is the same whichever of the six
			// rows was tapped.
			startActivity(new Intent(GongsiCertificatesActivity.this,BusinesswebsiteActivity.class));
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before init so that the findViewById lookups in initView can find
		// these views.
		setContentView(R.layout.ativity_gongsicertificates);
		init(this);
	}

}
