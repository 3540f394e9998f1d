/*
 * Shows leave entries built from three parallel string lists: times, names and reasons. Row i
 * takes element i from each list. The row count comes from times alone, so names and reasons must
 * hold at least as many entries as times. If they hold fewer, getView throws
 * IndexOutOfBoundsException for the missing index. Rows are recycled through a holder stored in
 * the view tag.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xiaofeng.androidframework.R;

import java.util.ArrayList;

public class LeaveAdapter extends BaseAdapter {

    private Context context;
    /**
     * Drives the row count and getItem, so this list defines how many rows exist.
     */
    private ArrayList<String> times;
    private ArrayList<String> names;
    private ArrayList<String> reasons;

    public LeaveAdapter(Context context,ArrayList<String> times,
    		ArrayList<String> names,ArrayList<String> reasons) {
        this.context = context;
        this.times = times;
        this.names = names;
        this.reasons = reasons;
    }

    @Override
    public int getCount() {
        return times.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns only the time string for the row, not the name or reason.
        return times.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LeaveViewHolder viewHolder;
        // Builds and tags a holder only for newly inflated rows. Reused rows get theirs back from
        // the tag.
        if (convertView == null) {
            viewHolder = new LeaveViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.leave_list_item,null);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.leave_time);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.leave_name);
            viewHolder.reasonView = (TextView) convertView.findViewById(R.id.leave_reson);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LeaveViewHolder) convertView.getTag();
        }
    	// All three lists are read at the same index. With times of size 3 and reasons of size 2,
    	// position 2 fails here.
    	viewHolder.timeView.setText(times.get(position));
    	viewHolder.nameView.setText(names.get(position));
    	viewHolder.reasonView.setText(reasons.get(position));

        return convertView;
    }

    private static class LeaveViewHolder {
        TextView timeView;
        TextView reasonView;
        TextView nameView;
    }
}
