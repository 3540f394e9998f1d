/*
 * Shows each bitmap in Bimp.tempSelectBitmap as a zoomable PhotoView page in a ViewPagerFixed,
 * starting at the page given by the "ID" extra. The page listener keeps currentPosition, and the
 * delete button uses it as the index into both tempSelectBitmap and photoViews, so the two lists
 * stay in step. Deleting the last remaining picture clears the selection, sends the
 * "data.broadcast.action" broadcast and closes the screen. The send button shows the selected
 * count against PublicWay.num. The back and send buttons reuse the launching intent with its
 * extras, pointed at a new target.
 */
package com.xiaofeng.networkresources;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.xiaofeng.androidframework.R;
import com.xiaofeng.utils.Bimp;
import com.xiaofeng.utils.PublicWay;
import com.xiaofeng.zoom.PhotoView;
import com.xiaofeng.zoom.ViewPagerFixed;

import java.util.ArrayList;

/**
 * 有缩放效果的相册gallery
 */
public class PictureGalleryActivity extends Activity {
	// 返回按钮
	private Button backButton;
	// 发送按钮
	private Button sendButton;
	// 删除按钮
	private Button deleteButton;
	// 显示selected图片的viewPager
	private ViewPagerFixed viewPager;
	/**
	 * Holds the launching intent, and the back and send listeners retarget this same object, so
	 * every extra it arrived with travels on to the next screen.
	 */
	private Intent intent;
	
	// 当前的位置
	private int currentPosition = 0;
	
	// 所有的图片
	private ArrayList<View> photoViews = null;

