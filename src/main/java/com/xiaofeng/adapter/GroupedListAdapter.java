/*
 * Backs a two-level expandable list whose group titles come from a list and whose children come
 * from a map keyed by group index. Group rows show a title and an arrow that switches between the
 * down and left images by expansion state. Child rows show each ChildItem's title and detail. Both
 * kinds of row recycle views through holders kept in the view tag.
 */
package com.xiaofeng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.ChildItem;

import java.util.List;
import java.util.Map;

/**
 * 二级列表适配器
 */
public class GroupedListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<String> groupTitles;
    /**
     * Keys must be the group indices 0 to groupCount-1; a missing key gives a null entry, and
     * getChildrenCount and the child lookups then throw.
     */
    private Map<Integer, List<ChildItem>> childItems;

    private class GroupViewHolder {
        ImageView indicator;
        TextView groupText;
    }
    private class ChildViewHolder {
        TextView titleText;
        TextView detailText;
    }

    public GroupedListAdapter(Context context, List<String> groupTitles, Map<Integer,List<ChildItem>> childItems){
        this.context=context;
        this.groupTitles=groupTitles;
        this.childItems=childItems;
    }

    @Override
    public int getGroupCount() {
        return groupTitles.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reads the size of the map entry for this group index, so group 2 uses the list stored
        // under key 2.
        return childItems.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupTitles.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the child's title string rather than the ChildItem itself.
        return childItems.get(groupPosition).get(childPosition).getTitle();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are unique only within a group: child 0 of every group has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.groupitem,null);
            groupViewHolder=new GroupViewHolder();
            groupViewHolder.indicator=(ImageView)convertView.findViewById(R.id.img_indicator);
            groupViewHolder.groupText=(TextView)convertView.findViewById(R.id.tv_group_text);
            convertView.setTag(groupViewHolder);
        }else{
            groupViewHolder=(GroupViewHolder)convertView.getTag();
        }
        // The expanded flag comes from the list on each bind, so the arrow follows expand and
        // collapse with no stored state.
        if(isExpanded){
            //当groupView展开时变成这个图标资源
            groupViewHolder.indicator.setBackgroundResource(R.mipmap.downarrow);
        }else{
            // Collapsed groups show the left arrow.
            groupViewHolder.indicator.setBackgroundResource(R.mipmap.leftarrow);
        }
        groupViewHolder.groupText.setText(groupTitles.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.childitem,null);
            childViewHolder=new ChildViewHolder();
            childViewHolder.titleText =(TextView)convertView.findViewById(R.id.tv_child_text);
            childViewHolder.detailText=(TextView)convertView.findViewById(R.id.tv_child_detail);
            convertView.setTag(childViewHolder);
        }else{
            childViewHolder=(ChildViewHolder)convertView.getTag();
        }
        // Children are looked up by group index in the map, then by position in that group's list.
        childViewHolder.titleText.setText(childItems.get(groupPosition).get(childPosition).getTitle());
        childViewHolder.detailText.setText(childItems.get(groupPosition).get(childPosition).getDetail());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child accepts taps, so the list's child click listener can fire.
        return true;
    }
}
