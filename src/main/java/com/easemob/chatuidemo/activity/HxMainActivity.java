package com.easemob.chatuidemo.activity;

import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

import app.log.Logger2;

/** Chat housekeeping used by the group screens (no screen of its own here). */
public class HxMainActivity {

    private HxMainActivity() {
    }

    /** Refreshes the joined groups from the chat server on a worker thread. */
    public static void asyncFetchGroupsFromServer() {
        new Thread(() -> {
            try {
                EMClient.getInstance().groupManager().getJoinedGroupsFromServer();
            } catch (HyphenateException e) {
                Logger2.logError("fetch groups failed: " + e.getErrorCode());
            }
        }).start();
    }
}
