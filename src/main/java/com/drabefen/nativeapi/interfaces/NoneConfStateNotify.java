package com.drabefen.nativeapi.interfaces;



/**
 * Callbacks of the pre-login (none) conference state.
 */
public interface NoneConfStateNotify {

    default void didUseAcountLogin() {
        NoneConfStateNotifyDefaults.$default$didUseAcountLogin(this);
    }

    default void didUseRoomIDLogin() {
        NoneConfStateNotifyDefaults.$default$didUseRoomIDLogin(this);
    }
}
