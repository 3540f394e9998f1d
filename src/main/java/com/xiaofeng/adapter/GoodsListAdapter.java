/*
 * Shows each goods item's title as one line of text in a ListView, using the platform's one-line
 * row and reusing rows as they scroll.
 */
package com.xiaofeng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xiaofeng.entity.GoodsBean;

import java.util.List;

/** Goods rows showing each title. */
public class GoodsListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Kept by reference, so changes show after notifyDataSetChanged; must not be null, since
     * getCount calls size on it.
     */
    private final List<GoodsBean> goods;

    public GoodsListAdapter(Context context, List<GoodsBean> goods) {
        this.context = context;
        this.goods = goods;
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public GoodsBean getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The root of the platform's one-line row is itself a TextView, which is why the next
            // line casts the row directly instead of looking up a child.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(goods.get(position).getTitle());
        return convertView;
    }
}
