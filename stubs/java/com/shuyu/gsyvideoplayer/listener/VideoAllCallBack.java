package com.shuyu.gsyvideoplayer.listener;

/** Stand-in for GSYVideoPlayer's player callback (com.shuyu.gsyvideoplayer, not served): told when a video plays to its end. */
public interface VideoAllCallBack {
    void onAutoComplete(String url, Object... objects);
}
