/*
 * Binds a native state object to a notify callback through initAction and frees it through
 * release; startUpRoom and startLoginServer call native code directly.
 */
package com.drabefen.nativeapi.interfaces;

public class NoneConfState {
    private int jniObjID;

    public void initAction(NoneConfStateNotify notify) {
        jniObjID = setUICallBack(notify);
    }

    public native int setUICallBack(NoneConfStateNotify notify);

    public native void destroy(int objId);

    public void release() {
        // Zero means no native object is held, so repeated release calls destroy it only once.
        if (jniObjID != 0) {
            destroy(jniObjID);
            jniObjID = 0;
        }
    }

    // 启动会议室
    public native void startUpRoom();

    // 请求登陆服务器
    public native void startLoginServer();
}
