/*
 * Shows the form for a business-trip request and keeps its values in static DictData fields, so
 * they survive while this screen is finished and opened again around the calendar picker. initView
 * finds the views and sends every click to one TravelClickListener, and initData then fills those
 * views from DictData. Picking a start or end time saves the typed reason, opens CalendarActivity
 * and finishes this screen. Saving asks for confirmation, checks the fields and hands over to
 * ChooseCompanyActivity.
 */
package com.dorvotro.erp.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.BaseActivity;
import app.constant.DictData;

import com.dorvotro.erp.ChooseCompanyActivity;
import com.dorvotro.util.LoadingDialog;
import com.xiaofeng.androidframework.R;

public class AddTralvelActivity extends BaseActivity
{
	private TextView nameText;
	private TextView startTimeText;// 出差开始时间
	private TextView endTimeText;// 出差结束时间
	private EditText contentEdit;// 出差事由

	/**
	 * Reads the views that initView looks up, so it has to run after initView; a field still null
	 * in DictData leaves its view blank.
	 */
	@Override
	protected void initData(Context context)
	{
		nameText.setText(DictData.staffName);
		startTimeText.setText(DictData.travelStartTime);
		endTimeText.setText(DictData.travelEndTime);
		contentEdit.setText(DictData.travelContent);
	}

	@Override
	protected void initView(Context context)
	{
		ImageView backBtn = (ImageView) findViewById(R.id.reback03);
		nameText = (TextView) findViewById(R.id.name_travel);
		TextView saveBtn = (TextView) findViewById(R.id.txAdd_leave_save_travel);
		startTimeText = (TextView) findViewById(R.id.start_time_travel);
		endTimeText = (TextView) findViewById(R.id.end_time_travel);
		contentEdit = (EditText) findViewById(R.id.ed_contents_travel);
		TravelClickListener listener = new TravelClickListener();
		saveBtn.setOnClickListener(listener);
		endTimeText.setOnClickListener(listener);
		startTimeText.setOnClickListener(listener);
		backBtn.setOnClickListener(listener);
	}

	/**
	 * One instance serves all four clickable views and tells them apart by view id.
	 */
	private class TravelClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// Stays null for the save and unknown-id cases, which both return before the shared
			// startActivity at the end.
			Intent intent = null;
			switch (v.getId())
			{

			// Saving navigates only from inside the dialog, so this case returns instead of
			// falling through to the shared startActivity and finish.
			case R.id.txAdd_leave_save_travel:
				AlertDialog.Builder builder = new AlertDialog.Builder(AddTralvelActivity.this,
						R.style.BDAlertDialog);
				builder.setMessage("是否提交审核");
				builder.setPositiveButton("确定", (dialog, which) ->
					{
						// The times are checked in DictData, where they are stored after picking,
						// while the reason is read straight from the edit box.
						if (DictData.travelStartTime != null && DictData.travelEndTime != null
								&& !contentEdit.getText().toString().isEmpty())
						{
							// These DictData values tell ChooseCompanyActivity which flow it is
							// serving; the form is finished afterwards, so it is no longer on the
							// back stack.
							DictData.actionType = "travel";
							DictData.chooseCompanyMode = 0;
							DictData.fromPage = "travel";
							DictData.travelContent = contentEdit.getText().toString();
							Intent chooseCompanyIntent = new Intent(AddTralvelActivity.this, ChooseCompanyActivity.class);
							startActivity(chooseCompanyIntent);
							finish();
						}
						else
						{
							LoadingDialog.showToast(AddTralvelActivity.this, "相关信息不能为空！");
						}
					});
				builder.setNegativeButton("取消", (dialog, which) ->
					{

					});
				builder.create().show();
				return;
			// Goes to TravelActivity explicitly and finishes, rather than popping the back stack.
			case R.id.reback03:
				intent = new Intent(AddTralvelActivity.this, TravelActivity.class);
				break;
			case R.id.start_time_travel:
				// Mode 4 marks the start field and mode 5 the end field for the calendar screen.
				// The reason typed so far is saved first because finishing this screen drops the
				// edit box, and initData restores it when the form is opened again.
				DictData.calendarMode = 4;
				DictData.travelContent = contentEdit.getText().toString();
				intent = new Intent(AddTralvelActivity.this, CalendarActivity.class);
				break;
			case R.id.end_time_travel:
				DictData.calendarMode = 5;
				DictData.travelContent = contentEdit.getText().toString();
				intent = new Intent(AddTralvelActivity.this, CalendarActivity.class);
				break;
			default:
				return;
			}
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.add_travel);
		init(this);

	}
}
