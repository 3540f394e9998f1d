/*
 * Form for adding a work log entry or editing an existing one, chosen by DictData.logEditMode.
 * fillFields presets defaults in "add" mode; otherwise it copies the stored entry's values from
 * DictData. The date field opens a date picker. Submit validates only in add mode, then puts every
 * field into params and calls addLogbook, adding logBookID when editing. A result of 0 returns to
 * AffairsActivity and finishes this screen, and so does the back button.
 */
package com.dorvotro.erp.main;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvotro.bean.ResultBean;
import com.dorvotro.util.LoadingDialog;
import com.xiaofeng.androidframework.R;

import lib.http.core.RequestCallback;
import app.json.JsonParser;
import app.log.PrefUtil;
import app.base.BaseActivity;
import app.constant.DictData;
import app.network.ApiRequester;

import java.util.Calendar;
import java.util.HashMap;

public class AddAffailsActivity extends BaseActivity{

	private TextView dateText;
	private EditText startTimeEdit,endTimeEdit,scoreEdit,placeEdit,contentEdit;
	private TextView submitButton;
	private Calendar calendar;
	private ImageView backButton;
	
	/**
	 * Reused across submits. Each put overwrites the value left by the previous submit under that
	 * key.
	 */
	private final HashMap<String, String> params = new HashMap<String, String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addaffairs);
		this.init(this);
		
		dateText.setOnClickListener((View v) -> {
            // A fresh Calendar makes the picker open on the current date each time. The picker
            // callback then writes the chosen day into that same Calendar before formatting it.
            calendar=Calendar.getInstance();
            DatePickerDialog dpd=new DatePickerDialog(AddAffailsActivity.this,
                    (DatePicker view, int year,int month,int dayOfMonth) -> {
                        calendar.set(year, month, dayOfMonth);
                        dateText.setText(DateFormat.format("", calendar));
                    },
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            dpd.show();
        });
		
		// The fields written here are looked up in initView and must be assigned before this call.
		fillFields();
		
		submitButton.setOnClickListener((View v) -> {
            String message;
            // only a new entry is validated before sending
            if ("add".equals(DictData.logEditMode)) {
                if ("".equals(dateText.getText().toString())
                                || "".equals(startTimeEdit.getText().toString())
                                || "".equals(placeEdit.getText().toString())
                                || "".equals(endTimeEdit.getText().toString())
                                || "".equals(contentEdit.getText().toString())
                                || "".equals(scoreEdit.getText().toString())) {
                            message = "\u76f8\u5173\u4fe1\u606f\u4e0d\u80fd\u4e3a\u7a7a\uff01";
                            LoadingDialog.showToast(AddAffailsActivity.this, message);
                            return;
                }
                // Dots are stripped before the digit check. For example, "12.5" becomes "125" and
                // passes, while "1a" fails. An input of only dots becomes empty and also passes,
                // because isAllDigits returns true for an empty string.
                String score = scoreEdit.getText().toString().replace(".",
                                "");
                        if (!isAllDigits(score)) {
                            message = "\u57fa\u672c\u79ef\u5206\u8f93\u5165\u9519\u8bef";
                            LoadingDialog.showToast(AddAffailsActivity.this, message);
                            return;
                        }
            }
            params.put("staffID", PrefUtil.getString(AddAffailsActivity.this, "erp_staffid", ""));
            params.put("companyID", PrefUtil.getString(AddAffailsActivity.this, "", ""));
            params.put("inputDate", dateText.getText().toString());
            params.put("startdate", startTimeEdit.getText().toString());
            params.put("jobLocation", placeEdit.getText().toString());
            params.put("enddate", endTimeEdit.getText().toString());
            params.put("jobContent", contentEdit.getText().toString());
            // The same content text is sent under both jobContent and neirong.
            params.put("neirong", contentEdit.getText().toString());
            params.put("bisect", scoreEdit.getText().toString());
            params.put("scoreSort", "");
            // Edit mode adds the id of the entry being changed; add mode sends no id.
            if (!"add".equals(DictData.logEditMode)) {
            	params.put("logBookID", DictData.logBookId);
            }
            // Inside the lambda, this is the enclosing activity, so getInstance receives the
            // activity context.
            ApiRequester apiRequester = ApiRequester.getInstance(this);
            apiRequester.addLogbook(params, successListener, failListener);
        });
		backButton.setOnClickListener(v -> goToAffairs());
	}

	/**
	 * Walks from the last character down to index 0 and stops at the first non-digit. An empty
	 * string returns true because the loop body never runs. Character.isDigit also accepts
	 * non-ASCII decimal digits.
	 */
	public static boolean isAllDigits(String str) {
		for (int i = str.length(); --i >= 0;) {
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	@Override
	protected void initView(Context context) {
		backButton = (ImageView) this.findViewById(R.id.btn_Back12);
		dateText = (TextView) this.findViewById(R.id.ed_time);
		startTimeEdit = (EditText) this.findViewById(R.id.ed_start_time);
		endTimeEdit = (EditText) this.findViewById(R.id.ed_end_time);
		scoreEdit = (EditText) this.findViewById(R.id.ed_seock);
		placeEdit = (EditText) this.findViewById(R.id.ed_place);
		contentEdit = (EditText) this.findViewById(R.id.ed_content);
		submitButton = (TextView) this.findViewById(R.id.txAdd);
	}

	@Override
	protected void initData(Context context) {
		
	}
	
	
	private void fillFields(){
		// Add mode presets a 9:00 to 17:30 day and takes the date from DictData.workDate only when
		// one is set. Score and content are left untouched. Edit mode copies the stored entry into
		// every field.
		if ("add".equals(DictData.logEditMode)) {
			startTimeEdit.setText("9:00");
			endTimeEdit.setText("17:30");
			placeEdit.setText("");
			String date = DictData.workDate;
			if (date != null) {
				dateText.setText(date);
			}
		}else{
			String affairsDate = DictData.logTodayDate;
			dateText.setText(affairsDate);
			startTimeEdit.setText(DictData.logStartDate);
			endTimeEdit.setText(DictData.logEndDate);
			scoreEdit.setText(DictData.logBisect);
			placeEdit.setText(DictData.logJobLocation);
			contentEdit.setText(DictData.logJobContent);
		}
	}
	
	private final RequestCallback.ErrorCallback failListener = error -> {
    };

    private final RequestCallback.SuccessCallback<String> successListener = response -> {
        JsonParser parser = new JsonParser();
        ResultBean bean = parser.parse(response, ResultBean.class);
        // A result of 0 counts as saved: a toast is shown and the screen goes back to the list.
        // Any other value keeps the form open with the user's input intact.
        if (bean.getResult() == 0) {
            LoadingDialog.showToast(AddAffailsActivity.this, "");
            goToAffairs();
        } else {
            LoadingDialog.showToast(AddAffailsActivity.this, "");
        }
    };

    /**
     * Finishing after starting AffairsActivity removes this form from the back stack, so pressing
     * back there does not return here.
     */
    private void goToAffairs() {
        Intent goAffairs = new Intent(AddAffailsActivity.this, AffairsActivity.class);
        startActivity(goAffairs);
        finish();
    }
}
