/*
 * Holds one instance created up front, and its methods are native. Devices are addressed by an
 * integer id, and a local render added for a device is removed by that same id. The native library
 * must be loaded before any call.
 */
package com.drabefen.nativeapi.interfaces;

import android.view.SurfaceView;

/**
 * The engine's AV share devices.
 */
public class AVShareDevManager {

    private static final AVShareDevManager instance = new AVShareDevManager();

    private AVShareDevManager() {
    }

    public static AVShareDevManager getInstance() {
        return instance;
    }

    public native long setNotify(AVShareDevManagerNotify notify);

    public native long addLocalRender(int deviceId, SurfaceView surfaceView, VideoRenderNotify notify);

    public native boolean removeLocalRender(int deviceId);

    public native boolean onSurfaceviewChanged(int deviceId);

    public native boolean isReceiving(int deviceId);

    public native boolean turnOffSharing(int deviceId);
}
