/*
 * A confirm-style screen with a 20-second countdown. startCountDown hands contentView to
 * CountDownTimerUtils, whose returnInfo callbacks either close the screen or send the app to its
 * home page. The cancel and submit buttons do the same by hand, and each of these exit paths
 * cancels the timer first, so no timer callback follows the user's choice.
 */
package com.xiaofeng.androidframework;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.xiaofeng.utils.CountDownTimerUtils;

import app.base.BaseActivity;

public class DialogShowActivity extends AppCompatActivity implements View.OnClickListener {

	private TextView titleView;
	private TextView contentView;
	private TextView cancelView;
	private TextView submitView;
	private CountDownTimerUtils countDownTimer;
	private LinearLayout bgLayout;

	private void initView() {
		titleView = (TextView) findViewById(R.id.title);
		contentView = (TextView) findViewById(R.id.content);
		cancelView = (TextView) findViewById(R.id.cancel);
		submitView = (TextView) findViewById(R.id.submit);
		bgLayout=(LinearLayout)findViewById(R.id.ll_bg);
	}

	/**
	 * The button listeners are attached here, together with the timer, rather than in initView.
	 */
	private void startCountDown() {
		contentView.setText("等待时间过长返回倒计时");
		cancelView.setOnClickListener(this);
		submitView.setOnClickListener(this);
		// 20秒
		countDownTimer = new CountDownTimerUtils(contentView, 20 * 1000, 1000);
		countDownTimer.start();
		countDownTimer.setReturnInfo(new CountDownTimerUtils.returnInfo() {

			@Override
			public void dismissDialog() {
				// 停止计时器
				countDownTimer.cancel();
				finish();

			}

			@Override
			public void gotoHome() {
				// 停止计时器
				countDownTimer.cancel();
				
				// One device model goes through clearHomePage, and every other model goes through
				// clearGotoHomePage. The same split appears in onClick, so a change here must be
				// made there too.
				if(!"JS-Z2".equals(android.os.Build.MODEL))
				{
					BaseActivity.getInstance()
					.clearGotoHomePage(DialogShowActivity.this);
				}
				else
				{
					//JS-Z2 机型单独处理
					BaseActivity.getInstance()
					.clearHomePage(DialogShowActivity.this);
				}
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
			finish();
			break;
		case R.id.submit:
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
			// Same model split as in gotoHome.
			if(!"JS-Z2".equals(android.os.Build.MODEL))
			{
				BaseActivity.getInstance()
				.clearGotoHomePage(DialogShowActivity.this);
			}
			else
			{
				//JS-Z2 机型单独处理
				BaseActivity.getInstance()
				.clearHomePage(DialogShowActivity.this);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_commom);
		initView();
		startCountDown();
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown when the screen goes away by any other route; the null check covers
		// a destroy before startCountDown ran.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}
}
