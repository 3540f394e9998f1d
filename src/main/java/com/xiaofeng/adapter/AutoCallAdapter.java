/*
 * Shows a list of phone entries for automatic calling, each row with a shortened name, the number
 * and a round name badge. getView reuses row views through a holder kept in the view tag. The
 * cancel control in each row posts a "PhoneCancel" EventBus event carrying the row position as a
 * string, and any handling of it is left to EventBus subscribers.
 */
package com.xiaofeng.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.AutoCallPhoneBean;
import com.xiaofeng.tools.MessageEvent;
import com.xiaofeng.widget.NameRoundView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 自动拨打电话列表的适配器
 */
public class AutoCallAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied, so getCount and getView read the caller's list directly and
     * see its changes when the list is redrawn.
     */
    private List<AutoCallPhoneBean> beans;

    public AutoCallAdapter(List<AutoCallPhoneBean> beans,Context context){
        this.beans=beans;
        this.context=context;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public AutoCallPhoneBean getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AutoCallViewHolder holder;
        // Only a fresh row is inflated and given a holder; a recycled row reuses the holder stored
        // in its tag and skips findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_daoru_phone,null);
            holder=new AutoCallViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder= (AutoCallViewHolder) convertView.getTag();
        }

        AutoCallPhoneBean bean = beans.get(position);
        // Spaces are stripped before shortening, so "Li  Xiao Ming" becomes "LiXiaoMing" and then
        // "LiXi..."; names of four characters or fewer are kept whole.
        String name=bean.getName().replaceAll(" ","");
        if (name.length()>4){
            name= name.substring(0,4)+"...";
        }
        holder.nameText.setText(name);
        holder.phoneText.setText(bean.getNumber());
        // The round badge receives the same shortened name as the label.
        holder.photo.setText(name);

        // The listener is set again on every bind, so a recycled row reports the position it shows
        // now and not the one it first showed.
        holder.cancelText.setOnClickListener(view -> {
            MessageEvent messageEvent=new MessageEvent("PhoneCancel");
            // Position is sent as text, so row 3 posts data "3"; it indexes the list as it was
            // when this row was bound.
            messageEvent.setData(position+"");
            EventBus.getDefault().post(messageEvent);
        });
        return convertView;
    }

    /**
     * Looks up the four row views once per inflated layout.
     */
    public static class AutoCallViewHolder{
        private NameRoundView photo;
        private TextView nameText;
        private TextView phoneText;
        private TextView cancelText;

        AutoCallViewHolder(View view){
            nameText= (TextView) view.findViewById(R.id.frends_name);
            photo= (NameRoundView) view.findViewById(R.id.frends_phonto);
            phoneText= (TextView) view.findViewById(R.id.tv_phone_num);
            cancelText= (TextView) view.findViewById(R.id.tv_cancel);
        }
    }
}
