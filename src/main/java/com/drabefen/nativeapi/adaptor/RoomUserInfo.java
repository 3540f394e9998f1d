/*
 * Mirrors one room user's state as the engine reports it: identity, rights, audio and video
 * channels, and byte-coded flags for sharing, roles, recording and chat permissions.
 */
package com.drabefen.nativeapi.adaptor;

/**
 * A user in the meeting room as the engine reports it (states are 0 none, 1 waiting, 2 done).
 */
public class RoomUserInfo {
    public long dwUserID;
    public String strUserName;
    public String strNickName;
    public int terminalType;
    public byte userRight;
    public long dwBuyServer;
    public byte defVideoDevId;
    /**
     * Both channel holders are created with the object, so a fresh instance already has non-null
     * audioChannel and vclmgr.
     */
    public AudioChannel audioChannel = new AudioChannel();
    public VideoChannelManager vclmgr = new VideoChannelManager();
    public byte dataState;
    public byte vncState;
    public byte vncAudioId;
    public byte mediaShareState;
    public byte audioShareID;
    public byte videoShareID;
    public byte managerState;
    public byte speakerState;
    public byte recordState;
    public byte dataSharer;
    public byte wbMarkState;
    public byte isEnableChat;
    public byte enableOnlineInvitation;
    public byte hasRoomPubChatPermission;
    public byte hasRoomPrivateChatPermission;
    public byte hasUserPubChatPermission;
    public byte hasUserPrivateChatPermission;
    /**
     * The two controller values are longs, set apart from the byte-coded state flags above.
     */
    public long audioStateController;
    public long videoStateController;
}
