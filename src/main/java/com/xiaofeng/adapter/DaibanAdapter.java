/*
 * Shows to-do items grouped by their type string. Each row has a header above the first item of
 * each type, an icon picked by type, and the item's name, read state, title and time.
 * getSectionLetter and getPositionForLetter decide header visibility together: the first character
 * of the type is the section key, and the header appears only on the row where the scan first
 * finds that key. Tapping a header shows a toast chosen from the item's type.
 */
package com.xiaofeng.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.DaibanBean;

import java.util.List;

/**
 * 待办事项适配器
 */
public class DaibanAdapter extends BaseAdapter {

    /**
     * Held by reference; the caller's list is read directly on every call.
     */
    private List<DaibanBean> items;
    private Context context;


    public DaibanAdapter(Context context, List<DaibanBean> list){
        this.context=context;
        this.items=list;
    }

    /**
     * Scans from the top for the first item whose upper-cased type starts with the given char
     * code. Items with an empty type are skipped, and -1 is returned when nothing matches.
     */
    public int getPositionForLetter(int head) {
        for (int i = 0; i < getCount(); i++) {
            if (TextUtils.isEmpty(items.get(i).getType())) {
                continue;
            }
            String sortStr = items.get(i).getType().toUpperCase();//这里转化为大写字母
            char firstChar = sortStr.charAt(0);
            if (firstChar == head){
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns -1 for an empty or null type. No char code equals -1, so such rows never match
     * getPositionForLetter and get no header.
     */
    public int getSectionLetter(int position) {
        String type = items.get(position).getType();
        return TextUtils.isEmpty(type) ? -1 : type.charAt(0);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public DaibanBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DaibanViewHolder holder;
        // A holder is built and stored in the tag only when a row is first inflated; recycled rows
        // reuse it.
        if (convertView == null) {
            holder=new DaibanViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_daiban_list,null);

            holder.icon= (ImageView) convertView.findViewById(R.id.iv_daiban_icon);
            holder.headText= (TextView) convertView.findViewById(R.id.tv_daiban_head);
            holder.nameText= (TextView) convertView.findViewById(R.id.tv_daiban_name);
            holder.titleText= (TextView) convertView.findViewById(R.id.tv_daiban_title);
            holder.timeText= (TextView) convertView.findViewById(R.id.tv_daiban_time);
            holder.typeText= (TextView) convertView.findViewById(R.id.tv_daiban_type);
            holder.titleLayout= (LinearLayout) convertView.findViewById(R.id.ll_title);

            convertView.setTag(holder);
        }else {
            holder= (DaibanViewHolder) convertView.getTag();
        }
        final DaibanBean bean=items.get(position);

        // Empty or null types take the default icon. Non-empty types are compared in order and
        // also fall to that default when no branch matches.
        if (!TextUtils.isEmpty(bean.getType())){
            String type = bean.getType();
            if (type.equals("")){
                holder.icon.setImageResource(R.mipmap.chat_voice_call_pressed);
            }else if (type.equals("")){
                holder.icon.setImageResource(R.mipmap.chat_file_pressed);
            }else if (type.equals("")){
                holder.icon.setImageResource(R.mipmap.chat_redmoney);
            }else if (type.equals("")){
                holder.icon.setImageResource(R.mipmap.chat_takepic_pressed);
            }else if (type.equals("")){
                holder.icon.setImageResource(R.mipmap.chat_video_call_normal);
            }else {
                holder.icon.setImageResource(R.mipmap.chat_video_normal);
            }
        }else {
            holder.icon.setImageResource(R.mipmap.chat_video_normal);
        }

        // Grouping uses only the first character, so the types "HR", "Help" and "Finance" give
        // headers on rows 0 and 2 only: row 1 shares 'H' with row 0.
        int sect = getSectionLetter(position);
        if (position == getPositionForLetter(sect)) {
            holder.titleLayout.setVisibility(View.VISIBLE);
            holder.headText.setText(bean.getType());
        } else {
            holder.titleLayout.setVisibility(View.GONE);
        }

        holder.nameText.setText(bean.getName());
        // The type text view receives the read-state value, not the type.
        holder.typeText.setText(bean.getIsRead());
        holder.titleText.setText(bean.getTitle());
        holder.timeText.setText(bean.getTime());

        // Set on every bind so it captures this row's bean; the layout is visible only on the
        // first row of a group, so only those rows can be clicked.
        holder.titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(bean.getType())){
                    String type = bean.getType();
                    String s="";
                    if (type.equals("")){
                        s="人事待办点击更多";
                    }else if (type.equals("")){
                        s="办公待办点击更多";
                    }else if (type.equals("")){
                        s="财务待办点击更多";
                    }else if (type.equals("")){
                        s="生产待办点击更多";
                    }else if (type.equals("")){
                        s="营销待办点击更多";
                    }else {
                        s="";
                    }
                    // A type that matches no branch passes an empty string to ToastUtils; empty
                    // types skip the toast entirely.
                    ToastUtils.show(s);
                }
            }
        });

        return convertView;
    }

    /**
     * A plain holder filled once per inflated row and kept in the view tag.
     */
    class DaibanViewHolder {
        TextView headText,nameText,titleText,timeText,typeText;
        ImageView icon;
        LinearLayout titleLayout;
    }
}
