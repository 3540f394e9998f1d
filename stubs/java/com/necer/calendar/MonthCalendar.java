package com.necer.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the calendar library com.necer (NCalendar, not served): one month as a grid of day
 * cells with previous/next-month arrows. Dates are "yyyy-MM-dd"; only days inside the interval
 * can be picked, and a picked day is reported to the listener.
 */
public class MonthCalendar extends LinearLayout {

    /** Told the picked day as "yyyy-MM-dd". */
    public interface OnDateSelectedListener {
        void onDateSelected(String date);
    }

    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private final TextView titleView;
    private final TextView[] cells = new TextView[42];
    private final Calendar shown = Calendar.getInstance();
    private String start = "0000-01-01";
    private String end = "9999-12-31";
    private String selected;
    private OnDateSelectedListener listener;

    public MonthCalendar(Context context) {
        this(context, null);
    }

    public MonthCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        // Months change only through these arrow cells; NCalendar's MonthCalendar is a ViewPager
        // whose months change by swiping, with no arrows of its own.
        TextView previous = cell(context, "<");
        titleView = cell(context, "");
        TextView next = cell(context, ">");
        previous.setOnClickListener(v -> moveMonth(-1));
        next.setOnClickListener(v -> moveMonth(1));
        header.addView(previous, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5));
        header.addView(next, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(header);
        LinearLayout week = new LinearLayout(context);
        for (String name : new String[]{"日", "一", "二", "三", "四", "五", "六"}) {
            week.addView(cell(context, name), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(week);
        for (int row = 0; row < 6; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int col = 0; col < 7; col++) {
                TextView day = cell(context, "");
                day.setOnClickListener(v -> pick((String) v.getTag()));
                cells[row * 7 + col] = day;
                line.addView(day, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(line);
        }
        shown.set(Calendar.DAY_OF_MONTH, 1);
        draw();
    }

    /** Limits picking to [startDate, endDate] and shows (and selects) initDate's month. */
    public void setDateInterval(String startDate, String endDate, String initDate) {
        start = startDate;
        end = endDate;
        selected = initDate;
        try {
            shown.setTime(format.parse(initDate));
        } catch (ParseException e) {
            shown.setTime(new Date());
        }
        shown.set(Calendar.DAY_OF_MONTH, 1);
        draw();
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public String getSelectedDate() {
        return selected;
    }

    /**
     * Moves any number of months with no limit, while NCalendar's pages run only from the start
     * month to the end month of the interval.
     */
    private void moveMonth(int months) {
        shown.add(Calendar.MONTH, months);
        draw();
    }

    private void pick(String date) {
        if (date == null) {
            return;
        }
        selected = date;
        draw();
        if (listener != null) {
            listener.onDateSelected(date);
        }
    }

    private boolean inInterval(String date) {
        return date.compareTo(start) >= 0 && date.compareTo(end) <= 0;
    }

    private void draw() {
        titleView.setText(shown.get(Calendar.YEAR) + "-" + (shown.get(Calendar.MONTH) + 1));
        Calendar day = (Calendar) shown.clone();
        int offset = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < cells.length; i++) {
            TextView cell = cells[i];
            int dayOfMonth = i - offset + 1;
            if (dayOfMonth < 1 || dayOfMonth > days) {
                cell.setText("");
                cell.setTag(null);
                cell.setBackgroundColor(Color.TRANSPARENT);
                continue;
            }
            day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            String date = format.format(day.getTime());
            boolean enabled = inInterval(date);
            cell.setText(String.valueOf(dayOfMonth));
            cell.setTag(enabled ? date : null);
            cell.setTextColor(enabled ? Color.BLACK : Color.LTGRAY);
            cell.setBackgroundColor(date.equals(selected) ? Color.rgb(0x9c, 0xcc, 0xf5) : Color.TRANSPARENT);
        }
    }

    private static TextView cell(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 16, 0, 16);
        return view;
    }
}
