/*
 * Moves the share bean stored under key 2L through its receiving states. startReceiveShare checks
 * the APPSHARE permission and then starts audio and video. Video waits in state 12 until
 * setSurface supplies a view. The teardown paths go through helpers guarded by the bean's active
 * flags, so repeated calls do nothing extra. VncViewMP callbacks either mark the share as
 * rendering or post a full reset to the meeting module. onAttach must run first, because it
 * fetches the user model, share model and media manager.
 */
package com.ixrodor.meeting.model;

import android.util.Log;
import android.view.SurfaceView;

import com.ixrodor.meeting.ModelBase;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.entities.VncShareBean;
import com.ixrodor.meeting.interfaces.IMediaManager;
import com.ixrodor.meeting.interfaces.internal.IUserModelInner;
import com.drabefen.nativeapi.adaptor.RolePermission;
import com.drabefen.nativeapi.interfaces.RolePermissionEngine;
import com.drabefen.nativeapi.interfaces.VncViewMP;
import com.drabefen.nativeapi.interfaces.VncViewMPNotify;

/**
 * Receives a remote user's screen share. Audio goes through IMediaManager and video through
 * VncViewMP into a SurfaceView. Each state change is published with ShareModel.notifyVncReceivingState,
 * and the bean is looked up under key 2L.
 */
class VncShareModel extends ModelBase implements VncViewMPNotify {
    private IMediaManager mediaManager;
    private IUserModelInner localUserModel;
    private SurfaceView surfaceView;
    /**
     * Read only by the code 3 case of onVncViewMPNotify, where a false value triggers a reset.
     */
    private volatile boolean mediaReady;
    private ShareModel shareModel;

    /**
     * Stops audio and video and sets state 0 without publishing that state.
     */
    private void clearShareState(VncShareBean bean) {
        if (bean == null) return;

        stopReceiveAudio(bean);
        stopReceiveVideo(bean);
        bean.setState(0);
    }

    /**
     * Returns -5 for a null bean or user id 0. Returns -2 when the share belongs to another user
     * and the local user lacks CLOSE_OTHERS_APPSHARE; closing one's own share needs no permission.
     * Otherwise it closes the share locally, reports state 0 for the sharer to the room and
     * returns 0.
     */
    public int stopShare(VncShareBean bean) {
        if (bean == null || bean.getUserId() == 0) {
            return -5;
        }

        BaseUser localUser = localUserModel.getLocalUser();
        RolePermissionEngine engine = RolePermissionEngine.getInstance();

        // 关屏权限
        if (bean.getUserId() != localUser.getUserId()
                && !engine.hasPermissions(localUser.getUserId(),
                        new RolePermission[]{RolePermission.CLOSE_OTHERS_APPSHARE})) {
            Log.w("VncShareModel", "local User does not have CLOSE_OTHERS_APPSHARE permission");
            return -2;
        }

        closeShare(bean);

        getRoomState().userVNCState(bean.getUserId(), (byte) 0);

        return 0;
    }

    /**
     * Handles three cases. A null surface stops video and forgets the view. The same surface is
     * only re-attached to VncViewMP, without a restart. A new surface is stored and video is
     * started, which moves a bean waiting in state 12 on to state 11.
     */
    synchronized void setSurface(SurfaceView surface) {
        VncShareBean bean = (VncShareBean) shareModel.getShareBean(2L);
        if (surface == null) {
            stopReceiveVideo(bean);
            surfaceView = null;
        } else if (surface == surfaceView) {
            Log.i("VncViewMP_JAVA", "changeVncSurface " + VncViewMP.getInstance().getObjId() + "  " + surface.hashCode());
            VncViewMP.getInstance().setView(surface);
        } else {
            surfaceView = surface;
            startReceiveVideo(bean);
        }
    }

    /**
     * Only a bean that is currently receiving is reset. The restart goes through
     * startReceiveShare, so the permission check runs again.
     */
    void resetReceive(VncShareBean bean) {
        if (bean == null) return;

        if (bean.isReceive()) {
            Log.i("VncShareModel", "reset receive vnc");
            clearShareState(bean);
            startReceiveShare(bean);
        }
    }

