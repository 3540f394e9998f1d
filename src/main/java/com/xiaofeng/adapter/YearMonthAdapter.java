/*
 * Shows one month calendar for each "yyyy-MM-dd" date string in the list, titled by its 1-based
 * position. For each row it parses the date and takes its year and month. It then asks DateUtils
 * for that month's first and last day and passes them to the MonthCalendar with the row's date
 * string.
 */
package com.xiaofeng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easemob.chatuidemo.utils.DateUtils;
import com.necer.calendar.MonthCalendar;
import com.xiaofeng.androidframework.R;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class YearMonthAdapter extends BaseAdapter {

    private Context context;
    private List<String> dates;

    public YearMonthAdapter(Context context, List<String> dates) {
        this.context = context;
        this.dates = dates;
    }

    @Override
    public int getCount() {
        return dates.size();
    }

    @Override
    public Object getItem(int i) {
        return dates.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        YearMonthHolder holder;
        if (view == null){
            view = LayoutInflater.from(context).inflate(R.layout.item_year_month,null);
            holder = new YearMonthHolder(view);
            view.setTag(holder);
        }else {
            holder = (YearMonthHolder) view.getTag();
        }
        // The title is the row number, not the month of the date: row 0 shows "1".
        holder.title.setText((i+1)+"");

        //先获取当前月的字符串日期
        String currentDate = dates.get(i);
        Date date = DateUtils.StringToDate(currentDate, "yyyy-MM-dd");
        //获取date日期对应的日历
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        //获取日历的年、月，然后根据年、月分别获取该月的第一天和最后一天
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12; a date in March yields 3.
        int month = calendar.get(Calendar.MONTH) + 1;
        String firstDay = DateUtils.getFirstDayOfMonth(year, month);
        String lastDay = DateUtils.getLastDayOfMonth(year, month);
        // Passes the month's bounds together with the row's own date string.
        holder.calendar.setDateInterval(firstDay, lastDay, currentDate);
        return view;
    }

    /**
     * Looks up the title and calendar once per inflated row.
     */
    static class YearMonthHolder {
        TextView title;
        MonthCalendar calendar;
        public YearMonthHolder(View view){
            calendar = (MonthCalendar) view.findViewById(R.id.monthCalendar);
            title= (TextView) view.findViewById(R.id.tv_yue_name);
        }
    }
}
