/*
 * Callbacks a camera model uses to report opening, preview start, each frame with its buffer, size
 * and canvas, and integer error codes.
 */
package com.ixrodor.meeting.camera;

import com.ixrodor.meeting.annotation.CameraErrorCode;

public interface CameraStateListener {

    void onCameraOpened();

    void onStartPreview();

    void onFrame(double timestamp, byte[] buffer, int bufferLength,
                 int width, int height, int frameRotation,
                 int canvasX, int canvasY, int canvasWidth, int canvasHeight);

    void onCameraError(@CameraErrorCode int errCode);
}
