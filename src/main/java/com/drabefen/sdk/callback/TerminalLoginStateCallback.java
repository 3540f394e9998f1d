/*
 * Reports a terminal login: the start, per-step progress, a blocking failure with step, code and
 * description, success with platform type, server version and address, and device activation.
 */
package com.drabefen.sdk.callback;

import com.drabefen.sdk.annotation.ProcessStep;
import com.drabefen.sdk.repository.bean.ActiveDeviceModel;

/**
 * Progress and result of a terminal (device) login.
 */
public interface TerminalLoginStateCallback {
    void onStart();

    void onSuccess(String platformType, String serverVersion, String address);

    void onBlockFailed(ProcessStep step, int code, String desc);

    void onState(ProcessStep step);

    void onActiveSuccess(ActiveDeviceModel activeDeviceModel);
}
