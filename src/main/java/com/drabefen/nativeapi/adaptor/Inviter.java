/*
 * A plain bean holding the inviting user's id, name and terminal, with getters and setters and no
 * checks. Unset fields stay 0 or null.
 */
package com.drabefen.nativeapi.adaptor;

/**
 * The user who sends an invitation.
 */
public class Inviter {
    private long userId;
    private String userName;
    private String terminal;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }
}
