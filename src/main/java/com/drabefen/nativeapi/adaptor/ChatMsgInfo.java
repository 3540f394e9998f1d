package com.drabefen.nativeapi.adaptor;

/**
 * A chat message of the room.
 */
public class ChatMsgInfo {
    public long srcUserId;
    public long dstUserId;
    public ChatProxyUser srcRealUser;
    public ChatProxyUser dstRealUser;
    public byte[] msg;
    public String time;
}
