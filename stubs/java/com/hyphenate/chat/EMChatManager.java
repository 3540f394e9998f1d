package com.hyphenate.chat;

import java.util.Hashtable;
import java.util.Map;

/** Stand-in for the Hyphenate chat SDK 3.x (not served): the logged-in user's conversations and messages. */
public class EMChatManager {

    private final EMClient client;

    EMChatManager(EMClient client) {
        this.client = client;
    }

    /** The conversations are kept in memory, so there is nothing to load. */
    public void loadAllConversations() {
    }

    /** The logged-in user's conversations by id (a Hashtable, as callers cast it); empty when logged out. */
    public Map<String, EMConversation> getAllConversations() {
        String user = client.getCurrentUser();
        return user == null ? new Hashtable<String, EMConversation>() : client.conversationsOf(user);
    }

    public EMConversation getConversation(String id) {
        return getAllConversations().get(id);
    }

    /**
     * Sends as the logged-in user: the message goes into the sender's conversation and into the
     * receiver's (for a group, each other member's), where it waits unread until that user logs in.
     * Nothing is sent while logged out.
     */
    public void sendMessage(EMMessage message) {
        String from = client.getCurrentUser();
        if (from == null) {
            return;
        }
        message.setFrom(from);
        message.setUnread(false);
        String to = message.getTo();
        boolean group = message.getChatType() == EMMessage.ChatType.GroupChat;
        client.store(from, to, group, message);
        if (group) {
            synchronized (client) {
                EMGroup emGroup = client.groups.get(to);
                if (emGroup != null) {
                    for (String member : emGroup.members) {
                        if (!member.equals(from)) {
                            client.store(member, to, true, message.receivedCopy());
                        }
                    }
                }
            }
        } else if (!from.equals(to)) {
            client.store(to, from, false, message.receivedCopy());
        }
    }

    /** Stores the message in the logged-in user's conversation with its peer, without sending it. */
    public void saveMessage(EMMessage message) {
        String user = client.getCurrentUser();
        if (user == null) {
            return;
        }
        boolean group = message.getChatType() == EMMessage.ChatType.GroupChat;
        String peer = group || user.equals(message.getFrom()) ? message.getTo() : message.getFrom();
        client.store(user, peer, group, message);
    }

    public boolean deleteConversation(String id, boolean deleteMessages) {
        return getAllConversations().remove(id) != null;
    }
}
