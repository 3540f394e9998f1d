/*
 * One shared instance for reading the native room user table: a user by id, the local user, or
 * only the local user's id as a long.
 */
package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.RoomUserInfo;

/**
 * The engine's user table of the current room.
 */
public class UserManager {

    private static final UserManager instance = new UserManager();

    private UserManager() {
    }

    public static UserManager getInstance() {
        return instance;
    }

    public native RoomUserInfo getUser(long userId);

    public native RoomUserInfo getLocalUser();

    public native long getLocalUserID();
}
