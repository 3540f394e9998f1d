/*
 * Runs one entrance configuration request at a time through a native EntranceConfig object held by
 * a process-wide singleton. Starting a request first releases any earlier one, then creates a new
 * EntranceConfig with the main looper and a fixed timeout. Whichever callback fires releases the
 * native object before passing the result on to the caller's notify.
 */
package com.drabefen.sdk.server;

import android.os.Looper;

import com.drabefen.nativeapi.interfaces.EntranceCallback;
import com.drabefen.nativeapi.interfaces.EntranceConfig;
import com.drabefen.nativeapi.interfaces.EntranceConfigNotify;

public final class EntranceConfigModel {
    private static EntranceConfigModel instance = new EntranceConfigModel();

    /**
     * 1000 * 100 = 100000, handed unchanged to the native request as its timeout.
     */
    int timeOut = 1000 * 100;

    private EntranceConfig entranceConfig = null;

    private EntranceConfigModel() {
        super();
    }

    public static EntranceConfigModel getInstance() {
        return instance;
    }

    private void release() {
        if (entranceConfig != null) {
            entranceConfig.release();
            entranceConfig = null;
        }
    }

    /**
     * 释放资源，取消请求
     */
    public void cancel() {
        release();
    }

    public void requestEntranceConfig(
            EntranceConfigNotify notify) {
        cancel();
        EntranceCallback entranceCallback = new EntranceCallback() {

            @Override
            public void onEntranceRequestFailed(int errorCode) {
                // Releasing before notifying lets the notify handler start a new request without
                // that request being torn down afterwards.
                EntranceConfigModel.this.release();
                if (notify != null) {
                    notify.onEntranceConfigFailed(errorCode);
                }
            }

            @Override
            public void onEntranceRequestRep(String first, String second,
                                             String third) {
                EntranceConfigModel.this.release();
                if (notify != null) {
                    notify.onEntranceConfigRep(first, second, third);
                }
            }

        };

        entranceConfig = new EntranceConfig();
        entranceConfig.requestEntranceConfig(Looper.getMainLooper(), timeOut,
                entranceCallback);
    }
}
