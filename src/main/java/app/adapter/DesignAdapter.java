/*
 * Shows a list of DataBean entries as rows inflated from the designss layout, with the title text
 * taken from getNewtitle. Rows are recycled through a view holder kept in each view's tag.
 * Inflation uses the application context held in MyApplication.appContext, not the parent's
 * context.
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

public class DesignAdapter extends BaseAdapter {
	private List<DataBean> beans;

	public DesignAdapter(List<DataBean> beans) {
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
		// The position doubles as the row id, so ids shift if the list changes.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		DesignViewHolder viewHolder;
		// A null view means there is no recycled row to reuse. Otherwise the holder stored in the
		// tag saves repeated findViewById lookups.
		if (view == null) {
			view = View.inflate(MyApplication.appContext, R.layout.designss, null);
			viewHolder = new DesignViewHolder();
			viewHolder.titleView = (TextView) view.findViewById(R.id.tv_title);
			viewHolder.nameView = (TextView) view.findViewById(R.id.tv_name);
			viewHolder.headImage = (ImageView) view.findViewById(R.id.item_head);
			viewHolder.removeImage = (ImageView) view.findViewById(R.id.remove);
			view.setTag(viewHolder);
		} else {
			viewHolder = (DesignViewHolder) view.getTag();
		}
		DataBean bean = beans.get(i);
		// Binding reads the bean at the current index on every call, so changes to the shared list
		// show up after the owner calls notifyDataSetChanged.
		viewHolder.titleView.setText(bean.getNewtitle());
		return view;
	}

	class DesignViewHolder {
		TextView titleView;
		TextView nameView;
		ImageView headImage;
		ImageView removeImage;
	}
}
