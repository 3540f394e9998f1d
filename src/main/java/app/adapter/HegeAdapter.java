/*
 * Shows DataBean entries in rows inflated from the hege layout. Each row's title view is filled
 * from getNewtime, not from a title field. Rows are recycled through a holder stored in the view
 * tag, and inflation uses MyApplication.appContext. The bean list is kept by reference, so its
 * size and order decide getCount and getItem directly.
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

public class HegeAdapter extends BaseAdapter {
	private List<DataBean> beans;

	public HegeAdapter(List<DataBean> beans) {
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
		// The index is reused as the id and is not tied to a bean.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		HegeViewHolder viewHolder;
		// Inflating with a null parent means the root's layout params are not taken from the list.
		if (view == null) {
			view = View.inflate(MyApplication.appContext, R.layout.hege, null);
			viewHolder = new HegeViewHolder();
			viewHolder.titleView = (TextView) view.findViewById(R.id.tv_title);
			viewHolder.nameView = (TextView) view.findViewById(R.id.tv_name);
			viewHolder.headImage = (ImageView) view.findViewById(R.id.item_head);
			viewHolder.removeImage = (ImageView) view.findViewById(R.id.remove);
			view.setTag(viewHolder);
		} else {
			viewHolder = (HegeViewHolder) view.getTag();
		}
		DataBean bean = beans.get(i);
		// The time string goes into the view named titleView.
		viewHolder.titleView.setText(bean.getNewtime());
		return view;
	}

	class HegeViewHolder {
		TextView titleView;
		TextView nameView;
		ImageView headImage;
		ImageView removeImage;
	}
}
