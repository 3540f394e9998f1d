/*
 * Result callback for room list requests; both methods default to doing nothing.
 */
package com.drabefen.base.sdk.roomlist;

public interface IRoomListResultInterface<T> {

    /**
     * 请求成功
     */
    default void succeed(T t){}

    /**
     * 请求失败
     */
    default void failed(int code,String msg){}
}
