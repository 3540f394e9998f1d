package com.hyphenate.chat;

/** Stand-in for the Hyphenate chat SDK 3.x (not served): settings of a group being created. */
public class EMGroupOptions {

    public EMGroupManager.EMGroupStyle style = EMGroupManager.EMGroupStyle.EMGroupStylePublicOpenJoin;
    public int maxUsers = 200;
    /** Kept for the callers; members are added without asking them. */
    public boolean inviteNeedConfirm;
}
