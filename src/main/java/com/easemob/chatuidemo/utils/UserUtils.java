/*
 * Looks up users in the chat helper's in-memory contact list and puts their nickname or avatar on
 * views. A lookup for an unknown name returns a bare user carrying only that name, so getUserInfo
 * never returns null. The current user's details come from the helper's profile manager instead.
 * Avatars load through GlideUtils as rounded images with a default picture, and a missing nickname
 * falls back to the user name.
 */
package com.easemob.chatuidemo.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.domain.User;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.utils.GlideUtils;

/** Shows users' nicknames and avatars from the chat helper's contact list. */
public class UserUtils {

    private UserUtils() {
    }

    private static DemoHXSDKHelper helper() {
        // The cast requires the registered helper instance to be a DemoHXSDKHelper; otherwise it
        // throws ClassCastException.
        return (DemoHXSDKHelper) HXSDKHelper.getInstance();
    }

    /** The known user, or a bare one with just the name. */
    public static User getUserInfo(String username) {
        User user;
        // Reads the map while holding the helper's lock; this keeps out only code that also
        // synchronizes on the helper.
        synchronized (helper()) {
            user = helper().getContactList().get(username);
        }
        // An unknown name gives a User with that name and a null nickname and avatar.
        return user != null ? user : new User(username);
    }

    public static void setUserAvatar(Context context, String username, ImageView imageView) {
        showAvatar(context, getUserInfo(username), imageView);
    }

    public static void setCurrentUserAvatar(Context context, ImageView imageView) {
        showAvatar(context, helper().getUserProfileManager().getCurrentUserInfo(), imageView);
    }

    /** The nickname, or the user name when there is none. */
    public static void setUserNick(String username, TextView textView) {
        showNick(getUserInfo(username), textView);
    }

    public static void setCurrentUserNick(TextView textView) {
        showNick(helper().getUserProfileManager().getCurrentUserInfo(), textView);
    }

    /** Keeps the user in the contact list and its database. */
    public static void saveUserInfo(User user) {
        // Returns without saving when there is no user or no name, since the name is the contact's
        // key.
        if (user == null || user.getUsername() == null) {
            return;
        }
        helper().saveContact(user);
    }

    private static void showAvatar(Context context, User user, ImageView imageView) {
        String avatar = user != null ? user.getAvatar() : null;
        if (avatar == null || avatar.isEmpty()) {
            // A missing or empty avatar URL shows the default image directly; the same default
            // serves as placeholder and error image below.
            imageView.setImageResource(R.mipmap.default_avatar);
        } else {
            GlideUtils.setRoundImage(context, avatar, imageView, R.mipmap.default_avatar, R.mipmap.default_avatar);
        }
    }

    private static void showNick(User user, TextView textView) {
        if (user == null) {
            // A null user leaves the text view as it was.
            return;
        }
        textView.setText(user.getNickname() != null ? user.getNickname() : user.getUsername());
    }
}
