/*
 * Declares the room's member list: lookups of single, all and visible users and their counts, the
 * host, the local user and a VNC virtual user, plus calls that add, update and remove users. The
 * three updateUser overloads each take a change type and identify the user by id, by controller
 * plus id, or by a RoomUserInfo, and each returns a BaseUser. Manager and host rights are
 * requested, granted, refused and given up through int-returning calls. Changes reach
 * UserModelListenerImpl objects registered with addListener.
 */
package com.ixrodor.meeting.interfaces;

import com.drabefen.nativeapi.adaptor.RolePermission;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.entities.VideoInfo;
import com.ixrodor.meeting.listeners.UserModelListenerImpl;
import java.util.List;

/**
 * Member list of the room: users, host and manager rights.
 */
public interface IUserModel {

    void addListener(UserModelListenerImpl listener);

    void removeListener(UserModelListenerImpl listener);

    BaseUser updateUser(long userId, int changeType);

    BaseUser updateUser(long controller, long userId, int changeType);

    BaseUser updateUser(RoomUserInfo roomUserInfo, int changeType);

    BaseUser getUser(long userId);

    List<BaseUser> getAllUsers();

    List<BaseUser> getVisibleUsers();

    int getUserCount();

    int getVisibleUserCount();

    BaseUser getVncVirtualUser();

    BaseUser getLocalUser();

    BaseUser addUser(RoomUserInfo roomUserInfo);

    /**
     * Batch form of addUser that returns an array of BaseUser.
     */
    BaseUser[] addUsers(RoomUserInfo[] roomUserInfos);

    BaseUser removeUser(long userId);

    boolean hasHost();

    BaseUser getHost();

    boolean haveBroadcaster();

    int modifyUserNickname(long userId, String newNickname);

    int applyToBeManager(String password);

    int abandonTheManager();

    int applyToBeHost();

    int abandonHostApply();

    int abandonTheHost();

    int grantTheManagerForRemoteUser(BaseUser remoteUser);

    int depriveTheHostFromRemoteUser(BaseUser user);

    List<VideoInfo> getVisibleUserVideoInfoList();

    void onApplyManagerResult(long userId, int result);

    void initMeetingRoomChatPermission(RolePermission rolePermission, boolean chatPermission);

    /**
     * isDispatch is a flag passed by the caller alongside the user and the update type.
     */
    void updateUserAndNotify(boolean isDispatch, BaseUser user, int updateType);

    int agreeOrDisAgreeApply(BaseUser requestUser, boolean agree);

    int grantTheHostForRemoteUser(BaseUser remoteUser);
}
