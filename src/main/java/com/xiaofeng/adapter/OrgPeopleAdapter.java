/*
 * Binds organisation staff entries to recycled rows, each with a checkbox, a name and a round
 * avatar. The adapter sets the box from isChose on each bind and attaches no listener, so any
 * change to the chose flag happens outside this adapter.
 */
package com.xiaofeng.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.OrgPeopleBean;
import com.xiaofeng.utils.GlideUtils;

import java.util.List;

public class OrgPeopleAdapter extends BaseAdapter {
	private List<OrgPeopleBean> people;
	private Context context;

	public OrgPeopleAdapter(List<OrgPeopleBean> people, Context context) {
		this.people = people;
		this.context = context;
	}

	class PeopleViewHolder {
		CheckBox checkBox;
		ImageView avatar;
		TextView nameView;
	}

	@Override
	public int getCount() {
		return people.size();
	}

	@Override
	public Object getItem(int position) {
		return people.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PeopleViewHolder holder;
		View contentView;
		// Inflated with a null parent, so the layout params of the item root are not taken from
		// the list.
		if (convertView == null) {
			contentView = LayoutInflater.from(context).inflate(R.layout.item_org_people_info, null);
			holder = new PeopleViewHolder();
			holder.checkBox = (CheckBox) contentView.findViewById(R.id.item_cb_chose_people);
			holder.avatar = (ImageView) contentView.findViewById(R.id.item_iv_chose_head);
			holder.nameView = (TextView) contentView.findViewById(R.id.item_tv_chose_name);
			contentView.setTag(holder);
		} else {
			contentView = convertView;
			holder = (PeopleViewHolder) contentView.getTag();
		}
		OrgPeopleBean bean = people.get(position);
		// Set on every bind, so a recycled row never keeps the previous item's checked state.
		holder.checkBox.setChecked(bean.isChose());
		holder.nameView.setText(bean.getStaffName());
		String imagePath = bean.getHeadimage();
		// An empty or null path loads the default avatar resource itself. Otherwise the path is
		// joined to the server base address, with default_avatar passed for both fallback
		// arguments.
		if (TextUtils.isEmpty(imagePath)) {
			GlideUtils.setRoundImage(context, Integer.valueOf(R.mipmap.default_avatar),
					holder.avatar, R.mipmap.default_avatar, R.mipmap.default_avatar, true);
		} else {
			GlideUtils.setRoundImage(context, "http://www.app-server.example/" + imagePath, holder.avatar,
					R.mipmap.default_avatar, R.mipmap.default_avatar, true);
		}
		return contentView;
	}

}
