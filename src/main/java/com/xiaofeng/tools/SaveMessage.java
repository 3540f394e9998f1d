package com.xiaofeng.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.xiaofeng.entity.StaticUser;

/**
 * Keeps the logged-in account in the "user" preferences (the same file and keys the login screen
 * reads and the logout in BaseActivity blanks) and puts it back into StaticUser.
 */
public class SaveMessage {

    private static final String PREFS = "user";

    /** Stores the current StaticUser account. */
    public static void saveLoginInfo(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_MULTI_PROCESS);
        preferences.edit()
                .putString("userPhone", StaticUser.userPhone)
                .putString("userPwd", StaticUser.userPwd)
                .putString("userId", StaticUser.userId)
                .putString("userName", StaticUser.userName)
                .apply();
    }

    /** Reads the stored account into StaticUser; true when a phone and password are stored. */
    public static boolean readUser(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_MULTI_PROCESS);
        String phone = preferences.getString("userPhone", "");
        String pwd = preferences.getString("userPwd", "");
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(pwd)) {
            return false;
        }
        StaticUser.userPhone = phone;
        StaticUser.userPwd = pwd;
        String id = preferences.getString("userId", "");
        if (!TextUtils.isEmpty(id)) {
            StaticUser.userId = id;
        }
        String name = preferences.getString("userName", "");
        if (!TextUtils.isEmpty(name)) {
            StaticUser.userName = name;
        }
        return true;
    }
}
