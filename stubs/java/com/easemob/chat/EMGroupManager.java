package com.easemob.chat;

import com.hyphenate.chat.EMClient;

/** Stand-in for the EaseMob chat SDK 2.x (not served): groups of the same in-memory chat service. */
public class EMGroupManager {

    private static final EMGroupManager INSTANCE = new EMGroupManager();

    private EMGroupManager() {
    }

    public static EMGroupManager getInstance() {
        return INSTANCE;
    }

    public void loadAllGroups() {
        EMClient.getInstance().groupManager().loadAllGroups();
    }
}
