/*
 * Shows each String of a list in one TextView from the viewholder_recyclerview layout, reusing
 * rows through a tag-stored holder.
 */
package com.xiaofeng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xiaofeng.androidframework.R;

import java.util.List;

public class TextListAdapter2 extends BaseAdapter {


    /**
     * Kept by reference; a null list would make getCount throw.
     */
    private List<String> items;

    private Context context;

    public TextListAdapter2(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    public int getCount() {
        // An empty list returns 0, the same result size() would give.
        if (items.size() == 0) {
            return 0;
        }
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
    public View getView(int position, View convertView, ViewGroup parent) {
        TextListViewHolder holder;
        // Only a new row inflates and looks up its TextView; a recycled row takes the holder from
        // its tag.
        if (convertView == null) {
            holder = new TextListViewHolder();
            // View.inflate with a null root, so the layout's own root layout params are not
            // resolved against the list.
            convertView = View.inflate(context, R.layout.viewholder_recyclerview, null);
            holder.textView = convertView.findViewById(R.id.textview);
            convertView.setTag(holder);
        } else {
            holder = (TextListViewHolder) convertView.getTag();
        }
        holder.textView.setText( items.get(position));
        return convertView;
    }

    /**
     * Caches the single TextView of a row.
     */
    static final class TextListViewHolder {
        TextView textView;
    }
}
