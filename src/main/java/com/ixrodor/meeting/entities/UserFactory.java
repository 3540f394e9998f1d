package com.ixrodor.meeting.entities;

import com.drabefen.nativeapi.adaptor.RoomUserInfo;

/**
 * Builds room users (BaseUser's constructor is package-private).
 */
public final class UserFactory {

    private UserFactory() {
    }

    public static BaseUser createUser(RoomUserInfo roomUserInfo) {
        return new BaseUser(roomUserInfo);
    }
}
