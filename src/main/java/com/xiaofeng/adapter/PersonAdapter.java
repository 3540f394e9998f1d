/*
 * Binds ConnectionBean contacts to adapter_parnter_staff rows showing the name, the membership
 * type name and a round avatar, reusing recycled views through a tagged holder. When the type name
 * is empty, a fixed label is shown in its place. updateAdapter swaps in a whole new list and
 * redraws.
 */
package com.xiaofeng.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.ConnectionBean;
import com.xiaofeng.myApplication.MyApplication;
import com.xiaofeng.tools.CircularImage;
import com.xiaofeng.tools.LoadImg;

import java.util.List;

public class PersonAdapter extends BaseAdapter {
	private List<ConnectionBean> list;

	public PersonAdapter(List<ConnectionBean> list) {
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
		// Inflation and view lookups happen once per row view. Later binds reuse the holder from
		// the tag.
		if (convertView == null) {
			convertView = View.inflate(MyApplication.appContext,
					R.layout.adapter_parnter_staff, null);
			viewHolder = new ViewHolder();
			viewHolder.userName = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewHolder.person_image = (CircularImage) convertView
					.findViewById(R.id.person_image);
			viewHolder.vip_name = (TextView) convertView
					.findViewById(R.id.vip_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ConnectionBean cb = list.get(position);
		viewHolder.userName.setText(cb.getName());
		// Only an exact empty string picks the fixed label. If getCusTypeName returned null, this
		// call would throw a NullPointerException.
		if (cb.getCusTypeName().equals("")) {
			viewHolder.vip_name.setText("尚未注册");
		} else {
			viewHolder.vip_name.setText(cb.getCusTypeName());
		}
		// The avatar address is the fixed server prefix plus the contact's picture path.
		LoadImg.getInstance().imageLoader.displayImage(
				"http://www.app-server.example/" + cb.getPicpath(),
				viewHolder.person_image, LoadImg.getInstance().options);
		return convertView;
	}

	static final class ViewHolder {
		TextView userName;// 姓名
		CircularImage person_image;
		TextView vip_name;
	}

	/**
	 * Keeps the given list itself without copying it, then redraws every row from it.
	 */
	public void updateAdapter(List<ConnectionBean> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

}
