package com.drabefen.nativeapi.interfaces;

/**
 * Callbacks of the login to the conference server.
 */
public interface LoginConfStateNotify {
    void onActionResult(int loginError);

    void onSessionCreateFailed();

    void onSessionClosed();
}
