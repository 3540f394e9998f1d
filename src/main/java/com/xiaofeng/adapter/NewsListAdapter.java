/*
 * Lists DataBean items, each with a picture, title, author, date and an optional checkbox, and
 * opens the item's URL in CommonWebActivity on tap. mode sets the picture size and how the picture
 * address is formed, and it picks the title passed to the web page. Checkbox clicks are reported
 * by position to the OnCheckChangeListener. The checked state shown comes from the bean's isChose,
 * so the caller keeps the beans in step with those callbacks.
 */
package com.xiaofeng.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.xiaofeng.androidframework.CommonWebActivity;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.DataBean;
import com.xiaofeng.utils.DisplayUtil;

import java.util.List;

public class NewsListAdapter extends BaseAdapter {
    private List<DataBean> beans;
    private Context context;
    private NewsListAdapter.OnCheckChangeListener listener;
    /**
     * A value of 1 hides every row's checkbox. Any other value shows it.
     */
    private int selectable;
    /**
     * Values 0, 1 and 2 are told apart in getView. The value is read both at bind time and at
     * click time.
     */
    private int mode;

    public NewsListAdapter(List<DataBean> beans, Context context, int mode, int selectable, NewsListAdapter.OnCheckChangeListener
            listener) {
        this.beans = beans;
        this.context = context;
        this.listener = listener;
        this.mode = mode;
        this.selectable = selectable;
    }

    static class NewsViewHolder {
        View itemView;
        ImageView picture;
        TextView titleView;
        TextView authorView;
        TextView dateView;
        CheckBox checkBox;

        NewsViewHolder(View itemView) {
            this.itemView = itemView;
            picture = itemView.findViewById(R.id.item_iv_my_news_list);
            titleView = itemView.findViewById(R.id.item_tv_my_news_title);
            authorView = itemView.findViewById(R.id.item_tv_my_news_zuozhe);
            dateView = itemView.findViewById(R.id.item_tv_my_news_time);
            checkBox = itemView.findViewById(R.id.cb_chose);
        }
    }

    /**
     * Does not redraw. Rows pick up the new mode the next time they are bound or clicked.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public DataBean getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsViewHolder newsListHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_news_list2, null);
            newsListHolder = new NewsViewHolder(convertView);
            convertView.setTag(newsListHolder);
        } else
            newsListHolder = (NewsViewHolder) convertView.getTag();
        final DataBean bean = beans.get(position);
        newsListHolder.titleView.setText(bean.getNewtitle());
        newsListHolder.titleView.setTextSize(14);
        newsListHolder.dateView.setText(bean.getDate());
        newsListHolder.authorView.setText(bean.getAuthor());
        if (selectable == 1) {
            newsListHolder.checkBox.setVisibility(View.GONE);
        } else {
            newsListHolder.checkBox.setVisibility(View.VISIBLE);
        }
        // The listener is set again on each bind so it reports this bind's position. It reads
        // isChecked after the click has already toggled the box.
        newsListHolder.checkBox.setOnClickListener(v -> {
            if (newsListHolder.checkBox.isChecked())
                listener.onChecked(position);
            else
                listener.onUnchecked(position);
        });
        // setChecked does not fire the OnClickListener, so binding a row sends no callbacks.
        newsListHolder.checkBox.setChecked(bean.isChose());
        // A failed image load shows the no_banner drawable.
        RequestOptions options = new RequestOptions().error(R.drawable.no_banner);
        ViewGroup.LayoutParams layoutParams = newsListHolder.picture.getLayoutParams();
        // Mode 1 gives a 40dp square picture, and any other mode gives 80dp.
        layoutParams.height = DisplayUtil.dp2px(mode == 1 ? context : context, mode == 1 ? 40 : 80);
        layoutParams.width = DisplayUtil.dp2px(mode == 1 ? context : context, mode == 1 ? 40 : 80);
        newsListHolder.picture.setLayoutParams(layoutParams);
        // mode 2 items already carry a full image URL
        if (mode == 2) {
            Glide.with(context).load(bean.getNewpicpath()).apply(options).into(newsListHolder.picture);
        } else {
            // Modes other than 2 hold a path relative to the server base address.
            Glide.with(context).load("http://www.app-server.example/" + bean.getNewpicpath()).apply(options).into(newsListHolder.picture);
        }
        convertView.setOnClickListener(v -> {
            // The bean is read again at click time, so if the list changed since binding, this
            // gets whatever now sits at this position.
            final DataBean clicked = beans.get(position);
            Intent intent = new Intent(context, CommonWebActivity.class);
            intent.putExtra("sign", "2");
            // Mode 0 gives "新闻详情", mode 1 gives "公司主页", and any other value gives "商家详情".
            intent.putExtra("title", mode == 0 ? "新闻详情" : mode == 1 ? "公司主页" : "商家详情");
            intent.putExtra("titleshow", "3");
            intent.putExtra("url", clicked.getUrl());
            context.startActivity(intent);
        });
        return convertView;
    }

    /**
     * Callbacks for checkbox clicks. pos is the adapter position of the clicked row.
     */
    public interface OnCheckChangeListener {
        void onUnchecked(int pos);

        void onChecked(int pos);
    }

}
