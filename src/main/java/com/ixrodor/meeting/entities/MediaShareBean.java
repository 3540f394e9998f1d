/*
 * State of one media-file share tab. The constructor gives every instance the id MEDIA_ID and the
 * media-share data type. Only receive is fixed there, and the stream ids, render id, status and
 * active flags are filled in later through setters. Until set, they read as 0 and false.
 */
package com.ixrodor.meeting.entities;

import com.drabefen.nativeapi.adaptor.RoomWndState;

/**
 * Share entry for a media file shared by a user: its audio and video ids and the render showing it.
 */
public class MediaShareBean extends BaseShareBean {

    /**
     * Set once at construction and never changed.
     */
    private final boolean receive;
    private byte audioId;
    /**
     * Stream ids are bytes, like the stream-id parameters of IMediaManager's receive and render
     * calls.
     */
    private byte videoId;
    /**
     * A render handle of the long type that IMediaManager's render calls return and take. It is 0
     * until set.
     */
    private long renderId;
    private int shareStatus;
    private boolean audioActive;
    private boolean videoActive;

    public MediaShareBean(boolean receive) {
        setId(MEDIA_ID);
        setType(RoomWndState.DataType.DATA_TYPE_MEDIASHARE);
        this.receive = receive;
    }

    public boolean isReceive() {
        return receive;
    }

    public byte getAudioId() {
        return audioId;
    }

    public void setAudioId(byte audioId) {
        this.audioId = audioId;
    }

    public byte getVideoId() {
        return videoId;
    }

    public void setVideoId(byte videoId) {
        this.videoId = videoId;
    }

    public long getRenderId() {
        return renderId;
    }

    public void setRenderId(long renderId) {
        this.renderId = renderId;
    }

    public int getShareStatus() {
        return shareStatus;
    }

    public void setShareStatus(int shareStatus) {
        this.shareStatus = shareStatus;
    }

    public boolean isAudioActive() {
        return audioActive;
    }

    public void setAudioActive(boolean audioActive) {
        this.audioActive = audioActive;
    }

    public boolean isVideoActive() {
        return videoActive;
    }

    public void setVideoActive(boolean videoActive) {
        this.videoActive = videoActive;
    }
}
