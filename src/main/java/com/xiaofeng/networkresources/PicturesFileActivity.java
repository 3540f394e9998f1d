/*
 * Shows a grid of picture folders from PicturesFileAdapter under the photo title and adds itself
 * to PublicWay.activityList. Cancel and Back both finish this screen and start PicturesActivity,
 * but only cancel empties Bimp.tempSelectBitmap first.
 */
package com.xiaofeng.networkresources;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.xiaofeng.adapter.PicturesFileAdapter;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.utils.Bimp;
import com.xiaofeng.utils.PublicWay;

public class PicturesFileActivity extends Activity {
   
	private Button cancelButton;
    private Context context;
    private PicturesFileAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_image_file);
		PublicWay.activityList.add(this);
		context = this;
		// The button is kept in a field, but only the listener attached here uses it.
		cancelButton = (Button)findViewById(R.id.cancel);
		cancelButton.setOnClickListener(new CancelClickListener());
		GridView imageFileGridView = (GridView)findViewById(R.id.fileGridView);
		TextView headerTitle = (TextView)findViewById(R.id.headerTitle);
		headerTitle.setText(R.string.photo);
		// The adapter gets this activity as its context, and PicturesFileAdapter alone decides
		// what the grid lists.
		adapter =new PicturesFileAdapter(this);
		imageFileGridView.setAdapter(adapter);
	}

	/**
	 * Back returns to PicturesActivity and keeps the current selection. Other keys get the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
		  Intent intent = new Intent();
		  intent.setClass(context,PicturesActivity.class);
		  startActivity(intent);
		  finish();
		  return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private class CancelClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Cancel, unlike Back, drops every selected bitmap, so the shared selection is empty
			// when PicturesActivity starts.
			Bimp.tempSelectBitmap.clear();
			Intent intent = new Intent();
			intent.setClass(context,PicturesActivity.class);
			startActivity(intent);
			finish();
		}
	}
  
}
