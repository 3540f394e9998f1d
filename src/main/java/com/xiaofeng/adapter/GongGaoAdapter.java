/*
 * Binds a list of GongGaoBean items to recycled rows, each showing the item's time, type, title
 * and message text. A row is inflated only when no convertView is offered. Otherwise its holder is
 * read back from the view tag and refilled.
 */
package com.xiaofeng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ruffian.library.RTextView;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.GongGaoBean;

import java.util.List;

public class GongGaoAdapter extends BaseAdapter {
	private List<GongGaoBean> items;
	private Context context;

	public GongGaoAdapter(Context context, List<GongGaoBean> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public GongGaoBean getItem(int position) {
		// Returns GongGaoBean rather than Object, so callers need no cast. An out-of-range
		// position throws from the list.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GongGaoViewHolder holder;
		View view;
		// Recycled views come from earlier calls of this method, which set the holder as the tag
		// before returning the view.
		if (convertView == null) {
			holder = new GongGaoViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_gonggao_list, null);
			holder.timeView = (RTextView) view.findViewById(R.id.rtv_time);
			holder.typeView = (RTextView) view.findViewById(R.id.rtv_gonggao_type);
			holder.titleView = (TextView) view.findViewById(R.id.tv_gonggao_title);
			holder.messageView = (TextView) view.findViewById(R.id.tv_gonggao_message);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (GongGaoViewHolder) view.getTag();
		}
		// All four fields are set on each bind, so no text from a recycled row's earlier item is
		// left behind.
		GongGaoBean bean = items.get(position);
		holder.timeView.setText(bean.getTime());
		holder.typeView.setText(bean.getType());
		holder.titleView.setText(bean.getTitle());
		holder.messageView.setText(bean.getMessage());
		return view;
	}

	class GongGaoViewHolder {
		RTextView timeView;
		RTextView typeView;
		TextView titleView;
		TextView messageView;
	}

}
