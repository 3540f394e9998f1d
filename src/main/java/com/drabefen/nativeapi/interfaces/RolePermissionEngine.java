/*
 * Pairs permission requests sent to native code with their asynchronous replies, and checks user
 * or role permissions through native queries. sendCmd queues an ObserverWrapper and writes the
 * request through the current MeetingRoomConfState; when native code calls onResult, the first
 * queued wrapper with the same operate and right is removed, filled in and answered on the main
 * thread. Queue access is synchronized on the singleton, and release clears pending posts, the
 * processor and the queue before dropping the instance.
 */
package com.drabefen.nativeapi.interfaces;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.drabefen.nativeapi.adaptor.RolePermission;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;

import java.util.ArrayList;
import java.util.Iterator;

public class RolePermissionEngine {
    public final static byte FREE_RIGHTS = 0;
    // 请求权限
    public final static byte REQ_RIGHTS = 1;
    // 锁定权限
    public final static byte LOCK_RIGHTS = 2;
    // 解锁权限
    public final static byte UNLOCK_RIGHTS = 3;
    public final static byte TRY_RIGHTS = 0x4;
    /**
     * APP_SHARE is compared against operate in onResult; values overlap across groups (TRY_RIGHTS
     * and APP_SHARE are both 4), so a constant's meaning depends on the field it is sent in.
     */
    public static final byte APP_SHARE = 0x4;
    public static final byte MANUAL_ROLL_CALL = 0x3;

    public static final byte BROADCAST_LAYOUT = 0x1;
    public static final byte BROADCAST_VIDEO_POLLING = 0x2;
    public static final byte MEDIA_SHARE = 0x5;
    public static final byte WHITEBOARD_SHARE = 0x6;
    /**
     * PERMISSION_OCCUPIED is the one result code that onResult produces itself.
     */
    public static final int PERMISSION_DENIED = 0x1007;
    public static final int SHARE_LIMIT = 0x2126;
    public static final int PARAM_ERROR = 0x1008;
    public static final int PERMISSION_OCCUPIED = 0x211E;

    private static final String TAG = "RolePermissionEngine";

    private static volatile RolePermissionEngine instance;

    /**
     * Double-checked locking; the volatile field lets threads that skip the lock see a fully built
     * instance.
     */
    public static RolePermissionEngine getInstance() {

        if (instance == null) {
            synchronized (RolePermissionEngine.class) {
                if (instance == null) {
                    instance = new RolePermissionEngine();
                }
            }
        }
        return instance;
    }

    /**
     * After release the next getInstance builds a fresh engine with an empty queue and no
     * processor, so setProcessor must be called again.
     */
    public static void release() {
        if (instance != null) {
            synchronized (RolePermissionEngine.class) {
                if (instance != null) {
                    instance.clear();
                    instance = null;
                }
            }
        }
    }

    // 回调线程
    private Handler handler;
    // 观察者队列
    private ArrayList<ObserverWrapper> observers = new ArrayList<>();
    // 当前会议室界面的处理器
    private MeetingRoomConfState confState;

    private RolePermissionEngine() {
        // Bound to the main looper, so every observer callback runs on the UI thread, whichever
        // thread native code reports from.
        handler = new Handler(Looper.getMainLooper());
    }

    private synchronized void clear() {
        // A null token removes every pending callback, so replies already posted are not delivered
        // after release.
        handler.removeCallbacksAndMessages(null);

        confState = null;
        observers.clear();
    }

    // 设置处理器
    public synchronized void setProcessor(MeetingRoomConfState processor) {
        confState = processor;
    }

    /**
     * c++ 层回调
     */
    public synchronized void onResult(long result, long respondingUserID,
                                      long operate, long right, long index) {
        Log.d(TAG, "onResult,userId : " + respondingUserID + ", operate : " + operate +
                ", right : " + right + ", index : " + index + ", result : " + result);
        int size = observers.size();
        if (size > 0) {
            // Only the first observer with matching operate and requestType is answered; two
            // identical pending requests take replies in the order they were sent, and a reply
            // with no match is only logged.
            Iterator<ObserverWrapper> it = observers.iterator();
            ObserverWrapper wrapper = null;
            // 在队列中寻找特定的观察者
            while (it.hasNext()) {
                ObserverWrapper observer = it.next();
                // userId and index are not part of the match; the reply's index is copied into the
                // wrapper.
                if (observer.operate == operate &&
                        observer.requestType == right) {
                    wrapper = observer;

                    wrapper.rightIndex = index;

                    // For APP_SHARE a success code with a non-zero responder becomes
                    // PERMISSION_OCCUPIED: (result 0, responder 42) yields 0x211E, (0, 0) stays 0,
                    // and any non-zero result passes through.
                    if (operate == APP_SHARE && result == 0) {
                        // 服务器返回没有错误, 若 respondingUserID 非0, 说明共享资源已被占用
                        wrapper.result = (respondingUserID != 0) ? PERMISSION_OCCUPIED : 0;
                    } else {
                        // The narrowing cast keeps only the low 32 bits of the native result.
                        wrapper.result = (int) result;
                    }
                    // The wrapper keeps its own userId; the replying user is stored separately.
                    wrapper.setRespondingUserId(respondingUserID);

                    // Removed under the lock, so each reply completes at most one request and this
                    // wrapper cannot match a later reply.
                    it.remove();
                    break;
                }
            }

            // 响应指定用户的回调
            if (wrapper != null) {
                // Delivery is posted to the main thread, so the subclass callback runs after this
                // lock is released.
                wrapper.onResult();
            }
        }
    }

