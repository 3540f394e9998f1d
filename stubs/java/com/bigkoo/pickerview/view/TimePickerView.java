package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Stand-in for Android-PickerView's time picker (com.bigkoo.pickerview, not served): one column per
 * field switched on in type (year, month, day, hour, minute, second); the chosen time is kept
 * within the range.
 */
public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] UNITS = {"年", "月", "日", "时", "分", "秒"};

    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final Calendar start;
    private final Calendar end;
    private final Calendar date;
    private final NumberPicker[] columns = new NumberPicker[FIELDS.length];

    /** Null start/end leave the range open; a null date starts at now. */
    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type,
                          Calendar start, Calendar end, Calendar date) {
        super(context, null, 0, 0, 0);
        this.listener = listener;
        this.type = type != null ? type : new boolean[]{true, true, true, false, false, false};
        this.start = start;
        this.end = end;
        this.date = clamp(date != null ? (Calendar) date.clone() : Calendar.getInstance());
    }

    private Calendar clamp(Calendar c) {
        if (start != null && c.before(start)) c.setTimeInMillis(start.getTimeInMillis());
        if (end != null && c.after(end)) c.setTimeInMillis(end.getTimeInMillis());
        return c;
    }

    @Override
    protected void addColumns(LinearLayout row) {
        for (int i = 0; i < FIELDS.length; i++) {
            if (i >= type.length || !type[i]) continue;
            columns[i] = newColumn(row);
            fill(i);
            if (i < 2) columns[i].setOnValueChangedListener((picker, oldVal, newVal) -> fillDays());
        }
    }

    // Labels the column with its allowed values and selects the current one from date.
    private void fill(int i) {
        int min;
        int max;
        if (i == 0) {
            min = start != null ? start.get(Calendar.YEAR) : 1900;
            max = end != null ? end.get(Calendar.YEAR) : 2100;
        } else {
            min = date.getActualMinimum(FIELDS[i]);
            max = date.getActualMaximum(FIELDS[i]);
        }
        int offset = i == 1 ? 1 : 0; // months show 1-12
        String[] labels = new String[max - min + 1];
        for (int v = min; v <= max; v++) labels[v - min] = (v + offset) + UNITS[i];
        setLabels(columns[i], labels);
        int current = Math.max(min, Math.min(max, date.get(FIELDS[i])));
        columns[i].setValue(current - min);
    }

    // A new year or month changes how many days there are.
    private void fillDays() {
        readColumns();
        if (columns[2] != null) fill(2);
    }

    private void readColumns() {
        for (int i = 0; i < FIELDS.length; i++) {
            if (columns[i] == null) continue;
            int min = i == 0 ? (start != null ? start.get(Calendar.YEAR) : 1900) : date.getActualMinimum(FIELDS[i]);
            int value = min + columns[i].getValue();
            if (i == 0 || i == 1) {
                // keep the day valid while the month changes
                int day = date.get(Calendar.DAY_OF_MONTH);
                date.set(Calendar.DAY_OF_MONTH, 1);
                date.set(FIELDS[i], value);
                date.set(Calendar.DAY_OF_MONTH, Math.min(day, date.getActualMaximum(Calendar.DAY_OF_MONTH)));
            } else {
                // the day column may still list more days than the new month has
                date.set(FIELDS[i], Math.min(value, date.getActualMaximum(FIELDS[i])));
            }
        }
    }

    @Override
    protected void onConfirm() {
        readColumns();
        clamp(date);
        if (listener != null) listener.onTimeSelect(date.getTime(), clickView);
    }
}
