/*
 * Callbacks for online-user events: status changes for a list of user IDs, device commands, the
 * end of a status refresh, and an invite's arrival, acceptance, cancellation or rejection, each
 * invite event tagged with a task ID.
 */
package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.InviteData;

public interface OnlineManagerNotify {
    void onUserStatusChanged(long[] list);
    void onDeviceCommand(long taskId, int cmdId, String cmdString);
    void onRefreshUserStatusFinished(long userId, int count);
    /**
     * 邀请
     */
    void onInviteIncome(long taskId, long type, InviteData inviteData);
    void onInviteAccepted(long taskId, long type);
    void onInviteCanceled(long taskId, long type, int reason);
    void onInviteRejected(long taskId, long type, int reason);
}
