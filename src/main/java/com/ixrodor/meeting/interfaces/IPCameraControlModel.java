package com.ixrodor.meeting.interfaces;

/**
 * Pan/tilt/zoom control of a PTZ camera.
 */
public interface IPCameraControlModel {

    boolean startCameraRotateOrZoom(int Command);

    boolean startCameraRotateOrZoom(int Command, int action);

    boolean stopCameraRotateOrZoom();
}
