/*
 * A screen whose only behaviour is a back button that closes it; init(this) runs after
 * setContentView, so findViewById can locate the button.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.base.BaseActivity;

public class DrivingnoticeActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView backButton;
	

	@Override
	protected void initData(Context context) {
		// backButton comes from initView, so this works only if initView has already run.
		backButton.setOnClickListener(this);
	}

	@Override
	protected void initView(Context context) {
		 backButton = (ImageView)findViewById(R.id.fanhuianniu);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.fanhuianniu) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drivingnotice);
		init(this);
	}
}
