/*
 * Lists DataBean entries in rows inflated from the sheji_item layout, showing each bean's
 * getNewtitle value in the title view. The view holder keeps three looked-up child views and is
 * stored as the row's tag, so recycled rows skip the lookups. The bean list is held by reference,
 * so the caller's later edits change what the adapter reports.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.DataBean;
import com.xiaofeng.myApplication.MyApplication;

import java.util.List;

public class DesignItemAdapter extends BaseAdapter {
	private List<DataBean> beans;

	public DesignItemAdapter(List<DataBean> beans) {
		this.beans = beans;
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int i) {
		return beans.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		DesignItemViewHolder viewHolder;
		// Only a fresh inflation builds a holder. A recycled view must already carry a
		// DesignItemViewHolder tag, or the cast below fails.
		if (view == null) {
			view = View.inflate(MyApplication.appContext, R.layout.sheji_item, null);
			viewHolder = new DesignItemViewHolder();
			viewHolder.titleView = (TextView) view.findViewById(R.id.tv_title);
			viewHolder.nameView = (TextView) view.findViewById(R.id.tv_name);
			viewHolder.headImage = (ImageView) view.findViewById(R.id.item_head);
			view.setTag(viewHolder);
		} else {
			viewHolder = (DesignItemViewHolder) view.getTag();
		}
		DataBean bean = beans.get(i);
		// Set on every bind, so a recycled row always shows its new bean's title.
		viewHolder.titleView.setText(bean.getNewtitle());
		return view;
	}

	class DesignItemViewHolder {
		TextView titleView;
		TextView nameView;
		ImageView headImage;
	}
}
