package com.easemob.applib.controller;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

/**
 * Holds the chat account of the app (its id and password) and answers whether the user is logged in
 * to the chat service. There is one helper per process: the one the application creates.
 */
public class HXSDKHelper {

    private static HXSDKHelper instance;

    protected Context appContext;
    private String hxId;
    private String password;

    protected HXSDKHelper() {
        instance = this;
    }

    public static HXSDKHelper getInstance() {
        return instance;
    }

    /** Keeps the application context; false when already initialised. */
    public synchronized boolean onInit(Context context) {
        if (appContext != null) {
            return false;
        }
        appContext = context.getApplicationContext();
        return true;
    }

    public boolean isLogined() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    /** Logs out of the chat service and forgets the chat password. */
    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        setPassword(null);
        EMClient.getInstance().logout(unbindDeviceToken, callback);
    }

    public synchronized void setHXId(String hxId) {
        this.hxId = hxId;
    }

    public synchronized String getHXId() {
        return hxId;
    }

    public synchronized void setPassword(String password) {
        this.password = password;
    }

    public synchronized String getPassword() {
        return password;
    }
}
