/*
 * Empty static bodies for the two NoneConfStateNotify login-mode callbacks.
 */
package com.drabefen.nativeapi.interfaces;

public final class NoneConfStateNotifyDefaults {
    public static void $default$didUseAcountLogin(NoneConfStateNotify notify) {
    }

    public static void $default$didUseRoomIDLogin(NoneConfStateNotify notify) {
    }
}
