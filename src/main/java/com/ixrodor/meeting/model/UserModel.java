/*
 * Keeps the meeting's users in a map keyed by user id, built from RoomUserInfo records that the
 * native UserManager supplies, and turns adds, updates and removals into listener callbacks. Each
 * change to a real user goes through updateUserAndNotify, which adjusts the visible-user count,
 * tracks the main speaker in hostUser, and then dispatches to listeners whose type mask covers the
 * change, either on the calling thread or posted to the main thread. Virtual users are stored in
 * the map but kept out of the count and out of getVisibleUsers, and the one with terminal type 16
 * is also held as the VNC virtual user. The host and manager requests check the local user's role
 * permissions through RolePermissionEngine and then forward the request to the room state,
 * returning 0 on success and -2 when a permission is missing.
 */
package com.ixrodor.meeting.model;

import android.util.Log;

import com.ixrodor.meeting.ModelBase;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.entities.UserFactory;
import com.ixrodor.meeting.entities.VideoInfo;
import com.ixrodor.meeting.interfaces.internal.IUserModelInner;
import com.ixrodor.meeting.listeners.UserModelListenerImpl;
import com.drabefen.nativeapi.adaptor.RolePermission;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.adaptor.VideoChannel;
import com.drabefen.nativeapi.interfaces.RolePermissionEngine;
import com.drabefen.nativeapi.interfaces.UserManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 对外的用户模块
 */
public class UserModel extends ModelBase implements IUserModelInner {
    private static final String TAG = "UserModel";

    /**
     * 存放会议室用户的map集合
     */
    private final ConcurrentHashMap<Long, BaseUser> userMap = new ConcurrentHashMap<>(1 << 12);

    /**
     * getAllUsers and getVisibleUsers both return this one list, and each call clears and refills
     * it, so a list returned earlier changes its contents on the next call to either method.
     */
    private final ArrayList<BaseUser> visibleUsersCache = new ArrayList<>();
    /**
     * 用户变更监听者
     */
    private final ArrayList<UserModelListenerImpl> listeners = new ArrayList<>();

    /**
     * Set in addUserAndNotify for a virtual user whose terminal type is 16, and cleared in
     * removeUser when a user with the same id leaves.
     */
    private final AtomicReference<BaseUser> vncVirtualUserRef = new AtomicReference<>();

    /**
     * 当前会议主持人
     */
    private BaseUser hostUser = null;
    /**
     * Reassigned by onPrepare and by every getLocalUser call that finds local info in UserManager.
     */
    private BaseUser localUserRef = null;

    /**
     * 虚拟用户数量
     */
    private int virtualUserCount;
    /**
     * 会议室内可见用户数量
     */
    private int visibleUserCount = 0;

    /**
     * Null and already-registered listeners are ignored, so a listener is held at most once and
     * gets each matching change only once.
     */
    @Override
    public void addListener(UserModelListenerImpl listener) {
        if (listener != null && !listeners.contains(listener)) {
            synchronized (listeners) {
                listeners.add(listener);
            }
        }
    }

