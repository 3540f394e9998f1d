/*
 * Edits one work history entry: a job status picked from a bottom popup and start and end dates
 * picked from date dialogs, each written into a text view. The popup view is inflated once in
 * initView. Its three buttons, like the screen's own views, go through the single onClick switch,
 * wired in initData. onCreate keeps the inflated root in contentView because the popup is shown
 * against it.
 */
package com.xiaofeng.networkresources;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaofeng.androidframework.R;

import app.base.BaseActivity;

import java.util.Calendar;

public class PersonalhistoryActivity extends BaseActivity implements OnClickListener {
	private TextView positionText, startTimeText, endTimeText;
	private ImageView backButton;
	private Button onJobButton, leaveJobButton, otherButton;
	/**
	 * Root of the activity layout, assigned in onCreate and used as the popup's anchor.
	 */
	private View contentView;
	/**
	 * Built once in initView and reused each time the status field is tapped.
	 */
	private PopupWindow positionPopup = null;
	private LinearLayout popupLayout;
	private RelativeLayout parentLayout;

	@Override
	protected void initData(Context context) {
		// initData only attaches listeners, so initView must have assigned every field first.
		endTimeText.setOnClickListener(this);
		startTimeText.setOnClickListener(this);
		backButton.setOnClickListener(this);
		positionText.setOnClickListener(this);
		onJobButton.setOnClickListener(this);
		leaveJobButton.setOnClickListener(this);
		otherButton.setOnClickListener(this);
		parentLayout.setOnClickListener(this);


	}

	@Override
	protected void initView(Context context) {
		// Inflated with no parent because it becomes the PopupWindow's content, not part of this
		// layout; its buttons are looked up on this view, not on the activity.
		View popupView = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
		popupLayout = popupView.findViewById(R.id.ll_popup);
		parentLayout = popupView.findViewById(R.id.parent);
		onJobButton = popupView.findViewById(R.id.item_popupwindows_zaizhi);
		leaveJobButton = popupView.findViewById(R.id.item_popupwindows_lizhi);
		otherButton = popupView.findViewById(R.id.item_popupwindows_qita);

		positionPopup = new PopupWindow(this);
		positionPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		positionPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background together with focusable and outside-touchable lets a tap outside the popup
		// or the back key dismiss it.
		positionPopup.setBackgroundDrawable(new BitmapDrawable());
		positionPopup.setFocusable(true);
		positionPopup.setOutsideTouchable(true);
		positionPopup.setContentView(popupView);

		positionText = findViewById(R.id.gangweiqingkuang);
		startTimeText = findViewById(R.id.et_time);
		endTimeText = findViewById(R.id.ed_time);
		backButton = findViewById(R.id.fanhui);


	}

	@Override
	public void onClick(View v) {
		// A new Calendar is made on each click, so both date dialogs open on today's date, and the
		// chosen date is written into this same instance.
		final Calendar calendar = Calendar.getInstance();
		DatePickerDialog dialog;
		switch (v.getId()) {
			case R.id.fanhui:
				finish();
				break;
			case R.id.gangweiqingkuang:
				// 设置popWindow弹出窗口动画
				Animation animation = AnimationUtils.loadAnimation(this,
						R.anim.office_popup_in);
				// The slide-in animation runs on the inner ll_popup layout, not on the window;
				// each status case clears it before dismissing.
				popupLayout.startAnimation(animation);
				positionPopup.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
				break;
			case R.id.et_time:
				dialog = new DatePickerDialog(PersonalhistoryActivity.this,
						new DatePickerDialog.OnDateSetListener() {

							@Override
							public void onDateSet(DatePicker view, int year,
												  int monthOfYear, int dayOfMonth) {
								// monthOfYear is zero-based like Calendar.MONTH, so it goes into
								// set unchanged.
								calendar.set(year, monthOfYear, dayOfMonth);
								startTimeText.setText(DateFormat.format("yyy-MM-dd", calendar));
							}
						},
						calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH));
				dialog.show();
				break;
			case R.id.ed_time:
				dialog = new DatePickerDialog(PersonalhistoryActivity.this,
						new DatePickerDialog.OnDateSetListener() {

							@Override
							public void onDateSet(DatePicker view, int year,
												  int monthOfYear, int dayOfMonth) {
								calendar.set(year, monthOfYear, dayOfMonth);
								endTimeText.setText(DateFormat.format("yyy-MM-dd", calendar));
							}
						},
						calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH));
				dialog.show();
				break;
			// Each status button writes its label into the status field, stops the animation and
			// closes the popup.
			case R.id.item_popupwindows_zaizhi:
				positionText.setText("在职");
				popupLayout.clearAnimation();
				positionPopup.dismiss();
				break;
			case R.id.item_popupwindows_lizhi:
				positionText.setText("离职");
				popupLayout.clearAnimation();
				positionPopup.dismiss();
				break;
			case R.id.item_popupwindows_qita:
				positionText.setText("其他");
				popupLayout.clearAnimation();
				positionPopup.dismiss();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is inflated by hand, not set by id, so its root can be kept in contentView.
		setContentView(contentView = getLayoutInflater().inflate(R.layout.person_history, null));
		init(this);
	}
}
