package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for ShareSDK (not served): the platforms, and the accounts a test lets users sign in with. */
public class ShareSDK {

    private static final Map<String, Platform> PLATFORMS = new HashMap<>();
    private static final Map<String, Map<String, String>> USERS = new HashMap<>();

    private ShareSDK() {
    }

    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            platform = new Platform(name);
            PLATFORMS.put(name, platform);
        }
        return platform;
    }

    /**
     * Sets the account data (e.g. "userID", "openid", "nickname") a user signs in with on the
     * platform; null makes sign-in end cancelled again. For tests.
     */
    public static synchronized void setUser(String platformName, Map<String, String> userData) {
        if (userData == null) {
            USERS.remove(platformName);
        } else {
            USERS.put(platformName, new HashMap<>(userData));
        }
    }

    static synchronized Map<String, String> userOf(String platformName) {
        return USERS.get(platformName);
    }
}
