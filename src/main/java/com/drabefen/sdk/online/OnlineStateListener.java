/*
 * Callbacks for going online or offline and for each stage of reconnecting: readiness, start,
 * success, failure with a reason, and stop.
 */
package com.drabefen.sdk.online;

/**
 * Online state of the PaaS session.
 */
public interface OnlineStateListener {

    void onOffline(int reason);

    void onOnline();

    void onReconnectFail(int reason);

    void onReadyReconnect();

    void onReconnectStart();

    void onReconnectSuccess();

    void onStopReconnect();
}
