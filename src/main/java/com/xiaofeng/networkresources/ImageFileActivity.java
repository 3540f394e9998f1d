/*
 * Shows a grid of image folders from ImageFileAdapter under the photo title and adds itself to
 * PublicWay.activityList. Both the cancel button and Back open AddWebsiteActivity, and neither of
 * them finishes this screen.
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

import com.xiaofeng.adapter.ImageFileAdapter;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.utils.PublicWay;

public class ImageFileActivity extends Activity {
   
	
    private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_image_file);
		PublicWay.activityList.add(this);
		context = this;
		Button cancelButton = (Button)findViewById(R.id.cancel);
		cancelButton.setOnClickListener(new CancelClickListener());
		GridView imageFileGridView = (GridView)findViewById(R.id.fileGridView);
		TextView headerTitle = (TextView)findViewById(R.id.headerTitle);
		headerTitle.setText(R.string.photo);
		// The adapter gets this activity as its context, and ImageFileAdapter alone decides what
		// the grid holds.
		ImageFileAdapter recordFilesAdapter = new ImageFileAdapter(this);
		imageFileGridView.setAdapter(recordFilesAdapter);
	}

	/**
	 * Back is consumed: it opens AddWebsiteActivity and does not finish this screen. Other keys get
	 * the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
		  Intent intent = new Intent();
		  intent.setClass(context,AddWebsiteActivity.class);
		  startActivity(intent);
		  return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private class CancelClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Unlike the key handler, this click passes through no return value, but the effect is
			// the same: AddWebsiteActivity starts on top and this activity stays on the back stack
			// beneath it.
			Intent intent = new Intent();
			intent.setClass(context,AddWebsiteActivity.class);
			startActivity(intent);
		}
	}
  
}
