/*
 * Native camera control: create returns a long handle that open, cmd and close each take.
 */
package com.drabefen.nativeapi.interfaces;

/**
 * Pan/tilt/zoom control of an attached camera.
 */
public class PTZCameraControl {

    public native long create(int type);

    public native boolean open(long handle, int port, int address);

    public native boolean cmd(long handle, int command, int action);

    public native void close(long handle);
}
