/*
 * Declares screen sharing and VNC viewing: startScreenSharing takes a result code, an Intent and a
 * Notification and returns an int, and stopScreenSharing ends the share. startVncMP and stopVncMP
 * show a peer's screen in a SurfaceView.
 */
package com.drabefen.base.sdk.share;

import android.app.Notification;
import android.content.Intent;
import android.view.SurfaceView;
import com.drabefen.nativeapi.interfaces.VncViewMPNotify;
import com.ixrodor.meeting.entities.ScreenShareOptions;
import com.ixrodor.meeting.listeners.ScreenSharingCreateListener;

/**
 * Calls of the SDK layer, implemented by ScreenShareImpl.
 */
public interface IScreenShareInterface {

    void addScreenSharingCreateListener(ScreenSharingCreateListener listener);

    boolean isScreenSharing();

    void removeScreenSharingCreateListener(ScreenSharingCreateListener listener);

    void setScreenShareOptions(ScreenShareOptions option);

    void setVncSurface(SurfaceView surfaceView);

    int startScreenSharing(int resultCode, Intent data, Notification notification);

    /**
     * peerNodeId picks the remote node whose screen is drawn into vncView, with vncViewMpNotify
     * passed along as its notify object.
     */
    void startVncMP(long peerNodeId, SurfaceView vncView, VncViewMPNotify vncViewMpNotify);

    int stopScreenSharing();

    void stopVncMP();
}