    /**
     * No observer is queued here, so a reply to this request goes to an identical queued wrapper
     * if one exists, and is otherwise only logged.
     */
    public synchronized void sendCmd(byte operate, byte right, long userId, long index) {
        if (confState == null) {
            return;
        }

        confState.writeQueryOperateRight(operate, right, userId, index);
    }

    public synchronized void sendCmd(ObserverWrapper wrapper) {
        // Nothing is queued without a processor, so the wrapper's onResult is then never invoked.
        if (confState == null || wrapper == null) {
            return;
        }

        Log.d(TAG, "sendCmd, userId : " + wrapper.userId + ", operate : " + wrapper.operate +
                ", right : " + wrapper.requestType + ", index : " + wrapper.rightIndex);
        // A zero userId is replaced before queueing, so the callback reports the local user's ID.
        if (wrapper.userId == 0) {
            // 无成员ID时, 发送到本地用户
            wrapper.userId = UserManager.getInstance().getLocalUserID();
        }
        // Queued before the request is written, so even a reply delivered during
        // writeQueryOperateRight on this thread (the lock is reentrant) finds its observer.
        observers.add(wrapper);

        Log.d(TAG, "userid--->" + UserManager.getInstance().getLocalUserID());

        confState.writeQueryOperateRight(wrapper.operate, wrapper.requestType,
                wrapper.userId, wrapper.rightIndex);
    }

    /**
     * The public onResult is empty, so a subclass override is the only way to receive the outcome;
     * the engine fills result, rightIndex and respondingUserId when the reply arrives.
     */
    public static class ObserverWrapper {
        private long userId;
        private byte operate;
        private byte requestType;
        private long rightIndex;
        private long respondingUserId;
        private int result;

        private void onResult() {
            // Passes the wrapper's own userId, not the responding user; getRespondingUserId
            // returns that.
            getInstance().handler.post(() ->
                    onResult(result, userId, operate, requestType, rightIndex));
        }

        /**
         * 操作结果回调
         *
         * @param userId
         */
        public void onResult(int result, long userId, long operate,
                             long right, long index) {

        }

        public byte getOperate() {
            return operate;
        }

        public byte getRequestType() {
            return requestType;
        }

        public long getRespondingUserId() {
            return respondingUserId;
        }

        public long getRightIndex() {
            return rightIndex;
        }

        public long getUserId() {
            return userId;
        }

        public void setOperate(byte operate) {
            this.operate = operate;
        }

        public void setRequestType(byte requestType) {
            this.requestType = requestType;
        }

        public void setRespondingUserId(long respondingUserId) {
            this.respondingUserId = respondingUserId;
        }

        public void setRightIndex(long rightIndex) {
            this.rightIndex = rightIndex;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }
    }

    // 引擎是否完成了存储用户集合的初始化
    public native boolean isRolePermissionEngineCompleted();
    // 根据 UserID 检查指定权限
    public native boolean checkUserPermission(int right, long userId);
    // 根据用户类检查指定权限
    public native boolean checkUserPermissionByUser(int right, RoomUserInfo user);
    // 根据 UserID 检查多个权限
    public native boolean checkUserPermissions(byte[] results, int[] rights, long userId);
    // 根据用户类检查多个权限
    public native boolean checkUserPermissionsByUser(byte[] results, int[] rights, RoomUserInfo user);

    // 根据角色名检查指定权限
    public native boolean checkRolePermission(int right, String roleName);
    // 根据角色名检查多个权限
    public native boolean checkRolePermissions(byte[] results, int[] rights, String roleName);

    public native String getRolePermissionString(int right);

    public native String[] getMeetingRoleSet();
    public native String[] getSystemRoleSet();

    /**
     * Check whether there is a specific role:[All permissions] users will be considered some conditions are met
     * @param userId check permissions of the user ID
     * @param needHaveAll conditions of reached full authority
     * @param permissions specific permissions
     * @return judgment result
     */
    public boolean hasPermissions(long userId, boolean needHaveAll, RolePermission ...permissions) {
        if (permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException("permissions can not be empty");
        }

        // Several permissions go through one batched native call whose per-permission bytes
        // verifyResult folds together; a single one uses the direct check.
        if (permissions.length > 1) {
            int[] params = new int[permissions.length];
            for (int i = 0; i < permissions.length; i++) {
                // The enum ordinal is the right code sent to native code, so reordering
                // RolePermission constants changes which right is checked.
                params[i] = permissions[i].ordinal();
            }
            byte[] results = new byte[permissions.length];
            // The returned boolean is ignored; only the filled results array decides.
            checkUserPermissions(results, params, userId);
            return verifyResult(results, needHaveAll);
        }

        return checkUserPermission(permissions[0].ordinal(), userId);
    }

    /**
     * Check whether there is a specific role:[All permissions] users will be considered some conditions are met
     * @param userId
     * @param permissions
     * @return
     */
    public boolean hasPermissions(long userId, RolePermission ...permissions) {
        // Defaults to requiring every listed permission.
        return hasPermissions(userId, true, permissions);
    }

    private boolean verifyResult(byte[] array, boolean needHaveAll) {
        // Starting from needHaveAll gives AND (start true) or OR (start false); only a byte equal
        // to 1 counts as granted, so [1, 2] gives false when all are needed and true when any
        // suffices.
        boolean result = needHaveAll;
        for (byte permission : array) {
            if (needHaveAll) {
                result = result && (1 == permission);
            } else {
                result = result || (1 == permission);
            }
        }

        return result;
    }
}
