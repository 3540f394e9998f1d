/*
 * Shows a list of strings, one per row, using the item_text_list2 layout and reusing rows through
 * a tagged holder.
 */
package com.xiaofeng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xiaofeng.androidframework.R;

import java.util.List;

public class TextListAdapter extends BaseAdapter {
	/**
	 * These fields are package-visible, so code in the same package can replace the list. getView
	 * reads it fresh on each call.
	 */
	List<String> items;
	Context context;

	public TextListAdapter(List<String> items, Context context) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// Both branches return items.size(), so an empty list gives 0.
		if (items.size() != 0) {
			return items.size();
		} else
			return 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextViewHolder holder;
		View view;
		if (convertView == null) {
			holder = new TextViewHolder();
			view = View.inflate(context, R.layout.item_text_list2, null);
			holder.textView = (TextView) view.findViewById(R.id.text1);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (TextViewHolder) view.getTag();
		}

		// The text is set on each bind, so a recycled row shows its new item's string.
		holder.textView.setText(items.get(position));

		return view;
	}

	class TextViewHolder {
		TextView textView;
	}
}
