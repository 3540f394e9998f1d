/*
 * ListView adapter for a friends list. Each row shows a display name, a grade label taken from the
 * cusType code and an avatar loaded from the server. Child views are reused through a ViewHolder
 * kept in the row tag, and updateAdapter swaps the backing list and redraws.
 */
package com.xiaofeng.adapter;

import android.content.Context;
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

public class FriendListAdapter extends BaseAdapter {
	private List<ConnectionBean> list;
	@SuppressWarnings("unused")
	private Context context;

	public FriendListAdapter(Context context,List<ConnectionBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		if (arg1 == null) {
			
			viewHolder = new ViewHolder();
			arg1 = View.inflate(MyApplication.appContext,R.layout.adapter_parnter_staff, null);
			viewHolder.userName = (TextView) arg1.findViewById(R.id.tv_name);
			viewHolder.person_image = (CircularImage) arg1.findViewById(R.id.person_image);
			viewHolder.vip_name = (TextView) arg1.findViewById(R.id.vip_name);
			// The divider view is stored in the holder, but no later step in getView reads it.
			viewHolder.viewline=arg1.findViewById(R.id.viewline);
			arg1.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) arg1.getTag();
		}
		ConnectionBean cb=list.get(arg0);
		// Uses the same codes as CompanyAdapter, except that "2" has its own label text here.
		// cusType must be non-null, and any unlisted code leaves the label null.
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
		} else if(cb.getCusType().equals("7")) {
			grade_name = "客户";
		} else if(cb.getCusType().equals("8")) {
			grade_name = "粉丝";
		}
		// Falls back to the account when no name is set, so a row is never left with only an empty
		// name field.
		if(cb.getName() != null){
			viewHolder.userName.setText(cb.getName());
		}else{
			viewHolder.userName.setText(cb.getAccount());
		}
		viewHolder.vip_name.setText(grade_name);
		// An empty or null path passes null to the loader. Unlike CompanyAdapter, the literal text
		// "(null)" is treated as a real path here.
		if(cb.getPicpath() != null && !cb.getPicpath().equals("")){
			LoadImg.getInstance().imageLoader.displayImage("http://www.server.example/"+cb.getPicpath(), viewHolder.person_image,LoadImg.getInstance().options);
		}else{
			LoadImg.getInstance().imageLoader.displayImage(null, viewHolder.person_image,LoadImg.getInstance().options);
		}
		
			// A new empty listener is attached on each bind, so avatar taps are consumed and do
			// nothing.
			viewHolder.person_image.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
				}
			});
		
		return arg1;
	}

	static final class ViewHolder {
		TextView userName;
		TextView vip_name;
		CircularImage person_image;
		LinearLayout ll_friend1,ll_friend2,ll_friend3;
		View viewline;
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
	 * Replaces the list reference and redraws. The list is not copied, so the caller still shares
	 * it with the adapter.
	 */
	public void updateAdapter(List<ConnectionBean> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}
}
