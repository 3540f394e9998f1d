/*
 * Holds empty bodies for the four invite events, each taking the listener as its first argument.
 * Calling any of them has no effect.
 */
package com.drabefen.sdk.online;

import com.drabefen.nativeapi.adaptor.InviteData;

public final class InviteStateListenerDefaults {
    public static void $default$onInviteAccepted(InviteStateListener _this, long inviteID, long invitor) {
    }

    public static void $default$onInviteCanceled(InviteStateListener _this, long inviteID, long invitor, int reason) {
    }

    public static void $default$onInviteIncome(InviteStateListener _this, long inviteID, long invitor, InviteData data) {
    }

    public static void $default$onInviteRejected(InviteStateListener _this, long inviteID, long invitor, int reason) {
    }
}
