/*
 * Feeds a RecyclerView in which each row holds its own SampleCoverVideo player plus title, time
 * and category text. onBindViewHolder passes the context, bean and position to the holder. The
 * holder loads the cover, sets up the player lazily with the video URL and configures its
 * controls. The tag and position set on the player identify which row owns playback when rows are
 * recycled.
 */
package com.xiaofeng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.VideosBean;
import com.xiaofeng.widget.SampleCoverVideo;

import java.util.List;

public class VideoRecyclerAdapter extends BaseRecyclerAdapter<VideoRecyclerAdapter.VideoViewHolder> {

    private Context context;
    private List<VideosBean> videos;

    public VideoRecyclerAdapter(Context context, List<VideosBean> videos) {
        super(context);
        this.context = context;
        this.videos = videos;
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        VideosBean video = videos.get(position);
        holder.bind(context, video, position);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(getInflater().inflate(R.layout.item_videos_list, parent, false));
    }

    // 视频item
    class VideoViewHolder extends RecyclerView.ViewHolder {

        private SampleCoverVideo videoPlayer;
        private ImageView avatarImage;
        private TextView titleView;
        private TextView tagView;
        private TextView categoryView;

        public VideoViewHolder(View view) {
            super(view);
            videoPlayer = view.findViewById(R.id.video_item_player);
            avatarImage = view.findViewById(R.id.iv_avatar);
            titleView = view.findViewById(R.id.tv_title);
            tagView = view.findViewById(R.id.tv_tag);
            categoryView = view.findViewById(R.id.tv_category);
        }

        void bind(Context context, VideosBean video, int position) {
            titleView.setText(video.getName());
            tagView.setText(video.getTime());
            categoryView.setText(video.getType());
            // The video URL also serves as the cover source, with no_banner as the fallback image.
            String cover = video.getUrl();
            String url = video.getUrl();
            videoPlayer.loadCoverImage(cover, R.drawable.no_banner);
            // setUpLazy defers the full player setup until playback is requested, so binding many
            // rows stays cheap. Passing true asks for caching while playing. The title passed here
            // is hidden right below.
            videoPlayer.setUpLazy(url, true, null, null, "这是title");
            //隐藏title
            videoPlayer.getTitleTextView().setVisibility(View.GONE);
            //隐藏返回键
            videoPlayer.getBackButton().setVisibility(View.GONE);
            //设置全屏按键功能
            videoPlayer.getFullscreenButton().setOnClickListener(v -> videoPlayer.startWindowFullscreen(context, false, true));
            // Every row uses the same tag with its own position. Together the pair tells the
            // player manager which list item owns the current playback.
            videoPlayer.setPlayTag("ListNormalAdapter22");
            videoPlayer.setPlayPosition(position);
            videoPlayer.setAutoFullWithSize(true);
            videoPlayer.setReleaseWhenLossAudio(false);
            videoPlayer.setShowFullAnimation(true);
            // Turns off touch gestures on the inline player, so fullscreen is reached through the
            // button wired above. setNeedLockFull adds a lock control in fullscreen.
            videoPlayer.setIsTouchWiget(false);
            videoPlayer.setNeedLockFull(true);
            CommonUtil.dip2px(context, 150.0F);
        }
    }
}
