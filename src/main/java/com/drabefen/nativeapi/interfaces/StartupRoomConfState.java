/*
 * Wraps a native room-startup state object: initAction binds a notify callback and keeps the
 * returned handle, release destroys that handle once, and the remaining methods pass startup,
 * cancel, exit, password, room selection, update-later and verification events straight to native
 * code.
 */
package com.drabefen.nativeapi.interfaces;

public class StartupRoomConfState {
    private int jniObjID;

    public void initAction(StartupRoomConfStateNotify notify) {
        jniObjID = setUICallBack(notify);
    }

    public native int setUICallBack(StartupRoomConfStateNotify notify);

    public native void destroy(int objId);

    public void release() {
        if (jniObjID != 0) {
            destroy(jniObjID);
            jniObjID = 0;
        }
    }

    // 启动会议室
    public native void startupMeetingRoom();

    // 取消启动会议室
    public native void cancelStartup();

    // 退出会议室事件
    public native void exitStartupMeetingRoom();

    // 输入了会议室密码
    public native void startupMeetingRoomWhenInputRoomPassWord(boolean status);

    // 选择了进入会议室
    public native void startupMeetingRoomWhenUserSelectedRoom();

    public native void startupMeetingRoomWhenUpdateLater();

    // 校验用户
    public native void verifyUser();

    // 启动会议室的时候，成功
    public native void startupSuccess();
}
