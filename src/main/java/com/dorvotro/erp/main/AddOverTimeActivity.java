/*
 * Collects an overtime request and passes it to ChooseCompanyActivity through static DictData
 * fields instead of sending it from this screen. Start and end times come from CalendarActivity,
 * with DictData.calendarType set to 2 or 3 before it opens. initData reads those times back along
 * with the staff name. One click listener handles the two time fields, save and back. Save shows a
 * confirmation dialog, checks the times, content and chosen type, then copies the type, content
 * and reason into DictData and moves on.
 */
package com.dorvotro.erp.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorvotro.erp.ChooseCompanyActivity;
import com.dorvotro.util.LoadingDialog;
import com.xiaofeng.androidframework.R;

import app.base.BaseActivity;
import app.constant.DictData;

public class AddOverTimeActivity  extends  BaseActivity{
	private TextView nameText,startTimeText,endTimeText;
	private RadioGroup typeGroup;
	private EditText contentEdit,reasonEdit;
	/**
	 * Label of the checked radio button. It stays null until a type is picked, which blocks
	 * submission.
	 */
	private String overtimeType;
	
	private boolean fromLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addovertime);
		// True when the screen was opened from login; back then closes it without opening
		// OverTimeActivity.
		fromLogin = this.getIntent().getBooleanExtra("loginType", false);
		this.init(this);
	}

	@Override
	protected void initView(Context context) {
		ImageView backButton = (ImageView) this.findViewById(R.id.btn_Back15);
		nameText = (TextView) this.findViewById(R.id.name_overtime);
		TextView saveButton = (TextView) this.findViewById(R.id.txAdd_overtime_save);
		startTimeText = (TextView) this.findViewById(R.id.start_time_overtime);
		endTimeText = (TextView) this.findViewById(R.id.end_time_overtime);
		typeGroup = (RadioGroup) this.findViewById(R.id.radio_overtime);
		contentEdit = (EditText) this.findViewById(R.id.ed_contents_overtime);
		reasonEdit = (EditText) this.findViewById(R.id.ed_reason_overtime);

		OverTimeClickListener listener = new OverTimeClickListener();
		startTimeText.setOnClickListener(listener);
		endTimeText.setOnClickListener(listener);
		saveButton.setOnClickListener(listener);
		backButton.setOnClickListener(listener);
	}

	@Override
	protected void initData(Context context) {
		nameText.setText(DictData.staffName);
		// Content and reason are not restored from DictData, and the calendar clicks do not save
		// them before leaving.
		startTimeText.setText(DictData.overtimeStartTime);
		endTimeText.setText(DictData.overtimeEndTime);


		typeGroup.setOnCheckedChangeListener((RadioGroup group, int checkedId) -> {
                RadioButton radioButton = (RadioButton) AddOverTimeActivity.this.findViewById(group.getCheckedRadioButtonId());
                overtimeType = (String) radioButton.getText();
			});
	}
	private class OverTimeClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			Intent intent;
			int id = v.getId();
			if (id == R.id.start_time_overtime) {
				// calendarType 2 here and 3 below are set before CalendarActivity opens; the leave
				// form uses 0 and 1 instead.
				DictData.calendarType = 2;
				intent = new Intent(AddOverTimeActivity.this, CalendarActivity.class);
				startActivity(intent);
			} else if (id == R.id.end_time_overtime) {
				DictData.calendarType = 3;
				intent = new Intent(AddOverTimeActivity.this, CalendarActivity.class);
				startActivity(intent);
			} else if (id == R.id.btn_Back15) {
				// From login, no list screen is started; the finish at the end of the method runs
				// either way.
				if (!fromLogin) {
					intent = new Intent(AddOverTimeActivity.this, OverTimeActivity.class);
					startActivity(intent);
				}
			} else {
				if (id == R.id.txAdd_overtime_save) {
				AlertDialog.Builder  builder=new AlertDialog.Builder(AddOverTimeActivity.this, R.style.BDAlertDialog);
				builder.setMessage("\u662f\u5426\u63d0\u4ea4\u5ba1\u6838");
				builder.setPositiveButton("", (DialogInterface dialog, int which) -> {
                        // Both times, non-empty content and a chosen overtime type must be
                        // present. Otherwise a toast is shown and nothing is stored.
                        if (DictData.overtimeStartTime != null && DictData.overtimeEndTime != null && !TextUtils.isEmpty(contentEdit.getText().toString()) && overtimeType != null && reasonEdit != null) {
                            DictData.actionType = "overtime";
                            DictData.chooseCompanyMode = 0;
                            DictData.fromPage = "overtime";
                            DictData.overtimeType = overtimeType;
                            // Content and reason are copied into DictData for
                            // ChooseCompanyActivity, which receives no intent extras. This form
                            // then finishes.
                            DictData.overtimeContent = contentEdit.getText().toString();
                            DictData.overtimeReason = reasonEdit.getText().toString();
                            Intent chooseCompanyIntent = new Intent(AddOverTimeActivity.this, ChooseCompanyActivity.class);
                            startActivity(chooseCompanyIntent);
                            finish();
                        } else {
                            LoadingDialog.showToast(AddOverTimeActivity.this, "\u76f8\u5173\u4fe1\u606f\u4e0d\u80fd\u4e3a\u7a7a\uff01");
                        }
					});
				builder.setNegativeButton("", (DialogInterface dialog, int which) -> {
            	});
				builder.create().show();
				}
				// the screen stays open while the dialog is shown
				return;
			}
			// Only the calendar and back clicks reach this finish; the save branch returns before
			// it, so the dialog's screen stays open.
			finish();}

	}
}
