/*
 * Provides do-nothing static bodies for AudioDeviceNotify callbacks; the raw capture sink receives
 * the byte array, length and format but never reads them.
 */
package com.drabefen.nativeapi.interfaces;

public final class AudioDeviceNotifyDefaults {
    public static void $default$handleDelayDetectCallBack(AudioDeviceNotify notify, int delay, int result) {
    }

    public static void $default$handleHowlChanged(AudioDeviceNotify notify, int state) {
    }

    public static void $default$onRawCapDataSink(AudioDeviceNotify notify, byte[] data, int length, int format) {
    }
}
