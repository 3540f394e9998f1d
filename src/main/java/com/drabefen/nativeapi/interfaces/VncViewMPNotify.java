package com.drabefen.nativeapi.interfaces;

/**
 * Events of the screen share viewer.
 */
public interface VncViewMPNotify {
    void onVncViewMPNotify(int type, long param1, long param2);
}
