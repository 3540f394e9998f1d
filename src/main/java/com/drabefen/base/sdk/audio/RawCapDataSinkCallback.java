package com.drabefen.base.sdk.audio;

/**
 * Receives the raw captured audio.
 */
public interface RawCapDataSinkCallback {
    void onRawCapDataSink(byte[] data, int length, int format);
}
