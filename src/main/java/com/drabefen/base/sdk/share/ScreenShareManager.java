package com.drabefen.base.sdk.share;

import android.app.Notification;
import android.content.Intent;
import android.view.SurfaceView;

import com.ixrodor.meeting.entities.ScreenShareOptions;
import com.ixrodor.meeting.listeners.ScreenSharingCreateListener;
import com.drabefen.base.sdk.base.BaseManager;
import com.drabefen.nativeapi.interfaces.VncViewMPNotify;

/**
 * 屏幕共享管理类
 */
public class ScreenShareManager extends BaseManager {

    /**
     * Each manager builds its own ScreenShareImpl. State is not kept there: every call reaches the
     * share model that the meeting module returns at that time.
     */
    private IScreenShareInterface iScreenShareInterface;

    {
        iScreenShareInterface = new ScreenShareImpl();
    }

    /**
     * 添加{@link ScreenSharingCreateListener}监听器
     *
     * @param listener listener
     */
    public void addEventListener(ScreenSharingCreateListener listener) {
        iScreenShareInterface.addScreenSharingCreateListener(listener);
    }

    /**
     * 判断是否正在屏幕共享
     *
     * @return true/false
     */
    public boolean isScreenSharing() {
        return iScreenShareInterface.isScreenSharing();
    }

    /**
     * 移除{@link ScreenSharingCreateListener}监听器
     *
     * @param listener listener
     */
    public void removeEventListener(ScreenSharingCreateListener listener) {
        iScreenShareInterface.removeScreenSharingCreateListener(listener);
    }

    /**
     * 共享前的一些配置，可配置共享质量等
     *
     * @param option option
     */
    public void setScreenShareQualityBias(final ScreenShareOptions option) {
        // Despite the method name, the whole options object is passed on, not just a quality bias.
        // Set it before startScreenSharing.
        iScreenShareInterface.setScreenShareOptions(option);
    }

    /**
     * 设置接收端渲染的{@link SurfaceView}
     *
     * @param surfaceView surfaceView
     */
    public void setVncSurface(SurfaceView surfaceView) {
        iScreenShareInterface.setVncSurface(surfaceView);
    }

    /**
     * 创建本地屏幕共享
     *
     * @param resultCode resultCode
     * @param data       data
     * @param notification notification
     * @return error code
     */
    public int startScreenSharing(int resultCode, Intent data, Notification notification) {
        // resultCode and data are forwarded unchanged. The returned int is the share model's error
        // code and is not checked here.
        return iScreenShareInterface.startScreenSharing(resultCode, data, notification);
    }

    /**
     * 接收端调用此接口，显示远端的屏幕共享
     *
     * @param peerNodeId     连接的会话id
     * @param vncView        屏幕共享显示的{@link SurfaceView}
     * @param vncViewMpNotify vnc截屏数据的回调,可以根据需要，进行处理
     */
    public void startRemoteScreenShareView(long peerNodeId, SurfaceView vncView,
            VncViewMPNotify vncViewMpNotify) {
        // peerNodeId picks the remote session to show. stopRemoteScreenShareView takes no id, so
        // it cannot target a single peer.
        iScreenShareInterface.startVncMP(peerNodeId, vncView, vncViewMpNotify);
    }

    /**
     * 停止创建的屏幕共享
     *
     * @return error code
     */
    public int stopScreenSharing() {
        return iScreenShareInterface.stopScreenSharing();
    }

    /**
     * 停止创建的屏幕共享的接收端
     */
    public void stopRemoteScreenShareView() {
        iScreenShareInterface.stopVncMP();
    }

}
