/*
 * Shows whether a payment code is set and routes the user either to change it or to verify first.
 * The status text and lock icon read StaticUser.paymentCode once, when initData runs. The change
 * row reads it again on each tap, so the route follows the current value.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaofeng.entity.StaticUser;

import app.base.BaseActivity;

public class SafeCenterActivity extends BaseActivity {
	private RelativeLayout mPassword, mRwordchagen;
	private TextView mStatus;
	private ImageView mBack, mImgLock;

	@Override
	protected void initData(Context context) {
		// Protected means paymentCode is neither null nor empty. "".equals(null) is false, so the
		// null test is what excludes null.
		if ("".equals(StaticUser.paymentCode) == false
				&& StaticUser.paymentCode != null) {
			mStatus.setText("已保护");
			mImgLock.setBackgroundResource(R.mipmap.lock);
		} else {
			mStatus.setText("未保护");
			mImgLock.setBackgroundResource(R.mipmap.unlock);
		}

		mBack.setOnClickListener((v) -> this.finish());
		// The password row opens PasswordActivity whether or not a payment code exists.
		mPassword.setOnClickListener((v) -> startActivity(new Intent(SafeCenterActivity.this, PasswordActivity.class)));
		mRwordchagen.setOnClickListener((v) -> {
			if ("".equals(StaticUser.paymentCode) == false
                    && StaticUser.paymentCode != null) {
                startActivity(new Intent(SafeCenterActivity.this,
                        PaymentActivity.class));
            } else {
                // 尚未设置支付密码，先进行验证
                StaticUser.paystate = 1;
                Intent intent = new Intent(SafeCenterActivity.this,
                        ValidateActicity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                finish();
            }
		});
	}

	@Override
	protected void initView(Context context) {
		mBack = (ImageView) findViewById(R.id.img_return);
		mImgLock = (ImageView) findViewById(R.id.img_lock);
		mStatus = (TextView) findViewById(R.id.tx_r);
		mPassword = (RelativeLayout) findViewById(R.id.rl_password);
		mRwordchagen = (RelativeLayout) findViewById(R.id.rl_wordchange);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safe);
		init(this);
	}
}
