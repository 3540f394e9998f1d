/*
 * Adapts RxJava's Observer so subclasses handle every failure through one onError that also takes
 * a status code. A Retrofit HttpException supplies its HTTP response code, and any other throwable
 * gets NONE_HTTP_ERROR (-1). Completion is ignored.
 */
package com.drabefen.sdk.kit.http;

import io.reactivex.Observer;

import retrofit2.HttpException;

public abstract class BaseObserver<T> implements Observer<T> {
    public static final int NONE_HTTP_ERROR = -1;

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        int errorCode = NONE_HTTP_ERROR;
        if (e instanceof HttpException) {
            errorCode = ((HttpException) e).code();
        }
        // The stack trace is printed before the code is chosen, so every error is logged even if
        // the subclass handler ignores it.
        onError(e, errorCode);
    }

    /**
     * 网络请求发生异常时调用
     *
     * @param e           异常
     * @param networkCode 网络状态码
     */
    public abstract void onError(Throwable e, int networkCode);
}
