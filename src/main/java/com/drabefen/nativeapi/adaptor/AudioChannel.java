package com.drabefen.nativeapi.adaptor;

/**
 * The audio channel of a room user.
 */
public class AudioChannel {
    public long dwSourceID;
    public byte hasAudio;
    public byte state;
}
