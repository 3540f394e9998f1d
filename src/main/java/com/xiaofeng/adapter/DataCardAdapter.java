/*
 * Swipe list adapter for personal name-card articles, where each row can be swiped open to reveal
 * a delete button. generateView builds a row and its ViewHolder once, and fillValues binds the
 * title, name and thumbnail each time the row shows. The delete button posts the article id
 * through ThreadData. Its callback stores the entry's current index in deletePosition and passes
 * the reply to the handler that fillValues created, which removes the entry when the server
 * returns ret "0".
 */
package com.xiaofeng.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaofeng.androidframework.R;
import com.xiaofeng.common.RequestPortUrl;
import com.xiaofeng.entity.PersonBean;
import com.xiaofeng.network.ThreadData;
import com.xiaofeng.refreshlistview.adapter.BaseSwipeAdapter;
import com.xiaofeng.refreshlistview.impl.SimpleSwipeListener;
import com.xiaofeng.refreshlistview.impl.SwipeLayout;
import com.xiaofeng.tools.LoadImg;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class DataCardAdapter extends BaseSwipeAdapter {
	private List<PersonBean> list;
	private Context context;
	private Handler handler;
	// 正在删除的条目位置
	private int deletePosition;

	public DataCardAdapter(Context context,List<PersonBean> list) {
		this.context = context;
		this.list = list;
	}

	public void updateAdapter(List<PersonBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		// The same id for every position, so every row must contain a SwipeLayout with id swipe.
		return R.id.swipe;
	}

	@Override
	public View generateView(final int position, ViewGroup parent) {
		final View v = View.inflate(context, R.layout.article_item, null);
		final ViewHolder viewHolder = new ViewHolder();
		viewHolder.item_head = (ImageView) v.findViewById(R.id.item_head);
		viewHolder.tv_title = (TextView) v.findViewById(R.id.tv_title);
		viewHolder.tv_time = (TextView) v.findViewById(R.id.tv_time);
		// The swipe layout is looked up through getSwipeLayoutResourceId so that the id stays
		// defined in one place.
		viewHolder.swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
		viewHolder.delete = (LinearLayout) v.findViewById(R.id.del);
		viewHolder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
			@Override
			public void onOpen(SwipeLayout layout) {

			}
		});
		v.setTag(viewHolder);
		return v;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void fillValues(final int position, View convertView) {
		final ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		// Closing on every bind keeps a recycled row from appearing already swiped open with
		// another entry's data.
		viewHolder.swipeLayout.close();
		viewHolder.swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {
			@Override
			public void onDoubleClick(SwipeLayout layout, boolean surface) {

			}
		});
		viewHolder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewHolder.swipeLayout.close();
				// The row is closed before the request goes out, so the delete button is hidden
				// while the server responds.
				delete(position);
			}
		});
		PersonBean pb = list.get(position);
		viewHolder.tv_title.setText(pb.getTitle());
		viewHolder.tv_time.setText(pb.getName());
		LoadImg.getInstance().imageLoader.displayImage("http://www.server.example/"+pb.getFilepath(), viewHolder.item_head,LoadImg.getInstance().options);
		// The handler field is replaced on every fillValues call. Any rebound row creates a new
		// handler, and delete's callback forwards to whichever one was created last.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case RequestPortUrl.DELET_ARTICLE_STATUS: {
					String json = (String) msg.obj;
					try {
						JSONObject jsonObject = new JSONObject(json);
						// Only the exact string "0" in ret counts as success. Any other value,
						// missing JSON or a parse error shows the failure toast.
						if (jsonObject.getString("ret").equals("0")) {
							// If the entry is no longer in the list when the reply arrives,
							// deletePosition is -1 and remove throws; the catch then turns this
							// into the failure toast.
							list.remove(deletePosition);
							notifyDataSetChanged();
							Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
					break;
				}

			}
		};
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

	private void delete(int position) {
		// The entry object is captured, not its position, because the list can change while the
		// request is running.
		final PersonBean target = list.get(position);
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("activitiesID", list.get(position).getId()));
		ThreadData getdata = new ThreadData(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The index is looked up when the reply arrives, so it stays correct if earlier
				// rows were removed in the meantime. For example, an entry first at position 3
				// maps to 2 once row 0 is gone.
				deletePosition = list.indexOf(target);
				// The reply is forwarded straight to the shared handler, so the success and
				// failure handling lives in one place.
				handler.handleMessage(msg);
			}
		});
		getdata.nvps = nvps;
		getdata.message = RequestPortUrl.DELET_ARTICLE_STATUS;
		getdata.url = "http://www.server.example/ea/namecard/personal_ajax_delActivities.jspa";
		getdata.getJsons();
	}

	class ViewHolder {
		ImageView item_head;
		TextView tv_title;
		TextView tv_time;
		SwipeLayout swipeLayout;
		LinearLayout delete;
	}
}
