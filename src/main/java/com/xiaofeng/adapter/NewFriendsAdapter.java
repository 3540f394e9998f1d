/*
 * Shows friend requests from a list of ConnectionBean and lets the user accept or reject each one.
 * getView fills a row according to the bean's nofans flag and wires the two buttons. Accept marks
 * the bean and sends an accept request. Reject sends a delete request and drops the bean from the
 * list at once. Both requests report back to this adapter's onResponse, which shows a message on a
 * "0" result and redraws the list.
 */
package com.xiaofeng.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.common.RequestPortUrl;
import com.xiaofeng.entity.ConnectionBean;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.utils.GlideUtils;
import com.xiaofeng.widget.CircularImageView;

import com.android.volley.VolleyError;
import app.http.VolleyRequestHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewFriendsAdapter extends BaseAdapter implements VolleyRequestHelper.ResponseListener {

	private List<ConnectionBean> friends;
	/**
	 * This is the bean bound by the latest getView call and is shared across all rows, so it only
	 * holds that position's item.
	 */
	private ConnectionBean bean;
	private Context context;
	/**
	 * Overwritten on every getView call. The click handlers capture rowHolder instead of reading
	 * this field later.
	 */
	private NewFriendViewHolder holder;

	public NewFriendsAdapter(List<ConnectionBean> friends, Context context) {
		this.context = context;
		this.friends = friends;
	}

	@Override
	public int getCount() {
		return friends.size();
	}

	@Override
	public Object getItem(int position) {
		return friends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// This fresh holder is kept only for newly inflated rows. A recycled row replaces it with
		// the holder stored in its tag.
		holder = new NewFriendViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_new_friends, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.avatar = (CircularImageView) convertView.findViewById(R.id.person_image);
			holder.msgView = (TextView) convertView.findViewById(R.id.msg_name);
			holder.acceptView = (TextView) convertView.findViewById(R.id.accept);
			holder.rejectView = (TextView) convertView.findViewById(R.id.reject);
			holder.statusView = (TextView) convertView.findViewById(R.id.isadd);
			holder.buttonLayout = (LinearLayout) convertView.findViewById(R.id.ll_button);
			holder.mainLayout = (RelativeLayout) convertView.findViewById(R.id.rl_friend_main);
			convertView.setTag(holder);
		} else {
			holder = (NewFriendViewHolder) convertView.getTag();
		}
		bean = friends.get(position);

		String name = bean.getName();
		// getName() must not be null. Names longer than four characters are cut to four plus
		// "...", e.g. "abcde" becomes "abcd...". A four-character name is shown whole.
		if (name.length() > 4)
			name = name.substring(0, 4) + "...";
		holder.nameView.setText(name + "(" + bean.getAccount() + ")");

		holder.msgView.setText(bean.getCusTypeName());

		// The flag decides the row's controls. Empty or null hides the button area and the
		// message. "nofans" shows accept and reject. Any other value shows the status label
		// instead.
		String acceptFlag = bean.getnofans();

	/*nofans:正在申请  fans:已加为好友 */
		if (!TextUtils.isEmpty(bean.getnofans())) {
			holder.buttonLayout.setVisibility(View.VISIBLE);
			holder.msgView.setVisibility(View.VISIBLE);
			if ("nofans".equals(acceptFlag)) {
				holder.statusView.setVisibility(View.GONE);
				holder.acceptView.setVisibility(View.VISIBLE);
				holder.rejectView.setVisibility(View.VISIBLE);
			} else {
				holder.statusView.setVisibility(View.VISIBLE);
				holder.acceptView.setVisibility(View.GONE);
				holder.rejectView.setVisibility(View.GONE);
			}
		} else {
			// Only this branch touches padding. The other branches leave whatever padding the row
			// view already has.
			holder.mainLayout.setPadding(0, 20, 0, 20);
			holder.buttonLayout.setVisibility(View.GONE);
			holder.msgView.setVisibility(View.GONE);
		}

		//同意
		final NewFriendViewHolder rowHolder = holder;
		holder.acceptView.setOnClickListener(v -> {
			// With the flag changed, the next bind shows the status label instead of the buttons.
			// onResponse triggers that redraw when the server answers "0".
			friends.get(position).setnofans("fans");

			addFriend(friends.get(position).getAccount());

			//已添加
			rowHolder.statusView.setText("已添加");
		});

		//拒绝
		holder.rejectView.setOnClickListener(v -> {
			// The item leaves the list right away and the list is redrawn at once.
			deleteFriend(friends.get(position).getAccount());
			// Removal shifts every later item down one index: after removing position 2, the
			// former item 3 sits at position 2. The redraw then rebinds rows with the new
			// positions.
			friends.remove(position);
			notifyDataSetChanged();
		});

		// The avatar address is the server base address joined with the bean's picture path.
		GlideUtils.setChatHead(context, "http://www.app-server.example/" + bean.getPicpath(), holder.avatar);
		convertView.setTag(holder);
		return convertView;
	}

	/**
	 * 添加好友
	 */
	private void addFriend(String userAccount) {
		// Both requests send the signed-in user's id as sccId and the other account as user. The
		// request code tells onResponse which call answered.
		Map<String, String> params = new HashMap<>(2);
		params.put("sccId", StaticUser.userid);
		params.put("user", userAccount);
		VolleyRequestHelper.get("http://www.app-server.example/ea/android/sajax_ea_ReceiveFriend.jspa", params, this, RequestPortUrl.APPLY_ACCEPT_STATUS);
	}

	/**
	 * 删除好友
	 */
	private void deleteFriend(String userAccount) {
		Map<String, String> params = new HashMap<>(2);
		params.put("sccId", StaticUser.userid);
		params.put("user", userAccount);
		VolleyRequestHelper.get("http://www.app-server.example/ea/android/sajax_ea_deleteFriend.jspa", params, this, RequestPortUrl.APPLY_REJECT_STATUS);
	}

	static final class NewFriendViewHolder {
		TextView nameView;
		TextView msgView;
		TextView acceptView;
		TextView rejectView;
		TextView statusView;
		CircularImageView avatar;
		LinearLayout buttonLayout;
		RelativeLayout mainLayout;
	}

	@Override
	public void onErrorResponse(VolleyError error, int requestCode) {
	}

	@Override
	public <T> void onResponse(T response, int requestCode) {
		// A null response is dropped without a redraw.
		if (response == null)
			return;
		try {
			// The response is parsed through toString(). A missing "result" key throws
			// JSONException, which is only logged.
			JSONObject jsonObject = new JSONObject(response.toString());
			String result = jsonObject.getString("result");
			// Only "0" counts as success. Any request code other than APPLY_ACCEPT_STATUS is
			// treated as the delete call.
			if ("0".equals(result)) {
				if (requestCode == RequestPortUrl.APPLY_ACCEPT_STATUS) {
					ToastUtils.show("添加成功");
				} else {
					ToastUtils.show("删除成功");
				}
				notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
