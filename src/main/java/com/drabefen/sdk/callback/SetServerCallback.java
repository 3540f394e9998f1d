package com.drabefen.sdk.callback;

/**
 * Result of setting the meeting server.
 */
public interface SetServerCallback {
    void onSuccess();

    void onFailed(int code, String msg);
}
