package com.dorvotro.erp.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.necer.calendar.MonthCalendar;
import com.xiaofeng.androidframework.R;

import app.base.BaseActivity;
import app.constant.DictData;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Picks one date for a leave, overtime or travel request. The caller says which date through
 * DictData (calendarType 0/1 leave start/end, 2/3 overtime start/end; calendarMode 4/5 travel
 * start/end) and has closed itself, so the picked date ("yyyy-MM-dd") is written back into DictData
 * and the request screen is opened again. Back reopens it unchanged.
 */
public class CalendarActivity extends BaseActivity {
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the travel screen sets calendarMode, the others calendarType; calendarMode is used once
        type = DictData.calendarMode >= 4 ? DictData.calendarMode : DictData.calendarType;
        DictData.calendarMode = 0;
        setContentView(R.layout.calendar);
        init(this);
    }

    @Override
    protected void initView(Context context) {
        findViewById(R.id.fanhui).setOnClickListener(v -> back());
        String[] titles = getResources().getStringArray(R.array.office_calendar_titles);
        ((TextView) findViewById(R.id.tv_title)).setText(titles[Math.max(0, Math.min(type, titles.length - 1))]);
    }

    @Override
    protected void initData(Context context) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar from = Calendar.getInstance();
        from.add(Calendar.YEAR, -1);
        Calendar to = Calendar.getInstance();
        to.add(Calendar.YEAR, 1);
        String current = currentValue();
        String today = format.format(Calendar.getInstance().getTime());
        MonthCalendar calendar = (MonthCalendar) findViewById(R.id.month_calendar);
        calendar.setDateInterval(format.format(from.getTime()), format.format(to.getTime()),
                current != null ? current : today);
        calendar.setOnDateSelectedListener(date -> {
            store(date);
            back();
        });
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private String currentValue() {
        switch (type) {
            case 0: return DictData.leaveStartTime;
            case 1: return DictData.leaveEndTime;
            case 2: return DictData.overtimeStartTime;
            case 3: return DictData.overtimeEndTime;
            case 4: return DictData.travelStartTime;
            default: return DictData.travelEndTime;
        }
    }

    private void store(String date) {
        switch (type) {
            case 0: DictData.leaveStartTime = date; break;
            case 1: DictData.leaveEndTime = date; break;
            case 2: DictData.overtimeStartTime = date; break;
            case 3: DictData.overtimeEndTime = date; break;
            case 4: DictData.travelStartTime = date; break;
            default: DictData.travelEndTime = date; break;
        }
    }

    /** Reopens the request screen that asked for the date. */
    private void back() {
        Class<?> screen = type <= 1 ? AddLeaveActivity.class
                : type <= 3 ? AddOverTimeActivity.class : AddTralvelActivity.class;
        startActivity(new Intent(this, screen));
        finish();
    }
}
