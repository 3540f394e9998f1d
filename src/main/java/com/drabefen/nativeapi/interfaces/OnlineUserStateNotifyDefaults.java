/*
 * Single empty static body for the OnlineUserStateNotify user-state query callback.
 */
package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.OnlineUserInfo;

public final class OnlineUserStateNotifyDefaults {
    public static void $default$onQueryUserStateCallBack(OnlineUserStateNotify notify, OnlineUserInfo onlineUserInfo) {
    }
}
