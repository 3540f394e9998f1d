/*
 * Shows partner staff entries as rows with a name, a customer-type label and a circular avatar.
 * The list can be swapped through setData, which also redraws. Rows are recycled through a tagged
 * holder.
 */
package com.xiaofeng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.ConnectionBean;
import com.xiaofeng.myApplication.MyApplication;
import com.xiaofeng.tools.LoadImg;
import com.xiaofeng.tools.CircularImage;

import java.util.List;

public class PartnerStaffAdapter extends BaseAdapter {

	private List<ConnectionBean> data;

	/**
	 * The context argument is not stored. Rows are inflated with the application context instead.
	 */
	public PartnerStaffAdapter(Context context,List<ConnectionBean> parnters) {
		this.data = parnters;
	}

	/**
	 * Replaces the whole list reference and redraws. A null list would make getCount throw.
	 */
	public void setData(List<ConnectionBean> list){
		this.data = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		StaffViewHolder holder;
		View view;
		if (convertView == null) {
			holder = new StaffViewHolder();
			view = View.inflate(MyApplication.appContext, R.layout.adapter_parnter_staff, null);
			holder.nameView = (TextView) view.findViewById(R.id.tv_name);
			holder.avatar = (CircularImage) view.findViewById(R.id.person_image);
			holder.vipView = (TextView) view.findViewById(R.id.vip_name);
			holder.line = view.findViewById(R.id.viewline);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (StaffViewHolder) view.getTag();
		}

		ConnectionBean bean = data.get(position);
		// Falls back to the account only when the name is null. An empty name is shown as it is.
		holder.nameView.setText(bean.getName() != null ? bean.getName() : bean.getAccount());
		// A null type name shows "客户".
		holder.vipView.setText(bean.getCusTypeName() != null ? bean.getCusTypeName() : "客户");
		// Only a non-null, non-empty path is joined to the server base address. Otherwise null is
		// passed as the address.
		if (bean.getPicpath() != null && !bean.getPicpath().equals(""))
			LoadImg.getInstance().imageLoader.displayImage("http://www.app-server.example/" + bean.getPicpath(),
					holder.avatar, LoadImg.getInstance().options);
		else
			LoadImg.getInstance().imageLoader.displayImage(null, holder.avatar, LoadImg.getInstance().options);

		// Setting a listener makes the avatar clickable, so taps on it are consumed there and do
		// not reach the row.
		holder.avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		return view;
	}

	static final class StaffViewHolder {
		TextView nameView;
		TextView vipView;
		CircularImage avatar;
		View line;
	}
}
