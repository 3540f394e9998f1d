/*
 * ListView adapter for staff contacts. Each row shows the name, the account in the vip_name field
 * and an avatar loaded from the server, and it reuses child views through a ViewHolder in the row
 * tag. updateAdapter swaps the backing list and redraws.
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

public class ContactAdapter extends BaseAdapter {
	private List<ConnectionBean> list;

	public ContactAdapter(List<ConnectionBean> list) {
		this.list = list;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		if (arg1 == null) {
			// The application context is used for inflation, so the row does not depend on the
			// hosting activity's context.
			arg1 = View.inflate(MyApplication.appContext,R.layout.adapter_parnter_staff, null);
			viewHolder = new ViewHolder();
			viewHolder.userName = (TextView) arg1.findViewById(R.id.tv_name);
			viewHolder.person_image = (CircularImage) arg1.findViewById(R.id.person_image);
			viewHolder.vip_name = (TextView) arg1.findViewById(R.id.vip_name);
			arg1.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) arg1.getTag();
		}
		ConnectionBean cb=list.get(arg0);
		viewHolder.userName.setText(cb.getName());
		viewHolder.vip_name.setText(cb.getAccount());
		// The picture path is appended without a null or empty check, unlike CompanyAdapter, so
		// every row sends a request built from whatever getPicpath returns.
		LoadImg.getInstance().imageLoader.displayImage("http://www.server.example/"+cb.getPicpath(), viewHolder.person_image,LoadImg.getInstance().options);
		return arg1;
	}

	static final class ViewHolder {
		TextView userName;
		TextView vip_name;
		CircularImage person_image;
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

	/**
	 * Replaces the list reference, so later edits to the old list no longer affect the display.
	 */
	public void updateAdapter(List<ConnectionBean> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}
}