	/**
	 * The adapter holds the same photoViews list as the activity, but it caches the count, so
	 * after a delete it must get setViews before notifyDataSetChanged.
	 */
	private PictureAdapter pictureAdapter;
	private Context context;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.plugin_camera_gallery);
		PublicWay.activityList.add(this);
		context = this;
		
		// backButton返回按钮
		backButton = (Button)findViewById(R.id.gallery_back); 
		// sendButton发送按钮
		sendButton = (Button)findViewById(R.id.send_button);
		// deleButton删除按钮
		deleteButton = (Button)findViewById(R.id.gallery_del);
	    // backButton（返回按钮）
		backButton.setOnClickListener(new BackClickListener());
		// sendButton（提交按钮）
		sendButton.setOnClickListener(new SendClickListener());
		// deleButton（删除按钮）
		deleteButton.setOnClickListener(new DeleteClickListener());
		
	    // viewPager（照片页面）
		intent = getIntent();
		Bundle bundle = intent.getExtras();
		// 第几张照片
		int position = Integer.parseInt(intent.getStringExtra("position"));
		// Runs before the pager exists because it reads only tempSelectBitmap and sendButton, so
		// the label is correct from the first frame.
		updateSendButton();	
		viewPager = (ViewPagerFixed)findViewById(R.id.gallery01);
		// 设置页面变化监听
		viewPager.setOnPageChangeListener(pageChangeListener);
		
		// Adds one page per selected bitmap, in the same order, so page i shows tempSelectBitmap
		// entry i, which the delete handler depends on.
		for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
			addBitmapView(Bimp.tempSelectBitmap.get(i).getBitmap());
		}
		
		// If nothing is selected, addBitmapView never runs, photoViews stays null and the adapter
		// reports zero pages.
		pictureAdapter = new PictureAdapter(photoViews);		
		viewPager.setAdapter(pictureAdapter);
		viewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.ui_10_dip));
		// The start page comes from the int extra "ID" and defaults to page 0 when that extra is
		// absent.
		int id = intent.getIntExtra("ID",0);
		viewPager.setCurrentItem(id);
	}
	
	/**
	 *
	 * 方法描述：addBitmapView（添加照片视图）
	 */
	private void addBitmapView(Bitmap bitmap) {
		// Creates the list on the first call, so it stays null when no bitmap is added.
		if (photoViews == null) {
			photoViews = new ArrayList<View>();
		}
		PhotoView photoView = new PhotoView(this);
		photoView.setBackgroundColor(Color.BLACK);
		photoView.setImageBitmap(bitmap);
		// Lets every page fill the whole pager, with black behind any part of the picture it
		// leaves uncovered.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		photoView.setLayoutParams(params);	
		photoViews.add(photoView);		
	}

	/**
	 *
	 * 方法描述：updateSendButton（完成按钮显示tempSelectBitmap个数）
	 */
	public void updateSendButton() {
		// With 3 pictures selected and PublicWay.num at 9, the label reads 完成(3/9); with none
		// selected the text is left unchanged and the button is greyed and unclickable.
		if (Bimp.tempSelectBitmap.size() > 0) {
			sendButton.setText("完成" + "(" + Bimp.tempSelectBitmap.size() + "/" + PublicWay.num + ")");
			sendButton.setPressed(true);
			sendButton.setClickable(true);
			sendButton.setTextColor(Color.WHITE);
		}else{
			sendButton.setPressed(false);
			sendButton.setClickable(false);
			sendButton.setTextColor(Color.parseColor("#E1E0DE"));
		}
	}

	
	/**
	 * 
	 * 类名称：BackClickListener
	 * 类描述：backButton点击监听
	 */
	private class BackClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Reopens PicturesFileActivity without finishing, so this gallery stays on the back
			// stack underneath it.
			intent.setClass(PictureGalleryActivity.this,PicturesFileActivity.class);
			startActivity(intent);
		}
	}
	
	/**
	 * 
	 * 类名称：SendClickListener
	 * 类描述：sendButton点击监听
	 */
	private class SendClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Carries the same intent on to PicturesActivity, and finish removes the gallery so
			// Back from there skips it.
			intent.setClass(PictureGalleryActivity.this,PicturesActivity.class);
			startActivity(intent);
			finish();
		}
	}
	
	/**
	 * 
	 * 类名称：DeleteClickListener
	 * 类描述：deleteButton点击监听
	 */
	private class DeleteClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// photoViews is null only when no bitmap was selected, and then there is nothing to
			// delete.
			if (photoViews == null) {
				return;
			}
			// Deleting the only page resets the shared selection and Bimp.max, then closes the
			// screen instead of leaving an empty pager; the broadcast tells any registered
			// receiver that the selection changed.
			if (photoViews.size() == 1) {
				Bimp.tempSelectBitmap.clear();
				Bimp.max = 0;
				sendButton.setText("完成" + "(" + Bimp.tempSelectBitmap.size() + "/" + PublicWay.num + ")");
				Intent intent = new Intent("data.broadcast.action");
				sendBroadcast(intent);
				finish();
			} else {
				// Removes the same index from the bitmap list and the view list, so with three
				// pages and page 1 showing, the second entry goes from both and two aligned pages
				// remain.
				Bimp.tempSelectBitmap.remove(currentPosition);
				Bimp.max--;
				// The pages are detached first, and then, because getItemPosition returns
				// POSITION_NONE, notifyDataSetChanged makes the pager rebuild every page from the
				// shortened list.
				viewPager.removeAllViews();
				photoViews.remove(currentPosition);
				pictureAdapter.setViews(photoViews);
				sendButton.setText("完成" + "(" + Bimp.tempSelectBitmap.size() + "/" + PublicWay.num + ")");
				pictureAdapter.notifyDataSetChanged();
			}	
		}
		
	}
	
	
	/**
	 * 监听滑动
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}
		
		@Override
		public void onPageSelected(int arg0) {
			// currentPosition changes only here, when the pager reports a newly selected page.
			currentPosition = arg0;
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back only finishes, so the screen beneath comes back without any intent or extras.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Serves pre-built views as pages, maps each position through position % count, and uses each
	 * view as its own page key.
	 */
	class PictureAdapter extends PagerAdapter{
		private ArrayList<View> views;
		private int count;
		public PictureAdapter(ArrayList<View> views) {
			this.views = views;
			count = views == null ? 0 : views.size();
		}
		
		public void setViews(ArrayList<View> views) {
			this.views = views;
			count = views == null ? 0 : views.size();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPagerFixed) container).removeView(views.get(position % count));
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public int getCount() {
			return count;
		}
		
		@Override
		public int getItemPosition(Object object) {
			// Every page reports POSITION_NONE so that all of them are destroyed and
			// re-instantiated after a data change.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// Any exception from addView is swallowed, and the view is still returned as the page
			// key.
			try{ 
				((ViewPagerFixed) container).addView(views.get(position % count), 0);
			}catch(Exception e){

			}
			return views.get(position % count);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// A page is current only when the view and the key are the very same object, because
			// instantiateItem returns the view itself.
			return arg0 == arg1;
		}
	}
	
}
