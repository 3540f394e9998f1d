/*
 * Binds VipBean news entries to list_item rows, caching each row's title, description and head
 * image views in a holder kept as the view's tag. Each bind sets the title and description and
 * passes the loader an image address made from the server prefix and the entry's news path.
 */
package com.xiaofeng.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.VipBean;
import com.xiaofeng.myApplication.MyApplication;
import com.xiaofeng.tools.LoadImg;

import java.util.List;

public class ListAdapter extends BaseAdapter {
	/**
	 * Read directly by getCount and getView, so changes the caller makes appear only after
	 * notifyDataSetChanged.
	 */
	private List<VipBean> list;

	public ListAdapter(List<VipBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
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
		ViewHolder viewHolder;
		// A row is inflated only when none is recycled. A recycled row already carries its holder
		// in the tag.
		if (convertView == null) {
			convertView = View.inflate(MyApplication.appContext,
					R.layout.list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_neirong = (TextView) convertView
					.findViewById(R.id.tv_neirong);
			viewHolder.item_head = (ImageView) convertView
					.findViewById(R.id.item_head);
			viewHolder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		VipBean cb = list.get(position);
		viewHolder.tv_neirong.setText(cb.getNewsDesc());
		viewHolder.tv_title.setText(cb.getNewsTitle());
		// The image view and shared display options from the LoadImg singleton are reused for
		// every row.
		LoadImg.getInstance().imageLoader.displayImage(
				"http://www.app-server.example/" + cb.getNewsPath(),
				viewHolder.item_head, LoadImg.getInstance().options);
		return convertView;
	}

	static final class ViewHolder {
		TextView tv_neirong;
		TextView tv_title;
		ImageView item_head;
	}
}
