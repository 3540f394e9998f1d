/*
 * Builds ListView rows for VideosBean items whose playback is managed by a shared GSYVideoHelper.
 * Each row gets a cover ImageView, which is registered with the helper together with the row's
 * container and play button. Tapping play sets the position and the tag "ListVideos" on the
 * helper, sets the URL on the builder and starts playback. A progress listener keeps the latest
 * play position in playProgress. The info click passes that position to the detail screen when
 * this row is the one playing.
 */
package com.xiaofeng.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.androidframework.videos.ViedioDetailsActivity;
import com.xiaofeng.entity.VideosBean;

import java.util.List;

/**
 * ListView的适配器
 */
public class VideoListAdapter extends BaseAdapter {

    private Context context;
    private GSYVideoHelper videoHelper;
    private GSYVideoHelper.GSYVideoHelperBuilder helperBuilder;
    private LayoutInflater inflater;
    private ViewGroup parentGroup;
    /**
     * Shared by all rows and overwritten by the progress listener with the current position of
     * whichever video is playing. It only means something for the row the helper reports as
     * playing, which is why the info click checks position and tag before using it.
     */
    private int playProgress;//播放的进度

    private List<VideosBean> videos;

    public VideoListAdapter(Context context, GSYVideoHelper videoHelper, GSYVideoHelper.GSYVideoHelperBuilder helperBuilder, List<VideosBean> videos) {
        this.context = context;
        this.videoHelper = videoHelper;
        this.helperBuilder = helperBuilder;
        inflater = LayoutInflater.from(context);
        this.videos = videos;
    }


    public void setParentGroup(ViewGroup parentGroup) {
        this.parentGroup = parentGroup;
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoItemHolder holder;
        if (convertView == null) {
            holder = new VideoItemHolder();
            convertView = inflater.inflate(R.layout.item_list_videos, null);
            holder.container = convertView.findViewById(R.id.list_item_container);
            holder.playButton = convertView.findViewById(R.id.list_item_btn);
            holder.avatarImage = convertView.findViewById(R.id.iv_avatar);
            holder.titleView = convertView.findViewById(R.id.tv_title);
            holder.tagView = convertView.findViewById(R.id.tv_tag);
            holder.categoryView = convertView.findViewById(R.id.tv_category);
            holder.infoLayout = convertView.findViewById(R.id.rl_to_info);

            // The cover view is created in code rather than taken from the layout, and is kept in
            // the holder. It is built once per inflated row and reused when the row is recycled.
            holder.coverImage = new ImageView(context);

            convertView.setTag(holder);
        } else {
            holder = (VideoItemHolder) convertView.getTag();
        }

        final VideosBean video = videos.get(position);

        holder.coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // frame(1L) asks Glide for the frame at one microsecond into the video, so the video URL
        // itself serves as the cover source. Both error and placeholder fall back to the no_banner
        // drawable.
        RequestOptions requestOptions = new RequestOptions()
                .frame(1L);
        requestOptions.centerCrop()
                .error(R.drawable.no_banner)
                .placeholder(R.drawable.no_banner);
        Glide.with(context).setDefaultRequestOptions(requestOptions)
                .load(video.getUrl()).into(holder.coverImage);

        //增加封面
        videoHelper.addVideoPlayer(position, holder.coverImage, "ListVideos", holder.container, holder.playButton);

        // The helper registration just above runs on every bind, because a recycled row's views
        // now belong to a new position. The tag "ListVideos" used there must match the tag set in
        // this click handler and the one checked on the info click.
        holder.playButton.setOnClickListener(v -> {
            // The refresh only takes effect on a later layout pass. By then this handler has
            // already set the new play position below, so rows rebind against it.
            notifyDataSetChanged();
            videoHelper.setPlayPositionAndTag(position, "ListVideos");
            // The title is built from the position, for example row 3 gets "title 3".
            helperBuilder.setVideoTitle("title " + position).setUrl(video.getUrl());
            videoHelper.startPlay();
        });

        holder.titleView.setText(video.getName());
        holder.tagView.setText(video.getTime());
        holder.categoryView.setText(video.getType());
        //保存播放的进度
        videoHelper.getGsyVideoOptionBuilder().setGSYVideoProgressListener(new GSYVideoProgressListener() {
            @Override
            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                // This listener is set again on every bind on the one option builder returned by
                // the helper, so each new listener replaces the previous one. Every version writes
                // to the same shared field.
                playProgress = currentPosition;
            }
        });
        //进入详情
        holder.infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViedioDetailsActivity.class);
                // The "time" extra is added only while the player is playing this row's video.
                // Otherwise the detail screen gets only the bean.
                if (videoHelper.getGsyVideoPlayer().isInPlayingState()
                        && videoHelper.getPlayPosition() == position
                        && "ListVideos".equals(videoHelper.getPlayTAG())) {
                    intent.putExtra("time", playProgress);
                }
                context.startActivity(intent.putExtra("bean", video));

            }
        });

        return convertView;
    }

    class VideoItemHolder {
        FrameLayout container;//所有的container
        ImageView playButton;//所有的playButton
        ImageView coverImage;
        ImageView avatarImage;
        TextView titleView;
        TextView tagView;
        TextView categoryView;
        RelativeLayout infoLayout;
    }
}
