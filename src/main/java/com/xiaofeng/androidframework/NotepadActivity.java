/*
 * Shows a screen whose movement_name label opens a date picker preset to today and then displays
 * the chosen date; the back button closes the screen.
 */
package com.xiaofeng.androidframework;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.BaseActivity;

import java.util.Calendar;

public class NotepadActivity extends BaseActivity implements View.OnClickListener {

    private TextView movementName;
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notepad);
        init(this);
    }

    @Override
    protected void initData(Context context) {

        movementName.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    protected void initView(Context context) {

        backButton = findViewById(R.id.fanhuianniu);
        movementName = findViewById(R.id.movement_name);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fanhuianniu:
                NotepadActivity.this.finish();
                break;
            case R.id.movement_name:
                // The Calendar starts at the current date, supplies the picker's initial values
                // and is then updated by the listener with the chosen date.
                final Calendar calendar = Calendar.getInstance();
                DatePickerDialog.OnDateSetListener listener =
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // monthOfYear is zero-based, like Calendar.MONTH, so it is passed
                                // through without adjustment.
                                calendar.set(year, monthOfYear, dayOfMonth);
                                movementName
                                        .setText("设置时间" + "   " + DateFormat.format("yyy-MM-dd", calendar));
                            }
                        };
                int year = calendar.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, matching what DatePickerDialog expects for its
                // initial month.
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dialog = new DatePickerDialog(this, listener, year, month, day);
                dialog.show();
                break;
        }
    }
}
