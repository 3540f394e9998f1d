package com.drabefen.sdk.callback;

import com.drabefen.sdk.open.pojo.InputPassword;
import com.drabefen.sdk.repository.bean.PreRoomInfo;

/**
 * Static no-op counterparts of JoinMeetingCallback's two default methods. Every argument is
 * ignored.
 */
public final class JoinMeetingCallbackDefaults {

    public static /* synthetic */ void $default$onInputPassword(JoinMeetingCallback _this, boolean wrongPassword, InputPassword inputPassword) {
    }

    public static /* synthetic */ void $default$onGetRoomInfo(JoinMeetingCallback _this, PreRoomInfo roomInfo) {
    }
}
