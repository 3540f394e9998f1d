/*
 * Backs an expandable list with two parallel string arrays: groupNames[i] is the title of group i,
 * and childNames[i] holds that group's children. Every count, item and view is read by position
 * straight from these arrays. Group rows and child rows are both plain text views built by one
 * helper that reuses recycled views. childNames needs a row for every group title, or
 * getChildrenCount indexes past its end.
 */
package com.easemob.chatuidemo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

/** A two-level menu: group titles, each with its child titles. */
public class MyExtendableListViewAdapter extends BaseExpandableListAdapter {

    private final LayoutInflater inflater;
    private final String[] groupNames;
    /**
     * Row i holds the children of group i; its length is that group's child count.
     */
    private final String[][] childNames;

    public MyExtendableListViewAdapter(Context context, String[] groupNames, String[][] childNames) {
        this.inflater = LayoutInflater.from(context);
        this.groupNames = groupNames;
        this.childNames = childNames;
    }

    @Override
    public int getGroupCount() {
        return groupNames.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childNames[groupPosition].length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupNames[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childNames[groupPosition][childPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The position serves as the id; hasStableIds returns true, which holds only while the
        // arrays stay unchanged.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids equal the child position, so they repeat across groups and are unique only
        // within one group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return text(android.R.layout.simple_expandable_list_item_1, groupNames[groupPosition], convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        return text(android.R.layout.simple_list_item_1, childNames[groupPosition][childPosition], convertView, parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private View text(int layout, String title, View convertView, ViewGroup parent) {
        // The cast depends on both layouts having a TextView as their root, which is true of the
        // two android.R layouts used here.
        TextView view = (TextView) (convertView != null ? convertView : inflater.inflate(layout, parent, false));
        view.setText(title);
        return view;
    }
}
