/*
 * Holds the state of an application-sharing session as a share bean: an audio id, a device id, a
 * share status and flags for receiving, audio and video. The constructor fixes the bean id to 2
 * and the data type to app share, and takes the receive flag, which setReceive can change later.
 * All other fields start at their defaults until their setters run.
 */
package com.ixrodor.meeting.entities;

import com.drabefen.nativeapi.adaptor.RoomWndState;

public class VncShareBean extends BaseShareBean {

    /**
     * One-byte audio stream id, changed only through setAudioId.
     */
    protected byte audioId;


    protected int deviceId;
    protected int shareStatus;

    private boolean receive;
    private boolean audioActive;
    private boolean videoActive;

    public VncShareBean(boolean receive) {
        setId(2);
        setType(RoomWndState.DataType.DATA_TYPE_APPSHARE);
        this.receive = receive;
    }

    public byte getAudioId() {
        return audioId;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public int getShareStatus() {
        return shareStatus;
    }

    public boolean isAudioActive() {
        return audioActive;
    }

    public boolean isReceive() {
        return receive;
    }

    public boolean isVideoActive() {
        return videoActive;
    }

    public void setAudioActive(boolean audioActive) {
        this.audioActive = audioActive;
    }

    public void setAudioId(byte audioId) {
        this.audioId = audioId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setReceive(boolean receive) {
        this.receive = receive;
    }

    public void setShareStatus(int shareStatus) {
        this.shareStatus = shareStatus;
    }


    public void setVideoActive(boolean videoActive) {
        this.videoActive = videoActive;
    }

    @Override
    public String toString() {
        // deviceId is left out of this text.
        return "VncShareBean{" +
                "audioId=" + audioId +
                ", shareStatus=" + shareStatus +
                ", receive=" + receive +
                ", audioActive=" + audioActive +
                ", videoActive=" + videoActive +
                '}';
    }
}
