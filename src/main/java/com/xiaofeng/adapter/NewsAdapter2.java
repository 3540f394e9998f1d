/*
 * Feeds a ListView of news entries from a DataBean list, showing a title, view, like and comment
 * counts, and a cover image per row. When getView is given a recycled row, it reads that row's
 * NewsHolder from the tag. It inflates and tags a new row only when none is passed in. Every call
 * then rebinds all fields from the bean at that position.
 */
package com.xiaofeng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.DataBean;

import java.util.List;

public class NewsAdapter2 extends BaseAdapter {
    private List<DataBean> items;
    private Context context;

    public NewsAdapter2(List<DataBean> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public DataBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        NewsHolder holder;
        if (view == null) {
            // Inflation and view lookups happen once per row; later calls for the same recycled
            // view skip straight to binding.
            view = LayoutInflater.from(context).inflate(R.layout.item_my_news_list, null);
            holder = new NewsHolder(view);
            view.setTag(holder);
        } else {
            holder = (NewsHolder) view.getTag();
        }
        DataBean bean = items.get(position);
        holder.titleText.setText(bean.getNewtitle());
        holder.viewCount.setText(bean.getChakan());
        holder.likeCount.setText(bean.getDianzan());
        holder.commentCount.setText(bean.getPinglun());
        // The cover URL is the fixed host plus the bean's relative picture path. If Glide fails to
        // load it, the no_banner drawable is shown instead.
        RequestOptions options = new RequestOptions().error(R.drawable.no_banner);
        Glide.with(context).load("http://www.platform.example/" + bean.getNewpicpath()).apply(options).into(holder.coverImage);
        return view;
    }

    static class NewsHolder {
        View itemView;
        ImageView coverImage;
        TextView titleText;
        ImageView viewIcon;
        TextView viewCount;
        ImageView likeIcon;
        TextView likeCount;
        ImageView commentIcon;
        TextView commentCount;

        /**
         * Finds every child view once, so getView never repeats findViewById on a recycled row.
         */
        NewsHolder(View view) {
            itemView = view;
            coverImage = (ImageView) view.findViewById(R.id.item_iv_my_news_list);
            titleText = (TextView) view.findViewById(R.id.item_tv_my_news_title);
            viewIcon = (ImageView) view.findViewById(R.id.item_iv_my_news_ck);
            viewCount = (TextView) view.findViewById(R.id.item_tv_my_news_ck);
            likeIcon = (ImageView) view.findViewById(R.id.item_iv_my_news_dz);
            likeCount = (TextView) view.findViewById(R.id.item_tv_my_news_dz);
            commentIcon = (ImageView) view.findViewById(R.id.item_iv_my_news_pl);
            commentCount = (TextView) view.findViewById(R.id.item_tv_my_news_pl);
        }
    }
}
