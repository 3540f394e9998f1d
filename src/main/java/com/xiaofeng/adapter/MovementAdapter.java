/*
 * Backs a swipe-to-delete list of news items held in a DataBean list. Each row is inflated once in
 * createItemView, which stores a holder as the view's tag. bindItemView then closes the row's
 * swipe panel, fills its title, time and image, and wires the delete button. Deleting posts the
 * row's ppID and goodsID through a BackgroundWorker, and the bean is removed and the list
 * refreshed only when the reply reads as the literal text null. setData swaps the whole list,
 * which getCount, getItem and deleteItem all read.
 */
package com.xiaofeng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.common.RequestPortUrl;
import com.xiaofeng.entity.DataBean;
import com.xiaofeng.refreshlistview.adapter.ItemAdapter;
import com.xiaofeng.refreshlistview.impl.SwipeLayout;
import com.xiaofeng.refreshlistview.impl.SwipeListenerAdapter;
import com.xiaofeng.tools.LoadImg;
import com.xiaofeng.utils.WeakHandler;

import app.call.BackgroundWorker;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MovementAdapter extends ItemAdapter {
	private List<DataBean> beans;
	private Context context;

	public MovementAdapter(Context context, List<DataBean> beans) {
		super();
		this.context = context;
		this.beans = beans;
	}

	private void deleteItem(int position) {
		// The bean is captured before the request, so the later removal targets this object by
		// reference even if positions shift before the reply arrives. If setData has since swapped
		// in a list without it, remove changes nothing.
		final DataBean bean = beans.get(position);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("ppID", beans.get(position).getPpID()));
		params.add(new BasicNameValuePair("goodsID", beans.get(position).getGoodsID()));
		BackgroundWorker task = new BackgroundWorker(new WeakHandler(message -> {
			if (message.what == RequestPortUrl.LIST_DEL_NEWS_STATUS) {
				String result = (String) message.obj;
				String msg;
				// Success is signalled only by a reply string equal to the text null. Any other
				// reply, including an empty one, shows the failure toast and keeps the row.
				if ("null".equals(result)) {
					beans.remove(bean);
					notifyDataSetChanged();
					msg = "删除成功";
				} else {
					msg = "删除失败";
				}
				ToastUtils.show(msg);
			}
			return false;
		}));
		task.params = params;
		task.messageWhat = RequestPortUrl.LIST_DEL_NEWS_STATUS;
		task.url = "http://www.platform.example/ea/android/mobileNews_delNewsBy.jspa";
		task.postParams();
	}

	@Override
	public int positionToType(int position) {
		// All rows share one type, and the same value doubles as the view id used to find the
		// SwipeLayout in createItemView.
		return R.id.swipe;
	}

	@Override
	public View createItemView(final int position, ViewGroup parent) {
		View view = View.inflate(context, R.layout.movement_item, null);
		MovementHolder holder = new MovementHolder();

		holder.head = (ImageView) view.findViewById(R.id.item_head);
		holder.title = (TextView) view.findViewById(R.id.tv_title);
		holder.time = (TextView) view.findViewById(R.id.tv_time);
		holder.swipe = (SwipeLayout) view.findViewById(positionToType(position));
		holder.delete = (LinearLayout) view.findViewById(R.id.del);

		// 给侧滑栏打开和关闭添加事件监听
		holder.swipe.addListener(new SwipeListenerAdapter() {
			@Override
			public void onSwipeStart(SwipeLayout layout) {
			}
		});

		view.setTag(holder);
		return view;
	}

	@Override
	public void bindItemView(final int position, View view) {

		MovementHolder holder = (MovementHolder) view.getTag();

		// A reused row may have been left open, so it is closed before being rebound.
		holder.swipe.close();

		holder.swipe.setOnDoubleClickListener((layout, surface) -> {
		});

		holder.delete.setOnClickListener(v -> {
			holder.swipe.close();
			deleteItem(position);

		});

		DataBean bean = beans.get(position);
		holder.title.setText(bean.getNewtitle());
		holder.time.setText(bean.getNewtime());
		LoadImg.getInstance().imageLoader.displayImage("http://www.platform.example/" + bean.getNewpicpath(), holder.head, LoadImg.getInstance().options);
	}

	static class MovementHolder {
		ImageView head;
		TextView title, time;
		SwipeLayout swipe;
		LinearLayout delete;
	}

	public void setData(List<DataBean> result) {
		this.beans = result;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
