/*
 * Feeds a list view with one attendance row per Person2Bean, showing a name, a status tag and two
 * time labels. Only the name comes from the list. The tag is picked by row parity, and both time
 * labels show the clock at the moment the row is bound, so a row redrawn later shows a newer time.
 */
package com.xiaofeng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.Person2Bean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AttendanceAdapter extends BaseAdapter {
	/**
	 * Stored as given, not copied, so getCount and getView read the caller's list directly.
	 */
	private List<Person2Bean> list;
	private Context context;

	public AttendanceAdapter(List<Person2Bean> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// Both branches return list.size(), so an empty list gives 0.
		if (list.size() == 0) {
			return 0;
		} else
			return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row view and holder are built on every call. convertView is not reused, and the
		// holder set as the tag is not read back in this class.
		AttendanceViewHolder holder = new AttendanceViewHolder();
		View view = View.inflate(context, R.layout.item_person2, null);
		holder.nameView = (TextView) view.findViewById(R.id.item_person2_name);
		holder.firstTimeView = (TextView) view.findViewById(R.id.item_time1);
		holder.secondTimeView = (TextView) view.findViewById(R.id.item_time2);
		holder.tagView = (TextView) view.findViewById(R.id.item_tag);
		view.setTag(holder);

		// Odd positions get "迟到" and even ones get "正常", so position 3 gives "迟到" and position 0
		// gives "正常". Bean data plays no part in the tag.
		if (position % 2 == 1) {
			holder.tagView.setText("迟到");
		} else
			holder.tagView.setText("正常");

		holder.nameView.setText(list.get(position).getName());
		SimpleDateFormat dateFormat = new SimpleDateFormat();
		// The pattern shows the 24-hour hour followed by the AM/PM marker of the default locale.
		dateFormat.applyPattern("yyyy-MM-dd HH:mm:ss a");
		Date curDate = new Date();
		holder.firstTimeView.setText(dateFormat.format(curDate));
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH is zero-based
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int min = calendar.get(Calendar.MINUTE);
		// Fields are joined without zero padding, so minute 5 prints as "5", not "05".
		holder.secondTimeView.setText(String.valueOf(month) + "月" + String.valueOf(day) + "日" + String.valueOf(hour) + "时"
				+ String.valueOf(min) + "分");
		return view;
	}

	private class AttendanceViewHolder {
		TextView nameView;
		TextView firstTimeView;
		TextView secondTimeView;
		TextView tagView;
	}

}
