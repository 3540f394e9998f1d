/*
 * Fills a list with one row per ChangeLevelBean, showing a goods name, a VIP name and a radio
 * button. The button is checked only on rows whose SccId equals the user id held in StaticUser.
 * Each row caches its child views in a ViewHolder stored as the view's tag, so a recycled row
 * skips the findViewById lookups.
 */
package com.xiaofeng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.ChangeLevelBean;
import com.xiaofeng.entity.StaticUser;

import java.util.List;

public class ChangeLevelAdapter extends BaseAdapter{
	private List<ChangeLevelBean> levels;
	private Context context;
	
	
	
	public ChangeLevelAdapter(Context context,List<ChangeLevelBean> levels) {
		super();
		this.levels = levels;
		this.context = context;
	}

	/**
	 * Swaps in a new list reference rather than changing the old one, then asks the list to redraw
	 * every row.
	 */
	public void setLevels(List<ChangeLevelBean> levels){
		this.levels = levels;
		notifyDataSetChanged();
	}

	public int getCount() {
		return levels.size();
	}

	public Object getItem(int position) {
		return levels.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.adapter_change_level, null);
			holder.goodsNameView = (TextView) convertView.findViewById(R.id.goods_name);
			holder.vipNameView = (TextView) convertView.findViewById(R.id.vip_name);
			holder.checkBox = (RadioButton) convertView.findViewById(R.id.rb_check);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		ChangeLevelBean bean = levels.get(position);
		// An empty goods name falls back to a fixed platform label. getGoodsName must not return
		// null, since equals is called on its result.
		if(bean.getGoodsName().equals("")){
			holder.goodsNameView.setText("软件网络计算机联营平台");
		}else{
			holder.goodsNameView.setText(bean.getGoodsName());
		}
		holder.vipNameView.setText(bean.getVipname());
		// Both branches set the checked state, so a recycled row never keeps the check from the
		// item it showed before.
		if(StaticUser.userid.equals(bean.getSccId())){
			holder.checkBox.setChecked(true);
		}else{
			holder.checkBox.setChecked(false);
		}
		
		return convertView;
	}
	
	static final class ViewHolder{
		TextView goodsNameView;
		TextView vipNameView;
		RadioButton checkBox;
		
	}
	

}
