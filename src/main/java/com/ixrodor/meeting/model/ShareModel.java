/*
 * Keeps the meeting's ordered list of share tabs (whiteboards, app or VNC shares, media shares,
 * votes and AV device shares), tracks which tab is active, and sends tab and state changes to
 * registered ShareModelListener objects. Room events create, refresh or release beans: user
 * share-state updates, vote callbacks and AV device show or hide events. UI calls close, switch or
 * start shares after role-permission checks. Each share kind goes to its own helper model, and
 * share rights are granted or released through RolePermissionEngine commands whose replies arrive
 * in callbacks. The tab list and active bean change under this object's lock, listeners under the
 * listener list's own lock, and onAttach must run before any path that broadcasts through
 * layoutModel.
 */
package com.ixrodor.meeting.model;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.SurfaceView;

import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.ModelBase;
import com.ixrodor.meeting.PlatformFeatures;
import com.ixrodor.meeting.entities.AvShareBean;
import com.ixrodor.meeting.entities.BaseShareBean;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.entities.LayoutType;
import com.ixrodor.meeting.entities.MediaShareBean;
import com.ixrodor.meeting.entities.ScreenShareOptions;
import com.ixrodor.meeting.entities.SessionState;
import com.ixrodor.meeting.entities.VncShareBean;
import com.ixrodor.meeting.entities.VoteShareBean;
import com.ixrodor.meeting.entities.WhiteBoard;
import com.ixrodor.meeting.interfaces.IShareDocManager;
import com.ixrodor.meeting.interfaces.IUserModel;
import com.ixrodor.meeting.interfaces.IWhiteBoardOperation;
import com.ixrodor.meeting.interfaces.internal.IMeetingLayoutModelInner;
import com.ixrodor.meeting.interfaces.internal.IShareModelInner;
import com.ixrodor.meeting.interfaces.internal.IUserModelInner;
import com.ixrodor.meeting.listeners.AVShareDevEventListener;
import com.ixrodor.meeting.listeners.ScreenSharingCreateListener;
import com.ixrodor.meeting.listeners.ShareModelListener;
import com.ixrodor.meeting.listeners.StopAvShareTask;
import com.ixrodor.meeting.listeners.WbCreateListener;
import com.drabefen.nativeapi.adaptor.RolePermission;
import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.drabefen.nativeapi.adaptor.VoteInfo;
import com.drabefen.nativeapi.adaptor.VoteItemResult;
import com.drabefen.nativeapi.adaptor.WbFileListItem;
import com.drabefen.nativeapi.interfaces.RolePermissionEngine;
import com.drabefen.nativeapi.interfaces.VncViewMP;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Events from AvShareManager arrive here because the constructor registers this instance with that
 * singleton.
 */
public class ShareModel extends ModelBase implements IShareModelInner, AVShareDevEventListener {

    /**
     * Tab order matters: a bean's index becomes its pos in getShareDataBlock and decides which
     * neighbour removeShareBean activates. Iterators of this list walk a snapshot, so loops that
     * remove beans while iterating keep going over the old contents.
     */
    private final CopyOnWriteArrayList<BaseShareBean> shareBeans = new CopyOnWriteArrayList<>();
    private final WhiteBoardModel whiteBoardModel = new WhiteBoardModel();
    private final MediaShareModel mediaShareModel = new MediaShareModel();
    private final ScreenShareModelImpl screenShareModel = new ScreenShareModelImpl();
    private final VncShareModel vncShareModel = new VncShareModel();
    private final ShareDocManager shareDocManager = new ShareDocManager();
    private IMeetingLayoutModelInner layoutModel;
    /**
     * Cached reference to the bean whose active flag is set; it is cleared and reassigned only
     * inside synchronized methods, and the getters fall back to scanning isActive flags when it is
     * null.
     */
    private BaseShareBean activeShareBean = null;
    /**
     * Guarded by its own monitor, separate from the lock on this object that guards the tab list.
     */
    private final ArrayList<ShareModelListener> listeners = new ArrayList<>();
    private final AvShareManager avShareDevManager;//投屏设备管理
    /**
     * Pending delayed stop posted by onAVShareDevHide; onAVShareDevShow cancels it if the device
     * reappears first.
     */
    private StopAvShareTask stopAvShareTask = null;

    public ShareModel() {
        Log.e("Debug","创建投屏avShareDevModel");
        // The shared AvShareManager keeps this model as a listener from construction on, before
        // onPrepare or onAttach run.
        avShareDevManager = AvShareManager.getInstance();
        avShareDevManager.addListener(this);
    }

    /**
     * 创建VNC共享
     */
    private VncShareBean createVncShareBean(BaseUser device, boolean receive) {
        // The receive flag is fixed here; doCloseShare and releaseShareBean branch on it to choose
        // between stopping a received VNC stream and stopping the local screen capture.
        VncShareBean vncShareBean = new VncShareBean(receive);
        String shareTitle = getMeetingModule().getGlobalConfig().getVncShareTitle();
        vncShareBean.setTitle(shareTitle != null ? shareTitle : "Vnc Share");

        // Owner, audio id and status are copied from the sharing user's room info, so the bean
        // reflects that user's VNC values at creation time.
        vncShareBean.setUserId(device.getUserId());
        vncShareBean.setAudioId(device.getRoomUserInfo().vncAudioId);
        vncShareBean.setShareStatus(device.getRoomUserInfo().vncState);
        // Adding before activating means listeners get a created event (20001) followed by an
        // activated one (20003).
        addShareBean(vncShareBean);
        activateShareBean(vncShareBean);

        return vncShareBean;
    }

    private AvShareBean createAvShareBean(int deviceId) {
        AvShareBean avShareBean = new AvShareBean();

        // If the user model is missing, the bean keeps only the device id set below, with no
        // owner, audio id or share status.
        IUserModel userModel = ((IUserModel) MeetingModule.getInstance().getModel("USER_MODEL"));
        if (null != userModel) {
            BaseUser user = userModel.getLocalUser();
            avShareBean.setUserId(user.getUserId());
            avShareBean.setAudioId(user.getRoomUserInfo().vncAudioId);
            avShareBean.setShareStatus(user.getRoomUserInfo().vncState);
        }

        avShareBean.setDeviceId(deviceId);

        return avShareBean;
    }

    /**
     * Called only from the permission reply in onAVShareDevShow after a successful right request,
     * so the AV tab appears only after the grant.
     */
    private AvShareBean prepareAvShare(AvShareBean avShareBean) {
        avShareBean.setTitle("Vnc Share");
        addShareBean(avShareBean);
        activateShareBean(avShareBean);
        return avShareBean;
    }

