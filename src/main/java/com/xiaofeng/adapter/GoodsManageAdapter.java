/*
 * Binds GoodsBean items to goods_manage_adapter rows, inflating a row only when the list has none
 * to recycle and caching its text views in a ViewHolder kept as the view's tag. Each bind fills
 * just the title and gives the row's delete view a listener that removes that item from the list
 * and redraws.
 */
package com.xiaofeng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.GoodsBean;

import java.util.List;

/**
 * 商品管理适配器
 */
public class GoodsManageAdapter extends BaseAdapter{

	/**
	 * Held by reference, so a delete also removes the item from the caller's own list.
	 */
	private List<GoodsBean> list;
	private Context context;
	public GoodsManageAdapter(Context context, List<GoodsBean> list){
		this.list = list;
		this.context = context;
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
		// Ids are plain positions, so an item's id drops by one when a row above it is deleted.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder = null;
		if(convertView == null){
			convertView = View.inflate(context, R.layout.goods_manage_adapter, null);
			viewholder = new ViewHolder();
			viewholder.title = (TextView) convertView.findViewById(R.id.title);
			viewholder.price = (TextView) convertView.findViewById(R.id.price);
			viewholder.sell = (TextView) convertView.findViewById(R.id.sell);
			viewholder.stock = (TextView) convertView.findViewById(R.id.stock);
			viewholder.compile = (TextView) convertView.findViewById(R.id.compile);
			viewholder.cancel = (TextView) convertView.findViewById(R.id.cancel);
			viewholder.delete = (TextView) convertView.findViewById(R.id.delete);
			convertView.setTag(viewholder);
		}else{
			viewholder = (ViewHolder) convertView.getTag();	
		}
		GoodsBean db = list.get(position);
		viewholder.title.setText(db.getTitle());
		// The listener is attached again on every bind, so a recycled row's delete view always
		// targets the position it was last bound to.
		viewholder.delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Removing shifts later items up one, and the redraw rebinds the rows so each
				// delete view captures its new position. For example, deleting position 1 of 3
				// moves the old position 2 to 1.
				list.remove(position);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	static final class ViewHolder {
		TextView title;
		TextView price;
		TextView sell;
		TextView stock;
		TextView compile;
		TextView cancel;
		TextView delete;
		ImageView person_image;
	}
}
