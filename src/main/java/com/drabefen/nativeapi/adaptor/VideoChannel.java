package com.drabefen.nativeapi.adaptor;

/**
 * One video channel (camera) of a room user.
 */
public class VideoChannel {
    public byte id;
    public byte state;
    public byte hasVideo;
    public byte recvVideo;
    public byte operation;
    public int capDevIndex;
    public String strName;
}
