/*
 * Binds DataBean news items to RecyclerView cards showing an image, title, date, author and a
 * checkbox. Tapping a card opens the item's url in CommonWebActivity. The first and last cards
 * show an animated arrow tip, pointing right and left respectively, and a single-item list shows
 * no tip. Unchecking a card's checkbox removes that item from the list and redraws every card.
 */
package com.xiaofeng.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaofeng.androidframework.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.xiaofeng.androidframework.CommonWebActivity;
import com.xiaofeng.entity.DataBean;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {

    private Context context;
    private List<DataBean> news;
    public NewsAdapter(Context context,List<DataBean> news){
        this.context = context;
        this.news = news;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        DataBean bean = news.get(position);
        // Tip choice by position: a size of 1 hides the tip. Otherwise position 0 gets the right
        // arrow, position size-1 gets the left arrow, and middle positions hide it. For three
        // items, positions 0 and 2 show tips and position 1 hides it.
        if(news.size()==1){
            holder.leftTipView.setVisibility(View.GONE);
        }else{
            if (position == 0){
                // The animation is loaded again on every bind and cast to AnimationSet, so the
                // anim resource must have a set as its root element.
                AnimationSet animationLeft = (AnimationSet) AnimationUtils.loadAnimation(context, R.anim.news_swipe_tip);
                holder.leftTipView.startAnimation(animationLeft);
                holder.leftTipView.setVisibility(View.VISIBLE);
                holder.leftTipView.setImageResource(com.xiaofeng.androidframework.R.drawable.ic_right_line);
            }else if(position == news.size()-1){
                AnimationSet animationLeft = (AnimationSet) AnimationUtils.loadAnimation(context, R.anim.news_swipe_tip);
                holder.leftTipView.startAnimation(animationLeft);
                holder.leftTipView.setVisibility(View.VISIBLE);
                holder.leftTipView.setImageResource(com.xiaofeng.androidframework.R.drawable.ic_left_line);
            }else{
                holder.leftTipView.setVisibility(View.GONE);
            }
        }
        // The old listener is removed before setChecked, so restoring the saved state on a
        // recycled holder cannot fire the previous item's removal listener.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(bean.isChose());
        holder.titleView.setText(bean.getNewtitle());
        holder.dateView.setText(bean.getDate());
        holder.authorView.setText(bean.getAuthor());
        // The lambda captures the position from bind time. After a removal, notifyDataSetChanged
        // rebinds every card, so each listener captures its current position again.
        holder.checkBox.setOnCheckedChangeListener((compoundButton, b) -> {
            if(!b){
                news.remove(position);
                notifyDataSetChanged();
            }
        });
        // Only an error drawable is configured; no placeholder is set for the time while loading.
        RequestOptions options = new RequestOptions().error(com.xiaofeng.androidframework.R.drawable.no_banner);
        String newpic_path = bean.getNewpicpath();
        // A path that is empty or lacks "http" is treated as relative and prefixed with the server
        // base address before Glide loads it.
        if(TextUtils.isEmpty(newpic_path) || !newpic_path.contains("http")){
            newpic_path = "http://www.server.example/" + newpic_path;
        }
        Glide.with(context).load(newpic_path).apply(options).into(holder.imageView);
        // Reads the item at the bound position when the tap happens. It passes that item's url,
        // together with fixed sign, title and titleshow extras, to CommonWebActivity.
        holder.itemLayout.setOnClickListener(v -> {
            DataBean clicked = news.get(position);
            Intent intent = new Intent(context,CommonWebActivity.class);
            intent.putExtra("sign","2");
            intent.putExtra("title","新闻详情");
            intent.putExtra("titleshow","3");
            intent.putExtra("url",clicked.getUrl());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return news.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent with attachToRoot false, so the RecyclerView's layout params
        // apply and RecyclerView itself attaches the view.
        View view = LayoutInflater.from(parent.getContext()).inflate(com.xiaofeng.androidframework.R.layout.item_my_news_list2,parent,false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout itemLayout;
        private ImageView imageView;
        private ImageView leftTipView;
        private TextView titleView;
        private TextView dateView;
        private TextView authorView;
        private CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(com.xiaofeng.androidframework.R.id.item_iv_my_news_list);
            leftTipView = (ImageView) itemView.findViewById(com.xiaofeng.androidframework.R.id.iv_left_tip);
            titleView = (TextView) itemView.findViewById(com.xiaofeng.androidframework.R.id.item_tv_my_news_title);
            authorView = (TextView) itemView.findViewById(com.xiaofeng.androidframework.R.id.item_tv_my_news_zuozhe);
            dateView = (TextView) itemView.findViewById(com.xiaofeng.androidframework.R.id.item_tv_my_news_time);
            checkBox = (CheckBox) itemView.findViewById(com.xiaofeng.androidframework.R.id.cb_chose);
            itemLayout = (ConstraintLayout) itemView.findViewById(com.xiaofeng.androidframework.R.id.cl_new_list);
        }
    }


}