    /**
     * 创建媒体共享
     */
    private MediaShareBean createMediaShareBean(BaseUser device, boolean receive) {
        MediaShareBean mediaShareBean = new MediaShareBean(receive);
        String shareTitle = getMeetingModule().getGlobalConfig().getMediaShareTitle();
        mediaShareBean.setTitle(shareTitle != null ? shareTitle : "Media Share");

        mediaShareBean.setUserId(device.getUserId());
        mediaShareBean.setAudioId(device.getRoomUserInfo().audioShareID);
        mediaShareBean.setVideoId(device.getRoomUserInfo().videoShareID);
        mediaShareBean.setShareStatus(device.getRoomUserInfo().mediaShareState);
        Log.d("Debug","addMediaShareBean");

        addShareBean(mediaShareBean);
        activateShareBean(mediaShareBean);

        return mediaShareBean;
    }
    //释放主讲权限
    private void releaseShareRight(BaseShareBean bean, boolean force) {
        // A release is sent only when the local user owns the bean or force is set. doCloseShare
        // forces it, so closing another user's share still frees that right; releaseShareBean and
        // releaseShareBeansOfType do not force it. Each share kind maps to its own request type:
        // whiteboard 0x06, app or AV share 0x04, media share 0x05.
        final BaseUser localUser = getLocalUser();
        long index = bean.getUserId();
        long userId = localUser.getUserId();
        if ((index == userId) || force) {
            byte requestType;
            long useId;
            RoomWndState.DataType type = bean.getType();
            if (type == RoomWndState.DataType.DATA_TYPE_WB) {
                useId = bean.getUserId();
                requestType = 0x06;
            } else if (type == RoomWndState.DataType.DATA_TYPE_APPSHARE ||
                     type == RoomWndState.DataType.DATA_TYPE_AVSHARE) {
                useId = bean.getUserId();
                requestType = 0x04;
            } else if (type == RoomWndState.DataType.DATA_TYPE_MEDIASHARE) {
                useId = bean.getUserId();
                requestType = 0x05;
            } else {
                // Votes and any other type hold no share right here, so nothing is sent.
                return;
            }
            sendReleaseShareRight(useId, requestType, bean.getRightIndex());
        }
    }

    /**
     * Returns the removed bean, or null when no bean has the id.
     */
    private synchronized BaseShareBean removeShareBean(long shareBeanId) {
        if (shareBeans.isEmpty()) {
            return null;
        }

        BaseShareBean removeBean = null;
        BaseShareBean toActivateShareBean = null;

        for (int i = 0; i < shareBeans.size(); i++) {
            BaseShareBean shareBean = shareBeans.get(i);
            if (shareBean.getId() == shareBeanId) {
                if (shareBean.isActive()) {
                    activeShareBean = null;
                    shareBean.setActive(false);
                    // The neighbour is picked by index before removal: the previous tab, or the
                    // next one when the first tab is removed. With tabs [A, B, C], removing active
                    // B picks A, and removing active A picks B. Removing the only tab gives j = 1,
                    // which fails the size check and leaves nothing to activate.
                    int j = (i == 0) ? 1 : i - 1;
                    if (j < shareBeans.size()) {
                        toActivateShareBean = shareBeans.get(j);
                    }
                }
                shareBeans.remove(i);
                removeBean = shareBean;
                // release(true) runs before listeners hear of the closed tab, so the bean is
                // already released when onShareTabChanged(20002) is handled.
                shareBean.release(true);
                // 20002: tab closed
                notifyShareTabChanged(20002, removeBean);
                break;
            }
        }

        // This check also fires when the removed bean was not active and no bean was active
        // before, or when the id was not found and nothing is active; in those cases listeners get
        // onNoSharing.
        if (activeShareBean == null) {
            if (toActivateShareBean == null) {
                notifyNoSharing();
            } else {
                activateShareBean(toActivateShareBean);
            }
        }

        return removeBean;
    }

    /**
     * Removes every bean of the type, releases each one and reports it as closed. The list is
     * returned so the caller can tear down their media. Removal inside the for loop works because
     * the iterator walks a snapshot.
     */
    private synchronized List<BaseShareBean> removeShareBeansByType(RoomWndState.DataType type) {
        List<BaseShareBean> removeList = new LinkedList<>();
        for (Iterator<BaseShareBean> it = shareBeans.iterator(); it.hasNext();) {
            BaseShareBean shareBean = it.next();
            if (shareBean.getType() == type) {
                shareBean.release(true);
                shareBeans.remove(shareBean);
                notifyShareTabChanged(20002, shareBean);
                removeList.add(shareBean);
            }
        }
        // A replacement is chosen only when the active bean was of the removed type: the first
        // remaining tab becomes active, or onNoSharing is sent when no tabs remain.
        if (activeShareBean != null && activeShareBean.getType() == type) {
            activeShareBean = null;
            if (shareBeans.isEmpty()) {
                notifyNoSharing();
            } else {
                activateShareBean(shareBeans.get(0));
            }
        }
        return removeList;
    }

