package com.shuyu.gsyvideoplayer.listener;

/** Stand-in for GSYVideoPlayer's progress listener (com.shuyu.gsyvideoplayer, not served): percent played, percent buffered, position and duration in ms. */
public interface GSYVideoProgressListener {
    void onProgress(int progress, int secProgress, int currentPosition, int duration);
}
