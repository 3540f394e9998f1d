/*
 * Reads the current user's name, id and login state from the PlatformConfig instance captured once
 * when this eager singleton is built, and writes the display name back to it, so nothing is cached
 * here.
 */
package com.drabefen.sdk.open;

import com.drabefen.sdk.PlatformConfig;

public class UserModel {

    private static UserModel INSTANCE = new UserModel();
    private PlatformConfig platformConfig;

    private UserModel() {
        platformConfig = PlatformConfig.getInstance();
    }


    public static UserModel getInstance() {
        return INSTANCE;
    }

    public String getDisplayName() {
        if (platformConfig == null || platformConfig.getCurrentUserInfo() == null) {
            return "";
        }
        return platformConfig.getCurrentUserInfo().getDisplayName();
    }

    public long getUserId() {
        // Throws NullPointerException when no current user info is set, unlike getDisplayName, and
        // NumberFormatException when the stored id is not a decimal long.
        return Long.parseLong(platformConfig.getCurrentUserInfo().getUserId());
    }

    public boolean isLoginStatus() {
        return platformConfig.isLoginStatus();
    }

    public void setDisplayName(String name) {
        platformConfig.getCurrentUserInfo().setDisplayName(name);
    }


}
