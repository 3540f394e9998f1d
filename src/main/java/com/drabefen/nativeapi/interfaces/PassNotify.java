/*
 * Connection events of the online session; needReconnect alone returns a value, an int.
 */
package com.drabefen.nativeapi.interfaces;

/**
 * Connection events of the PaaS online session.
 */
public interface PassNotify {
    int needReconnect();

    void onOnline();

    void onOffline(int reason);

    void onReadyReconnect();

    void onReconnectStart();

    void onReconnectSuccess();

    void onReconnectFail(int reason);

    void onMediaSessionStateChanged(int state);
}
