/*
 * Offers two entries that open the chat screen with a fixed customer-service contact, plus a back
 * button. All wiring happens in initView, reached through init after the layout is set; initData
 * does nothing.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.base.BaseActivity;

import com.easemob.chatuidemo.activity.ChatActivity;

public class Group_cjhatActivity extends BaseActivity {

	private RelativeLayout serviceLayout, textLayout;
	private ImageView backButton;

	@Override
	protected void initData(Context mcontext) {

	}

	@Override
	protected void initView(Context mcontext) {

		serviceLayout = (RelativeLayout) findViewById(R.id.Text2);
		// Both layouts start ChatActivity with identical userId and userPickeName extras, so
		// either one opens the same contact.
		serviceLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Group_cjhatActivity.this,
						ChatActivity.class);
				intent.putExtra("userId", "13000000000");
				intent.putExtra("userPickeName", "客服");
				startActivity(intent);

			}
		});

		textLayout = (RelativeLayout) findViewById(R.id.Text);
		textLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Group_cjhatActivity.this,
						ChatActivity.class);
				intent.putExtra("userId", "13000000000");
				intent.putExtra("userPickeName", "客服");
				startActivity(intent);

			}
		});

		backButton = (ImageView) findViewById(R.id.fanhui);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes this screen and returns to whatever activity opened it.
				finish();

			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.groupcjhat);
		init(this);
	}

}
