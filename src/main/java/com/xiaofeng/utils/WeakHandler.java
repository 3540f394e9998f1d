/*
 * Wraps one android.os.Handler and passes posting, sending, removing and message obtaining
 * straight through to it. Incoming messages reach the given Handler.Callback through the private
 * InnerHandler. The looper-only constructor sets no callback, so with it only posted runnables do
 * any work.
 */
package com.xiaofeng.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A Handler wrapper built from a callback, a lambda or a looper. A queued message keeps its callback,
 * as with android.os.Handler: the 5501L prints send theirs from a handler that nothing else keeps.
 */
public class WeakHandler {

    /**
     * The only state. Every public method delegates to it, so its looper decides which thread runs
     * the posted work.
     */
    private final Handler handler;

    public WeakHandler(Handler.Callback callback) {
        // Uses the calling thread's looper when it has one, and otherwise the main looper. A
        // handler built on a plain background thread therefore still delivers on the main thread.
        this.handler = new InnerHandler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper(), callback);
    }

    public WeakHandler(Looper looper) {
        // With no callback, plain messages sent here are dropped in handleMessage. Runnables still
        // run, because Handler runs a message's own callback before handleMessage.
        this.handler = new InnerHandler(looper, null);
    }

    public final boolean post(Runnable r) {
        return handler.post(r);
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(r, delayMillis);
    }

    public final void removeCallbacks(Runnable r) {
        handler.removeCallbacks(r);
    }

    public final boolean sendMessage(Message msg) {
        return handler.sendMessage(msg);
    }

    public final boolean sendEmptyMessage(int what) {
        return handler.sendEmptyMessage(what);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public final boolean sendMessageDelayed(Message msg, long delayMillis) {
        return handler.sendMessageDelayed(msg, delayMillis);
    }

    public final void removeMessages(int what) {
        handler.removeMessages(what);
    }

    public final void removeCallbacksAndMessages(Object token) {
        handler.removeCallbacksAndMessages(token);
    }

    public final Message obtainMessage() {
        return handler.obtainMessage();
    }

    public final Looper getLooper() {
        return handler.getLooper();
    }

    /**
     * Static nested, so it holds no reference to the WeakHandler. It keeps the callback itself for
     * as long as it lives.
     */
    private static class InnerHandler extends Handler {
        private final Handler.Callback cb;

        InnerHandler(Looper looper, Handler.Callback callback) {
            super(looper);
            cb = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            if (cb != null) {
                cb.handleMessage(msg);
            }
        }
    }
}
