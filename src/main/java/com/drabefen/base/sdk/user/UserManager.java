/*
 * Public entry point for user and role operations in a meeting. Each method delegates to a
 * UserCoreImpl created with the manager, which in turn reaches the user model. A few methods
 * rename or merge the underlying calls: applyToBeHost, for example, picks between applying and
 * withdrawing by its flag. The int results are returned to the caller as the model produced them.
 */
package com.drabefen.base.sdk.user;

import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.listeners.UserModelListenerImpl;
import com.drabefen.base.sdk.base.BaseManager;

import java.util.List;

/**
 * 用户管理模块
 */
public class UserManager extends BaseManager {

    /**
     * Set only by the instance initializer below and never reassigned, so each manager instance
     * owns its own delegate.
     */
    private IUserCoreInterface iUserCoreInterface;

    {
        // The instance initializer runs after the BaseManager constructor and before this class's
        // constructor body, so the delegate is in place before any method is called on a finished
        // instance.
        iUserCoreInterface = new UserCoreImpl();
    }

    /**
     * 放弃主持人权限
     */
    public int abandonTheHost() {
        return iUserCoreInterface.abandonTheHost();
    }

    /**
     * 放弃管理员权限
     */
    public int abandonTheManager() {
        return iUserCoreInterface.abandonTheManager();
    }

    /**
     * 添加{@link UserModelListenerImpl}监听器
     *
     * @param listener 用户监听器
     */
    public void addEventListener(UserModelListenerImpl listener) {
        iUserCoreInterface.addEventListener(listener);
    }

    /**
     * 主持人同意或拒绝举手申请
     *
     * @param user       举手申请的用户
     * @param isApproval true，同意；false，拒绝
     */
    public int agreeApplyHost(BaseUser user, boolean isApproval) {
        // Maps the public name onto agreeOrDisAgreeApply; passing false for isApproval rejects the
        // application.
        return iUserCoreInterface.agreeOrDisAgreeApply(user, isApproval);
    }

    /**
     * 用户举手申请主持人权限<br>
     * type为true时，申请主持人权限；type为false时，取消申请主持人权限
     *
     * @param type 申请类型
     */
    public int applyToBeHost(boolean type) {
        // With type true this sends an application for the host role; with false it withdraws one
        // through abandonHostApply, so one public method covers both directions.
        if (type) {
            return iUserCoreInterface.applyToBeHost();
        } else {
            return iUserCoreInterface.abandonHostApply();
        }
    }

    /**
     * 申请成为会议管理员
     *
     * @param content 验证信息
     */
    public int applyToBeManager(String content) {
        // The content string reaches the model unchanged as the identify argument of
        // applyToBeManager.
        return iUserCoreInterface.applyToBeManager(content);
    }

    /**
     * 取消远端用户的主持人权限
     *
     * @param user 被夺去主持人权限的远端用户
     */
    public int depriveTheHostForRemoteUser(BaseUser user) {
        return iUserCoreInterface.depriveTheHostFromRemoteUser(user);
    }

    /**
     * 获取已登录的所有用户（本地用户+远端用户）信息
     */
    public List<BaseUser> getAllUsers() {
        return iUserCoreInterface.getAllUsers();
    }

    /**
     * 获取当前主持人
     */
    public BaseUser getCurrentHost() {
        return iUserCoreInterface.getHost();
    }

    /**
     * 获取本地用户信息
     */
    public BaseUser getLocalUser() {
        return iUserCoreInterface.getLocalUser();
    }

    /**
     * 获取在线用户数
     */
    public int getOnlineUserCount() {
        return iUserCoreInterface.getUserCount();
    }

    /**
     * 根据NodeID获取对应用户信息
     */
    public BaseUser getUserInfo(long nodeID) {
        return iUserCoreInterface.getUser(nodeID);
    }

    /**
     * 主持人给其他用户授予主持人权限，即主持人切换
     *
     * @param user 被授予主持人权限的远端用户
     */
    public int grantTheHostForRemoteUser(BaseUser user) {
        return iUserCoreInterface.grantTheHostForRemoteUser(user);
    }

    /**
     * 授予其他用户管理员权限
     *
     * @param user 被授予管理员权限的远端用户
     */
    public int grantTheManagerForRemoteUser(BaseUser user) {
        return iUserCoreInterface.grantTheManagerForRemoteUser(user);
    }

    /**
     * 判断会议中当前是否存在主持人
     */
    public boolean hasHost() {
        return iUserCoreInterface.hasHost();
    }

    /**
     * 修改自己或指定用户的昵称
     *
     * @param nodeID   用户id
     * @param nickName 昵称
     */
    public int modifyUserNickname(long nodeID, String nickName) {
        return iUserCoreInterface.modifyUserNickname(nodeID, nickName);
    }

    /**
     * 移除{@link UserModelListenerImpl}监听器
     */
    public void removeEventListener(UserModelListenerImpl listener) {
        iUserCoreInterface.removeEventListener(listener);
    }
}
