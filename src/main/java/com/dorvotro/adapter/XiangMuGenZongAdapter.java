/*
 * Backs a list view with a list of DataBean rows held by reference from the constructor; the count
 * and items come straight from that list by position. getView inflates the xiangmugenzong layout
 * for a fresh row and stores its title, name, head and remove views in a ViewHolder tag. A
 * recycled row just hands back its stored holder.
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

public class XiangMuGenZongAdapter extends BaseAdapter{
	private List<DataBean> list;

	public XiangMuGenZongAdapter(List<DataBean> list) {
		super();
		this.list = list;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView==null) {
			convertView = View.inflate(MyApplication.appContext, R.layout.xiangmugenzong, null);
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
		return convertView;
	}
	
	class ViewHolder{
		TextView tv_title;
		TextView tv_name;
		ImageView item_head; 
		ImageView remove;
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
		// The id is just the position, so a row's id changes whenever rows are inserted or removed
		// before it.
		return position;
	}

}
