/*
 * Binds ConnectionBean friends to list rows showing the name with the account, the customer type
 * and an avatar loaded through the shared LoadImg image loader. setFriends swaps the whole list
 * and redraws. getView reuses a view only when it carries a holder tag.
 */
package com.xiaofeng.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.ConnectionBean;
import com.xiaofeng.myApplication.MyApplication;
import com.xiaofeng.tools.LoadImg;
import com.xiaofeng.widget.CircularImageView;

import java.util.List;

public class FriendsAdapter extends BaseAdapter {
	private List<ConnectionBean> friends;
	private ConnectionBean currentFriend;
	private FriendViewHolder holder;

	
	public FriendsAdapter(List<ConnectionBean> friends) {
		this.friends = friends;
	}

	/**
	 * Replaces the list reference rather than copying it. notifyDataSetChanged makes the list
	 * re-read counts and rebind rows on the next layout pass.
	 */
	public void setFriends(List<ConnectionBean> friends) {
		this.friends = friends;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return friends.size();
	}

	@Override
	public Object getItem(int arg0) {
		return friends.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int index, View view, ViewGroup parent) {
		holder = new FriendViewHolder();
		// A view without a tag is treated like a new one and re-inflated, so only views this
		// adapter has tagged are reused.
		if(view == null || view.getTag() == null){
			view = View.inflate(MyApplication.appContext, R.layout.tongxunlupengyouadaper, null);
			holder.nameView = (TextView) view.findViewById(R.id.tv_name);
			holder.avatarImage = (CircularImageView) view.findViewById(R.id.person_image);
			holder.cusTypeView = (TextView)view.findViewById(R.id.msg_name);
			holder.rejectView = (TextView)view.findViewById(R.id.reject);
			
			view.setTag(holder);
		}else{
			holder = (FriendViewHolder) view.getTag();
		}
		currentFriend = friends.get(index);
		// Shows the name followed by the account in parentheses, for example name N and account
		// 1001 give N(1001).
		holder.nameView.setText(currentFriend.getName() +"("+ currentFriend.getAccount()+")");
		holder.cusTypeView.setText(currentFriend.getCusTypeName());
		
		LoadImg.getInstance().imageLoader.displayImage("http://www.parkhub.example/" + currentFriend.getPicpath(), holder.avatarImage, LoadImg.getInstance().options);
		return view;
	}
	
	public static class FriendViewHolder{
		TextView nameView, cusTypeView;
		public TextView rejectView;
		CircularImageView avatarImage;
	}

}
