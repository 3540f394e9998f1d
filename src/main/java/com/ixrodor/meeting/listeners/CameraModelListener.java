/*
 * Receives camera events. Each of the five default methods passes this listener, plus any
 * argument, to CameraModelListenerDefaults, so an implementer overrides only the events it needs.
 */
package com.ixrodor.meeting.listeners;



/**
 * Camera events.
 */
public interface CameraModelListener {

    default void onCameraError(int errorCode) {
        CameraModelListenerDefaults.$default$onCameraError(this, errorCode);
    }

    default void onCameraOpened() {
        CameraModelListenerDefaults.$default$onCameraOpened(this);
    }

    default void onCameraParamChanged() {
        CameraModelListenerDefaults.$default$onCameraParamChanged(this);
    }

    default void onStartPreview() {
        CameraModelListenerDefaults.$default$onStartPreview(this);
    }

    /**
     * The enable flag is passed on unchanged.
     */
    default void onVideoEnableStateChanged(boolean enable) {
        CameraModelListenerDefaults.$default$onVideoEnableStateChanged(this, enable);
    }
}
