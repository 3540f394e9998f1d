/*
 * Student module menu with four entries and a back button. initData gives each entry this activity
 * as click handler and its own TouchListener for pressed feedback. onClick switches on the view id
 * to finish or start the matching screen. initView must have found the views before initData
 * attaches the listeners.
 */
package com.xiaofeng.androidframework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.base.BaseActivity;

/*
 * 学员模块 
 * */
public class SchoolStudentsActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout jibenziliao, xuexijindu, xueyuanjishi, jiaxiaotongzhi;
	private ImageView fanhuianniu;
	@Override
	protected void initData(Context context) {
		fanhuianniu.setOnClickListener(this);
		jibenziliao.setOnClickListener(this);
		jibenziliao.setOnTouchListener(new TouchListener());
		xuexijindu.setOnClickListener(this);
		xuexijindu.setOnTouchListener(new TouchListener());
		xueyuanjishi.setOnClickListener(this);
		xueyuanjishi.setOnTouchListener(new TouchListener());
		jiaxiaotongzhi.setOnClickListener(this);
		jiaxiaotongzhi.setOnTouchListener(new TouchListener());
	}
	@Override
	protected void initView(final Context context) {
		fanhuianniu=(ImageView) findViewById(R.id.fanhuianniu);
		jibenziliao=(LinearLayout) findViewById(R.id.jibenziliao);
		xuexijindu=(LinearLayout) findViewById(R.id.xuexijindu);
		xueyuanjishi=(LinearLayout) findViewById(R.id.xueyuanjishiben);
		jiaxiaotongzhi=(LinearLayout) findViewById(R.id.jiaxiaotongzhi);
	}

	@Override
	public void onClick(View v) {
		// Ids other than the five listed are ignored.
		switch (v.getId()) {
		case R.id.fanhuianniu:
			finish();
			break;
		case R.id.jibenziliao:
			Intent intent1=new Intent(this,BasicinformationActivity.class);
			startActivity(intent1);
			break;
		case R.id.xuexijindu:
			Intent intent2=new Intent(this,RateOfLearningActivity.class);
			startActivity(intent2);
			break;
		case R.id.xueyuanjishiben:
			Intent intent3=new Intent(this,StudentsNotepadActivity.class);
			startActivity(intent3);
			break;
		case R.id.jiaxiaotongzhi:
			Intent intent4=new Intent(this,DrivingNnoticeActivity.class);
			startActivity(intent4);
			break;
		}
	}

	/**
	 * Changes a row's background only as visual feedback while it is pressed; it keeps no state,
	 * so each row's separate instance behaves the same.
	 */
	class TouchListener implements View.OnTouchListener {

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setBackgroundColor(Color.parseColor("#DCDCDC"));// 按下时的背景色

			} else if (event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_CANCEL) {
				// Cancel also restores transparency, so an interrupted touch does not leave the
				// row grey.
				v.setBackgroundColor(Color.parseColor("#00000000"));// 抬起或取消时恢复为透明背景

			}
			// Returning false leaves the touch unconsumed, so the view's own handling still runs
			// and the click listener fires.
			return false;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schoolstudents);
		super.init(this);
	}

}
