package com.ixrodor.meeting.listeners;

/**
 * Result of starting a screen share.
 */
public interface ScreenSharingCreateListener {
    void onShareScreenSuccessfully();

    void onShareScreenFailed(int code, Object args);
}
