/*
 * Singleton model that connects the native AV share device manager to app listeners and runs local
 * wireless screen sharing over VNC. Native device events arrive in onEvent and action results
 * arrive in onActionResult, and both are passed on to every registered AVShareDevEventListener.
 * The first addListener call registers this object with the device manager for those callbacks. A
 * show event on screen index 2 stores its device id in currentDeviceId, and the render, receive
 * and sharing-switch calls later act on that id. startVncShare and stopVncShare set vncSharing and
 * report the local user's VNC state to the room, and stopping also turns the device's sharing
 * switch off after a delay.
 */
package com.ixrodor.meeting.model;

import android.util.Log;
import android.view.SurfaceView;

import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.ModelBase;
import com.ixrodor.meeting.entities.AvShareBean;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.entities.ScreenShareOptions;
import com.ixrodor.meeting.entities.VncShareBean;
import com.ixrodor.meeting.interfaces.IUserModel;
import com.ixrodor.meeting.listeners.AVShareDevEventListener;
import com.drabefen.nativeapi.adaptor.RolePermission;
import com.drabefen.nativeapi.interfaces.AVShareDevManager;
import com.drabefen.nativeapi.interfaces.AVShareDevManagerNotify;
import com.drabefen.nativeapi.interfaces.MeetingRoomConfState;
import com.drabefen.nativeapi.interfaces.RolePermissionEngine;
import com.drabefen.nativeapi.interfaces.VideoRenderNotify;
import com.drabefen.nativeapi.interfaces.VncViewMP;

import java.util.HashSet;
import java.util.Set;

public class AvShareManager extends ModelBase implements AVShareDevManagerNotify, AVShareDevEventListener, VideoRenderNotify {

    /**
     * Stays -1 until a show event on screen index 2 stores a device id, and the delayed task in
     * stopVncShare can set it to 0. The "> 0" checks treat both values as having no device.
     */
    private int currentDeviceId = -1;
    /**
     * Guarded by this object's monitor: addListener and every method that loops over the set are
     * synchronized, so a listener added during a dispatch waits for the loop to finish. A HashSet
     * keeps a listener added twice from being called twice.
     */
    private Set<AVShareDevEventListener> listeners = new HashSet<>();
    private final AVShareDevManager devManager = AVShareDevManager.getInstance();

    /**
     * Handle returned by devManager.setNotify. The value 0 means this object has not yet been
     * registered for device callbacks.
     */
    private long notifyHandle;
    private boolean vncSharing;
    private VncShareBean vncShareBean;


    private AvShareManager() {
    }

    /**
     * Holder idiom: the JVM builds the single instance the first time getInstance runs, and class
     * initialization makes that safe across threads.
     */
    private static class InstanceHolder {
        private static final AvShareManager instance = new AvShareManager();
    }

    public static AvShareManager getInstance() {
        return InstanceHolder.instance;
    }


    /**
     * Listeners run while this monitor is held, so a listener that blocks also holds up
     * addListener and the other dispatch methods.
     */
    private synchronized void notifyAttach(boolean isAttach, int deviceId, int screenIndex) {
        for (AVShareDevEventListener listener : listeners) {
            if (isAttach) {
                listener.onAvShareDevAttach(deviceId, screenIndex);
            } else {
                listener.onAVShareDevDetach(deviceId, screenIndex);
            }
        }
    }

    private synchronized void notifyOnline(boolean isAttach, int deviceId, int screenIndex) {
        for (AVShareDevEventListener listener : listeners) {
            if (isAttach) {
                listener.onAVShareDevOnline(deviceId, screenIndex);
            } else {
                listener.onAVShareDevOffline(deviceId, screenIndex);
            }
        }
    }

    private synchronized void notifyShow(boolean isShow, int deviceId, int screenIndex) {
        for (AVShareDevEventListener listener : listeners) {
            if (isShow) {
                listener.onAVShareDevShow(deviceId, screenIndex);
            } else {
                listener.onAVShareDevHide(deviceId, screenIndex);
            }
        }
    }

