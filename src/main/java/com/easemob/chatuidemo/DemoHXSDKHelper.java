package com.easemob.chatuidemo;

import android.text.TextUtils;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;

import java.util.HashMap;
import java.util.Map;

/** The app's chat helper: the contact list in memory and the users' nicknames and avatars. */
public class DemoHXSDKHelper extends HXSDKHelper {

    private static final int USER_NOT_FOUND = 204;

    private Map<String, User> contactList;
    private final UserProfileManager userProfileManager = new UserProfileManager();

    public synchronized void setContactList(Map<String, User> contactList) {
        this.contactList = contactList;
    }

    /** The contacts by user name; after a start they are read from the database first. */
    public synchronized Map<String, User> getContactList() {
        if (contactList == null) {
            contactList = appContext != null ? new UserDao(appContext).getContactList() : new HashMap<String, User>();
        }
        return contactList;
    }

    /** Keeps the user in the contact list and, once initialised, in its database. */
    public void saveContact(User user) {
        synchronized (this) {
            getContactList().put(user.getUsername(), user);
        }
        if (appContext != null) {
            new UserDao(appContext).saveContact(user);
        }
    }

    public UserProfileManager getUserProfileManager() {
        return userProfileManager;
    }

    /** Nicknames and avatars, kept in the contact list and its database. */
    public class UserProfileManager {

        /** The logged-in chat user, or the chat id the app set while not logged in. */
        private String currentUserName() {
            String name = EMClient.getInstance().getCurrentUser();
            return name != null ? name : getHXId();
        }

        /** The logged-in user's own entry, created when missing; null when no user is known. */
        public User getCurrentUserInfo() {
            String name = currentUserName();
            if (TextUtils.isEmpty(name)) {
                return null;
            }
            synchronized (DemoHXSDKHelper.this) {
                Map<String, User> contacts = getContactList();
                User user = contacts.get(name);
                if (user == null) {
                    user = new User(name);
                    contacts.put(name, user);
                }
                return user;
            }
        }

        public void setCurrentUserNick(String nick) {
            User user = getCurrentUserInfo();
            if (user != null) {
                user.setNick(nick);
                saveContact(user);
            }
        }

        public void setCurrentUserAvatar(String avatar) {
            User user = getCurrentUserInfo();
            if (user != null) {
                user.setAvatar(avatar);
                saveContact(user);
            }
        }

        /** The avatar file is kept by the app's server; this records its URL as the user's avatar. */
        public String uploadUserAvatar(String avatarUrl) {
            setCurrentUserAvatar(avatarUrl);
            return avatarUrl;
        }

        /** False when no user is logged in. */
        public boolean updateParseNickName(String nickname) {
            if (!isLogined()) {
                return false;
            }
            setCurrentUserNick(nickname);
            return true;
        }

        /** Answers with the known user, or onError when this device has no entry for the name. */
        public void asyncGetUserInfo(String username, EMValueCallBack<User> callback) {
            User user;
            synchronized (DemoHXSDKHelper.this) {
                user = getContactList().get(username);
            }
            if (user != null) {
                callback.onSuccess(user);
            } else {
                callback.onError(USER_NOT_FOUND, "user not found");
            }
        }
    }
}
