/*
 * Lists videos, each row with a thumbnail, a name and a time. Each bind has Glide load a still
 * frame of the video address into the thumbnail and fills the two text views from the record. Row
 * views are found once and kept in a VideoHolder tag.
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
import com.xiaofeng.entity.VideosBean;

import java.util.List;

public class VideosAdapter extends BaseAdapter {
    private Context context;
    private List<VideosBean> videos;

    public VideosAdapter(List<VideosBean> list, Context context) {
        this.context = context;
        this.videos = list;
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int i) {
        return videos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        VideoHolder holder;
        // A new row inflates the layout and caches its three views; a recycled row reuses them,
        // and every field is overwritten below.
        if (view == null) {
            holder = new VideoHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_videos_details, null);
            holder.cover = (ImageView) view.findViewById(R.id.iv_video_small_card);
            holder.titleText = (TextView) view.findViewById(R.id.tv_title);
            holder.tagText = (TextView) view.findViewById(R.id.tv_tag);
            view.setTag(holder);
        } else
            holder = (VideoHolder) view.getTag();
        VideosBean video = videos.get(i);
        // frame(1L) asks Glide for the frame one microsecond into the video, centre-cropped to the
        // image view. The no-banner drawable shows while loading and when loading fails. These
        // options become the defaults of the request manager for this context before the load
        // starts.
        Glide.with(context).
                setDefaultRequestOptions(
                        new RequestOptions().frame(1L)
                                .centerCrop()
                                .error(R.drawable.no_banner)
                                .placeholder(R.drawable.no_banner))
                .load(video.getUrl()).into(holder.cover);
        holder.titleText.setText(video.getName());
        // The tag text shows the record's time value.
        holder.tagText.setText(video.getTime());

        return view;
    }

    class VideoHolder {
        ImageView cover;
        TextView titleText;
        TextView tagText;
    }
}
