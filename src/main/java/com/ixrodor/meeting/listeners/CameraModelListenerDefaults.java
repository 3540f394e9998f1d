/*
 * Static no-op counterparts of the camera listener's callbacks for errors, opening, parameter
 * changes, preview start and video enable state. Each takes the listener first and ignores every
 * argument.
 */
package com.ixrodor.meeting.listeners;

public final class CameraModelListenerDefaults {
    public static void $default$onCameraError(CameraModelListener $this, int errorCode) {
    }

    public static void $default$onCameraOpened(CameraModelListener $this) {
    }

    public static void $default$onCameraParamChanged(CameraModelListener $this) {
    }

    public static void $default$onStartPreview(CameraModelListener $this) {
    }

    public static void $default$onVideoEnableStateChanged(CameraModelListener $this, boolean enable) {
    }
}
