/*
 * Collects a leave request and hands it on to ChooseCompanyActivity through static DictData fields
 * instead of sending it from this screen. Start and end times are picked in CalendarActivity, with
 * DictData.calendarType set to 0 or 1 before it opens. initData reads the times back from
 * DictData, together with the staff name and any saved content. A single click listener serves the
 * two time fields, save and back. Save asks for confirmation, checks that the required values are
 * present, stores them in DictData and moves on.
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

public class AddLeaveActivity extends BaseActivity {
	private TextView nameText,startTimeText,endTimeText;
	private RadioGroup typeGroup;
	private EditText contentEdit;
	/**
	 * Taken from the checked radio button's label. It stays null until the user picks a type, and
	 * while null it blocks submission.
	 */
	private String leaveType;
	
	private boolean fromLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addleave);
		// When the screen was opened from login, back only closes it instead of also opening
		// LeaveActivity.
		fromLogin = this.getIntent().getBooleanExtra("loginType", false);
		this.init(this);
	}

	@Override
	protected void initView(Context context) {
		ImageView backButton = (ImageView) this.findViewById(R.id.btn_Back14);
		nameText = (TextView) this.findViewById(R.id.name);
		TextView saveButton = (TextView) this.findViewById(R.id.txAdd_leave_save);
		startTimeText = (TextView) this.findViewById(R.id.start_time);
		endTimeText = (TextView) this.findViewById(R.id.end_time);
		// The radio group id is taken from the com.necer R class, not from the app's own R.
		typeGroup = (RadioGroup) this.findViewById(com.necer.R.id.radio);
		contentEdit = (EditText) this.findViewById(R.id.ed_contents);

		LeaveClickListener listener = new LeaveClickListener();
		startTimeText.setOnClickListener(listener);
		endTimeText.setOnClickListener(listener);
		saveButton.setOnClickListener(listener);
		backButton.setOnClickListener(listener);
	}

	@Override
	protected void initData(Context context) {
		nameText.setText(DictData.staffName);
		startTimeText.setText(DictData.leaveStartTime);
		endTimeText.setText(DictData.leaveEndTime);
		// Content is restored from DictData because the click handler saves it there before
		// leaving for the calendar screen.
		contentEdit.setText(DictData.leaveContent);

		typeGroup.setOnCheckedChangeListener((RadioGroup group, int checkedId) -> {
				RadioButton radioButton = (RadioButton) AddLeaveActivity.this.findViewById(group.getCheckedRadioButtonId());
				leaveType = (String) radioButton.getText();
			});
	}
	private class LeaveClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			Intent intent;
			int id = v.getId();
			if (id == R.id.start_time) {
				DictData.calendarType = 0;
				// Typed content is saved before CalendarActivity opens, so that initData can put
				// it back when this screen is built again.
				DictData.leaveContent = contentEdit.getText().toString();
				intent = new Intent(AddLeaveActivity.this, CalendarActivity.class);
				startActivity(intent);
			} else if (id == R.id.end_time) {
				DictData.calendarType = 1;
				DictData.leaveContent = contentEdit.getText().toString();
				intent = new Intent(AddLeaveActivity.this, CalendarActivity.class);
				startActivity(intent);
			} else if (id == R.id.btn_Back14) {
				// From login, no list screen is started; the finish at the end of the method
				// closes this screen either way.
				if (!fromLogin) {
					intent = new Intent(AddLeaveActivity.this, LeaveActivity.class);
					startActivity(intent);
				}
			} else {
				if (id == R.id.txAdd_leave_save) {
				AlertDialog.Builder  builder=new AlertDialog.Builder(AddLeaveActivity.this, R.style.BDAlertDialog);
				builder.setMessage("\u662f\u5426\u63d0\u4ea4\u5ba1\u6838");
				builder.setPositiveButton("", (DialogInterface dialog, int which) -> {
                        // Both times, non-empty content and a chosen leave type are all required.
                        // If any is missing, a toast is shown and nothing is stored.
                        if (DictData.leaveStartTime != null && DictData.leaveEndTime != null && !TextUtils.isEmpty(contentEdit.getText().toString()) && leaveType != null) {
                            DictData.actionType = "leave";
                            DictData.fromPage = "leave";
                            DictData.leaveType = leaveType;
                            DictData.leaveContent = contentEdit.getText().toString();
                            // ChooseCompanyActivity receives these values only through DictData;
                            // the intent carries no extras.
                            DictData.chooseCompanyMode = 0;
                            Intent chooseCompanyIntent = new Intent(AddLeaveActivity.this, ChooseCompanyActivity.class);
                            startActivity(chooseCompanyIntent);
                            finish();
                        } else {
                            LoadingDialog.showToast(AddLeaveActivity.this, "\u76f8\u5173\u4fe1\u606f\u4e0d\u80fd\u4e3a\u7a7a\uff01");
                        }
					});
				builder.setNegativeButton("", (DialogInterface dialog, int which) -> {
            	});
				builder.create().show();
				}
				// the screen stays open while the dialog is shown
				return;
			}
			// Only the two calendar clicks and back reach this finish, because the save branch
			// returns above.
			finish();
		}
	}
}
