package com.hyphenate;

/** Stand-in for the Hyphenate chat SDK 3.x (not served): result of an asynchronous chat call. */
public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
