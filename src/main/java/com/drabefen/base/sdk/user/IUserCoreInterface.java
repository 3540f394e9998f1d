/*
 * Declares the user roster and the role calls: reading the local user, the host, a user by node
 * id, all users and their count, and applying for, granting, taking away or giving up the host and
 * manager roles. Role calls take a BaseUser or nothing and return an int.
 */
package com.drabefen.base.sdk.user;

import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.listeners.UserModelListenerImpl;
import java.util.List;

/**
 * Calls of the SDK layer, implemented by UserCoreImpl.
 */
public interface IUserCoreInterface {

    int abandonHostApply();

    int abandonTheHost();

    int abandonTheManager();

    void addEventListener(UserModelListenerImpl listener);

    int agreeOrDisAgreeApply(BaseUser user, boolean isAgree);

    int applyToBeHost();

    int applyToBeManager(String identify);

    int depriveTheHostFromRemoteUser(BaseUser user);

    List<BaseUser> getAllUsers();

    BaseUser getHost();

    BaseUser getLocalUser();

    BaseUser getUser(long nodeId);

    int getUserCount();

    int grantTheHostForRemoteUser(BaseUser user);

    int grantTheManagerForRemoteUser(BaseUser user);

    boolean hasHost();

    int modifyUserNickname(long nodeID, String nickName);

    void removeEventListener(UserModelListenerImpl listener);
}
