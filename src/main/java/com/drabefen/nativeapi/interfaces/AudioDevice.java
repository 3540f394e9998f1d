/*
 * Exposes the native audio device through one eagerly created shared instance. Every operation is
 * a native call; addRawCapDataSink returns an int, and removeRawCapDataSink takes an int sinkId.
 */
package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.RoomUserInfo;

/**
 * The engine's audio device: capture sinks and device parameters.
 */
public class AudioDevice {

    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final AudioDevice instance = new AudioDevice();

    private AudioDevice() {
    }

    public static AudioDevice getInstance() {
        return instance;
    }

    public native void initAudioDevice(RoomUserInfo localUser);

    public native long addSource();

    public native int addRawCapDataSink(int type, AudioDeviceNotify notify);

    public native void removeRawCapDataSink(int sinkId);

    public native void setParam(int key, int value);

    public native void notifyAudioDeviceChange();
}