    /**
     * 开始无线投屏（VNC 共享），返回 0 成功，-1 失败，-2 无权限，-3 已在共享
     */
    public int startVncShare(MeetingRoomConfState state) {
        int result;

        // A second start is rejected before any model lookup, so an active share keeps its bean
        // and state.
        if (isVncSharing()) {
            result = -3;
        } else {
            IUserModel userModel = (IUserModel) MeetingModule.getInstance().getModel("USER_MODEL");

            if (userModel == null || state == null) {
                return -1;
            }

            BaseUser localUser = userModel.getLocalUser();
            if (localUser != null) {
                if (RolePermissionEngine.getInstance().hasPermissions(localUser.getUserId(),
                        new RolePermission[]{RolePermission.CREATE_APPSHARE})) {
                    //开始VNC共享屏幕
                    ScreenShareOptions options = new ScreenShareOptions();
                    options.title = "无线投屏";
                    // The VNC host starts before the room is told about the share and before
                    // vncSharing is set. If a later step throws, the host keeps running while
                    // isVncSharing() still returns false.
                    VncViewMP.getInstance().startVncHostPlatform(1920, 1080, 5);
                    vncShareBean = new VncShareBean(false);
                    long localUserId = localUser.getUserId();
                    vncShareBean.setUserId(localUserId);
                    // The room state is set for the same user id that the bean stores, because
                    // stopVncShare later clears the state using the bean's id.
                    state.userVNCState(localUserId, (byte) 0x02);
                    vncShareBean.setTitle(options.title);
                    vncSharing = true;

                    result = 0;
                } else {
                    // 当前用户没有权限
                    result = -2;
                }
            } else {
                //本地用户为空
                result = -1;
            }
        }

        return result;
    }

    /**
     * 用于加载视频显示
     */
    public long addLocalRenderView(SurfaceView videoView){
       // The render attaches to whatever device is current when this is called. If no show event
       // has arrived yet, the device manager gets -1.
       long ret= devManager.addLocalRender(currentDeviceId,videoView,this);
        return ret;
    }

    public synchronized void addListener(AVShareDevEventListener listener) {

        listeners.add(listener);

        // Registration happens only once. Later listeners join the set but reuse the same native
        // notify handle, and nothing here unregisters it.
        if (notifyHandle == 0) {
            notifyHandle = devManager.setNotify(this);
            Log.d("AVShareDevManager", "----------setNotify:" + notifyHandle);
        }
    }

    /*** 方法区域 ***/
    public boolean closeLocalShare(int devId) {
        // The render for devId is removed first, but the return value depends on currentDeviceId
        // rather than devId. For example, removal can succeed while the method still returns false
        // because currentDeviceId is -1 or 0.
        boolean isSucceed = devManager.removeLocalRender(devId);
        Log.e("Debug", "投屏测试2->关闭本地投屏渲染是否成功？->id:" + currentDeviceId + " " + isSucceed);
        if (currentDeviceId > 0) {
            ShareModel shareModel = (ShareModel) getMeetingModule().getModel("SHARE_MODEL");
            if (shareModel == null) {
                return false;
            }
            // The method returns true only after the share model has closed the tab under key 3L.
            shareModel.closeShareTab(3L);
        } else {
            return false;
        }
        return true;
    }


    public VncShareBean getVncShareBean() {
        return vncShareBean;
    }



    public boolean surfaceChanged() {
        return devManager.onSurfaceviewChanged(currentDeviceId);
    }


    //是否接收
    public boolean isReceiving() {
        Log.d("Debug","currentDeviceId->"+currentDeviceId);
        return devManager.isReceiving(currentDeviceId);
    }


    public boolean isVncSharing() {
        return vncSharing;
    }



    public void resetSharingSwitch() {
        // Turns the switch off at once for the current device. stopVncShare does the same thing
        // after a delay.
        boolean isSucceed = devManager.turnOffSharing(currentDeviceId);
        Log.e("Debug", "恢复投屏器开关->" + currentDeviceId + " isSucceed->" + isSucceed);
    }

