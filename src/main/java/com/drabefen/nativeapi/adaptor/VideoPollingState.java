package com.drabefen.nativeapi.adaptor;

/**
 * One step of the video polling: which user is shown at which position.
 */
public class VideoPollingState {
    public int operate;
    public byte position;
    public long currentUser;
}
