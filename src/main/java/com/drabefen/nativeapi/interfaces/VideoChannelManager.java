/*
 * Owns one native video-channel object created for a user ID; initWithUserID stores its handle,
 * and the add, remove, lookup, modify and state calls run in native code, keyed by a byte channel
 * type.
 */
package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.VideoChannel;

public class VideoChannelManager {
    private int jniObjID;

    public void initWithUserID(long userID) {
        jniObjID = allocObject(userID);
    }

    public native int allocObject(long userID);

    /**
     * Protected, so only subclasses or classes in this package can free the native object; a zero
     * handle makes the call do nothing.
     */
    protected void release() {
        if (jniObjID != 0) {
            destroy(jniObjID);
            jniObjID = 0;
        }
    }

    public native void destroy(int objId);

    public native void clear();

    public native void addChannel(VideoChannel videoChannel);

    public native void removeChannel(byte channelType);

    public native VideoChannel getChannel(byte channelType);

    public native boolean modifyChannel(byte channelType, VideoChannel videoChannel);

    public native long getChannelCount();

    public native boolean hasStateDone();

    public native boolean isHaveRecvVideo();

    public native boolean isRecvVideo(byte channelType);

    public native boolean setChannelState(byte channelType, byte state);

    public native byte getChannelState(byte channelType);
}
