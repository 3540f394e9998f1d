/*
 * Implements the user-core interface by forwarding every call to the user model that the meeting
 * module holds under the "USER_MODEL" key. Results come back unchanged. Host and manager requests,
 * approvals and grants return int codes from the model, while queries return users, counts or
 * flags. No state lives here, and each method fetches the model again, so it follows whatever is
 * registered under that key.
 */
package com.drabefen.base.sdk.user;

import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.interfaces.IUserModel;
import com.ixrodor.meeting.listeners.UserModelListenerImpl;

import java.util.List;

public class UserCoreImpl implements IUserCoreInterface {

    /**
     * The result is cast to IUserModel, so the object stored under this key must implement that
     * interface.
     */
    private IUserModel getUserModel() {
        return (IUserModel) MeetingModule.getInstance().getModel("USER_MODEL");
    }

    @Override
    public int abandonHostApply() {
        return getUserModel().abandonHostApply();
    }

    @Override
    public int abandonTheHost() {
        return getUserModel().abandonTheHost();
    }

    @Override
    public int abandonTheManager() {
        return getUserModel().abandonTheManager();
    }

    @Override
    public void addEventListener(UserModelListenerImpl listener) {
        getUserModel().addListener(listener);
    }

    @Override
    public int agreeOrDisAgreeApply(BaseUser user, boolean isAgree) {
        // The boolean chooses between approving and rejecting the given user's application in a
        // single call.
        return getUserModel().agreeOrDisAgreeApply(user, isAgree);
    }

    @Override
    public int applyToBeHost() {
        return getUserModel().applyToBeHost();
    }

    @Override
    public int applyToBeManager(String identify) {
        return getUserModel().applyToBeManager(identify);
    }

    @Override
    public int depriveTheHostFromRemoteUser(BaseUser user) {
        return getUserModel().depriveTheHostFromRemoteUser(user);
    }

    @Override
    public List<BaseUser> getAllUsers() {
        return getUserModel().getAllUsers();
    }

    @Override
    public BaseUser getHost() {
        return getUserModel().getHost();
    }

    @Override
    public BaseUser getLocalUser() {
        return getUserModel().getLocalUser();
    }

    /**
     * Looks a user up by node id; what comes back for an unknown id is decided by the model.
     */
    @Override
    public BaseUser getUser(long nodeId) {
        return getUserModel().getUser(nodeId);
    }

    @Override
    public int getUserCount() {
        return getUserModel().getUserCount();
    }

    @Override
    public int grantTheHostForRemoteUser(BaseUser user) {
        return getUserModel().grantTheHostForRemoteUser(user);
    }

    @Override
    public int grantTheManagerForRemoteUser(BaseUser user) {
        return getUserModel().grantTheManagerForRemoteUser(user);
    }

    @Override
    public boolean hasHost() {
        return getUserModel().hasHost();
    }

    @Override
    public int modifyUserNickname(long nodeID, String nickName) {
        return getUserModel().modifyUserNickname(nodeID, nickName);
    }

    @Override
    public void removeEventListener(UserModelListenerImpl listener) {
        getUserModel().removeListener(listener);
    }
}
