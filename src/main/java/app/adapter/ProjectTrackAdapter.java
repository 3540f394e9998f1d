/*
 * Supplies DataBean entries to a list view: count, item and id come straight from the backing
 * list. Each row is inflated from the xiangmugenzong layout only when no recycled view is offered.
 * Its title, name, head and remove views are looked up once and kept in a ProjectTrackViewHolder
 * stored as the view's tag, so recycled rows skip the lookups.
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

public class ProjectTrackAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so changes the caller makes to the list are what getCount and
     * getItem report next.
     */
    private List<DataBean> items;

    public ProjectTrackAdapter(List<DataBean> items) {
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
        // The id is the position itself, so a row's id changes whenever entries are inserted or
        // removed before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProjectTrackViewHolder holder = null;
        // A recycled view already carries its holder in its tag; only a new view pays for
        // inflation and the four findViewById calls.
        if (convertView == null) {
            convertView = View.inflate(MyApplication.appContext, R.layout.xiangmugenzong, null);
            holder = new ProjectTrackViewHolder();

            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.headView = (ImageView) convertView.findViewById(R.id.item_head);
            holder.removeView = (ImageView) convertView.findViewById(R.id.remove);

            convertView.setTag(holder);
        } else {
            holder = (ProjectTrackViewHolder) convertView.getTag();

        }
        DataBean item = items.get(position);

        return convertView;
    }

    /**
     * Inner (non-static) class whose fields are filled once per inflated row and then read back
     * through getTag.
     */
    class ProjectTrackViewHolder {
        TextView titleView;
        TextView nameView;
        ImageView headView;
        ImageView removeView;

    }


}
