/*
 * Generic callback reporting whether an operation succeeded, together with its result value.
 */
package com.xiaofeng.androidframework.videos2.callback;

public interface ResultCallback<T>{
    void onResult(boolean success,T results);
}
