/*
 * Receives the chat SDK's login callbacks and only logs them through Logger2: a fixed text on
 * success, and the numeric code on error or progress, without the message text.
 */
package com.xiaofeng.androidframework;

import com.hyphenate.EMCallBack;

import app.log.Logger2;

class EmLoginCallback implements EMCallBack {
    EmLoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    final LoginActivity activity;

    @Override
    public void onSuccess() {
        Logger2.logError("loginType");
    }

    @Override
    public void onError(int i, String s) {
        Logger2.logError("onError" + i);
    }

    @Override
    public void onProgress(int i, String s) {
        Logger2.logError("onProgress" + i);
    }
}
