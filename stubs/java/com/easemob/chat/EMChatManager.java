/*
 * Forwards each call to the com.hyphenate EMClient singleton and rethrows its HyphenateException
 * as an EaseMobException with the same code and message.
 */
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

/**
 * Stand-in for the EaseMob chat SDK 2.x (not served): the old entry point, working on the same
 * in-memory chat service as the com.hyphenate stand-in.
 */
public class EMChatManager {

    private static final EMChatManager INSTANCE = new EMChatManager();

    private EMChatManager() {
    }

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    public void createAccountOnServer(String username, String password) throws EaseMobException {
        try {
            EMClient.getInstance().createAccount(username, password);
        } catch (HyphenateException e) {
            throw new EaseMobException(e.getErrorCode(), e.getMessage());
        }
    }

    public void login(String username, String password, final EMCallBack callback) {
        EMClient.getInstance().login(username, password, new com.hyphenate.EMCallBack() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onError(int code, String error) {
                callback.onError(code, error);
            }

            @Override
            public void onProgress(int progress, String status) {
                callback.onProgress(progress, status);
            }
        });
    }

    public void loadAllConversations() {
        EMClient.getInstance().chatManager().loadAllConversations();
    }
}
