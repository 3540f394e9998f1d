/*
 * Keeps the handle of a native room-selection state object bound to a notify callback; release
 * destroys it at most once, and the select, selected and cancel calls go straight to native code.
 */
package com.drabefen.nativeapi.interfaces;

public class SelectRoomConfState {
    private int jniObjID;

    public void initAction(SelectRoomConfStateNotify notify) {
        jniObjID = setUICallBack(notify);
    }

    public native int setUICallBack(SelectRoomConfStateNotify notify);

    public native void destroy(int objId);

    public void release() {
        if (jniObjID != 0) {
            destroy(jniObjID);
            jniObjID = 0;
        }
    }

    // 已经选择会议室
    public native void selectedRoom();

    // 选择会议室
    public native void selectRoom();

    // 取消会议室选择
    public native void cancelSelectRoom();
}
