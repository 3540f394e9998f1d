/*
 * ListView adapter for company contacts. getView reuses each row's child views through a
 * ViewHolder stored in the row's tag. It fills the name and post, maps the cusType code to a grade
 * label, loads the avatar from the server and shows the VIP icon. updateAdapter swaps in a new
 * list and redraws.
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

import java.util.ArrayList;

public class CompanyAdapter extends BaseAdapter {
	private ArrayList<ConnectionBean> list;

	/**
	 * The list is kept by reference, so changes made to it outside the adapter only show up after
	 * notifyDataSetChanged.
	 */
	public CompanyAdapter(ArrayList<ConnectionBean> list) {
		this.list = list;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		// A row is inflated only when there is no recycled view to reuse. A recycled row already
		// carries its holder in the tag, so findViewById runs once per row view.
		if (arg1 == null) {
			arg1 = View.inflate(MyApplication.appContext,R.layout.adapter_parnter_company, null);
			viewHolder = new ViewHolder();
			viewHolder.userName = (TextView) arg1.findViewById(R.id.tv_name);
			viewHolder.tv_grade = (TextView) arg1.findViewById(R.id.tv_grade); 
			viewHolder.tv_staffpost = (TextView) arg1.findViewById(R.id.tv_staffpost); 
			viewHolder.person_image = (CircularImage) arg1.findViewById(R.id.person_image);
			viewHolder.vip_image = (ImageView) arg1.findViewById(R.id.vip_image);
			arg1.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) arg1.getTag();
		}
		
		ConnectionBean clientBean = list.get(arg0);
		viewHolder.userName.setText(clientBean.getName());
		viewHolder.tv_staffpost.setText(clientBean.getStaffpost());
		String grade_name = null;
		// cusType must be non-null because equals is called on it. A code outside "0" to "8", such
		// as "9", matches no branch and leaves grade_name null.
		if (clientBean.getCusType().equals("0")) {
			grade_name = "中联园区平台";
		} else if (clientBean.getCusType().equals("0.5")) {
			grade_name = "国税";
		} else if (clientBean.getCusType().equals("1")) {
			grade_name = "地税";
		} else if (clientBean.getCusType().equals("2")) {
			grade_name = "公司会员商城业主";
		} else if (clientBean.getCusType().equals("3")) {
			grade_name = "合伙创业商城业主会员";
		} else if (clientBean.getCusType().equals("4")) {
			grade_name = "微分金商城业主会员";
		} else if (clientBean.getCusType().equals("5")) {
			grade_name = "代理商商城业主会员";
		} else if (clientBean.getCusType().equals("6")) {
			grade_name = "VIP客户";
		} else if(clientBean.getCusType().equals("7")) {
			grade_name = "客户";
		} else if(clientBean.getCusType().equals("8")) {
			grade_name = "粉丝";
		}
		viewHolder.tv_grade.setText(grade_name);
		// A null path, an empty path and the literal text "(null)" all count as having no picture.
		// A real path such as "a/b.png" is appended to the server base address.
		if(clientBean.getPicpath() != null && !clientBean.getPicpath().equals("") && !clientBean.getPicpath().equals("(null)")){
			LoadImg.getInstance().imageLoader.displayImage("http://www.server.example/"
					+ clientBean.getPicpath(),
					viewHolder.person_image, LoadImg.getInstance().options);
		} else {
			// The loader is still called with null, so a reused row's image view is passed to the
			// loader on every bind even when there is no picture.
			LoadImg.getInstance().imageLoader.displayImage(null,
					viewHolder.person_image, LoadImg.getInstance().options);
		}
		// Visibility is set in both branches because a recycled row may still show the icon from
		// an earlier VIP entry.
		if(clientBean.getCusType().equals("6")){
			viewHolder.vip_image.setVisibility(View.VISIBLE);
		} else {
			viewHolder.vip_image.setVisibility(View.GONE);
		}
		return arg1;
	}

	static final class ViewHolder {
		TextView userName;
		TextView tv_grade;
		
		TextView tv_staffpost;
		
		CircularImage person_image;
		ImageView vip_image;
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
	 * Replaces the list reference instead of copying it, then redraws every visible row.
	 */
	public void updateAdapter(ArrayList<ConnectionBean> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}
}
