/*
 * Declares room chat: receiving and sending messages, message and unread counts, cached and unread
 * message lists, public and private chat permissions, and ChatModelListener registration.
 */
package com.ixrodor.meeting.interfaces.internal;

import com.drabefen.nativeapi.adaptor.ChatMsgInfo;
import com.ixrodor.meeting.listeners.ChatModelListener;
import java.util.List;

/**
 * Chat of the room.
 */
public interface IChatModelInner {

    void receiveChatMessageListener(final ChatMsgInfo chatMsg);

    /**
     * One overload sends text to a destination user id and returns an int; the other sends a ready
     * ChatMsgInfo and returns a boolean.
     */
    int sendChatMessage(long dstUserId, String msg);

    boolean sendChatMessage(ChatMsgInfo chatMsg);

    int getMsgCount();

    int getUnReadMsgCount();

    boolean hasPrivateChatPermission();

    boolean hasPubChatPermission();

    List<ChatMsgInfo> getCacheChatMsg();

    void addListener(ChatModelListener listener);

    void removeListener(ChatModelListener listener);

    ChatModelListener getChatModelListener();

    List<ChatMsgInfo> getUnReadMsg();
}
