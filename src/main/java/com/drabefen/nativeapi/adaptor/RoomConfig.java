package com.drabefen.nativeapi.adaptor;

/**
 * Room defaults of the client configuration.
 */
public class RoomConfig {
    public int isEnableVideo;
    public long dwVideoWidth;
    public long dwVideoHeight;
}
