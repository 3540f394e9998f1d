/*
 * Handler singleton that moves native messages onto the Looper given to initMessageLooper. The
 * send methods pack a handle and a data value into a Message, and handleMessage, running on that
 * Looper's thread, passes them back to native. Values that fit in an int travel in arg1 and arg2
 * under what 32, while 64-bit values travel as longs in the message Bundle under what 64.
 * getInstance returns null until an init method has run, and each init replaces the previous
 * instance.
 */
package com.drabefen.nativeapi.interfaces;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 类描述:sdk消息管理类
 */
public class MeetingCoreMessage extends Handler {
    private static MeetingCoreMessage s_MsgHandler = null;
    @SuppressWarnings("FieldCanBeLocal")
    private static int JNI_MSG_TO_MAIN_THREAD_32 = 32;
    @SuppressWarnings("FieldCanBeLocal")
    private static int JNI_MSG_TO_MAIN_THREAD_64 = 64;

    private MeetingCoreMessage() {
    }

    private MeetingCoreMessage(Looper p_Looper) {
        super(p_Looper);
    }

    /**
     * 获取实例
     */
    public static MeetingCoreMessage getInstance() {
        return s_MsgHandler;
    }

    /**
     * 初始化消息管理器
     */
    public static void initMessageHandler() {
        initMessageLooper(Looper.myLooper());
    }

    /**
     * 初始化消息管理器
     */
    public static void initMessageLooper(Looper p_Looper) {
        s_MsgHandler = new MeetingCoreMessage(p_Looper);
    }

    /**
     * 处理消息 区分32和64位
     */
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == JNI_MSG_TO_MAIN_THREAD_32) {
            recvMessageFromMainThread1(msg.arg1, msg.arg2);
        } else if (msg.what == JNI_MSG_TO_MAIN_THREAD_64) {
            Bundle bundle = msg.getData();
            long handler;
            long lpdata;
            handler = bundle.getLong("p_handler");
            lpdata = bundle.getLong("p_msg");
            recvMessageFromMainThread2(handler, lpdata);
        }
    }

    /**
     * 接收消息 32位
     */
    public native void recvMessageFromMainThread1(int p_handle, int p_lpdata);

    /**
     * 接收消息 64位
     */
    public native void recvMessageFromMainThread2(long p_handler, long p_lpdata);

    /**
     * 发送消息 32位
     */
    public void sendMessageToMainThread1(int p_handler, int p_data) {
        Message msg = Message.obtain(this);
        msg.what = JNI_MSG_TO_MAIN_THREAD_32;
        msg.arg1 = p_handler;
        msg.arg2 = p_data;
        // Message.obtain(this) sets this handler as target, but sending through s_MsgHandler makes
        // the static instance the target, so handling happens on its Looper.
        s_MsgHandler.sendMessage(msg);
    }

    /**
     * 发送消息 64位
     */
    public void sendMessageToMainThread2(long p_handler, long p_data) {
        Message msg = Message.obtain(this);
        msg.what = JNI_MSG_TO_MAIN_THREAD_64;
        // getData creates an empty Bundle when the message has none, so the puts below always have
        // somewhere to go.
        Bundle bundle = msg.getData();
        bundle.putLong("p_handler", p_handler);
        bundle.putLong("p_msg", p_data);
        s_MsgHandler.sendMessage(msg);
    }

    /**
     * 初始化
     */
    public native void init();
}
