/*
 * Holds the logged-in user's id, user name, display name and company id; only the display name has
 * a setter, so the other values stay as the object was filled.
 */
package com.drabefen.sdk.repository.bean;

/**
 * The logged-in user as the meeting server returns it.
 */
public class CurrentUserInfo {
    private String userId;
    private String userName;
    private String displayName;
    private int companyId;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getCompanyId() {
        return companyId;
    }
}