    // 移除某个监听者的调用
    @Override
    public void removeListener(UserModelListenerImpl listener) {
        if (listener == null) {
            return;
        }

        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Reads fresh info from UserManager and passes it to updateUser(RoomUserInfo, int).
     */
    @Override
    public BaseUser updateUser(long userId, int changeType) {
        RoomUserInfo roomUserInfo = UserManager.getInstance().getUser(userId);
        return updateUser(roomUserInfo, changeType);
    }

    @Override
    public BaseUser updateUser(long controller, long userId, int changeType) {
        // The controller id is written onto the RoomUserInfo that UserManager returns, before that
        // record is applied to the stored user.
        RoomUserInfo roomUserInfo = UserManager.getInstance().getUser(userId);
        // 32 为视频状态变更，其余为音频状态变更
        if (changeType == 32) {
            roomUserInfo.videoStateController = controller;
        } else {
            roomUserInfo.audioStateController = controller;
        }
        return updateUser(roomUserInfo, changeType);
    }

    /**
     * A known user is refreshed and dispatched with the given changeType. An unknown id that
     * UserManager still holds is added through addUser, which dispatches type 1 instead of
     * changeType. Otherwise the shared BaseUser.EMPTY_USER is returned, so this method does not
     * return null.
     */
    @Override
    public BaseUser updateUser(RoomUserInfo roomUserInfo, int changeType) {
        BaseUser user = userMap.get(roomUserInfo.dwUserID);
        if (user != null) {
            user.updateRoomInfo(roomUserInfo);
            updateUserAndNotify(true, user, changeType);
            Log.i(TAG, "updateUserInfo, user = " + user.getNickName());
        } else {
            Log.w(TAG, "the user is not in user map, user = " + roomUserInfo.strNickName + "USER.ID = " + roomUserInfo.dwUserID +
                    "USER.RIGHT = " + (int) roomUserInfo.userRight);
            // The map can lag behind the native user list, so the native list decides between
            // adding the user and returning the empty placeholder.
            if (UserManager.getInstance().getUser(roomUserInfo.dwUserID) != null) {
                user = addUser(roomUserInfo);
            } else {
                user = BaseUser.EMPTY_USER;
            }
        }
        return user;
    }

    /**
     * 构建用户的视频信息列表，每个在线的视频通道对应一项。
     *
     * @param user 人员对象
     * @return 视频信息列表
     */
    private List<VideoInfo> buildVideoInfoList(BaseUser user) {
        // The result is never empty. For example, channel states [1, 2, 2] give two entries for
        // the second and third channels, both receiving video. States [1, 3] give one entry for
        // the first channel with receiveVideo false.
        List<VideoInfo> videoInfoList = new ArrayList<>();
        // 没有视频设备
        if (!user.isVideoDeviceConnected()) {
            VideoInfo videoInfo = new VideoInfo();
            videoInfo.setUser(user);
            // Media id -1 marks the single placeholder entry for a user with no video device.
            videoInfo.setMediaId((byte) -1);
            videoInfo.setReceiveVideo(false);
            videoInfoList.add(videoInfo);
            return videoInfoList;
        }

        ArrayList<VideoChannel> videoChannelList = user.getRoomUserInfo()
                .vclmgr.getChannelList();
        // 状态为 2 的通道都需要展示
        for (VideoChannel videoChannel : videoChannelList) {
            if (videoChannel.state == 2) {
                VideoInfo videoInfo = new VideoInfo();
                videoInfo.setUser(user);
                videoInfo.setMediaId(videoChannel.id);
                videoInfo.setReceiveVideo(true);
                videoInfoList.add(videoInfo);
            }
        }

        // 没有符合条件的通道时，使用第一个通道
        if (videoInfoList.size() == 0) {
            // No channel is in state 2, so the first channel stands for the user, and its receive
            // flag stays false.
            VideoChannel videoChannel = videoChannelList.get(0);
            VideoInfo videoInfo = new VideoInfo();
            videoInfo.setUser(user);
            videoInfo.setMediaId(videoChannel.id);
            videoInfo.setReceiveVideo(videoChannel.state == 2);
            videoInfoList.add(videoInfo);
        }
        return videoInfoList;
    }

    @Override
    public void onPrepare() {
        // Seeds the map with the local user. isDispatch false suppresses only the type-1 user
        // callback. calcTotalUsersAndNotify still runs and, unless the local user is virtual,
        // raises the count and dispatches 32768.
        UserManager userManager = UserManager.getInstance();
        RoomUserInfo localUserInfo = userManager.getLocalUser();
        // localUser可能为null
        if (localUserInfo == null || localUserInfo.strUserName == null) {
            Log.i(TAG, "localUser = null");
            return;
        }
        Log.i(TAG, "localUser.strNickName = " + localUserInfo.strNickName);
        // 初始化期间不分发该用户的变更回调
        localUserRef = createAndStoreUser(localUserInfo);
        updateUserAndNotify(false, localUserRef, 1);
    }

    @Override
    public BaseUser getUser(long userId) {
        return userMap.get(userId);
    }

    /**
     * Includes virtual users, unlike getVisibleUsers.
     */
    @Override
    public List<BaseUser> getAllUsers() {
        visibleUsersCache.clear();
        visibleUsersCache.addAll(userMap.values());
        return visibleUsersCache;
    }

    /**
     * The copy is filtered only when virtualUserCount is positive. Otherwise every stored user is
     * returned.
     */
    @Override
    public List<BaseUser> getVisibleUsers() {
        // 在副本上过滤，避免把虚拟用户从userMap中删除
        Collection<BaseUser> userCollection = new ArrayList<>(userMap.values());
        if (virtualUserCount > 0) {
            Iterator<BaseUser> iterator = userCollection.iterator();
            while (iterator.hasNext()) {
                BaseUser user = iterator.next();
                if (user.isVirtualUser()) {
                    iterator.remove();
                }
            }
        }
        visibleUsersCache.clear();
        visibleUsersCache.addAll(userCollection);
        return visibleUsersCache;
    }

    @Override
    public int getUserCount() {
        return userMap.size();
    }

    /**
     * This is a counter kept by calcTotalUsersAndNotify, not a count of the map, so it can differ
     * from getUserCount. Virtual users and changes made before a local user exists are left out.
     */
    @Override
    public int getVisibleUserCount() {
        return visibleUserCount;
    }

    @Override
    public BaseUser getVncVirtualUser() {
        return vncVirtualUserRef.get();
    }

    // 获取本地用户，不在用户表中时添加
    @Override
    public BaseUser getLocalUser() {
        // When UserManager has no local user, the last cached localUserRef is returned, and it may
        // be null. When the local user is missing from the map, addUser stores it and dispatches
        // type 1.
        UserManager userManager = UserManager.getInstance();
        RoomUserInfo localUserInfo = userManager.getLocalUser();
        if (localUserInfo != null) {
            localUserRef = getUser(localUserInfo.dwUserID);
            if (localUserRef == null) {
                localUserRef = addUser(localUserInfo);
            }
        }
        return localUserRef;
    }

    @Override
    public BaseUser addUser(RoomUserInfo roomUserInfo) {
        return addUserAndNotify(roomUserInfo, true);
    }

    @Override
    public BaseUser[] addUsers(RoomUserInfo[] roomUserInfos) {
        // Null or empty input returns null and dispatches nothing.
        if (roomUserInfos == null || roomUserInfos.length == 0) {
            return null;
        }

        BaseUser[] users = new BaseUser[roomUserInfos.length];
        int counter = 0;
        for (RoomUserInfo roomUserInfo : roomUserInfos) {
            // Each real user still updates the count one at a time, but the per-user type-1
            // callback is held back. For example, three real users joining at count 5 give count
            // callbacks 6, 7 and 8, then one type-2 batch with all three.
            BaseUser user = addUserAndNotify(roomUserInfo, false);
            users[counter++] = user;
        }

        // The batch includes virtual users, which got no callback of their own.
        dispatchUserChange(2, null, users, 0, -1);
        return users;
    }

    private BaseUser addUserAndNotify(RoomUserInfo roomUserInfo, boolean isDispatch) {
        // The user is stored before notifying, so the getLocalUser call inside
        // calcTotalUsersAndNotify finds a newly added local user in the map instead of adding it a
        // second time.
        BaseUser user = createAndStoreUser(roomUserInfo);
        // Virtual users skip updateUserAndNotify entirely: they get no count change, no
        // main-speaker check and no dispatch.
        if (user.isVirtualUser()) {
            ++virtualUserCount;
            if (user.getRoomUserInfo().terminalType == 16) {
                vncVirtualUserRef.set(user);
            }
        } else {
            Log.i(TAG, "addUser, user = " + user.getNickName());
            updateUserAndNotify(isDispatch, user, 1);
        }
        return user;
    }

    @Override
    public BaseUser removeUser(long userId) {
        // An unknown id returns null and dispatches nothing.
        BaseUser user = userMap.remove(userId);
        if (user != null) {
            if (user.isVirtualUser()) {
                --virtualUserCount;
            }
            // The stored VNC user is matched by id, not by reference.
            if (vncVirtualUserRef.get() != null &&
                    (vncVirtualUserRef.get().getUserId() == user.getUserId())) {
                vncVirtualUserRef.set(null);
            }
            Log.i(TAG, "remove user, name = " + user.getNickName());
            // A removed virtual user is still dispatched as type 4, but calcTotalUsersAndNotify
            // leaves the visible count unchanged for it.
            updateUserAndNotify(true, user, 4);
        }
        return user;
    }

    @Override
    public boolean hasHost() {
        return hostUser != null;
    }

    @Override
    public BaseUser getHost() {
        return hostUser;
    }

    @Override
    public boolean haveBroadcaster() {
        // Scans every stored user, virtual ones included, and stops at the first broadcaster.
        for (BaseUser user : userMap.values()) {
            if (user.isBroadcaster()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int modifyUserNickname(long userId, String newNickname) {
        // Renaming another user needs MODIFY_USER_INFO, otherwise the method returns -2. An id not
        // in the map returns 0 without sending anything.
        BaseUser localUser = getLocalUser();
        // 修改的是自己的会议用户昵称，不需要权限
        if (userId != localUser.getUserId()) {
            boolean hasPermission = RolePermissionEngine.getInstance().hasPermissions(localUser.getUserId(),
                    new RolePermission[]{RolePermission.MODIFY_USER_INFO});
            if (!hasPermission) {
                Log.w(TAG, "local User does not have MODIFY_USER_INFO permission to operate others");
                return -2;
            }
        }
        BaseUser user = getUser(userId);
        if (user != null) {
            RoomUserInfo roomUserInfo = user.getRoomUserInfo();
            // The stored record is changed in place before it is sent, so local reads show the new
            // name at once.
            roomUserInfo.strNickName = newNickname;

            getRoomState().userUpdateInfo(roomUserInfo);
        }
        return 0;
    }

    @Override
    public int applyToBeManager(String password) {
        // Sends the chair-right request with code 1 and returns 0 without waiting for any outcome.
        getRoomState().reqChairRight((byte) 1, password);
        return 0;
    }

    /**
     * 取消主持人
     */
    @Override
    public int abandonTheManager() {
        BaseUser localUser = getLocalUser();
        // Sends manager state 0 for the local user.
        getRoomState().managerState(localUser.getUserId(), (byte) 0);

        return 0;
    }

    /**
     * 申请主持人
     */
    @Override
    public int applyToBeHost() {
        BaseUser localUser = getLocalUser();
        // 申请主持人，需要有APPLY_PRESENTER权限
        boolean hasPermission = RolePermissionEngine.getInstance().hasPermissions(localUser.getUserId(),
                new RolePermission[]{RolePermission.APPLY_PRESENTER});
        if (!hasPermission) {
            Log.w(TAG, "local User does not have APPLY_PRESENTER permission");
            return -2;
        }

        // The byte sent to userDataState is 1 here, 0 in abandonTheHost and
        // depriveTheHostFromRemoteUser, and 2 in grantTheHostForRemoteUser.
        getRoomState().userDataState(localUser.getUserId(), (byte) 1);

        return 0;
    }

    /**
     * 取消申请主持人
     */
    @Override
    public int abandonHostApply() {
        // Withdrawing an application sends the same state 0 as giving up the host role.
        return abandonTheHost();
    }

    /**
     * 取消主持人
     */
    @Override
    public int abandonTheHost() {
        BaseUser localUser = getLocalUser();
        // 取消主持人，需要有APPLY_PRESENTER权限
        boolean hasPermission = RolePermissionEngine.getInstance().hasPermissions(localUser.getUserId(),
                new RolePermission[]{RolePermission.APPLY_PRESENTER});
        if (!hasPermission) {
            Log.w(TAG, "local User does not have APPLY_PRESENTER permission");
            return -2;
        }

        getRoomState().userDataState(localUser.getUserId(), (byte) 0);

        return 0;
    }

    /**
     * 未做任何操作，直接返回0
     *
     * @param remoteUser 成为管理员的用户
     */
    @Override
    public int grantTheManagerForRemoteUser(BaseUser remoteUser) {
        return 0;
    }

    /**
     * 主持人撤销他人授权
     *
     * @param user 解除授权的用户
     */
    @Override
    public int depriveTheHostFromRemoteUser(BaseUser user) {
        BaseUser localUser = getLocalUser();
        // 主持人如果要操作他人，需要有CONFIG_OTHERS_PRESENTER权限
        boolean hasPermission = RolePermissionEngine.getInstance().hasPermissions(localUser.getUserId(),
                new RolePermission[]{RolePermission.CONFIG_OTHERS_PRESENTER});
        if (!hasPermission) {
            Log.w(TAG, "local User does not have CONFIG_OTHERS_PRESENTER permission to operate others");
            return -2;
        }

        // Sends state 0 for the given user.
        getRoomState().userDataState(user.getUserId(), (byte) 0);

        return 0;
    }

    @Override
    public List<VideoInfo> getVisibleUserVideoInfoList() {
        // Every visible user adds at least one entry. For example, a user with no device and a
        // user with two channels in state 2 give three entries.
        List<VideoInfo> videoInfoList = new ArrayList<>();
        List<BaseUser> userList = getVisibleUsers();
        for (int i = 0, size = userList.size(); i < size; ++i) {
            BaseUser user = userList.get(i);
            List<VideoInfo> userVideoList = buildVideoInfoList(user);
            if (userVideoList.size() > 0) {
                videoInfoList.addAll(userVideoList);
            }
        }
        return videoInfoList;
    }

    @Override
    public void onApplyManagerResult(long userId, int result) {
        // A userId of 0 or less dispatches a null user. Otherwise the user is looked up through
        // UserManager and then the map, and it can still be null if the map lacks that id.
        BaseUser user = null;
        if (userId > 0) {
            RoomUserInfo roomUserInfo = UserManager.getInstance().getUser(userId);
            user = userMap.get(roomUserInfo.dwUserID);
        }
        // Type 262144 is routed to onApplyManagerDefeated, carrying result.
        dispatchUserChange(262144, user, null, 0, result);
    }

    @Override
    public void initMeetingRoomChatPermission(RolePermission rolePermission, boolean chatPermission) {
        // Only the private and public chat permissions are written, as 1 or 0, onto the local
        // user's record. Other permissions are ignored, and no listener is notified.
        BaseUser localUser = getLocalUser();
        if (localUser == null) {
            return;
        }
        RoomUserInfo userInfo = localUser.getRoomUserInfo();
        if (rolePermission == RolePermission.OPERATE_PRIVATE_CHAT) {
            userInfo.hasRoomPrivateChatPermission = chatPermission ? (byte) 1 : (byte) 0;
            Log.d("Debug", "对象—>" + userInfo + "初始化会议室私聊权限:" + (chatPermission ? 1 : 0));
        } else if (rolePermission == RolePermission.OPERATE_PUBLIC_CHAT) {
            userInfo.hasRoomPubChatPermission = chatPermission ? (byte) 1 : (byte) 0;
            Log.d("Debug", "初始化会议室公聊权限聊权限:" + (chatPermission ? 1 : 0));
        }
    }

    /**
     * A user reporting main speaker done becomes host and replaces any previous host. Any other
     * user clears hostUser only if it is the current host. For example, with A as host, an update
     * for B that is not main speaker leaves A in place.
     */
    private void updateMainSpeaker(BaseUser user) {
        String info;
        if (user.isMainSpeakerDone()) {
            hostUser = user;
            info = "main speaker = " + hostUser.getNickName();
        } else {
            if (hostUser != null && hostUser == user) {
                hostUser = null;
                info = "do not have main speaker";
            } else {
                return;
            }
        }
        Log.i(TAG, info);
    }

    private BaseUser createAndStoreUser(RoomUserInfo roomUserInfo) {
        // A user with the same id replaces the stored object.
        BaseUser user = UserFactory.createUser(roomUserInfo);
        userMap.put(roomUserInfo.dwUserID, user);
        return user;
    }

    @Override
    public void updateUserAndNotify(boolean isDispatch, BaseUser user, int updateType) {
        // The count is updated and hostUser is set before dispatch, so listeners see the new count
        // and host during their callback.
        if (user == null) {
            return;
        }
        calcTotalUsersAndNotify(user, updateType);
        updateMainSpeaker(user);
        if (isDispatch) {
            dispatchUserChange(updateType, user, null, 0, -1);
        }
    }

    /**
     * 更新总用户数量并且回调通知出去
     */
    private void calcTotalUsersAndNotify(BaseUser user, int changeType) {
        // Counting waits until a local user exists. getLocalUser may itself add the local user
        // here.
        if (getLocalUser() == null || (user == null || user.isVirtualUser())) {
            return;
        }
        if (isOtherUpdateType(changeType)) {
            return;
        }

        // 计算用户数量
        int userCount = visibleUserCount;
        if (changeType == 1 || changeType == 2) {
            ++userCount;
        } else if (changeType == 4) {
            --userCount;
        }
        Log.i(TAG, "calcTotalUsersAndNotify : VisibleUserCount = " + userCount);

        // The count callback goes out even when the caller passed isDispatch false.
        if (visibleUserCount != userCount) {
            visibleUserCount = userCount;
            // 32768 为用户数量变更
            dispatchUserChange(32768, null, null, visibleUserCount, -1);
        }
    }

    // 只处理进入(1)、批量(2)、离开(4)三种变更
    private boolean isOtherUpdateType(int changeType) {
        return changeType != 1
                && changeType != 2
                && changeType != 4;
    }


    /**
     * A listener gets a change only if its mask holds every bit of changeType. For example, mask
     * 33 accepts types 1 and 32 but not 4. The loop runs over a copy, so a callback can remove a
     * listener without breaking the iteration. Listeners with any other thread mode receive
     * nothing.
     */
    private void dispatchUserChange(int changeType, BaseUser user, BaseUser[] users, int visibleUserCount, int result) {
        if (listeners.isEmpty()) {
            return;
        }

        synchronized (listeners) {
            for (UserModelListenerImpl listener : new ArrayList<>(listeners)) {
                if ((listener.getUpdateTypeMask() & changeType) != changeType) {
                    continue;
                }

                if (listener.getThreadMode() == UserModelListenerImpl.ThreadMode.POSTING) {
                    notifyListenerDirectly(listener, changeType, user, users, visibleUserCount, result);
                } else if (listener.getThreadMode() == UserModelListenerImpl.ThreadMode.MAIN) {
                    notifyListenerOnMain(listener, changeType, user, users, visibleUserCount, result);
                }
            }
        }
    }

    /**
     * Each type is routed to its own callback: 32768 to the count, 2 to the batch, 262144 to the
     * manager result, and all others to onUserChanged. The arguments are captured when the task is
     * posted.
     */
    private void notifyListenerOnMain(UserModelListenerImpl listener, int changeType, BaseUser user, BaseUser[] users, int visibleUserCount, int result) {
        if (changeType == 32768) {
            postToMain(() -> listener.onUserCountChanged(visibleUserCount));
        } else if (changeType == 2) {
            postToMain(() -> listener.onBatchUserChanged(changeType, users));
        } else if (changeType == 262144) {
            postToMain(() -> listener.onApplyManagerDefeated(changeType, result));
        } else {
            postToMain(() -> listener.onUserChanged(changeType, user));
        }
    }

    /**
     * Runs on the dispatching thread while the listeners lock is held, so callbacks here block
     * other threads that want to add or remove listeners.
     */
    private void notifyListenerDirectly(UserModelListenerImpl listener, int changeType, BaseUser user, BaseUser[] users, int visibleUserCount, int result) {
        if (changeType == 32768) {
            listener.onUserCountChanged(visibleUserCount);
        } else if (changeType == 2) {
            listener.onBatchUserChanged(changeType, users);
        } else if (changeType == 262144) {
            listener.onApplyManagerDefeated(changeType, result);
        } else {
            listener.onUserChanged(changeType, user);
        }
    }

    /**
     * 同意时授予对方主持人，不同意时撤销对方主持人。
     *
     * @param requestUser 请求申请的操作人
     * @param agree       是否允许申请
     */
    @Override
    public int agreeOrDisAgreeApply(BaseUser requestUser, boolean agree) {
        // Both branches need CONFIG_OTHERS_PRESENTER, so without it either answer returns -2.
        if (agree) {
            return grantTheHostForRemoteUser(requestUser);
        }
        return depriveTheHostFromRemoteUser(requestUser);
    }

    /**
     * 主持人赋予他人授权
     *
     * @param remoteUser 成为主持人的用户
     */
    @Override
    public int grantTheHostForRemoteUser(BaseUser remoteUser) {
        BaseUser localUser = getLocalUser();
        // 主持人如果要操作他人，需要有CONFIG_OTHERS_PRESENTER权限
        boolean hasPermission = RolePermissionEngine.getInstance().hasPermissions(localUser.getUserId(),
                new RolePermission[]{RolePermission.CONFIG_OTHERS_PRESENTER});
        if (!hasPermission) {
            Log.w(TAG, "local User does not have CONFIG_OTHERS_PRESENTER permission to operate others");
            return -2;
        }

        // Sends state 2 for the remote user.
        getRoomState().userDataState(remoteUser.getUserId(), (byte) 2);

        return 0;
    }
}
