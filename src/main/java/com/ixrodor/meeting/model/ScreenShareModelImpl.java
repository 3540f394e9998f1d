/*
 * Runs local screen sharing in stages. startAppShare stores the capture grant and notification and
 * asks RolePermissionEngine for the share right. A granted result binds ScreenCaptureService, and
 * onServiceConnected configures and starts capture, starts the VNC host, announces VNC state 2,
 * adds and selects a share entry, then reports success. While sharing is true, frames from the
 * ScreenListener callbacks go to VncViewMP. stopAppShare undoes these steps, announcing state 0,
 * revoking the right, re-enabling the camera and unbinding. Results reach
 * ScreenSharingCreateListener as code 0 for success or another code for failure. onAttach must
 * have run first, since the connection uses shareModel.
 */
package com.ixrodor.meeting.model;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;
import android.util.Size;

import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.ModelBase;
import com.ixrodor.meeting.annotation.ScreenShareResultCode;
import com.ixrodor.meeting.entities.ScreenShareOptions;
import com.ixrodor.meeting.entities.VncShareBean;
import com.ixrodor.meeting.interfaces.ICameraModel;
import com.ixrodor.meeting.interfaces.IUserModel;
import com.ixrodor.meeting.listeners.ScreenSharingCreateListener;
import com.ixrodor.meeting.utils.ScreenUtils;
import com.drabefen.nativeapi.interfaces.RolePermissionEngine;
import com.drabefen.nativeapi.interfaces.VncViewMP;

import java.util.ArrayList;

class ScreenShareModelImpl extends ModelBase implements ScreenCaptureService.ScreenListener {
    private final ArrayList<ScreenSharingCreateListener> listeners = new ArrayList<>();
    private Context context;
    private VncShareBean shareBean;
    private IUserModel userModel;
    private ShareModel shareModel;
    private ICameraModel cameraModel;
    private Notification notification;
    private int notificationId;
    private Intent serviceIntent;
    private int resultCode;
    private ScreenCaptureService.LocalBinder shareBinder;
    private ScreenShareOptions shareOptions;
    private boolean sharing;

    /**
     * A single instance, so the failure path and stopAppShare unbind the same connection that
     * bindService used.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.i("AVShare", "onServiceConnected.");
            shareBinder = (ScreenCaptureService.LocalBinder) iBinder;
            // Capture size is computed from the options at connect time; options set later do not
            // change a running capture.
            Size size = ScreenUtils.captureSize(context, shareOptions.sharpness);
            shareBinder.setCaptureParams(size, shareOptions.sharpness);
            shareBinder.setListener(ScreenShareModelImpl.this);
            shareBinder.setNotification(notification, notificationId);

            // Starts capture with the projection intent and result code that startAppShare stored.
            if (shareBinder.startCapture(context, serviceIntent, resultCode)) {
                VncViewMP.getInstance().startVncHost(size.getWidth(), size.getHeight());
                // 通知别人自己开始桌面共享
                roomState.userVNCState(userModel.getLocalUser().getUserId(), (byte) 2);

                shareBean = new VncShareBean(false);
                shareBean.setUserId(userModel.getLocalUser().getUserId());
                shareBean.setTitle(shareOptions.title);
                // 加入到共享列表中
                shareModel.addShareBean(shareBean);
                shareModel.switchShareTab(shareBean);

                // sharing turns true only after the host, the announcement and the share entry are
                // in place; onFrame drops frames until then.
                sharing = true;
                notifyResult(0);
            } else {
                // When capture fails to start, the service is unbound and code 3 is reported, and
                // sharing stays false.
                context.unbindService(serviceConnection);
                shareBinder = null;
                notifyResult(3);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Capture is stopped only while sharing. sharing itself is not cleared here, so a
            // later stopAppShare still runs its other steps with a null binder.
            if (isSharing()) {
                shareBinder.stopCapture();
            }
            shareBinder = null;
        }
    };

    /**
     * Runs on the caller's thread over the plain list. Example: notifyResult(1, status, id) calls
     * onShareScreenFailed(1, [status, id]) on each listener.
     */
    private void notifyResult(@ScreenShareResultCode int code, Object... args) {
        for (ScreenSharingCreateListener listener : listeners) {
            if (code == 0) {
                listener.onShareScreenSuccessfully();
            } else {
                listener.onShareScreenFailed(code, args);
            }
        }
    }

