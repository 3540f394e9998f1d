/*
 * Represents one user as a node of the organization tree. Identity is the user id alone: equals
 * and hashCode read only that field, so two instances with the same id match in sets and maps even
 * when their other fields differ.
 */
package com.drabefen.sdk.repository.bean;

public class CompanyUserInfo implements IOrgNode {
    private int depId;

    private String displayName;

    private int meetingState;

    private int sorting;

    private long userId;

    private String userName;

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        // The classes must match exactly, so a subclass instance never compares equal; after the
        // cast, only userId decides.
        if (CompanyUserInfo.class != obj.getClass()) {
            return false;
        }

        final CompanyUserInfo other = (CompanyUserInfo) obj;
        if (this == obj) {
            return true;
        } else return this.userId == other.getUserId();
    }

    public int getDepId() {
        return this.depId;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public long getId() {
        return this.userId;
    }

    public int getSorting() {
        return this.sorting;
    }

    public int getType() {
        // OrgNodeDefaults.getType returns 0, which is IOrgNode.CONTACT.
        return OrgNodeDefaults.getType(this);
    }

    public long getUserId() {
        return this.userId;
    }

    public String getUserName() {
        return this.userName;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int the same way Long.hashCode does; for id 5 the high half
        // is 0, so the result is 5.
        return (int) (userId ^ (userId >>> 32));
    }

    public int isMeetingState() {
        return this.meetingState;
    }

    public void setDepId(int depId) {
        this.depId = depId;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setMeetingState(int meetingState) {
        this.meetingState = meetingState;
    }

    public void setSorting(int sorting) {
        this.sorting = sorting;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void updateNode(IOrgNode target) {
        // The target must be a CompanyUserInfo or the cast throws ClassCastException; only
        // meetingState is copied from it.
        final CompanyUserInfo user = (CompanyUserInfo) target;
        this.meetingState = user.meetingState;
    }
}
