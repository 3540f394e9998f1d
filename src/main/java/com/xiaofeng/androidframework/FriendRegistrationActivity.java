/*
 * Screen for adding friends: taps lead to the friend search screen or the phone-contacts screen,
 * and back closes the screen. initView hides hiddenLayout as soon as it is found. onActivityResult
 * treats a returned intent as a scan result and opens it with a browsable VIEW intent.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hjq.toast.ToastUtils;
import com.xiaofeng.networkresources.Tongxunlupengyou_Activity;

import app.base.BaseActivity;

/**
 * 添加好友
 */
public class FriendRegistrationActivity extends BaseActivity implements View.OnClickListener {
	private ImageView  searchButton, backButton; // 搜索、返回
	private RelativeLayout hiddenLayout, phoneContactsLayout; // 隐藏布局、手机通讯录朋友

	@Override
	protected void initData(Context context) {

		searchButton.setOnClickListener(this); // 搜索
		hiddenLayout.setOnClickListener(this); // 隐藏布局
		phoneContactsLayout.setOnClickListener(this); // 手机通讯录朋友
		backButton.setOnClickListener(this); // 返回
	}

	@Override
	protected void initView(final Context context) {
		searchButton = (ImageView) this.findViewById(R.id.image_sousuo);
		phoneContactsLayout = (RelativeLayout) this.findViewById(R.id.shoujilianxiren);
		backButton = (ImageView) this.findViewById(R.id.img_return);
		hiddenLayout = (RelativeLayout) this.findViewById(R.id.hidden_layout);
		hiddenLayout.setVisibility(View.GONE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Any returning intent is read as carrying a "result" extra; a null intent, such as one
		// from a cancelled screen, is ignored.
		if (intent != null) {
			String result = intent.getStringExtra("result");
			// A result whose first character is a digit is rejected with a toast; anything else is
			// parsed as a URI and handed to a VIEW intent in the browsable category.
			if (Character.isDigit(result.charAt(0))) {
				ToastUtils.show("只能扫描二维码");
			} else {
				Intent it = new Intent("android.intent.action.VIEW");
				it.addCategory(Intent.CATEGORY_BROWSABLE);
				it.setData(Uri.parse(result));
				startActivity(it);
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Views with no matching case, including hiddenLayout, fall through with no action.
		switch (v.getId()) {
			case R.id.image_sousuo:
				intent = new Intent(FriendRegistrationActivity.this, SerchFriendsActivity.class);
				startActivity(intent);
				break;
			case R.id.shoujilianxiren:
				Intent intent2 = new Intent(this, Tongxunlupengyou_Activity.class);
				startActivity(intent2);
				break;
			case R.id.img_return:
				finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_tianjiahaoyou);
		init(this);
	}
}
