/*
 * Receives invitation events: an incoming invitation with its data, and an invitation accepted,
 * rejected or canceled, the last two with a reason code. Every method is a default that hands off
 * to InviteStateListenerDefaults, so an implementer overrides only the events it handles.
 */
package com.drabefen.sdk.online;

import com.drabefen.nativeapi.adaptor.InviteData;

/**
 * Invitations to a meeting, from the online service.
 */
public interface InviteStateListener {

    default void onInviteAccepted(long inviteID, long invitor) {
        InviteStateListenerDefaults.$default$onInviteAccepted(this, inviteID, invitor);
    }

    default void onInviteCanceled(long inviteID, long invitor, int reason) {
        InviteStateListenerDefaults.$default$onInviteCanceled(this, inviteID, invitor, reason);
    }

    default void onInviteIncome(long inviteID, long invitor, InviteData data) {
        InviteStateListenerDefaults.$default$onInviteIncome(this, inviteID, invitor, data);
    }

    default void onInviteRejected(long inviteID, long invitor, int reason) {
        InviteStateListenerDefaults.$default$onInviteRejected(this, inviteID, invitor, reason);
    }
}
