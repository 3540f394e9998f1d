/*
 * Binds ConnectionBean contacts to group_add_adapter rows with a recycled-view holder. Each row
 * shows the name cut to four characters, the account, a label picked from the customer type code
 * and an avatar loaded through the shared LoadImg loader. Every row's check icon follows the
 * static state field, so one value checks or unchecks all rows together at the next redraw.
 * updateAdapter replaces the list and redraws.
 */
package com.xiaofeng.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.ConnectionBean;
import com.xiaofeng.myApplication.MyApplication;
import com.xiaofeng.tools.CircularImage;
import com.xiaofeng.tools.LoadImg;

import java.util.List;

public class GroupAddAdapter extends BaseAdapter {
	private List<ConnectionBean> list;
	/**
	 * Holds only the holder of the row being bound. It is reset at the start of each getView call.
	 */
	private ViewHolder viewHolder;
	/**
	 * Shared by every instance. At 0 every row draws the off checkbox; any other value draws the
	 * on checkbox on all rows.
	 */
	public static int state = 0;
	/**
	 * Set to the contact being bound, so it only has meaning while getView runs.
	 */
	private ConnectionBean cb;
	public GroupAddAdapter(List<ConnectionBean> list) {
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
		viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(MyApplication.appContext,
					R.layout.group_add_adapter, null);
			viewHolder.frendName = (TextView) convertView
					.findViewById(R.id.frends_name);
			viewHolder.check = (ImageView) convertView.findViewById(R.id.check);
			viewHolder.frendphone = (TextView) convertView
					.findViewById(R.id.frends_num);
			viewHolder.groupPhoto = (CircularImage) convertView
					.findViewById(R.id.frends_phonto);
			viewHolder.frendMessage = (TextView) convertView
					.findViewById(R.id.frends_message);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		cb = list.get(position);
		String name = cb.getName();
		// Names longer than four characters keep their first four and gain "...". A 4-character
		// name is shown whole, and a 6-character name shows its first 4 plus "...".
		if (name.length()>4) {
			name = name.substring(0, 4);
			name = name + "...";
		}
		// The state is read at each bind, so a change only shows once the rows are redrawn.
		if (state==0) {
			viewHolder.check.setBackgroundResource(R.drawable.dx_checkbox_off);
		}else {
			viewHolder.check.setBackgroundResource(R.drawable.dx_checkbox_on);
		}
		
		viewHolder.frendName.setText(name);
		viewHolder.frendphone.setText(cb.getAccount());
		// Codes are compared as exact strings, so "0.5" matches only that text. A code outside the
		// listed ones leaves grade_name null.
		String grade_name = null;
		if (cb.getCusType().equals("0")) {
			grade_name = "中联园区平台";
		} else if (cb.getCusType().equals("0.5")) {
			grade_name = "国税";
		} else if (cb.getCusType().equals("1")) {
			grade_name = "地税";
		} else if (cb.getCusType().equals("2")) {
			grade_name = "公司平台商城业主会员";
		} else if (cb.getCusType().equals("3")) {
			grade_name = "合伙创业商城业主会员";
		} else if (cb.getCusType().equals("4")) {
			grade_name = "微分金商城业主会员";
		} else if (cb.getCusType().equals("5")) {
			grade_name = "代理商商城业主会员";
		} else if (cb.getCusType().equals("6")) {
			grade_name = "VIP客户";
		} else if (cb.getCusType().equals("7")) {
			grade_name = "普通客户";
		} else if (cb.getCusType().equals("8")) {
			grade_name = "粉丝";
		}
		viewHolder.frendMessage.setText(grade_name);
		// The avatar address is the fixed server prefix followed by the bean's picture path,
		// passed with the loader's shared display options.
		LoadImg.getInstance().imageLoader.displayImage("http://www.app-server.example/" + cb.getPicpath(), viewHolder.groupPhoto, LoadImg.getInstance().options);
		return convertView;
	}

	public static class ViewHolder {
		public CircularImage groupPhoto;
		public ImageView check;
		public TextView frendName;
		public TextView frendphone;
		public TextView frendMessage;
	}
	/**
	 * Keeps the given list itself without copying it, then redraws all rows from it.
	 */
	public void updateAdapter(List<ConnectionBean> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}
}
