package com.drabefen.nativeapi.adaptor;

/**
 * The room the user is in.
 */
public class RoomInfo {
    public long dwRoomID;
    public String strRoomName;
    public byte isEnableVoiceMotivation;
}
