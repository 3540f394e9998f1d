/*
 * Shows VipBean news items in a ListView, one row each with a title, a description and a head
 * image loaded asynchronously by the shared LoadImg loader. Rows follow the tag holder pattern:
 * the three views are looked up once at inflation and reused after that.
 */
package com.xiaofeng.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.VipBean;
import com.xiaofeng.myApplication.MyApplication;
import com.xiaofeng.tools.LoadImg;

import java.util.List;

public class NewsListAdapter2 extends BaseAdapter {
    private List<VipBean> news;

    public NewsListAdapter2(List<VipBean> news) {
        this.news = news;
    }

    @Override
    public int getCount() {
        return news.size();
    }

    @Override
    public Object getItem(int position) {
        return news.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsViewHolder holder = null;
        if (convertView == null) {
            // Uses the application context rather than the list's own context, and no parent. As a
            // result, the layout's root layout parameters are not applied.
            convertView = View.inflate(MyApplication.appContext, R.layout.list_item, null);
            holder = new NewsViewHolder();
            holder.descView = (TextView) convertView.findViewById(R.id.tv_neirong);
            holder.headImage = (ImageView) convertView.findViewById(R.id.item_head);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (NewsViewHolder) convertView.getTag();
        }
        VipBean bean = news.get(position);
        holder.descView.setText(bean.getNewsDesc());
        holder.titleView.setText(bean.getNewsTitle());
        // The bean's image path is appended to a fixed base address. The same shared display
        // options are used for every row.
        LoadImg.getInstance().imageLoader.displayImage("http://www.parkhub.example/" + bean.getNewsPath(), holder.headImage, LoadImg.getInstance().options);
        return convertView;
    }

    static final class NewsViewHolder {
        TextView descView;
        ImageView headImage;
        TextView titleView;
    }
}
