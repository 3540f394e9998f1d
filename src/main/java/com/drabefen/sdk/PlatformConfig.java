/*
 * Holds the SDK's process-wide configuration and session state in a single instance that only init
 * creates. init refuses an empty id or value, pads a short value with '0' characters up to 36, and
 * replaces any earlier instance, discarding its MeetingCache and session fields. getInstance
 * throws until init has succeeded, and release clears the instance again. Fields other than the
 * three credentials are plain mutable state with unsynchronized getters and setters.
 */
package com.drabefen.sdk;

import android.text.TextUtils;

import com.drabefen.sdk.repository.bean.CurrentUserInfo;
import com.drabefen.sdk.repository.bean.LoginInfo;
import com.drabefen.sdk.utils.MeetingCache;

public class PlatformConfig {

    /**
     * Minimum length that init pads the value up to.
     */
    private static final int minOuthValueLen = 36;

    private static PlatformConfig instance;

    private LoginInfo loginInfo;

    private boolean loginStatus;//用户的登录状态

    private boolean onlineStatus;//用户在线状态

    private CurrentUserInfo currentUserInfo;

    private final String oauthId;

    private final String oauthValue;

    private final String umsKey;

    private String userName;

    private String password;

    private int companyId;

    private MeetingCache meetingCache;

    private String token;

    private PlatformConfig(String oauthId, String oauthValue, String umsKey) {
        this.oauthId = oauthId;
        this.oauthValue = oauthValue;
        this.umsKey = umsKey;
        // Every new instance gets a new MeetingCache, so re-running init drops the cached meeting
        // data.
        this.meetingCache = new MeetingCache();
    }

    public static void init(String oauthId, String oauthValue, String umsKey) {
        // If either check fails, init returns without touching the existing instance, so an
        // earlier config stays in effect, and getInstance still throws if none existed.
        if (TextUtils.isEmpty(oauthValue)) {
            return;
        }
        if (TextUtils.isEmpty(oauthId)) {
            return;
        }

        int min = oauthValue.length();
        // StringBuffer.append(int) appends the digit character. For example, a 30-character value
        // gets 6 '0' characters to reach 36, while a value of 36 or more is kept as is.
        if (min < minOuthValueLen) {
            int dif = minOuthValueLen - min;
            StringBuffer all = new StringBuffer(oauthValue);
            for (int index = 0; index < dif; index++) {
                all.append(0);
            }

            oauthValue = all.toString();
        }

        instance = new PlatformConfig(oauthId, oauthValue, umsKey);
    }

    public static PlatformConfig getInstance() {
        if (instance == null) {
            // Thrown explicitly so that a missing init fails at the first access.
            throw new NullPointerException("call init() first");
        }

        return instance;
    }

    public MeetingCache getFastMeetingCache() {
        return meetingCache;
    }

    public void release() {
        // Clears the shared static instance, not just this object; later getInstance calls throw
        // until init runs again.
        if (instance != null) {
            instance = null;
        }
    }

    public String getOauthId() {
        return oauthId;
    }

    public String getOauthValue() {
        return oauthValue;
    }

    public String getUmsKey() {
        return umsKey;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public CurrentUserInfo getCurrentUserInfo() {
        return currentUserInfo;
    }

    public void setCurrentUserInfo(CurrentUserInfo currentUserInfo) {
        this.currentUserInfo = currentUserInfo;
    }

    public LoginInfo getLoginInfo() {
        return loginInfo;
    }

    public void setLoginInfo(LoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    }

    public boolean isLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(boolean loginStatus) {
        this.loginStatus = loginStatus;
    }

    public boolean isOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(boolean onlineStatus) {
        this.onlineStatus = onlineStatus;
    }
}
