package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.RoomUserInfo;

/**
 * Room events the native engine reports once the room is started (set with
 * MeetingRoomConfState.initAction).
 */
public interface MeetingRoomConfStateNotify {

    /** Users are in the room (the local user first, on entering). */
    void onUserEnter(RoomUserInfo[] users);

    /** A user left the room. */
    void onUserLeave(long userId);

    /** The room was closed for everyone. */
    void onRoomClosed(int reason);
}
