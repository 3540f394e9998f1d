/*
 * Lists DataBean items as reusable rows whose title shows each bean's newtime value. Subclasses
 * only pass in their list and draw the same row.
 */
package app.erp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.DataBean;

import java.util.List;

/** One row per DataBean showing its newtime text. The list is kept by reference. */
public class DataAdapter extends BaseAdapter {
    private final List<DataBean> items;

    public DataAdapter(List<DataBean> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Inflates from the parent's context, so the adapter needs no Context of its own; a
            // recycled row is reused and only its title text is replaced.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.erp_data_item, parent, false);
        }
        ((TextView) view.findViewById(R.id.tv_title)).setText(items.get(position).getNewtime());
        return view;
    }
}
