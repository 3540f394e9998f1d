/*
 * Shows a list of WuPinBean items in a list view, one wupin_item row each. getView reuses a
 * recycled row's tagged ViewHolder, or inflates a new row and caches its views. It then sets the
 * title from getVocationName and the name from getProductName, and starts an image load through
 * the shared LoadImg loader and options.
 */
package com.dorvotro.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvotro.bean.WuPinBean;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.myApplication.MyApplication;
import com.xiaofeng.tools.LoadImg;

import java.util.List;

public class WuPinShejiAdapter extends BaseAdapter{
	
	private List<WuPinBean> list;

	public WuPinShejiAdapter(List<WuPinBean> list) {
		super();
		this.list = list;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView==null) {
			convertView = View.inflate(MyApplication.appContext, R.layout.wupin_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_title=(TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.item_head=(ImageView) convertView.findViewById(R.id.item_head);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		WuPinBean db=list.get(position);
		viewHolder.tv_title.setText(db.getVocationName());
		viewHolder.tv_name.setText(db.getProductName());
		// The image address is a fixed site prefix plus getImagePath, so the path must be relative
		// to that site; a path such as img/a.jpg is simply appended after the prefix's final
		// slash.
		LoadImg.getInstance().imageLoader.displayImage("http://www.mall.example/"+db.getImagePath(), viewHolder.item_head, LoadImg.getInstance().options);
		return convertView;
	}
	
	class ViewHolder{
		TextView tv_title;
		TextView tv_name;
		ImageView item_head;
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

}
