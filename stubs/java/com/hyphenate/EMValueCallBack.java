package com.hyphenate;

/** Stand-in for the Hyphenate chat SDK 3.x (not served): result of an asynchronous call with a value. */
public interface EMValueCallBack<T> {

    void onSuccess(T value);

    void onError(int code, String error);
}