    public int stopVncShare() {
        // Stopping when no share is active does nothing, and every path returns 0.
        if (!vncSharing) {
            return 0;
        }

        MeetingRoomConfState roomConfState = fetchRoomState();

        if (vncShareBean != null) {
            // The flag is cleared before the room update and host stop, so isVncSharing() already
            // reads false while teardown is running.
            vncSharing = false;
            roomConfState.userVNCState(vncShareBean.getUserId(), (byte) 0x00);
            VncViewMP.getInstance().stopVncHost();
            // The runnable uses the device id captured when it is posted. The id is reset to 0
            // only if no other device has come on screen in between.
            if (devManager != null && currentDeviceId > 0) {
                final int stoppedDeviceId = currentDeviceId;
                // 延时后关闭投屏器开关并重置设备id
                getMeetingModule().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        devManager.turnOffSharing(stoppedDeviceId);
                        Log.e("Debug", "投屏测试3->设置投屏器开关并且设置currentDeviceId为0");
                        if (currentDeviceId == stoppedDeviceId) {
                            // Setting 0 instead of -1 still makes the "> 0" guards skip this
                            // device until a new show event arrives.
                            currentDeviceId = 0;
                        }
                    }
                }, 200L);
            }

        }
        return 0;
    }

    public boolean closeCurrentShare() {
        return closeLocalShare(currentDeviceId);
    }

    /*** 方法区域 ***/

    /*** 回调区域 ***/
    @Override
    public void onEvent(int eventType, int deviceId, int screenIndex) {
        switch (eventType) {
            case 4097:
                Log.e("Debug", "投屏事件:(插入设备) params:" + screenIndex + " 设备id" + deviceId);
                notifyAttach(true, deviceId, screenIndex);
                break;
            case 4098:
                Log.e("Debug", "投屏事件:(拔出设备) params:" + screenIndex + " 设备id" + deviceId);
                notifyAttach(false, deviceId, screenIndex);
                break;
            case 4099:
                Log.e("Debug", "投屏事件:(设备上线) params:" + screenIndex + " 设备id" + deviceId);
                notifyOnline(true, deviceId, screenIndex);
                break;
            case 4100:
                Log.e("Debug", "投屏事件:(设备下线) params:" + screenIndex + " 设备id" + deviceId);
                notifyOnline(false, deviceId, screenIndex);
                break;
            case 4101:
                Log.e("Debug", "投屏事件:(设备上屏) params:" + screenIndex + " 设备id->" + deviceId);
                // Only screen index 2 updates currentDeviceId. A show event on another screen is
                // logged but not passed on. For example, deviceId 7 on screen 1 leaves
                // currentDeviceId unchanged.
                if (screenIndex == 2) {
                    currentDeviceId = deviceId;
                    notifyShow(true, deviceId, screenIndex);
                }
                break;
            case 4102:
                Log.e("Debug", "投屏事件:(设备下屏) params:" + screenIndex + " 设备id" + deviceId);
                // A hide event notifies listeners but leaves currentDeviceId in place, so later
                // calls still target the hidden device until another show event or stopVncShare's
                // delayed reset.
                if (screenIndex == 2) {
                    notifyShow(false, deviceId, screenIndex);
                }
                break;
            default:
                Log.e("Debug", "投屏事件:(未知事件) params:" + screenIndex + " 设备id" + deviceId);
        }
    }

    @Override
    public synchronized void onActionResult(int errorCode, int deviceId) {
        for (AVShareDevEventListener listener : listeners) {
            listener.onActionResult(errorCode,deviceId);
        }
    }

    @Override
    public void onVideoRenderNotify(int errorcode, long l1, long l2) {
        Log.e("Debug","本地投屏渲染回调onVideoRenderNotify->"+errorcode+" "+l1+" "+l2);
        // Only errorcode 0 is acted on. Any other value is logged and dropped.
        if (errorcode == 0) {
            ShareModel shareModel = ((ShareModel) getMeetingModule().getModel("SHARE_MODEL"));
            // Looks up the same share tab key 3L that closeLocalShare closes. When no bean exists
            // under that key, no render state is sent.
            AvShareBean shareBean = (AvShareBean) shareModel.getShareBean(3L);
            Log.e("Debug","本地投屏渲染回调shareBean->"+shareBean);
            if (shareBean != null){
                shareModel.notifyAvShareLocalRenderState(shareBean,13);
            }
        }
    }

    public boolean removeLocalRender(){
        // Unlike closeLocalShare, this leaves the share tab open and reports only the device
        // manager's result.
        boolean isSucceed = devManager.removeLocalRender(currentDeviceId);
        Log.e("Debug", "投屏测试1->关闭本地投屏渲染是否成功？->id:" + currentDeviceId + " " +isSucceed);
        return isSucceed;
    }


    /*** 回调区域 ***/


}
