/*
 * Binds reply messages, held as BusinessCircleBean items, to rows of a detail list, reusing rows
 * through a tag-stored holder. An optional EditText can be handed in through setReplyInput. A
 * row's reply button then changes that field's hint to a fixed prefix followed by the poster's
 * name. Until an input is set, the reply button does nothing.
 */
package com.xiaofeng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.BusinessCircleBean;
import com.xiaofeng.utils.GlideUtils;

import java.util.List;

public class BusinessCircleInfoAdapter extends BaseAdapter {
    private List<BusinessCircleBean> beans;
    private Context context;
    /**
     * Null until setReplyInput is called; the click handler checks it, so rows can be bound before
     * or after the input is set.
     */
    private EditText hintInput;

    public BusinessCircleInfoAdapter(List<BusinessCircleBean> beans, Context context) {
        this.context = context;
        this.beans = beans;
    }

    /**
     * May be called at any time, since listeners read the field when clicked, not when bound.
     */
    public void setReplyInput(EditText editText) {
        this.hintInput = editText;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    /**
     * Narrows BaseAdapter's Object return type so callers get a BusinessCircleBean without
     * casting.
     */
    @Override
    public BusinessCircleBean getItem(int index) {
        return beans.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MessageViewHolder holder;
        // A new row inflates and builds its holder; a recycled row reads the holder back from its
        // tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_business_circle_info_message, null);
            holder = new MessageViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (MessageViewHolder) view.getTag();
        }
        BusinessCircleBean bean=beans.get(i);
        // Every row gets the same small avatar mipmap as image, placeholder and error image.
        GlideUtils.setRoundImage(context,R.mipmap.icon_touxiangxiao,holder.iconView, R.mipmap.icon_touxiangxiao,R.mipmap.icon_touxiangxiao);
        holder.nameView.setText(bean.getName());
        holder.timeView.setText(bean.getName());
        holder.messageView.setText(bean.getContent());
        // Reassigned on each bind so that a recycled row's button names the author it now shows.
        holder.backMessageView.setOnClickListener(l->{
            if (hintInput != null) {
                hintInput.setHint("回复" + bean.getName());
            }
        });
        return view;
    }

    /**
     * Static, so it holds no reference to the adapter; the constructor does every view lookup once
     * per inflated row.
     */
    static class MessageViewHolder {
        View root;
        ImageView iconView;
        TextView nameView;
        TextView timeView;
        TextView messageView;
        TextView backMessageView;

        MessageViewHolder(View view) {
            root = view;
            iconView = view.findViewById(R.id.iv_icon);
            nameView = view.findViewById(R.id.tv_name);
            backMessageView = view.findViewById(R.id.tv_back_message);
            timeView = view.findViewById(R.id.tv_time);
            messageView = view.findViewById(R.id.tv_message);
        }

    }
}
