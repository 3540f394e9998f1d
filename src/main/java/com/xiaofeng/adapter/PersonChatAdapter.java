/*
 * Binds ConnectionBean contacts to the same adapter_parnter_staff layout, showing the name, a
 * label picked from the customer type code and an avatar from the shared LoadImg loader. The tag
 * is set at the end of each bind, not just at inflation, so the next call finds a holder on any
 * view this adapter returned. updateAdapter replaces the list and redraws.
 */
package com.xiaofeng.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.ConnectionBean;
import com.xiaofeng.myApplication.MyApplication;
import com.xiaofeng.tools.CircularImage;
import com.xiaofeng.tools.LoadImg;

import java.util.List;

public class PersonChatAdapter extends BaseAdapter {
	private List<ConnectionBean> list;

	public PersonChatAdapter(List<ConnectionBean> list) {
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
		ViewHolder viewHolder = new ViewHolder();
		// A new view is built only when there is no recycled view with a holder tag. Every view
		// is bound to the contact at this position.
		if (convertView == null || convertView.getTag() == null) {
			convertView = View.inflate(MyApplication.appContext,
					R.layout.adapter_parnter_staff, null);
			viewHolder.userName = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewHolder.person_image = (CircularImage) convertView
					.findViewById(R.id.person_image);
			viewHolder.vip_name = (TextView) convertView
					.findViewById(R.id.vip_name);
		} else {
			// Reuses the holder of a recycled view, dropping the one made just above.
			viewHolder = (ViewHolder) convertView.getTag();
		}
			ConnectionBean cb = list.get(position);
			viewHolder.userName.setText(cb.getName());
			// This uses the same type-code mapping as the group-add rows except that code 7 gets a
			// shorter label. Codes are compared as exact strings, and any unlisted code leaves
			// grade_name null.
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
				grade_name = "客户";
			} else if (cb.getCusType().equals("8")) {
				grade_name = "粉丝";
			}
			viewHolder.vip_name.setText(grade_name);
			// The avatar address is the fixed server prefix plus the contact's picture path.
			LoadImg.getInstance().imageLoader.displayImage(
					"http://www.app-server.example/" + cb.getPicpath(),
					viewHolder.person_image, LoadImg.getInstance().options);
			viewHolder.person_image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			// Only code 6 sets the label visible here. For other codes, visibility stays as the
			// layout or an earlier bind left it.
			if ("6".equals(cb.getCusType())) {
				viewHolder.vip_name.setVisibility(View.VISIBLE);
			}
			// The tag keeps the holder so later calls can reuse it when rebinding.
			convertView.setTag(viewHolder);
		return convertView;
	}

	static final class ViewHolder {
		TextView userName;// 姓名
		TextView vip_name;// vip身份
		CircularImage person_image;// 头像
		LinearLayout ll_friend1;
		LinearLayout ll_friend2;
		LinearLayout ll_friend3;
	}

	/**
	 * Swaps in the new list and redraws. Recycled views are rebound to the new contacts.
	 */
	public void updateAdapter(List<ConnectionBean> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

}
