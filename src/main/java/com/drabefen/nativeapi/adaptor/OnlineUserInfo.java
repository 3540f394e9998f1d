/*
 * Mutable presence record for one user: an id, a state code and the user's terminal entries.
 */
package com.drabefen.nativeapi.adaptor;

public class OnlineUserInfo {
    /**
     * Codes for userState. setUserState accepts any int.
     */
    public static final int STATE_OFFLINE = 0;
    public static final int STATE_ONLINE = 1;
    public static final int STATE_MEETING = 2;

    private long userId;
    private int userState;
    private UserTerminalInfo[] terminalInfos;

    public UserTerminalInfo[] getTerminalInfos() {
        return terminalInfos;
    }

    public long getUserId() {
        return userId;
    }

    public int getUserState() {
        return userState;
    }

    /**
     * Keeps the caller's array rather than a copy.
     */
    public void setTerminalInfos(UserTerminalInfo[] terminalInfos) {
        this.terminalInfos = terminalInfos;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserState(int userState) {
        this.userState = userState;
    }
}
