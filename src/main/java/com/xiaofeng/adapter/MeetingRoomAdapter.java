/*
 * Lists video meeting rooms with name, id, time range and join, edit, delete and share controls.
 * Every control posts a VideoEvent of type "myCreateMeetingChange" to EventBus. The tap string
 * names the action, the event carries the meeting id and row position, and sharing also adds the
 * bean's text form. Whether a room can be changed picks the join tap ("jiaru" or "fabu") and
 * enables or disables the edit control.
 */
package com.xiaofeng.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ruffian.library.RTextView;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.MeetingBean;
import com.xiaofeng.tools.VideoEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频会议室适配器
 */
public class MeetingRoomAdapter extends BaseAdapter {

    /**
     * Held by reference and read on every call.
     */
    private List<MeetingBean> meetings;
    private Context context;

    public MeetingRoomAdapter(Context context, List<MeetingBean> meetings){
        this.meetings=meetings;
        this.context=context;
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
        if (convertView == null) {
            holder=new MeetingViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_can_join_room,null);

            holder.nameText= (RTextView) convertView.findViewById(R.id.item_can_name);
            holder.peopleNumberText= (RTextView) convertView.findViewById(R.id.item_can_rtv_people_number);
            holder.roomIdText= (RTextView) convertView.findViewById(R.id.item_can_rtv_room_id);
            holder.joinButton= (RTextView) convertView.findViewById(R.id.item_can_rtv_join);
            holder.deleteButton= (RTextView) convertView.findViewById(R.id.item_can_rtv_delete);
            holder.changeButton= (RTextView) convertView.findViewById(R.id.item_can_rtv_change);
            holder.shareButton= (RTextView) convertView.findViewById(R.id.item_can_rtv_fenxiang);
            holder.myCreateLayout= (ConstraintLayout) convertView.findViewById(R.id.item_my_create);

            convertView.setTag(holder);
        }else {
            holder= (MeetingViewHolder) convertView.getTag();
        }

        // One event object per bind is shared by all of this row's listeners; each click
        // overwrites tap, data and num on that same instance before posting it.
        final VideoEvent videoEvent=new VideoEvent("myCreateMeetingChange");
        final MeetingBean bean = meetings.get(position);
        // Set visible on every bind so a recycled row always shows these controls.
        holder.myCreateLayout.setVisibility(View.VISIBLE);
        holder.peopleNumberText.setText(bean.getPeopleNumber());
        holder.nameText.setText(bean.getName());
        holder.peopleNumberText.setText(bean.getId()+"");

        String sTime=bean.getsTime();
        String eTime=bean.geteTime();
        // Both times must be non-empty, and the last three characters of each are dropped, so
        // "09:00:00" and "10:30:00" give "09:00-10:30". Otherwise the text is left untouched, and
        // a string shorter than three characters would throw.
        if (!TextUtils.isEmpty(sTime) && !TextUtils.isEmpty(eTime)){
            holder.roomIdText.setText(sTime.substring(0,sTime.length()-3)+"-"+eTime.substring(0,eTime.length()-3));
        }
        // The size is in scaled pixels, the default unit of TextView.setTextSize(float).
        holder.roomIdText.setTextSize(11);
        // Rooms that cannot be changed disable editing and post tap "jiaru" from join; changeable
        // rooms post "fabu".
        if (!bean.isCanChange()){
            holder.changeButton.setEnabled(false);
            holder.joinButton.setText("");
            holder.joinButton.setOnClickListener(view -> {
                videoEvent.setTap("jiaru");
                videoEvent.setData(bean.getMeetingID());
                videoEvent.setNum(position);
                EventBus.getDefault().post(videoEvent);
            });
        } else {
            holder.changeButton.setEnabled(true);
            holder.joinButton.setText("");
            holder.joinButton.setOnClickListener(view -> {
                videoEvent.setTap("fabu");
                videoEvent.setData(bean.getMeetingID());
                videoEvent.setNum(position);
                EventBus.getDefault().post(videoEvent);
            });
        }

        //编辑会议室
        holder.changeButton.setOnClickListener(view -> {
            videoEvent.setTap("EditMeetingRoom");
            videoEvent.setData(bean.getMeetingID());
            videoEvent.setNum(position);
            EventBus.getDefault().post(videoEvent);
        });

        //删除会议室
        holder.deleteButton.setOnClickListener(view -> {
            videoEvent.setTap("deleteMeetingRoom");
            videoEvent.setData(bean.getMeetingID());
            videoEvent.setNum(position);
            EventBus.getDefault().post(videoEvent);
        });

        //分享会议室
        holder.shareButton.setOnClickListener(view -> {
            videoEvent.setTap("fenxiang");
            videoEvent.setData(bean.getMeetingID());
            videoEvent.setNum(position);
            // Only sharing sets data1, to the bean's toString. Because the event object is shared,
            // data1 stays set on later clicks from this row.
            videoEvent.setData1(bean.toString());
            EventBus.getDefault().post(videoEvent);
        });

        return convertView;
    }

    private static class MeetingViewHolder{
        RTextView nameText;
        RTextView peopleNumberText;
        RTextView roomIdText;
        RTextView joinButton;
        RTextView deleteButton;
        RTextView changeButton;
        RTextView shareButton;
        ConstraintLayout myCreateLayout;
    }
}
