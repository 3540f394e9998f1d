package com.drabefen.sdk.callback;

/**
 * Result of renaming the device.
 */
public interface UpdateDeviceNameCallback {
    void onSuccess();

    void onFailed(int code, String msg);
}
