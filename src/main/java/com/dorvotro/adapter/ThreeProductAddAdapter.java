/*
 * Feeds a list view from a list of DataBean rows. getCount, getItem and getItemId answer straight
 * from the list passed to the constructor, by position. getView inflates the
 * threeadapter_productadd layout only when no recycled row is offered, caches its child views in a
 * ViewHolder stored as the row's tag, and then sets just the title text from getNewtime.
 */
package com.dorvotro.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.DataBean;
import com.xiaofeng.myApplication.MyApplication;

import java.util.List;

public class ThreeProductAddAdapter extends BaseAdapter{
	/**
	 * Kept by reference, so changes the caller later makes to this list show up on the next count
	 * or row request.
	 */
	private List<DataBean> list;
	public ThreeProductAddAdapter(List<DataBean> list) {
		super();
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView==null) {
			convertView = View.inflate(MyApplication.appContext, R.layout.threeadapter_productadd, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_title=(TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.item_head=(ImageView) convertView.findViewById(R.id.item_head);
			viewHolder.remove=(ImageView) convertView.findViewById(R.id.remove);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		DataBean db=list.get(position);
		viewHolder.tv_title.setText(db.getNewtime());
		return convertView;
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
	class ViewHolder{
		TextView tv_title;
		TextView tv_name;
		ImageView item_head; 
		ImageView remove;
	}
}