    private void revokeSharePermission() {
        // The revoke result is ignored. It sends operate 0 with request type 4, where the request
        // sends operate 1 with request type 4.
        RolePermissionEngine.ObserverWrapper wrapper = new RolePermissionEngine.ObserverWrapper() {
            @Override
            public void onResult(int status, long operateUserId, long operate, long requestType, long rightIndex) {
                //do nothing
            }
        };

        wrapper.setOperate((byte) 0);
        wrapper.setRequestType((byte) 4);
        wrapper.setRightIndex(0L);
        IUserModel userModel = MeetingModule.getInstance().getModel("USER_MODEL");
        wrapper.setUserId(userModel.getLocalUser().getUserId());
        RolePermissionEngine.getInstance().sendCmd(wrapper);
    }

    private void requestSharePermission() {
        RolePermissionEngine.ObserverWrapper wrapper = new RolePermissionEngine.ObserverWrapper() {
            @Override
            public void onResult(int status, long operateUserId, long operate, long requestType, long rightIndex) {
                // Only results for operate 1 and request type 4 are handled; any other pair is
                // ignored.
                if (operate != 1L || requestType != 4L) {
                    return;
                }

                if (status != 0) {
                    // A non-zero status is reported as code 1, with the status and the responding
                    // user's id as arguments.
                    notifyResult(1, status, getRespondingUserId());
                    return;
                }

                Log.i("AVShare", "requestAppSharePermission_onResult.");
                Intent intent = new Intent(context, ScreenCaptureService.class);
                // A failed bind reports code 2. A successful bind continues in onServiceConnected.
                if (!context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
                    Log.i("AVShare", "requestAppSharePermission_onResult failed.");
                    notifyResult(2);
                }
            }
        };
        wrapper.setOperate((byte) 1);
        wrapper.setRequestType((byte) 4);
        wrapper.setRightIndex(0L);
        userModel = MeetingModule.getInstance().getModel("USER_MODEL");
        wrapper.setUserId(userModel.getLocalUser().getUserId());
        RolePermissionEngine.getInstance().sendCmd(wrapper);
    }

    public int stopAppShare(Context context) {
        // Stopping when not sharing does nothing, and the method returns 0 in every case.
        if (!sharing) {
            return 0;
        }

        // Cleared first, so onFrame stops forwarding before the capture is torn down.
        sharing = false;
        // The binder is null after an unexpected service disconnect.
        if (shareBinder != null) {
            shareBinder.stopCapture();
        }

        // 通知别人自己停止了桌面共享
        roomState.userVNCState(shareBean.getUserId(), (byte) 0);
        VncViewMP.getInstance().stopVncHost();
        revokeSharePermission();

        cameraModel.enableCamera(true);

        // Unbinds through the context passed to this call, not the stored field.
        context.unbindService(serviceConnection);
        return 0;
    }

    public void startAppShare(Context context, Intent data, int resultCode, Notification notification, int notificationId) {
        Log.i("AVShare", "startAppShare.");
        this.context = context;
        this.serviceIntent = data;
        this.resultCode = resultCode;
        this.notification = notification;
        this.notificationId = notificationId;
        // 先申请桌面共享权限
        requestSharePermission();
    }

    @Override
    public void onSizeChanged(Size size) {
        // Passes the new capture dimensions to the VNC host configuration.
        VncViewMP.getInstance().setVncConfig(size.getWidth(), size.getHeight());
    }

    @Override
    public void onFrame(byte[] data) {
        // Null frames and frames arriving while not sharing are dropped.
        if (data == null || !sharing) {
            return;
        }
        VncViewMP.getInstance().setData(data);
    }

    void addScreenSharingCreateListener(ScreenSharingCreateListener listener) {
        // There is no null or duplicate check, so a listener added twice is notified twice.
        listeners.add(listener);
    }

    @Override
    public void onPrepare() {
        // Defaults used until setScreenShareOptions supplies non-null options; a null argument
        // keeps these.
        shareOptions = new ScreenShareOptions();
        shareOptions.title = "Shared desktop";
        shareOptions.sharpness = 1;
    }

    @Override
    public void onAttach() {
        userModel = getMeetingModule().getModel("USER_MODEL");
        shareModel = getMeetingModule().getModel("SHARE_MODEL");
        cameraModel = getMeetingModule().getModel("CAMERA_MODEL");
    }

    public boolean isSharing() {
        return sharing;
    }

    public void setScreenShareOptions(ScreenShareOptions options) {
        if (options == null) {
            return;
        }
        shareOptions = options;
    }


}
