/*
 * Static no-op counterparts of each default method in AVShareDevEventListener, each taking the
 * listener instance as an explicit first argument. Every body is empty, so routing a callback here
 * has no effect and the device, user and error code values are ignored.
 */
package com.ixrodor.meeting.listeners;

public final class AVShareDevEventListenerDefaults {
    public static void $default$onActionResult(AVShareDevEventListener $this, int deviceId, int errorCode) {
    }

    public static void $default$onAVShareDevDetach(AVShareDevEventListener $this, int deviceId, int userId) {
    }

    public static void $default$onAVShareDevHide(AVShareDevEventListener $this, int deviceId, int userId) {
    }

    public static void $default$onAVShareDevOffline(AVShareDevEventListener $this, int deviceId, int userId) {
    }

    public static void $default$onAVShareDevOnline(AVShareDevEventListener $this, int deviceId, int userId) {
    }

    public static void $default$onAVShareDevShow(AVShareDevEventListener $this, int deviceId, int userId) {
    }

    public static void $default$onAvShareDevAttach(AVShareDevEventListener $this, int deviceId, int userId) {
    }
}
