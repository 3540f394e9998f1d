package com.drabefen.sdk.callback;

import com.drabefen.sdk.annotation.ProcessStep;
import com.drabefen.sdk.kit.workflow.Procedure;

/**
 * Progress and result of an account login.
 */
public interface LoginStateCallback {
    void onStart(Procedure procedure);

    void onSuccess();

    void onFailed();

    void onBlockFailed(ProcessStep step, int code, String desc);

    void onState(ProcessStep step);

    /** Another device logged in with the same account. */
    void onConflict(boolean passiveLogout);
}
