/*
 * Tells the app about invitations: an incoming invite with its InviteData, and an invite accepted,
 * canceled or rejected, the last two with a reason. Each default forwards itself and its arguments
 * to InviteStateCallbackDefaults, so implementers override only what they need.
 */
package com.drabefen.sdk.callback;

import com.drabefen.nativeapi.adaptor.InviteData;

/**
 * Invitations to a meeting, for the app.
 */
public interface InviteStateCallback {

    default void onInviteIncome(long appId, long inviteId, InviteData inviteData) {
        InviteStateCallbackDefaults.$default$onInviteIncome(this, appId, inviteId, inviteData);
    }

    default void onInviteAccepted(long appId, long inviteId) {
        InviteStateCallbackDefaults.$default$onInviteAccepted(this, appId, inviteId);
    }

    default void onInviteCanceled(long appId, long inviteId, int reason) {
        InviteStateCallbackDefaults.$default$onInviteCanceled(this, appId, inviteId, reason);
    }

    default void onInviteRejected(long appId, long inviteId, int reason) {
        InviteStateCallbackDefaults.$default$onInviteRejected(this, appId, inviteId, reason);
    }
}