    void startReceiveAudio(VncShareBean bean) {
        if (bean == null) return;

        // An audio id of 0 or -1 means there is no audio stream. Otherwise the isAudioActive flag
        // keeps the media manager from being asked twice, while state 10 is still set and
        // published on every call.
        if (bean.getAudioId() != -1 && bean.getAudioId() != 0) {
            if (!bean.isAudioActive()) {
                mediaManager.startReceiveAudio(bean.getUserId(), bean.getAudioId());
                bean.setAudioActive(true);
            }
            bean.setState(10);
            shareModel.notifyVncReceivingState(bean, 10);
            Log.e("Debug", "接收媒体音频");
        }
    }
    void startReceiveVideo(VncShareBean bean) {
        if (bean == null) return;

        // The settings check comes first, so state 15 is reported even when video is already
        // active or a surface exists.
        if(!getMeetingModule().getSettings().canReceiveVnc()){
            bean.setState(15);
            shareModel.notifyVncReceivingState(bean, 15);
            return;
        }

        // If video is already active, state 13 is set without touching VncViewMP. With no surface,
        // state 12 is set and setSurface starts video later. Otherwise VncViewMP starts with this
        // model as its notify target and the bean becomes active in state 11.
        if (bean.isVideoActive()) {
            bean.setState(13);
            Log.e("Debug", "视频已经在渲染了,不再重新渲染");
            shareModel.notifyVncReceivingState(bean, 13);
        } else if (surfaceView == null) {
            Log.e("Debug", "屏幕共享surface==null  STATE_WAITING_VIDEO_SURFACE");
            bean.setState(12);
            shareModel.notifyVncReceivingState(bean, 12);
            Log.w("VncShareModel", "waiting for surface");
        } else {
            Log.e("Debug", "开始调用接收屏幕共享~~~~~~");
            VncViewMP.getInstance().startVncMP(bean.getUserId(), surfaceView, this);
            bean.setVideoActive(true);
            bean.setState(11);
            shareModel.notifyVncReceivingState(bean, 11);
        }
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
    }

    /**
     * Shares the object lock with setSurface. Audio starts first, so video's state 11, 12, 13 or
     * 15 replaces the 10 set by audio.
     */
    synchronized void startReceiveShare(VncShareBean bean) {
        if (bean == null) return;

        RolePermissionEngine engine = RolePermissionEngine.getInstance();
        if (!engine.hasPermissions(localUserModel.getLocalUser().getUserId(),
                new RolePermission[]{RolePermission.APPSHARE})) {
            Log.w("VncShareModel", "local User does not have APPSHARE permission");
            return;
        }

        Log.w("VncShareModel", "startReceiveVncShare : " + bean.toString());

        startReceiveAudio(bean);
        startReceiveVideo(bean);
    }

    @Override
    public void onAttach() {
        // Most other methods dereference these three fields, so this has to run before them.
        localUserModel = (IUserModelInner)getMeetingModule().getModel("USER_MODEL");
        shareModel = (ShareModel)getMeetingModule().getModel("SHARE_MODEL");
        mediaManager = getMeetingModule().getMediaManager();
    }

    void stopReceiveAudio(VncShareBean bean) {
        if (bean == null) return;

        // Mirrors startReceiveAudio: ids 0 and -1 have no stream, and the active flag makes a
        // repeated stop do nothing.
        if (bean.getAudioId() != 0 && bean.getAudioId() != -1) {
            if (bean.isAudioActive()) {
                mediaManager.stopReceiveAudio(bean.getUserId(), bean.getAudioId());
                bean.setAudioActive(false);
            }
        }
    }

    void stopReceiveVideo(VncShareBean bean) {
        if (bean == null) {
            return;
        }

        if (!bean.isVideoActive()) {
            return;
        }
        // The view is detached before the player stops. An inactive bean has already returned
        // above, so VncViewMP is not stopped twice.
        VncViewMP.getInstance().setView(null);
        VncViewMP.getInstance().stopVncMP();
        bean.setVideoActive(false);
    }

    int closeShare(VncShareBean bean) {
        if (bean == null) {
            return -5;
        }

        // A bean that is not receiving is left as it is, and 0 is still returned.
        if (bean.isReceive()) {
            clearShareState(bean);
        }

        return 0;
    }

    @Override
    public void onVncViewMPNotify(int code, long width, long height) {
        Log.i("VncShareModel", "code = " + code);


        boolean isAutoRestart;
        // Codes 1 and 5 mark the share as rendering (state 13) with no restart, or return early
        // when there is no bean. Codes 2 and 6 always reset. Code 3 resets only while mediaReady
        // is false. Any other code is ignored.
        switch (code) {
            case 3:
                isAutoRestart = !mediaReady;
                break;
            case 1:
            case 5:
                VncShareBean bean = (VncShareBean) shareModel.getShareBean(2L);
                if (null == bean) return;
                bean.setState(13);
                shareModel.notifyVncReceivingState(bean, 13);
                Log.e("Debug", "接收屏幕共享->onVncViewMPNotify "+ code);
                isAutoRestart = false;
                break;
            case 2:
                isAutoRestart = true;
                break;
            case 6:
                isAutoRestart = true;
                break;
            default:
                isAutoRestart = false;
        }

        if (isAutoRestart) {
            // The reset is posted to the meeting module instead of running on the callback thread.
            // The bean is fetched again when the task runs, so a share that ended in the meantime
            // yields null and resetReceive returns.
            getMeetingModule().post(() -> {
                resetReceive((VncShareBean) shareModel.getShareBean(2L));
            });
        }

    }
}
