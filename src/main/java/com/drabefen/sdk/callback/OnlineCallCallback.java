package com.drabefen.sdk.callback;

/**
 * Result of calling users into a room.
 */
public interface OnlineCallCallback {
    void onSuccess(int inviteId, long roomId);

    void onFailed(int code, String msg);
}
