/*
 * Describes one video stream in a meeting: the user it belongs to, a one-byte media id, a layout
 * position, full-screen and receive flags, a polling state and a render id. Two instances are
 * equal when their media id and owning user id match, and hashCode is built from the same pair, so
 * hash collections key on it. copyTo duplicates the state into a new or reused instance. videoUser
 * must be set before equals, hashCode, getUserId or isLocalUser run, since they read it without a
 * null check.
 */
package com.ixrodor.meeting.entities;

import com.drabefen.nativeapi.adaptor.VideoPollingState;

import java.util.Objects;

public class VideoInfo {

    /**
     * Owning user; setUser and setVideoUser both write this same field.
     */
    private BaseUser videoUser;
    protected byte mediaId;
    protected int position;

    protected boolean isFullScreen;
    protected boolean isReceiveVideo;
    private boolean isVideoRenderSucceed;
    private VideoPollingState pollingState;
    private long tempRenderId;

    public VideoInfo copyTo() {
        return copyTo(null);
    }

    /**
     * Writes this object's fields into info, or into a new VideoInfo when info is null, and
     * returns it. isVideoRenderSucceed is not carried over, so the target keeps its own value
     * (false for a new object). videoUser and pollingState are copied by reference, so both
     * objects share those instances.
     */
    public VideoInfo copyTo(VideoInfo info) {
        if (info == null) {
            info = new VideoInfo();
        }

        info.mediaId = mediaId;
        info.position = position;
        info.isFullScreen = isFullScreen;
        info.isReceiveVideo = isReceiveVideo;
        info.videoUser = videoUser;
        info.pollingState = pollingState;
        info.tempRenderId = tempRenderId;
        return info;
    }

    /**
     * A non-VideoInfo argument, including null, gives false; otherwise both sides call getUserId,
     * which dereferences videoUser.
     */
    @Override
    public boolean equals( Object instance) {
        if (!(instance instanceof VideoInfo)) {
            return false;
        }
        return this.mediaId == ((VideoInfo) instance).mediaId
                && this.getUserId() == ((VideoInfo) instance).getUserId();
    }

    public byte getMediaId() {
        return mediaId;
    }

    public VideoPollingState getPollingState() {
        return pollingState;
    }

    public int getPosition() {
        return position;
    }

    public long getRenderId() {
        return tempRenderId;
    }

    public long getUserId() {
        return videoUser.getUserId();
    }

    public BaseUser getVideoUser() {
        return videoUser;
    }

    @Override
    public int hashCode() {
        // Hashes the concatenated text of user id and media id, e.g. user 42 with media 3 hashes
        // "423"; equal objects build the same text, so this agrees with equals.
        return Objects.hash(getUserId() + "" + mediaId);
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public boolean isLocalUser() {
        return videoUser.isLocalUser();
    }

    public boolean isReceiveVideo() {
        return isReceiveVideo;
    }

    public boolean isVideoRenderSucceed() {
        return isVideoRenderSucceed;
    }

    public void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
    }

    public void setMediaId(byte mediaId) {
        this.mediaId = mediaId;
    }

    public void setPollingState(VideoPollingState pollingState) {
        this.pollingState = pollingState;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setReceiveVideo(boolean receiveVideo) {
        isReceiveVideo = receiveVideo;
    }

    public void setRenderId(long id) {
        this.tempRenderId = id;
    }

    public void setUser(BaseUser user) {
        this.videoUser = user;
    }

    public void setVideoRenderSucceed(boolean videoRenderSucceed) {
        isVideoRenderSucceed = videoRenderSucceed;
    }

    public void setVideoUser(BaseUser videoUser) {
        this.videoUser = videoUser;
    }

    @Override
    public String toString() {
        // Every user field is guarded against null, so videoUser does not need to be set.
        return "VideoInfo{" +
                "videoUser=" + ((videoUser != null) ? videoUser.getNickName() : "null") +
                ", userId=" + ((videoUser != null) ? String.valueOf(videoUser.getUserId()) : "null") +
                ", mediaId=" + mediaId +
                ", position=" + position +
                ", isLocalUser=" + ((videoUser != null) ? String.valueOf(videoUser.isLocalUser()) : "null") +
                ", isFullScreen=" + isFullScreen +
                ", isReceiveVideo=" + isReceiveVideo +
                '}';
    }
}
