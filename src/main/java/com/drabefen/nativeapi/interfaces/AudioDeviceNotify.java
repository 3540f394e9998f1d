/*
 * Receives three kinds of native audio device event. Each default method passes itself and its
 * arguments to AudioDeviceNotifyDefaults, so an implementer overrides only the events it uses.
 */
package com.drabefen.nativeapi.interfaces;



/**
 * Native audio device callback: raw captured data.
 */
public interface AudioDeviceNotify {

    default void handleDelayDetectCallBack(int delay, int result) {
        AudioDeviceNotifyDefaults.$default$handleDelayDetectCallBack(this, delay, result);
    }

    default void handleHowlChanged(int state) {
        AudioDeviceNotifyDefaults.$default$handleHowlChanged(this, state);
    }

    default void onRawCapDataSink(byte[] data, int length, int format) {
        AudioDeviceNotifyDefaults.$default$onRawCapDataSink(this, data, length, format);
    }
}
