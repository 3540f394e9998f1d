/*
 * Share record for an audio/video share. The constructor fixes its id to AV_SHARE_ID and its type
 * to the AV share data type. On top of BaseShareBean's common fields it adds video and audio
 * activity flags, a share status, a device id, an audio id and a local render state, all plain
 * values without validation.
 */
package com.ixrodor.meeting.entities;

import com.drabefen.nativeapi.adaptor.RoomWndState;

public class AvShareBean extends BaseShareBean {
    public String test = "AvShareBean";
    private boolean videoActive;
    private boolean audioActive;
    /**
     * Kept apart from the inherited state field. These protected fields can be written directly by
     * subclasses, bypassing the setters.
     */
    protected int shareStatus;
    protected int deviceId;
    /**
     * A byte, so any audio id stored here lies in -128..127.
     */
    protected byte audioId;

    private int localRenderState;


    public AvShareBean() {
        setId(AV_SHARE_ID);
        setType(RoomWndState.DataType.DATA_TYPE_AVSHARE);
    }

    public byte getAudioId() {
        return audioId;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public int getLocalRenderState() {
        return localRenderState;
    }

    public int getShareStatus() {
        return shareStatus;
    }

    public boolean isAudioActive() {
        return audioActive;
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

    public void setLocalRenderState(int localRenderState) {
        this.localRenderState = localRenderState;
    }

    public void setShareStatus(int shareStatus) {
        this.shareStatus = shareStatus;
    }

    public void setVideoActive(boolean videoActive) {
        this.videoActive = videoActive;
    }
}
