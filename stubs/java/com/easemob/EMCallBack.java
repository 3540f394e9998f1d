package com.easemob;

/** Stand-in for the EaseMob chat SDK 2.x (not served): result of an asynchronous chat call. */
public interface EMCallBack {

    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
