/*
 * Runs one native entrance-config request at a time and delivers its reply or failure to an
 * EntranceCallback on a chosen Looper. Each request gets a fresh token, carried by the native
 * notifications and by a timeout message; handleMessage drops any message with an older token. The
 * first matching message calls release, which clears the callback and pending messages, so at most
 * one of reply, failure or timeout reaches the callback.
 */
package com.drabefen.nativeapi.interfaces;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class EntranceConfig implements Handler.Callback {

    public static final String SERVER_PRIVATE = "private";
    public static final String SERVER_PUBLIC = "public";

    public static final int PARSE_ERROR = -0x01;
    public static final int TIMEOUT = -0x02;
    public static final int UNKNOWN = -0x03;

    public static final int SESSION_EVENT_CREATE_FAIL = 0x1002;

    public static final int SESSION_EVENT_CLOSED = 0x1003;


    private static final int MSG_FAILED = 0x0;
    private static final int MSG_REP = 0x1;

    private int objId = 0;

    private Handler handler;

    private EntranceCallback callback;

    /**
     * Read by the notify methods without taking the lock, so each post carries the newest
     * request's token.
     */
    private volatile Object token;

    private EntranceConfigNotify notify = new EntranceConfigNotify() {

        @Override
        public void onEntranceConfigFailed(int errCode) {
            Message msg = handler.obtainMessage(MSG_FAILED);
            msg.obj = token;
            msg.arg1 = errCode;
            handler.sendMessage(msg);
        }

        @Override
        public void onEntranceConfigRep(String cmServer, String version, String options) {
            Message msg = handler.obtainMessage(MSG_REP);
            msg.obj = token;

            // getData creates an empty Bundle if the message has none.
            Bundle bundle = msg.getData();
            bundle.putString("platformType", cmServer);
            // A null version leaves the key absent, and the callback receives null for it.
            if (null != version) {
                bundle.putString("serverVersion", version.trim());
            }
            bundle.putString("configCenterAddress", options);
            handler.sendMessage(msg);
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        EntranceCallback cb;
        synchronized (this) {
            // Messages from an earlier or cancelled request carry an older token and are ignored.
            if (msg.obj != token) {
                return false;
            }
            cb = callback;

            // Called with the lock held: it destroys the native request, clears callback and
            // removes the pending timeout; cb was captured first so it can still be called.
            release();
        }

        // Null when the request was made with a null callback.
        if (cb == null) {
            return false;
        }

        switch (msg.what) {
            case MSG_FAILED:
                cb.onEntranceRequestFailed(msg.arg1);
                break;
            case MSG_REP:
                Bundle bundle = msg.getData();
                cb.onEntranceRequestRep(bundle.getString("platformType"),
                        bundle.getString("serverVersion"), bundle.getString("configCenterAddress"));
                break;
        }

        return false;
    }

    private native void destroy(int id);

    private native int startRequestEntranceConfig(EntranceConfigNotify entranceConfigNotify);

    public synchronized void release() {
        if (objId != 0) {

            destroy(objId);
            objId = 0;
        }

        callback = null;

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public synchronized void requestEntranceConfig(Looper looper, int timeoutLimit, EntranceCallback cb) {

        // Cancels any request in flight; its late notifications carry the old token and are
        // dropped.
        release();

        callback = cb;
        token = new Object();

        // The handler is reused while the Looper stays the same; a different Looper gets a new
        // handler, after release has cleared the old one's messages.
        if (handler == null || handler.getLooper() != looper) {
            handler = new Handler(looper, this);
        }

        objId = startRequestEntranceConfig(notify);

        Message msg = handler.obtainMessage(MSG_FAILED);
        msg.obj = token;
        // An objId of 0 from native is reported at once as UNKNOWN; otherwise a TIMEOUT failure is
        // queued, e.g. timeoutLimit 5000 fires it after 5000 ms unless a reply comes first.
        if (objId == 0) {
            msg.arg1 = UNKNOWN;
            handler.sendMessage(msg);
        } else {
            msg.arg1 = TIMEOUT;
            handler.sendMessageDelayed(msg, timeoutLimit);
        }
    }
}
