/*
 * Wraps one native login session. The constructor registers an anonymous notify object with the
 * native side and keeps the returned id, and native events arrive on that object and go to
 * whatever LoginConfStateCallback is set at the time. A result of 0 means success and any other
 * value is passed on as the failure code; session creation failure or closure cancels the login
 * and reports NET_ERROR. release drops the callback and destroys the native object once, leaving
 * the id at 0.
 */
package com.drabefen.nativeapi.interfaces;

/**
 * 类描述:登录会议室准备接入状态
 */
public class LoginConfState {

    /**
     * 登陆会话error
     */
    public static final int NET_ERROR = -101;

    private int jniObjId;

    private LoginConfStateCallback callback;

    public LoginConfState() {
        jniObjId = setUICallBack(new LoginConfStateNotify() {
            @Override
            public void onActionResult(int LoginError) {
                // The field is read once into a local, so a setCallback(null) or release between
                // the null check and the call cannot make the call fail.
                LoginConfStateCallback cb = callback;
                if (cb == null) {
                    return;
                }
                if (LoginError == 0) {
                    cb.onLoginConfStateSucceeded();
                } else {
                    // 登录接口返回错误的情况
                    cb.onLoginConfStateFailed(LoginError);
                }
            }

            @Override
            public void onSessionCreateFailed() {
                cancelLogin();
                LoginConfStateCallback cb = callback;
                if (cb != null) {
                    cb.onLoginConfStateFailed(NET_ERROR);    //会话创建失败
                }
            }

            @Override
            public void onSessionClosed() {
                cancelLogin();
                LoginConfStateCallback cb = callback;
                if (cb != null) {
                    cb.onLoginConfStateFailed(NET_ERROR);    //会话关闭
                }
            }
        });
    }

    public void setCallback(LoginConfStateCallback callback) {
        this.callback = callback;
    }

    /**
     * 释放native对象
     */
    public void release() {
        callback = null;
        if (jniObjId != 0) {
            destroy(jniObjId);
            jniObjId = 0;
        }
    }

    /**
     * 连接服务器进入会议室
     */
    public native void loginServer();

    /**
     * 退出登录
     */
    public native void cancelLogin();

    /**
     * 选择会议室
     */
    public native void startSelectRoom();

    private native int setUICallBack(LoginConfStateNotify p_uiNotify);

    private native void destroy(int pJniObj);

    public interface LoginConfStateCallback {

        /**
         * 登录成功
         */
        void onLoginConfStateSucceeded();

        /**
         * 登录失败
         */
        void onLoginConfStateFailed(int error);
    }
}
