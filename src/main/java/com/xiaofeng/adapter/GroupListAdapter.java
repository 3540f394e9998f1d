/*
 * Lists chat groups by name in an ArrayAdapter, inflating either the given row layout or the
 * platform's one-line row.
 */
package com.xiaofeng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hyphenate.chat.EMGroup;

import java.util.List;

/** Chat groups by name; resource 0 means the plain one-line row. */
public class GroupListAdapter extends ArrayAdapter<EMGroup> {
    private final int resource;

    public GroupListAdapter(Context context, int resource, List<EMGroup> groups) {
        super(context, resource, groups);
        // A resource of 0 is replaced by the platform's one-line row; the super constructor still
        // got the raw value, but getView inflates with this field.
        this.resource = resource != 0 ? resource : android.R.layout.simple_list_item_1;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        // The row layout needs either a TextView as its root or a TextView child with id text1 for
        // the name to be set.
        TextView text = convertView instanceof TextView ? (TextView) convertView
                : (TextView) convertView.findViewById(android.R.id.text1);
        text.setText(getItem(position).getGroupName());
        return convertView;
    }
}
