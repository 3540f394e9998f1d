package com.drabefen.sdk.callback;

import com.drabefen.nativeapi.adaptor.InviteData;

/**
 * Static no-op bodies for the optional InviteStateCallback events. The first parameter is the
 * callback instance, and every argument is ignored.
 */
public final class InviteStateCallbackDefaults {

    public static /* synthetic */ void $default$onInviteIncome(InviteStateCallback _this, long appId, long inviteId, InviteData inviteData) {
    }

    public static /* synthetic */ void $default$onInviteAccepted(InviteStateCallback _this, long appId, long inviteId) {
    }

    public static /* synthetic */ void $default$onInviteCanceled(InviteStateCallback _this, long appId, long inviteId, int reason) {
    }

    public static /* synthetic */ void $default$onInviteRejected(InviteStateCallback _this, long appId, long inviteId, int reason) {
    }
}
