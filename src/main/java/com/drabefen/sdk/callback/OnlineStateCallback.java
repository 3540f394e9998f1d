package com.drabefen.sdk.callback;

/**
 * Online state of the user, for the app.
 */
public interface OnlineStateCallback {
    void onOnline();

    void onOffline(int reason);

    void onReconnectStart();
}
