/*
 * Immutable set of values for joining a meeting by invite code: the code, user name, password, a
 * node id and an anonymous flag, fixed at construction and read through getters.
 */
package com.drabefen.sdk.open.pojo;

public class JoinMeetingParam {

    private long inviteCode;
    private String userName;
    private String password;
    private String nodeId;
    private boolean isAnonymous;

    /**
     * Delegates to the full constructor with an empty node id and anonymous set to false, so this
     * path never leaves nodeId null.
     */
    public JoinMeetingParam(long inviteCode, String userName, String password) {
        this(inviteCode, userName, password, "", false);
    }

    public JoinMeetingParam(long inviteCode, String userName, String password,
                            String nodeId, boolean isAnonymous) {
        this.inviteCode = inviteCode;
        this.userName = userName;
        this.password = password;
        this.nodeId = nodeId;
        this.isAnonymous = isAnonymous;
    }

    public long getInviteCode() {
        return inviteCode;
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getPassword() {
        return password;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isAnonymous() {
        return isAnonymous;
    }
}
