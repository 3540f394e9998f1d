/*
 * Keeps the SDK login user name, password and server type under fixed keys in a store named
 * "sdk_cache" through SharedPreferencesHelper. Every instance passes the same store name, and each
 * getter supplies a default for a missing key.
 */
package com.drabefen.sdk.utils;

/**
 * @Description: SDK 工具类。
 * 用于存储一些登录参数等。
 */
public class MeetingCache {

    private static final String SHARED_PREFERENCES_NAME = "sdk_cache";

    private static final String SDK_USER_NAME = "sdk_user_name";
    private static final String SDK_USER_PASSWORD = "sdk_user_password";
    private static final String SDK_SERVER_TYPE = "sdk_server_type";

    private final SharedPreferencesHelper sharedPreferences;

    public MeetingCache() {
        sharedPreferences = new SharedPreferencesHelper(SHARED_PREFERENCES_NAME);
    }

    /**
     * An unset password reads as an empty string, which cannot be told apart from a saved empty
     * one.
     */
    public String getPassword() {
        return sharedPreferences.getString(SDK_USER_PASSWORD, "");
    }

    public String getServerType() {
        // Defaults to "public" until setServerType stores a value.
        return sharedPreferences.getString(SDK_SERVER_TYPE, "public");
    }

    /**
     * Same empty-string default as the password.
     */
    public String getUserName() {
        return sharedPreferences.getString(SDK_USER_NAME, "");
    }

    public void setPassword(String password) {
        sharedPreferences.put(SDK_USER_PASSWORD, password);
    }

    public void setServerType(String serverType) {
        sharedPreferences.put(SDK_SERVER_TYPE, serverType);
    }

    public void setUserName(String userName) {
        sharedPreferences.put(SDK_USER_NAME, userName);
    }

}
