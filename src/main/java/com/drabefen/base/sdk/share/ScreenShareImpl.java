/*
 * Adapts the screen-sharing interface onto the meeting module. Sending-side calls (listeners,
 * options, and starting and stopping local sharing) go to the share model fetched by key. The
 * receiving-side VNC view calls go to the VncViewMP singleton instead. No state is held here, and
 * each call looks the model up again, so it acts on whatever the meeting module holds at that
 * moment.
 */
package com.drabefen.base.sdk.share;

import android.app.Notification;
import android.content.Intent;
import android.view.SurfaceView;

import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.entities.ScreenShareOptions;
import com.ixrodor.meeting.listeners.ScreenSharingCreateListener;
import com.ixrodor.meeting.model.ShareModel;
import com.drabefen.nativeapi.interfaces.VncViewMP;
import com.drabefen.nativeapi.interfaces.VncViewMPNotify;

/**
 * 屏幕共享类
 */
public class ScreenShareImpl implements IScreenShareInterface {

    /**
     * Looks the model up by the "SHARE_MODEL" key and casts it, so the object stored under that
     * key must be a ShareModel.
     */
    private ShareModel getShareModel() {
        return (ShareModel) MeetingModule.getInstance().getModel("SHARE_MODEL");
    }

    @Override
    public void addScreenSharingCreateListener(ScreenSharingCreateListener listener) {
        getShareModel().addScreenSharingCreateListener(listener);
    }

    @Override
    public boolean isScreenSharing() {
        return getShareModel().isScreenSharing();
    }

    @Override
    public void removeScreenSharingCreateListener(ScreenSharingCreateListener listener) {
        getShareModel().removeScreenSharingCreateListener(listener);
    }

    @Override
    public void setScreenShareOptions(ScreenShareOptions option) {
        getShareModel().setScreenShareOptions(option);
    }

    @Override
    public void setVncSurface(SurfaceView surfaceView) {
        getShareModel().setVncSurface(surfaceView);
    }

    @Override
    public int startScreenSharing(int resultCode, Intent data, Notification notification) {
        // The model's int result is passed back unchanged; the manager documents it as an error
        // code.
        return getShareModel().startScreenSharing(resultCode, data, notification);
    }

    @Override
    public void startVncMP(long peerNodeId, SurfaceView vncView, VncViewMPNotify vncViewMpNotify) {
        VncViewMP.getInstance().startVncMP(peerNodeId, vncView, vncViewMpNotify);
    }

    @Override
    public int stopScreenSharing() {
        return getShareModel().stopScreenSharing();
    }

    @Override
    public void stopVncMP() {
        VncViewMP.getInstance().stopVncMP();
    }
}
