package com.shuyu.gsyvideoplayer.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Stand-in for GSYVideoPlayer's GSYVideoHelper (com.shuyu.gsyvideoplayer, not served): one player
 * shared by the rows of a list. Each row registers its container and cover; the row at the chosen
 * position and tag gets the player in place of its cover.
 */
public class GSYVideoHelper {
    private final StandardGSYVideoPlayer player;
    private final GSYVideoHelperBuilder builder = new GSYVideoHelperBuilder();
    private int playPosition = -1;
    private String playTag = "";
    private ViewGroup playContainer;

    public GSYVideoHelper(Context context) {
        player = new StandardGSYVideoPlayer(context);
    }

    /** Shows the player in container if this row is the one playing, else the row's cover and play button. */
    public void addVideoPlayer(int position, View cover, String tag, ViewGroup container, View playBtn) {
        container.removeAllViews();
        if (position == playPosition && tag.equals(playTag) && player.isInPlayingState()) {
            attach(container);
            playBtn.setVisibility(View.INVISIBLE);
        } else {
            if (playContainer == container) {
                playContainer = null;
            }
            if (cover.getParent() instanceof ViewGroup) {
                ((ViewGroup) cover.getParent()).removeView(cover);
            }
            container.addView(cover);
            playBtn.setVisibility(View.VISIBLE);
        }
        if (position == playPosition && tag.equals(playTag)) {
            playContainer = container;
        }
    }

    public void setPlayPositionAndTag(int position, String tag) {
        playPosition = position;
        playTag = tag;
        player.setPlayPosition(position);
        player.setPlayTag(tag);
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public String getPlayTAG() {
        return playTag;
    }

    /** Plays the builder's URL in the container of the chosen row (registered by addVideoPlayer). */
    public void startPlay() {
        if (playContainer != null) {
            playContainer.removeAllViews();
            attach(playContainer);
        }
        player.setUp(builder.url, true, builder.title);
        player.setGSYVideoProgressListener(builder.progressListener);
        player.startPlayLogic();
    }

    public GSYVideoHelperBuilder getGsyVideoOptionBuilder() {
        return builder;
    }

    public StandardGSYVideoPlayer getGsyVideoPlayer() {
        return player;
    }

    private void attach(ViewGroup container) {
        if (player.getParent() instanceof ViewGroup) {
            ((ViewGroup) player.getParent()).removeView(player);
        }
        container.addView(player, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** What the next startPlay plays. */
    public static class GSYVideoHelperBuilder {
        String url;
        String title;
        GSYVideoProgressListener progressListener;

        public GSYVideoHelperBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public GSYVideoHelperBuilder setVideoTitle(String title) {
            this.title = title;
            return this;
        }

        public GSYVideoHelperBuilder setGSYVideoProgressListener(GSYVideoProgressListener listener) {
            this.progressListener = listener;
            return this;
        }
    }
}
