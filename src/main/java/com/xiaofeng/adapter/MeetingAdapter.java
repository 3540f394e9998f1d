/*
 * Lists meeting rooms (MeetingBean) in ListView rows, reusing rows through a tag-stored holder.
 * Each row shows the room name, occupancy as current over maximum with a person icon, and the room
 * number after a label.
 */
package com.xiaofeng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ruffian.library.RTextView;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.MeetingBean;

import java.util.List;

public class MeetingAdapter extends BaseAdapter {
    private List<MeetingBean> meetings;
    private Context context;

    /**
     * The list is kept by reference, so later changes to it need notifyDataSetChanged.
     */
    public MeetingAdapter(Context context, List<MeetingBean> meetings) {
        this.meetings = meetings;
        this.context = context;
    }

    @Override
    public int getCount() {
        return meetings.size();
    }

    @Override
    public Object getItem(int position) {
        return meetings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MeetingViewHolder holder;
        // A new row inflates and caches its four views; a recycled row reads them back from the
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_can_join_room, null);
            holder = new MeetingViewHolder();
            holder.nameView = convertView.findViewById(R.id.item_can_name);
            holder.peopleView = convertView.findViewById(R.id.item_can_rtv_people_number);
            holder.roomIdView = convertView.findViewById(R.id.item_can_rtv_room_id);
            holder.joinView = convertView.findViewById(R.id.item_can_rtv_join);
            convertView.setTag(holder);
        } else {
            holder = (MeetingViewHolder) convertView.getTag();
        }
        MeetingBean bean = meetings.get(position);
        holder.nameView.setText(bean.getName());
        // Occupancy text, for example 3 people of a maximum of 10 gives "3/10".
        holder.peopleView.setText(bean.getPeopleNumber() + "/" + bean.getMaxNumber());
        // The icon drawable is fetched from resources and applied again on every bind.
        holder.peopleView.setIconNormal(context.getResources().getDrawable(R.drawable.userl_person2));
        // A fixed label followed by the room id.
        holder.roomIdView.setText("会议室号:" + bean.getId());
        return convertView;
    }

    /**
     * Private static holder cached in each row's tag.
     */
    private static class MeetingViewHolder {
        RTextView nameView;
        RTextView peopleView;
        RTextView roomIdView;
        RTextView joinView;
    }
}
