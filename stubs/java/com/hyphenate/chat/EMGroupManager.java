package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Hyphenate chat SDK 3.x (not served): creating, joining and listing groups. */
public class EMGroupManager {

    /** Only open groups are made here: anyone may join without approval. */
    public enum EMGroupStyle { EMGroupStylePublicOpenJoin }

    private static final int GROUP_INVALID_ID = 600;
    private static final int GROUP_ALREADY_JOINED = 601;
    private static final int GROUP_MEMBERS_FULL = 604;

    private final EMClient client;
    private long lastGroupId = 100000;

    EMGroupManager(EMClient client) {
        this.client = client;
    }

    /** The groups are kept in memory, so there is nothing to load. */
    public void loadAllGroups() {
    }

    /** The groups the logged-in user is a member of, oldest first; empty when logged out. */
    public List<EMGroup> getAllGroups() {
        List<EMGroup> joined = new ArrayList<>();
        synchronized (client) {
            String user = client.getCurrentUser();
            for (EMGroup group : client.groups.values()) {
                if (group.members.contains(user)) {
                    joined.add(group);
                }
            }
        }
        return joined;
    }

    public List<EMGroup> getJoinedGroupsFromServer() throws HyphenateException {
        if (client.getCurrentUser() == null) {
            throw new HyphenateException(EMClient.USER_NOT_LOGIN, "not logged in");
        }
        return getAllGroups();
    }

    /** A group the logged-in user has joined, or null. */
    public EMGroup getGroup(String groupId) {
        for (EMGroup group : getAllGroups()) {
            if (group.getGroupId().equals(groupId)) {
                return group;
            }
        }
        return null;
    }

    public void asyncJoinGroup(String groupId, EMCallBack callback) {
        int code = 0;
        String error = null;
        synchronized (client) {
            String user = client.getCurrentUser();
            EMGroup group = client.groups.get(groupId);
            if (user == null) {
                code = EMClient.USER_NOT_LOGIN;
                error = "not logged in";
            } else if (group == null) {
                code = GROUP_INVALID_ID;
                error = "group not found";
            } else if (group.members.contains(user)) {
                code = GROUP_ALREADY_JOINED;
                error = "already joined";
            } else if (group.members.size() >= group.maxUsers) {
                code = GROUP_MEMBERS_FULL;
                error = "group is full";
            } else {
                group.members.add(user);
            }
        }
        if (code == 0) {
            callback.onSuccess();
        } else {
            callback.onError(code, error);
        }
    }

    /** Creates a group owned by the logged-in user with the given members (the owner need not be listed). */
    public void asyncCreateGroup(String groupName, String desc, String[] allMembers, String reason,
                                 EMGroupOptions option, EMValueCallBack<EMGroup> callback) {
        EMGroup group = null;
        int code = 0;
        String error = null;
        synchronized (client) {
            String user = client.getCurrentUser();
            if (user == null) {
                code = EMClient.USER_NOT_LOGIN;
                error = "not logged in";
            } else {
                group = new EMGroup(String.valueOf(++lastGroupId), groupName, user, option.maxUsers);
                for (String member : allMembers) {
                    if (!group.members.contains(member)) {
                        group.members.add(member);
                    }
                }
                if (group.members.size() > option.maxUsers) {
                    code = GROUP_MEMBERS_FULL;
                    error = "too many members";
                } else {
                    client.groups.put(group.getGroupId(), group);
                }
            }
        }
        if (code == 0) {
            callback.onSuccess(group);
        } else {
            callback.onError(code, error);
        }
    }
}
