/*
 * A notice screen with two buttons: back closes it, and add opens DrivingnoticeActivity.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.BaseActivity;

public class DrivingNnoticeActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView backButton;
	private TextView addButton;
	@Override
	protected void initData(Context context) {
		// Attaches listeners to the fields set in initView, so initView must run first, or these
		// calls hit null.
		addButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	protected void initView(Context context) {
		addButton = (TextView)findViewById(R.id.tianjia);
		backButton = (ImageView)findViewById(R.id.fanhuianniu);
	}

	@Override
	public void onClick(View view) {
		int ID = view.getId();
		// Compares view ids: the back button finishes, and the add button starts
		// DrivingnoticeActivity while leaving this screen on the stack.
		if(ID==R.id.fanhuianniu)
		{
			finish();
		}else if(view.getId()==R.id.tianjia)
		{
			Intent intent = new Intent(DrivingNnoticeActivity.this,DrivingnoticeActivity.class);
			startActivity(intent);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drivingnnotice);
		init(this);
	}

}
