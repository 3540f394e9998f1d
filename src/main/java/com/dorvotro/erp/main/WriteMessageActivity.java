/*
 * Compose screen for a message. initView looks up the back, add-people, clean and send controls
 * and routes all of them to one shared MessageClickListener, which branches on the view id. Back
 * reopens MessageActivity and closes this screen, and clean empties the text box. The add-people
 * icon sets two global values in DictData before opening ChooseCompanyActivity.
 */
package com.dorvotro.erp.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dorvotro.erp.ChooseCompanyActivity;
import com.xiaofeng.androidframework.R;

import app.base.BaseActivity;
import app.constant.DictData;

public class WriteMessageActivity extends BaseActivity{

	private EditText messageContent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.write_message);
		
		init(WriteMessageActivity.this);
	}

	@Override
	protected void initData(Context context) {
	}

	@Override
	protected void initView(Context context) {
		ImageView go_back = (ImageView) findViewById(R.id.reback09);
		ImageView add_people = (ImageView) findViewById(R.id.people_head);
		Button clean = (Button) findViewById(R.id.clean);
		Button send = (Button) findViewById(R.id.send);
		messageContent = (EditText) findViewById(R.id.ed_message);
		
		MessageClickListener listener = new MessageClickListener(); 
		go_back.setOnClickListener(listener);
		clean.setOnClickListener(listener);
		send.setOnClickListener(listener);
		add_people.setOnClickListener(listener);
	}
	
	
	/**
	 * A single instance serves all four views, so a new case only works once its view is
	 * registered in initView.
	 */
	private class MessageClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.reback09:
				Intent intent = new Intent(WriteMessageActivity.this,MessageActivity.class);
				startActivity(intent);
				finish();
				break;
			case R.id.clean:
				// The field is cleared only when it holds text. setText(null) leaves it empty.
				int length = messageContent.getText().toString().length();
				if(length > 0){
					messageContent.setText(null);
				}
				break;
			case R.id.send:
				
				break;
			case R.id.people_head:
				//点击后，跳到选择公司的界面
				DictData.fromPage = "message";
				DictData.chooseCompanyMode = 1;
				Intent chooseCompanyIntent = new Intent(WriteMessageActivity.this,ChooseCompanyActivity.class);
				startActivity(chooseCompanyIntent);
				
				break;
			default:
				break;
			}
		}		
	}
}
