package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Hyphenate chat SDK 3.x (not served): the chat service kept in memory for the
 * whole process. It holds the accounts, the logged-in user, each user's conversations and the groups.
 * Callbacks are called on the caller's thread before the method returns.
 */
public class EMClient {

    // error codes of the SDK (callers test 203)
    static final int INVALID_USER_NAME = 101;
    static final int INVALID_PASSWORD = 102;
    static final int USER_ALREADY_LOGIN = 200;
    static final int USER_NOT_LOGIN = 201;
    static final int USER_AUTHENTICATION_FAILED = 202;
    static final int USER_ALREADY_EXIST = 203;
    static final int USER_NOT_FOUND = 204;

    private static final EMClient INSTANCE = new EMClient();

    private final Map<String, String> accounts = new HashMap<>();
    // owner -> (conversation id -> conversation)
    private final Map<String, Hashtable<String, EMConversation>> conversations = new HashMap<>();
    final Map<String, EMGroup> groups = new LinkedHashMap<>();
    private String currentUser;
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMGroupManager groupManager = new EMGroupManager(this);

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** Registers an account; synchronous, as in the SDK. */
    public void createAccount(String username, String password) throws HyphenateException {
        if (TextUtils.isEmpty(username)) {
            throw new HyphenateException(INVALID_USER_NAME, "invalid user name");
        }
        if (TextUtils.isEmpty(password)) {
            throw new HyphenateException(INVALID_PASSWORD, "invalid password");
        }
        synchronized (this) {
            if (accounts.containsKey(username)) {
                throw new HyphenateException(USER_ALREADY_EXIST, "user already exist");
            }
            accounts.put(username, password);
        }
    }

    public void login(String username, String password, EMCallBack callback) {
        int code = 0;
        String error = null;
        synchronized (this) {
            if (currentUser != null) {
                code = USER_ALREADY_LOGIN;
                error = "user already login";
            } else if (!accounts.containsKey(username)) {
                code = USER_NOT_FOUND;
                error = "user not found";
            } else if (!accounts.get(username).equals(password)) {
                code = USER_AUTHENTICATION_FAILED;
                error = "invalid password";
            } else {
                currentUser = username;
            }
        }
        if (code == 0) {
            callback.onSuccess();
        } else {
            callback.onError(code, error);
        }
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        synchronized (this) {
            currentUser = null;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public synchronized boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    /** Forgets every account, conversation and group and logs out; for tests. */
    public synchronized void reset() {
        accounts.clear();
        conversations.clear();
        groups.clear();
        currentUser = null;
    }

    synchronized Hashtable<String, EMConversation> conversationsOf(String user) {
        Hashtable<String, EMConversation> map = conversations.get(user);
        if (map == null) {
            map = new Hashtable<>();
            conversations.put(user, map);
        }
        return map;
    }

    /** Adds the message to the owner's conversation with the given id, creating it when absent. */
    synchronized void store(String owner, String conversationId, boolean group, EMMessage message) {
        Hashtable<String, EMConversation> map = conversationsOf(owner);
        EMConversation conversation = map.get(conversationId);
        if (conversation == null) {
            conversation = new EMConversation(conversationId, group);
            map.put(conversationId, conversation);
        }
        conversation.add(message);
    }
}
