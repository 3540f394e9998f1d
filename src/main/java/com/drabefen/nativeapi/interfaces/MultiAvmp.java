/*
 * One shared instance for native media receiving. Start, stop and pause each take a user id plus
 * byte audio and video ids; start also takes a render id.
 */
package com.drabefen.nativeapi.interfaces;

/**
 * Receiving of media shares.
 */
public class MultiAvmp {

    private static final MultiAvmp instance = new MultiAvmp();

    private MultiAvmp() {
    }

    public static MultiAvmp getInstance() {
        return instance;
    }

    public native void startRecvMedia(long userId, byte audioId, byte videoId, long renderId);

    public native void stopRecvMedia(long userId, byte audioId, byte videoId);

    public native void pauseRecvMedia(long userId, byte audioId, byte videoId, boolean pause);
}
