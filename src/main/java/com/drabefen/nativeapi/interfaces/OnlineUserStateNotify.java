package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.OnlineUserInfo;

/**
 * Answer to an online state query of users.
 */
public interface OnlineUserStateNotify {

    default void onQueryUserStateCallBack(OnlineUserInfo onlineUserInfo) {
        OnlineUserStateNotifyDefaults.$default$onQueryUserStateCallBack(this, onlineUserInfo);
    }
}
