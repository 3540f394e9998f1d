/*
 * Callbacks for shared devices going online, offline, attached, detached, shown or hidden. Every
 * method has an empty default body, so an implementer overrides only the events it handles.
 */
package com.ixrodor.meeting.listeners;

public interface AVShareDevEventListener {
    /**
     * 分享设备开始出现时触发
     */
    default void onAVShareDevOnline(int deviceId, int userId) {

    }

    /**
     * 分享设备下线时触发
     */
    default void onAVShareDevOffline(int deviceId, int userId) {

    }

    /**
     * 分享设备附加会议室
     */
    default void onAvShareDevAttach(int deviceId, int userId) {

    }

    /**
     * 分享设备脱离会议室
     */
    default void onAVShareDevDetach(int deviceId, int userId) {

    }

    /**
     * 分享设备显示
     */
    default void onAVShareDevShow(int deviceId, int userId) {

    }

    /**
     * 分享设备隐藏
     */
    default void onAVShareDevHide(int deviceId, int userId) {

    }

    /**
     * Its second argument is an error code rather than a user id.
     */
    default void onActionResult(int deviceId, int errorCode) {

    }
}
