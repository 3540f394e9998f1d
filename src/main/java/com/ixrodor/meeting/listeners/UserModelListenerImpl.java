package com.ixrodor.meeting.listeners;

import com.ixrodor.meeting.entities.BaseUser;

/**
 * Listener of the member list. By default it takes every change type on the main thread and
 * does nothing with it; subclasses override what they need.
 */
public class UserModelListenerImpl {

    public enum ThreadMode {
        POSTING,
        MAIN
    }

    /**
     * Bit mask of the change types this listener receives.
     */
    public int getUpdateTypeMask() {
        return 0xFFFFFFFF;
    }

    public ThreadMode getThreadMode() {
        return ThreadMode.MAIN;
    }

    public void onUserChanged(int changeType, BaseUser user) {
    }

    public void onBatchUserChanged(int changeType, BaseUser[] users) {
    }

    public void onUserCountChanged(int visibleUserCount) {
    }

    public void onApplyManagerDefeated(int changeType, int result) {
    }
}