    /**
     * The isEmpty test runs without the lock as a quick exit. The loop is queued through
     * postToMain and walks the live listener list under its lock, while the other notifiers walk a
     * copy.
     */
    private void notifyShareTabChanged(final int opCode, final BaseShareBean shareBean) {
        if (listeners.isEmpty()) {
            return;
        }
        postToMain(() -> {
            synchronized (listeners) {
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onShareTabChanged(opCode, shareBean);
                }
            }
        });
    }

    /**
     * Stops the share for its kind and returns that helper's error code; votes, AV shares and
     * other types always give 0 here. The right release is sent first, whatever the helper
     * returns, and closeShareBean removes the tab only when this returns 0.
     */
    private int doCloseShare(BaseShareBean shareBean) {
        releaseShareRight(shareBean, true);
        RoomWndState.DataType type = shareBean.getType();
        int errorCode = 0;

        if (type == RoomWndState.DataType.DATA_TYPE_WB) {
            errorCode = whiteBoardModel.closeWhiteBoard((WhiteBoard) shareBean, false);
        } else if (type == RoomWndState.DataType.DATA_TYPE_APPSHARE) {
            VncShareBean vncShareBean = (VncShareBean) shareBean;
            // A received VNC bean stops that stream; a bean for the local user's own screen share
            // stops the capture instead, using the module's context.
            if (vncShareBean.isReceive()) {
                errorCode = vncShareModel.stopShare(vncShareBean);
            } else {
                errorCode = screenShareModel.stopAppShare(getMeetingModule().getContext());
            }
        } else if (type == RoomWndState.DataType.DATA_TYPE_MEDIASHARE) {
            errorCode = mediaShareModel.stopShare((MediaShareBean) shareBean);
        } else if(type == RoomWndState.DataType.DATA_TYPE_VOTE){
            // The vote is closed on the room state with the bean's owner as the user and the bean
            // id as the vote id.
            long userId = shareBean.getUserId();
            long voteId = shareBean.getId();
            getRoomState().closeVote(userId, voteId);
        } else if (type == RoomWndState.DataType.DATA_TYPE_AVSHARE) {
            avShareDevManager.closeCurrentShare();
        }

        return errorCode;
    }

    /**
     * Listeners are copied before the loop, so one that removes itself during onNoSharing does not
     * disturb iteration.
     */
    private void notifyNoSharing() {
        if (listeners.isEmpty()) {
            return;
        }

        postToMain(() -> {
            synchronized (listeners) {
                for (ShareModelListener listener : new ArrayList<>(listeners)) {
                    listener.onNoSharing();
                }
            }
        });
    }
    //停止投屏设备
    private void stopAvShareDevice() {
        avShareDevManager.stopVncShare();
    }

    /**
     * Compares the whiteboard document's fileGuid with filePath and returns the first match. Beans
     * without pwbData or a document are skipped, and null means no match.
     */
    WhiteBoard findWhiteBoard(String filePath) {
        for (BaseShareBean shareBean : shareBeans) {
            if (RoomWndState.DataType.DATA_TYPE_WB == shareBean.getType()) {
                WhiteBoard whiteBoard = (WhiteBoard) shareBean;
                if (whiteBoard.getPwbData() != null
                        && whiteBoard.getPwbData().document != null
                        && whiteBoard.getPwbData().document.fileGuid.equals(filePath)) {
                    return whiteBoard;
                }
            }
        }
        return null;
    }

    /**
     * Handles shares that ended elsewhere. The tab is removed first, then the right is released
     * only if the local user owns the bean, then the helper closes the share or stops receiving.
     * Unknown ids return quietly.
     */
    void releaseShareBean(long listItemId) {
        BaseShareBean shareBean = removeShareBean(listItemId);
        if (null == shareBean) {
            return;
        }
        releaseShareRight(shareBean, false);
        RoomWndState.DataType type = shareBean.getType();
        if (type == RoomWndState.DataType.DATA_TYPE_WB) {
            whiteBoardModel.closeWhiteBoard((WhiteBoard) shareBean, true);
        } else if (type == RoomWndState.DataType.DATA_TYPE_APPSHARE) {
            VncShareBean vncShareBean = (VncShareBean) shareBean;
            if (vncShareBean.isReceive()) {
                vncShareModel.closeShare(vncShareBean);
            } else {
                screenShareModel.stopAppShare(getMeetingModule().getContext());
            }
        } else if (type == RoomWndState.DataType.DATA_TYPE_MEDIASHARE) {
            mediaShareModel.stopReceiving((MediaShareBean) shareBean);
        } else if (type == RoomWndState.DataType.DATA_TYPE_AVSHARE) {
            avShareDevManager.closeCurrentShare();
        }
    }

    void sendReleaseShareRight(long userId, final byte requestType, final int mRightIndex) {
        // A userId of 0 is replaced by the local user's id.
        final long useId = userId == 0 ? getLocalUser().getUserId(): userId;
        RolePermissionEngine engine = RolePermissionEngine.getInstance();
        RolePermissionEngine.ObserverWrapper observerWrapper = new RolePermissionEngine.ObserverWrapper() {
            @Override
            public void onResult(int result, long userId, long operate, long right, long index) {
                // A reply for operate 4 with a non-zero result sends the same wrapper again
                // with operate 0. A zero result needs nothing more. Replies for operate 0 are
                // only logged.
                if (operate == 4L) {
                    if (result != 0) {
                        setOperate((byte) 0);
                        RolePermissionEngine.getInstance().sendCmd(this);
                    } else {
                        Log.i("IShareModel", "No need to share right");
                    }
                } else if (operate == 0x00000000L) {
                    if (result == 0) {
                        Log.i("IShareModel", "release share right success");
                    } else {
                        Log.i("IShareModel", "release share right failed");
                    }
                }
            }
        };
        // The first command always uses operate 4; the reply handler above decides whether a
        // second command with operate 0 follows.
        observerWrapper.setOperate((byte) 4);
        observerWrapper.setRequestType(requestType);
        observerWrapper.setRightIndex(mRightIndex);
        observerWrapper.setUserId(useId);

        engine.sendCmd(observerWrapper);
    }

    /**
     * For app shares this always calls closeShare on the VNC helper, while releaseShareBean checks
     * the receive flag first. Vote and AV beans are removed from the list without a helper call.
     */
    void releaseShareBeansOfType(RoomWndState.DataType shareType) {
        List<BaseShareBean> removeList = removeShareBeansByType(shareType);
        for (BaseShareBean shareBean : removeList) {
            releaseShareRight(shareBean, false);
            RoomWndState.DataType type = shareBean.getType();
            if (type == RoomWndState.DataType.DATA_TYPE_WB) {
                whiteBoardModel.closeWhiteBoard((WhiteBoard) shareBean, true);
            } else if (type == RoomWndState.DataType.DATA_TYPE_APPSHARE) {
                vncShareModel.closeShare((VncShareBean) shareBean);
            } else if (type == RoomWndState.DataType.DATA_TYPE_MEDIASHARE) {
                mediaShareModel.stopReceiving((MediaShareBean) shareBean);
            }
        }
    }

    /**
     * Returns true only when the active tab actually changed. A null bean, or one with the same id
     * as the current active bean, returns false without notifying; switchShareTab and
     * onVoteStarted depend on that result.
     */
    synchronized boolean activateShareBean(BaseShareBean shareBean) {
        if (shareBean == null) {
            return false;
        }

        if (activeShareBean != null && activeShareBean.getId() == shareBean.getId()) {
            return false;
        }

        if (activeShareBean != null) {
            activeShareBean.setActive(false);
            RoomWndState.DataType oldType = activeShareBean.getType();

            // Only a whiteboard that loses focus gets release(false); beans of other kinds are
            // only marked inactive.
            if (oldType == RoomWndState.DataType.DATA_TYPE_WB) {
                activeShareBean.release(false);
            }

        }

        shareBean.setActive(true);
        activeShareBean = shareBean;
        // 20003: tab activated
        notifyShareTabChanged(20003, shareBean);
        return true;
    }

    @Override
    public void addListener(ShareModelListener listener) {
        // Null listeners are ignored. Duplicates are not checked, so a listener added twice
        // receives each event twice.
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    @Override
    public void addScreenSharingCreateListener(ScreenSharingCreateListener screenSharingCreateListener) {
        screenShareModel.addScreenSharingCreateListener(screenSharingCreateListener);
    }

    /**
     * onAVShareDevShow calls this with -2, or with a failure code passed through unchanged, after
     * stopping the device.
     */
    void notifyAvShareLocalRenderState(final AvShareBean shareBean, final int state) {
        if (listeners.isEmpty()) {
            return;
        }

        postToMain(() -> {
            synchronized (listeners) {
                for (ShareModelListener listener : new ArrayList<>(listeners)) {
                    listener.onAvShareLocalRenderStateChanged(shareBean, state);
                }
            }
        });
    }

    /**
     * A bean whose id is already in the list is dropped silently, so only the first bean with a
     * given id is kept and announced.
     */
    synchronized void addShareBean(BaseShareBean shareBean) {
        if (shareBean == null) {
            return;
        }
        // getShareBean takes this object's lock again, which works because Java monitors are
        // reentrant.
        if (getShareBean(shareBean.getId()) != null) {
            return;
        }
        Log.i("IShareModel", "addShareTab bean.id = " + shareBean.getId());
        shareBeans.add(shareBean);
        // 20001: tab created
        notifyShareTabChanged(20001, shareBean);
    }

    void notifyMediaReceivingStatus(final MediaShareBean mediaShareBean, final int opCode) {
        if (listeners.isEmpty()) {
            return;
        }
        postToMain(() -> {
            synchronized (listeners) {
                for (ShareModelListener listener : new ArrayList<>(listeners)) {
                    listener.onMediaShareReceivingStatusChanged(mediaShareBean, opCode);
                }
            }
        });
    }

    void notifyVncReceivingState(final VncShareBean shareBean, final int opCode) {
        if (listeners.isEmpty()) {
            return;
        }
        postToMain(() -> {
            synchronized (listeners) {
                for (ShareModelListener listener : new ArrayList<>(listeners)) {
                    listener.onVncReceivingStateChanged(shareBean, opCode);
                }
            }
        });
    }

    /**
     * Listeners always receive 0 as the opCode for vote changes.
     */
    void notifyVoteChanged(VoteShareBean shareBean) {
        if (listeners.isEmpty()) {
            return;
        }
        postToMain(() -> {
            synchronized (listeners) {
                for (ShareModelListener listener : new ArrayList<>(listeners)) {
                    listener.onVoteChanged(0, shareBean);
                }
            }
        });
    }

    void notifyWhiteBoardChanged(final WhiteBoard shareBean) {
        if (listeners.isEmpty()) {
            return;
        }
        postToMain(() -> {
            synchronized (listeners) {
                for (ShareModelListener listener : new ArrayList<>(listeners)) {
                    listener.onWhiteBoardChanged(shareBean);
                }
            }
        });
    }

    void notifyWhiteBoardState(final WhiteBoard shareBean, final int opCode) {
        if (listeners.isEmpty()) {
            return;
        }
        postToMain(() -> {
            synchronized (listeners) {
                for (ShareModelListener listener : new ArrayList<>(listeners)) {
                    listener.onWhiteBoardStateChanged(shareBean, opCode);
                }
            }
        });
    }

    /**
     * Each listener gets onWhiteBoardChanged first and then, only when shouldInvalidate is true,
     * againInvalidate.
     */
    void notifyWhiteBoardInvalidate(final WhiteBoard shareBean, final boolean shouldInvalidate) {
        if (listeners.isEmpty()) {
            return;
        }
        postToMain(() -> {
            synchronized (listeners) {
                for (ShareModelListener listener : new ArrayList<>(listeners)) {
                    listener.onWhiteBoardChanged(shareBean);
                    if (shouldInvalidate) {
                        listener.againInvalidate();
                    }
                }
            }
        });
    }

    /**
     * Returns -5 for a null bean, -2 when the local user may not close another user's share, and
     * otherwise the result of doCloseShare. Permission is checked only for beans owned by someone
     * else.
     */
    synchronized int closeShareBean(BaseShareBean shareBean) {
        if (shareBean == null) {
            return -5;
        }

        BaseUser localUser = getLocalUser();
        long userId = localUser.getUserId();
        if (shareBean.getUserId() != userId) {
            RolePermissionEngine engine = RolePermissionEngine.getInstance();
            if (shareBean.getType() == RoomWndState.DataType.DATA_TYPE_WB) {
                if (!engine.hasPermissions(userId, new RolePermission[]{RolePermission.CLOSE_OTHERS_WHITEBOARD})) {
                    return -2;
                }
            } else if (shareBean.getType() == RoomWndState.DataType.DATA_TYPE_APPSHARE) {
                if (!engine.hasPermissions(userId, new RolePermission[]{RolePermission.CLOSE_OTHERS_APPSHARE})) {
                    return -2;
                }
            } else if (shareBean.getType() == RoomWndState.DataType.DATA_TYPE_MEDIASHARE) {
                if (!engine.hasPermissions(userId, new RolePermission[]{RolePermission.CLOSE_OTHERS_MEDIASHARE})) {
                    return -2;
                }
            } else if (shareBean.getType() == RoomWndState.DataType.DATA_TYPE_VOTE) {
                // Votes use role flags instead of a permission: a main speaker, manager or chair
                // may close another user's vote. AV shares and other types owned by others pass
                // with no check.
                if (!localUser.isMainSpeakerDone() &&
                        !localUser.isManager() &&
                        !localUser.isChair()) {
                    return -2;
                }
            }
        }

        int errorCode = doCloseShare(shareBean);
        // Removal, with its closed and activation events, happens only after the helper reports
        // success.
        if (errorCode == 0) {
            removeShareBean(shareBean.getId());
        }

        return errorCode;
    }

    @Override
    public void changeMediaSurface(SurfaceView surfaceView) {
    }

    @Override
    public void changeVncSurface(SurfaceView surfaceView) {
        // setVncSurface goes through vncShareModel, but this method passes the view straight to
        // the VncViewMP singleton.
        VncViewMP.getInstance().setView(surfaceView);
    }

    @Override
    public synchronized void closeAllShareTab() {
        // Each bean goes through closeShareBean, so tabs the local user may not close, or whose
        // helper fails, stay in the list.
        for (BaseShareBean shareBean : shareBeans) {
            closeShareBean(shareBean);// Remove bean while traversing.
        }
    }

    @Override
    public int closeShareTab(long listItemId) {
        // An unknown id gives a null bean, which closeShareBean turns into -5.
        return closeShareBean(getShareBean(listItemId));
    }

    @Override
    public synchronized void closeShareTab(RoomWndState.DataType type) {
        // Beans are collected first and closed afterwards, so the close calls, which remove beans
        // and may activate others, run after the type scan is done.
        List<BaseShareBean> tobeClosed = new LinkedList<>();
        for (BaseShareBean shareBean : shareBeans) {
            if (shareBean.getType() == type) {
                tobeClosed.add(shareBean);
            }
        }
        for (BaseShareBean shareBean : tobeClosed) {
            closeShareBean(shareBean);
        }
    }

    @Override
    public synchronized void closeShareTabByUser(long userId) {
        List<BaseShareBean> tobeClosed = new LinkedList<>();
        for (BaseShareBean shareBean : shareBeans) {
            if (shareBean.getUserId() == userId) {
                tobeClosed.add(shareBean);
            }
        }
        Log.e("Debug","closeShareTabByUser->"+tobeClosed.size());
        for (BaseShareBean shareBean : tobeClosed) {
            closeShareBean(shareBean);
        }
    }

    /**
     * screenShareModel gets no onPrepare here; it is only attached in onAttach.
     */
    @Override
    public void onPrepare() {
        whiteBoardModel.onPrepare();
        mediaShareModel.onPrepare();
        vncShareModel.onPrepare();
        shareDocManager.onPrepare();
    }

    @Override
    public void onAttach() {
        // layoutModel is set only here, so switchShareTab, syncAvShareData and
        // broadcastCompatibilityShareTab need onAttach to have run first.
        layoutModel = (IMeetingLayoutModelInner) getMeetingModule().getModel("LAYOUT_MODEL");
        whiteBoardModel.onAttach();
        mediaShareModel.onAttach();
        screenShareModel.onAttach();
        vncShareModel.onAttach();
        shareDocManager.onAttach();
    }

    /**
     * Sends the current data blocks through the layout model's compatibilityCX300ShareTab path
     * instead of broadcastShareTab; syncAvShareData chooses this path when
     * PlatformFeatures.isCxOrTx() is true.
     */
    public void broadcastCompatibilityShareTab() {

        layoutModel.compatibilityCX300ShareTab(getShareDataBlock());

    }

    /**
     * Reads the beans' own active flags, not the cached field, and returns -1 when none is set.
     */
    @Override
    public synchronized int getActiveIndex() {
        for (int i = 0; i < shareBeans.size(); i++) {
            if (shareBeans.get(i).isActive()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public synchronized BaseShareBean getActiveShareBean() {
        if (activeShareBean != null) {
            return activeShareBean;
        }

        for (BaseShareBean shareBean : shareBeans) {
            if (shareBean.isActive()) {
                return shareBean;
            }
        }

        return null;
    }

    /**
     * The cached bean wins. Otherwise the last bean with its active flag set gives the type, and
     * DATA_TYPE_NONE is returned when no bean is active.
     */
    @Override
    public synchronized RoomWndState.DataType getActiveShareType() {
        if (activeShareBean != null) {
            return activeShareBean.getType();
        }

        RoomWndState.DataType dataType = null;
        for (BaseShareBean shareBean : shareBeans) {
            if (shareBean.isActive()) {
                dataType = shareBean.getType();
            }
        }
        if (dataType == null) {
            dataType = RoomWndState.DataType.DATA_TYPE_NONE;
        }

        return dataType;
    }

    @Override
    public synchronized int getDataTypeCount(RoomWndState.DataType dataType) {
        int count = 0;
        for (BaseShareBean shareBean : shareBeans) {
            if (shareBean.getType() == dataType) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns the id of the first bean of that type in tab order, or -1 when there is none.
     */
    @Override
    public synchronized long getFirstShareIdByType(RoomWndState.DataType dataType) {
        for (int i = 0; i < shareBeans.size(); i++) {
            BaseShareBean shareBean = shareBeans.get(i);
            if (shareBean.getType() == dataType) {
                return shareBean.getId();
            }
        }
        return -1;
    }

    @Override
    public synchronized BaseShareBean getShareBean(long shareId) {
        for (BaseShareBean shareBean : shareBeans) {
            if (shareBean.getId() == shareId) {
                return shareBean;
            }
        }
        return null;
    }

    @Override
    public synchronized List<BaseShareBean> getShareBeans() {
        // Returns the list field itself, not a copy, so callers see later additions and removals;
        // its iterators still walk a snapshot.
        return shareBeans;
    }

    @Override
    public synchronized RoomWndState.DataBlock[] getShareDataBlock() {
        // Builds one block per tab in list order. For app, AV and media shares the dataID is the
        // owner's user id; for other kinds it is the bean id. With tabs [whiteboard id 100, VNC
        // bean id 2 owned by user 55], the blocks are {dataID 100, pos 0} and {dataID 55, pos 1}.
        // pos is the index narrowed to a byte, so indexes above 127 wrap to negative values.
        int shareCount = shareBeans.size();
        RoomWndState.DataBlock[] dataBlocks = new RoomWndState.DataBlock[shareCount];
        for (int i = 0; i < shareCount; i++) {
            BaseShareBean shareBean = shareBeans.get(i);
            if (shareBean != null) {
                dataBlocks[i] = new RoomWndState.DataBlock();
                RoomWndState.DataType dataType = shareBean.getType();
                if (dataType == RoomWndState.DataType.DATA_TYPE_APPSHARE ||
                        dataType == RoomWndState.DataType.DATA_TYPE_AVSHARE ||
                        dataType == RoomWndState.DataType.DATA_TYPE_MEDIASHARE) {
                    dataBlocks[i].dataID = shareBean.getUserId();
                } else {
                    dataBlocks[i].dataID = shareBean.getId();
                }
                dataBlocks[i].pos = (byte) i;
                dataBlocks[i].dataType = dataType.getValue();
            }
        }

        return dataBlocks;
    }

    /**
     * The cast is unchecked, so a caller that asks for a type ShareDocManager does not implement
     * gets a ClassCastException at its own assignment.
     */
    @Override
    public <T extends IShareDocManager> T getShareDocManager() {
        return (T) shareDocManager;
    }

    @Override
    public String getWhiteBoardFolderPath() {
        return WhiteBoardModel.getWhiteBoardFolderPath();
    }

    @Override
    public <T extends IWhiteBoardOperation> T getWhiteBoardOperation() {
        return (T) whiteBoardModel.getWhiteBoardOperation();
    }

    @Override
    public void handleAVShareSurfaceChanged() {
        avShareDevManager.surfaceChanged();
    }

    @Override
    public boolean isAvSharing() {

        if( null != avShareDevManager ){
            return avShareDevManager.isVncSharing();
        }
        return false;
    }


    @Override
    public boolean isScreenSharing() {
        return screenShareModel.isSharing();
    }


    //投屏设备下线
    @Override
    public void onAVShareDevDetach(int deviceId, int result) {
        // Passes the event to the listener interface's default method; detach, attach and action
        // results are not otherwise handled here.
        AVShareDevEventListener.super.onAVShareDevDetach(deviceId, result);
    }

    //投屏设备设置隐藏状态
    @Override
    public void onAVShareDevHide(int deviceId, int result) {
        // The stop is delayed by 200 ms and stored, so a show event within that window can cancel
        // it. Nothing is scheduled when the module is missing.
        if (getMeetingModule() != null) {
            stopAvShareTask = new StopAvShareTask(avShareDevManager);
            stopAvShareTask.setDeviceId(deviceId);
            getMeetingModule().postDelayed(stopAvShareTask, 200);
        }
    }
    //设备离线
    @Override
    public void onAVShareDevOffline(int deviceId, int result) {
        Log.d("Debug","设备离线:"+deviceId);
    }
    //设备上线
    @Override
    public void onAVShareDevOnline(int deviceId,int result) {
        Log.d("Debug","设备上线:"+deviceId);
    }
    //设备展示
    @Override
    public void onAVShareDevShow(int deviceId, int result) {
        // Cancelling the pending task means a hide followed by a show within 200 ms does not
        // trigger the stop.
        if (stopAvShareTask != null) {
            Log.e("Debug","移除任务stopAvShareTask->"+stopAvShareTask);
            try {
                getMeetingModule().removeCallbacks(stopAvShareTask);
                stopAvShareTask = null;
            }catch (Exception e){
                Log.e("Debug","移除stopAvShareTask任务异常");

            }
        }
        IUserModel userModel = ((IUserModel) MeetingModule.getInstance().getModel("USER_MODEL"));
        if (null == userModel) {
            Log.d("AVShare", "onAVShareDevShow() userModel == nullptr");
            return;
        }

        // The bean is built before the right is requested, but it is added and activated only on a
        // successful reply.
        final AvShareBean avShareBean = createAvShareBean(deviceId);

        RolePermissionEngine.ObserverWrapper observerWrapper = new RolePermissionEngine.ObserverWrapper() {
            @Override
            public void onResult(int result, long userId, long operate, long right, long index) {
                int errorCode = result;
                Log.d("Debug", "openServerWb , result = " + errorCode);

                // Replies are handled by code. 0 adds and activates the AV tab. 4103 stops the
                // device and reports render state -2. 8478 and 8486 stop the device and pass the
                // code itself on as the render state. Any other code is ignored.
                switch (errorCode) {
                    case 0:
                        prepareAvShare(avShareBean);
                        break;
                    case 4103:
                        stopAvShareDevice();
                        notifyAvShareLocalRenderState(avShareBean, -2);
                        break;
                    case 8478:
                    case 8486:
                        stopAvShareDevice();
                        notifyAvShareLocalRenderState(avShareBean, errorCode);
                        break;
                    default:
                        break;
                }
            }
        };
        // Requests a right with operate 1 and request type 4 for the local user; releaseShareRight
        // uses the same request type for app and AV shares.
        observerWrapper.setOperate((byte) 1);
        observerWrapper.setRequestType((byte)4);
        observerWrapper.setRightIndex(0L);
        observerWrapper.setUserId(userModel.getLocalUser().getUserId());

        RolePermissionEngine.getInstance().sendCmd(observerWrapper);
    }

    @Override
    public void onActionResult(int action, int result) {
        AVShareDevEventListener.super.onActionResult(action, result);
    }

    @Override
    public void onAvShareDevAttach(int deviceId, int result) {
        AVShareDevEventListener.super.onAvShareDevAttach(deviceId, result);
    }

    @Override
    public void onSessionStateChanged(SessionState sessionState) {
        if (sessionState == SessionState.RECONNECTED) {
            // The VNC tab uses the fixed id 2, so a reconnect resets receiving for whatever bean
            // holds that id, possibly none.
            VncShareBean vncShareBean = (VncShareBean) getShareBean(2L);
            vncShareModel.resetReceive(vncShareBean);
        }
    }

    @Override
    public void onShareTabSwitched(long tabId) {
        // When no bean has id 2, switching to it selects the bean under id 3, the AV share tab,
        // instead. Only activation happens here; switchShareTab would also activate a whiteboard
        // and broadcast the layout.
        BaseShareBean shareBean = getShareBean(tabId);
        if (shareBean == null) {
            if (tabId == 2L) {
                shareBean = getShareBean(3L);
                if (shareBean == null) {
                    return;
                }
            } else {
                return;
            }
        }
        activateShareBean(shareBean);
    }

    @Override
    public void onVoteClosed(long userId) {
        // Every vote bean started by that user is released; the user's non-vote beans are kept.
        List<BaseShareBean> tobeClosed = new LinkedList<>();
        for (BaseShareBean shareBean : shareBeans) {
            if (shareBean.getUserId() == userId
                    && shareBean.getType() == RoomWndState.DataType.DATA_TYPE_VOTE) {
                tobeClosed.add(shareBean);
            }
        }
        for (BaseShareBean shareBean : tobeClosed) {
            releaseShareBean(shareBean.getId());
        }
    }

    @Override
    public void onVoteClosed(long userId, long voteId) {
        // Only a vote bean with that id is released; an id that belongs to another kind of tab is
        // left alone.
        BaseShareBean shareBean = getShareBean(voteId);
        if (shareBean != null
                && shareBean.getType() == RoomWndState.DataType.DATA_TYPE_VOTE) {
            releaseShareBean(voteId);
        }
    }

    @Override
    public void onVoteStarted(long serverId, VoteInfo voteData) {
        // An existing bean with the vote id is refreshed in place; otherwise a new one is built
        // and added. In both cases the start time is reset and the state is set to 20.
        VoteShareBean shareBean = (VoteShareBean) getShareBean(voteData.getVoteId());
        if (shareBean == null) {
            shareBean = new VoteShareBean();
            shareBean.setId(voteData.getVoteId());
            shareBean.setUserId(serverId);
            shareBean.setTitle(voteData.getVoteName());
            shareBean.setVoteInfo(voteData);
            Log.d("Debug","!!!!onVoteStarted");
            addShareBean(shareBean);
        } else {
            shareBean.setId(voteData.getVoteId());
            shareBean.setUserId(serverId);
            shareBean.setTitle(voteData.getVoteName());
            shareBean.setVoteInfo(voteData);
        }
        shareBean.getVoteInfo().setStartTime(System.currentTimeMillis());
        shareBean.setState(20);
        // When the switch activates the tab, listeners already get the activated event. Otherwise,
        // for example when this vote is already active, they get onVoteChanged instead.
        if (!switchShareTab(shareBean)) {
            notifyVoteChanged(shareBean);
        }
    }

    @Override
    public void onVoteStopped(long serverId, long voteId) {
        // Unknown or non-vote ids are ignored. Stopping clears both the give-up and voted flags
        // and sets state 21.
        BaseShareBean shareBean = getShareBean(voteId);
        if (shareBean != null
                && shareBean.getType() == RoomWndState.DataType.DATA_TYPE_VOTE) {
            VoteShareBean voteBean = (VoteShareBean) shareBean;
            voteBean.getVoteInfo().setGiveUp(false);
            voteBean.getVoteInfo().setVote(false);
            voteBean.setState(21);
            notifyVoteChanged(voteBean);
        }
    }

    @Override
    public void openEmptyWb(String title, WbCreateListener wbCreateListener) {
        whiteBoardModel.openEmptyWb(title, wbCreateListener);
    }

    @Override
    public void openLocalWb(String title, WbCreateListener wbCreateListener) {
        whiteBoardModel.openLocalWb(title, wbCreateListener);
    }

    @Override
    public void openServerWb(WbFileListItem wbFileListItem, WbCreateListener wbCreateListener) {
        whiteBoardModel.openServerWb(wbFileListItem, wbCreateListener);
    }

    @Override
    public void removeListener(ShareModelListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }
    //停止投屏本地渲染
    @Override
    public void removeLocalRender() {

        // Nothing is returned to the caller; stopAvShareLocalRender passes on the manager's result
        // instead.
        avShareDevManager.removeLocalRender();
        Log.d("Debug","移除本地渲染");
    }

    @Override
    public void removeScreenSharingCreateListener(ScreenSharingCreateListener screenSharingCreateListener) {
    }

    @Override
    public int sendVotingResults(long voteId, boolean giveUp, VoteItemResult result[]) {
        // Returns -5 for an unknown vote id. Otherwise the flags are set before the result is
        // sent, and 0 is returned without waiting for the room's reply.
        VoteShareBean shareBean = ((VoteShareBean) getShareBean(voteId));
        if (shareBean == null) {
            return -5;
        }

        BaseUser localUser = getLocalUser();
        // A give-up is sent with whatever result array was passed, even null or empty; a real vote
        // needs at least one item.
        if (giveUp) {
            shareBean.getVoteInfo().setGiveUp(true);
            shareBean.getVoteInfo().setVote(false);
            getRoomState().voteResult(localUser.getUserId(),
                    shareBean.getUserId(),
                    shareBean.getId(),
                    true,
                    result);
        } else {
            if (result == null || result.length == 0) {
                return -5;
            }
            shareBean.getVoteInfo().setGiveUp(false);
            shareBean.getVoteInfo().setVote(true);
            getRoomState().voteResult(localUser.getUserId(),
                    shareBean.getUserId(),
                    shareBean.getId(),
                    false,
                    result);
        }

        return 0;
    }

    @Override
    public void setMediaSurface(SurfaceView surfaceView) {
        mediaShareModel.setSurface(surfaceView);
    }

    @Override
    public synchronized void setReceiveVideo(boolean isReceive) {
        // Only app-share and media-share tabs are touched; whiteboards, votes and AV shares are
        // skipped. Turning video on sets state 13 and restarts video receiving; turning it off
        // sets state 15 and stops it. Listeners hear the new state before the helper call.
        if (isReceive) {
            for (BaseShareBean shareBean : shareBeans) {
                if (shareBean.getType() == RoomWndState.DataType.DATA_TYPE_APPSHARE) {
                    shareBean.setState(13);
                    notifyVncReceivingState((VncShareBean) shareBean, 13);
                    Log.e("Debug","如果有接收视频则重新接收");
                    vncShareModel.startReceiveVideo((VncShareBean) shareBean);
                } else if(shareBean.getType() == RoomWndState.DataType.DATA_TYPE_MEDIASHARE) {
                    shareBean.setState(13);
                    notifyMediaReceivingStatus((MediaShareBean) shareBean, 13);
                    mediaShareModel.startVideoReceive((MediaShareBean) shareBean);
                }
            }
        } else {
            for (BaseShareBean shareBean : shareBeans) {
                if (shareBean.getType() == RoomWndState.DataType.DATA_TYPE_APPSHARE) {
                    shareBean.setState(15);
                    notifyVncReceivingState((VncShareBean) shareBean, 15);
                    vncShareModel.stopReceiveVideo((VncShareBean) shareBean);
                } else if(shareBean.getType() == RoomWndState.DataType.DATA_TYPE_MEDIASHARE) {
                    shareBean.setState(15);
                    notifyMediaReceivingStatus((MediaShareBean) shareBean, 15);
                    mediaShareModel.stopVideoReceive((MediaShareBean) shareBean);
                }
            }
        }
    }

    @Override
    public void setScreenShareOptions(ScreenShareOptions screenShareOptions) {
        screenShareModel.setScreenShareOptions(screenShareOptions);
    }

    @Override
    public void setVncSurface(SurfaceView surfaceView) {
        vncShareModel.setSurface(surfaceView);
    }

    @Override
    public void setWhiteBoardFolderPath(String folderPath) {
        WhiteBoardModel.setWhiteBoardFolderPath(folderPath);
    }

    @Override
    public void setWhiteboardNumLimit(int limitNum) {

    }

    //投屏本地渲染
    @Override
    public void startAvShareLocalRender(SurfaceView surfaceView) {
        // The returned id is only logged, so callers cannot tell whether adding the view
        // succeeded.
        long result = avShareDevManager.addLocalRenderView(surfaceView);
        Log.d("Debug","投屏本地渲染Id->"+result);
    }

    @Override
    public int startScreenSharing(int resultCode, Intent data, Notification notification) {
        // Returns -3 if a capture is already running and -2 without CREATE_APPSHARE permission.
        // Otherwise it starts the capture with the projection result and notification, and returns
        // 0 without waiting for the share to start.
        if (screenShareModel.isSharing()) {
            return -3;
        }

        BaseUser localUser = getLocalUser();
        RolePermissionEngine engine = RolePermissionEngine.getInstance();
        if (!engine.hasPermissions(localUser.getUserId(), new RolePermission[]{RolePermission.CREATE_APPSHARE})) {
            return -2;
        }

        Context context = getMeetingModule().getContext();
        screenShareModel.startAppShare(
                context, data, resultCode,
                notification,
                135);

        return 0;
    }

    //停止投屏本地渲染
    @Override
    public boolean stopAvShareLocalRender() {

        return avShareDevManager.removeLocalRender();
    }

    @Override
    public int stopScreenSharing() {
        // Only a bean under id 2 that is not a received stream, which is the local user's own
        // screen share, can be stopped here; anything else returns -5. The close goes through
        // closeShareTab, so the tab is removed only after a successful stop.
        VncShareBean vncShareBean = (VncShareBean) getShareBean(2L);
        if (vncShareBean == null || vncShareBean.isReceive()) {
            return -5;
        }

        return closeShareTab(2L);
    }

    @Override
    public void switchShareTab(long shareId) {
        // The boolean result of the bean overload is dropped, and an unknown id does nothing.
        BaseShareBean shareBean = getShareBean(shareId);
        switchShareTab(shareBean);
    }

    @Override
    public boolean switchShareTab(BaseShareBean shareBean) {
        // Returns false for null or for a bean that is already active, and then skips the
        // whiteboard activation and the layout broadcast.
        if (shareBean == null) {
            return false;
        }
        if (!activateShareBean(shareBean)) {
            return false;
        }

        if (shareBean.getType() == RoomWndState.DataType.DATA_TYPE_WB) {
            whiteBoardModel.setWbActive((WhiteBoard) shareBean, true);
        }

        // AV device tabs are activated locally but not broadcast through the layout model here;
        // syncAvShareData broadcasts them.
        if (shareBean.getType() != RoomWndState.DataType.DATA_TYPE_AVSHARE ){
            layoutModel.broadcastShareTab(getShareDataBlock(), getActiveIndex());
        }

        return true;
    }

    //同步投屏数据
    @Override
    public int syncAvShareData() {
        // Returns -1 without a manager, otherwise the result of startVncShare with the inherited
        // room state. The tab list is broadcast only when the manager then holds a share bean.
        if (avShareDevManager == null) {
            return -1;
        }
        int result = avShareDevManager.startVncShare(roomState);
        if (avShareDevManager.getVncShareBean() != null) {
            if (PlatformFeatures.isCxOrTx()) {
               broadcastCompatibilityShareTab();
            } else {
               layoutModel.broadcastShareTab(getShareDataBlock(), getActiveIndex());
            }
        }
        return result;
    }


    /**
     * 媒体共享状态更新
     */
    @Override
    public void updateMediaShareState(BaseUser roomUser) {
        // Ignored for null users, for the local user's own updates, and when
        // PlatformFeatures.isAlwaysEnabled() is false. The media tab uses the fixed id 1.
        if (roomUser == null || !PlatformFeatures.isAlwaysEnabled() || roomUser.isLocalUser()) {
            return;
        }

        MediaShareBean mediaShareBean = (MediaShareBean) getShareBean(1L);
        byte newShareState = roomUser.getRoomUserInfo().mediaShareState;
        //取消媒体共享
        if (newShareState == 0) {
            // If media share bean is null, just ignore this update.
            if (mediaShareBean != null && mediaShareBean.getUserId() == roomUser.getUserId()) {
                Log.i("IShareModel", "Stop receiving media share");
                releaseShareBean(1L);
            }
            return;
        }

        // For a nonzero state the tab is created if missing, or refreshed if this user already
        // holds it. When another user holds it, that tab is closed first and rebuilt for this
        // user; if the close fails, for example with -2 for lack of permission, the update stops.
        if (mediaShareBean == null) {
            mediaShareBean = createMediaShareBean(roomUser, true);
        } else if (mediaShareBean.getUserId() == roomUser.getUserId()) {
            mediaShareBean.setUserId(roomUser.getUserId());
            mediaShareBean.setAudioId(roomUser.getRoomUserInfo().audioShareID);
            mediaShareBean.setVideoId(roomUser.getRoomUserInfo().videoShareID);
            mediaShareBean.setShareStatus(roomUser.getRoomUserInfo().mediaShareState);
        } else {
            // Close media share user's media share tab.
            int code = closeShareTab(mediaShareBean.getId());
            if (code != 0) {
                return;
            }
            mediaShareBean = createMediaShareBean(roomUser, true);
        }
        //暂停接收媒体共享数据
        if (newShareState == 1) {
            Log.i("IShareModel", "Pause receiving media share");
            // State 1: a bean already receiving audio or video is marked 14, and a bean not yet
            // receiving starts receiving instead. In either case, when the global config disallows
            // network use, the bean is then marked 15.
            if (mediaShareBean.isAudioActive() || mediaShareBean.isVideoActive()) {
                mediaShareBean.setState(14);
                notifyMediaReceivingStatus(mediaShareBean, 14);
            } else {
                mediaShareModel.startReceive(mediaShareBean);
            }
            if (!getMeetingModule().getGlobalConfig().isNetworkAllowed()) {
                mediaShareBean.setState(15);
                notifyMediaReceivingStatus(mediaShareBean, 15);
            }
        }
        //开启媒体共享
        else if (newShareState == 2) {
            Log.i("IShareModel", "start media share");
            // State 2 starts receiving in every case; any other nonzero state leaves the tab
            // created or refreshed without a receive call.
            mediaShareModel.startReceive(mediaShareBean);
        }
    }

    /**
     * 更新VNC共享音频状态
     */
    @Override
    public void updateVncShareAudioState(BaseUser roomUser) {
        // Only the remote owner of the VNC tab under id 2 affects it; updates for the local user
        // or for other users are ignored.
        if (roomUser == null || roomUser.isLocalUser()) {
            return;
        }

        VncShareBean vncShareBean = (VncShareBean) getShareBean(2L);
        if (vncShareBean != null && vncShareBean.getUserId() == roomUser.getUserId()) {
            byte audioId = roomUser.getRoomUserInfo().vncAudioId;
            // Audio ids 0 and -1 stop audio receiving; any other id is stored on the bean and
            // audio receiving is started with it.
            if (audioId == -1 || audioId == 0) {
                vncShareModel.stopReceiveAudio(vncShareBean);
            } else {
                vncShareBean.setAudioId(audioId);
                vncShareModel.startReceiveAudio(vncShareBean);
            }
        }
    }

    /**
     * 更新VNC共享状态
     */
    @Override
    public void updateVncShareState(BaseUser roomUser) {
        // The media path returns early for the local user, but this one does not; it returns when
        // the user model is missing.
        IUserModel userModel = (IUserModel) MeetingModule.getInstance().getModel("USER_MODEL");
        if (roomUser == null || userModel == null) {
            return;
        }

        VncShareBean vncShareBean = (VncShareBean) getShareBean(2L);
        byte newShareState = roomUser.getRoomUserInfo().vncState;
        //取消共享
        if (newShareState == 0) {
            // State 0 releases the VNC tab under id 2 when this user owns it. When no VNC tab
            // exists, the AV share tab under id 3 is released instead, if this user owns it.
            if (vncShareBean == null) {
                AvShareBean avShareBean = (AvShareBean) getShareBean(3L);
                if (avShareBean != null && avShareBean.getUserId() == roomUser.getUserId()) {
                    releaseShareBean(3L);
                }
            } else if (vncShareBean.getUserId() == roomUser.getUserId()) {
                Log.i("IShareModel", "Stop receiving media share");
                releaseShareBean(2L);
            }
            return;
        }
        //接收远端投屏处理
        BaseUser localUser = userModel.getLocalUser();
        boolean isReceivingAvShare = avShareDevManager.isReceiving();
        Log.d("Debug","显示远端投屏:isReceivingAvShare->" + isReceivingAvShare);
        //如果远端用户 与 本地用户id相同, 并且从投屏设备接收投屏数据, 拦截VNC共享
        if(  localUser != null
                && roomUser.getUserId() ==  localUser.getUserId()
                && isReceivingAvShare  ){
            return;
        }

        // Same create, refresh or replace rule as updateMediaShareState, and a failed close of the
        // other user's VNC tab stops the update.
        if (vncShareBean == null) {
            vncShareBean = createVncShareBean(roomUser, true);
        } else if (vncShareBean.getUserId() == roomUser.getUserId()) {
            vncShareBean.setUserId(roomUser.getUserId());
            vncShareBean.setAudioId(roomUser.getRoomUserInfo().vncAudioId);
            vncShareBean.setShareStatus(roomUser.getRoomUserInfo().vncState);
        } else {
            int code = closeShareTab(vncShareBean.getId());
            if (code != 0) {
                return;
            }
            vncShareBean = createVncShareBean(roomUser, true);
        }

        if (newShareState == 1) {
            Log.i("IShareModel", "Pause receiving media share");
            // Same rule as the media path: a bean already receiving is marked 14, otherwise
            // receiving starts, and the bean is then marked 15 when network use is disallowed.
            if (vncShareBean.isAudioActive() || vncShareBean.isVideoActive()) {
                vncShareBean.setState(14);
                notifyVncReceivingState(vncShareBean, 14);
            } else {
                vncShareModel.startReceiveShare(vncShareBean);
            }
            if (!getMeetingModule().getGlobalConfig().isNetworkAllowed()) {
                vncShareBean.setState(15);
                notifyVncReceivingState(vncShareBean, 15);
            }
        } else if (newShareState == 2) {
            Log.i("IShareModel", "start vnc share");
            IUserModelInner userModelInner = (IUserModelInner) getMeetingModule().getModel("USER_MODEL");
            BaseUser vncModel = userModelInner.getVncVirtualUser();
            // When the sharing user is the VNC virtual user, the layout switches to
            // CULTIVATE_LAYOUT with SPLIT_STYLE_P_IN_P after 500 ms. Receiving starts right away
            // in either case.
            if (vncModel != null && vncModel.getUserId() == vncShareBean.getUserId()) {
                getMeetingModule().postDelayed(
                    () -> layoutModel.setMeetingLayoutType(
                            LayoutType.CULTIVATE_LAYOUT,
                            RoomWndState.SplitStyle.SPLIT_STYLE_P_IN_P),
                    500);
            }
            vncShareModel.startReceiveShare(vncShareBean);
        }
    }
}
