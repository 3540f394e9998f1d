/*
 * Renders DataBean rows from the threeadapter_productadd layout, putting getNewtime into the title
 * view. Views inflate with MyApplication.appContext, and their child lookups are cached in a
 * holder set as the view's tag. Count and items come straight from the list passed to the
 * constructor, which is not copied.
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

public class ProductAddThreeAdapter extends BaseAdapter {
	private List<DataBean> beans;

	public ProductAddThreeAdapter(List<DataBean> beans) {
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
		ProductAddThreeViewHolder viewHolder;
		// The view is null only when the list has no row to recycle. That is the only branch that
		// inflates and looks up children.
		if (view == null) {
			view = View.inflate(MyApplication.appContext, R.layout.threeadapter_productadd, null);
			viewHolder = new ProductAddThreeViewHolder();
			viewHolder.titleView = (TextView) view.findViewById(R.id.tv_title);
			viewHolder.nameView = (TextView) view.findViewById(R.id.tv_name);
			viewHolder.headImage = (ImageView) view.findViewById(R.id.item_head);
			viewHolder.removeImage = (ImageView) view.findViewById(R.id.remove);
			view.setTag(viewHolder);
		} else {
			// Relies on every recycled row carrying a ProductAddThreeViewHolder tag.
			viewHolder = (ProductAddThreeViewHolder) view.getTag();
		}
		DataBean bean = beans.get(i);
		// The time value goes into the view named titleView and replaces any text left by an
		// earlier row.
		viewHolder.titleView.setText(bean.getNewtime());
		return view;
	}

	class ProductAddThreeViewHolder {
		TextView titleView;
		TextView nameView;
		ImageView headImage;
		ImageView removeImage;
	}
}
