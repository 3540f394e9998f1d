/*
 * Declares the meeting SDK's chat calls: sending to a target ID, reading cached and unread
 * messages and their counts, checking public and private chat permission, and registering a
 * ChatModelListener.
 */
package com.drabefen.base.sdk.chat;

import com.drabefen.nativeapi.adaptor.ChatMsgInfo;
import com.ixrodor.meeting.listeners.ChatModelListener;
import java.util.List;

/**
 * Calls of the SDK layer, implemented by ChatCoreImpl.
 */
public interface IChatCoreInterface {

    void addEventListener(ChatModelListener chatModelListener);

    List<ChatMsgInfo> getCacheChatMsg();

    int getMsgCount();

    List<ChatMsgInfo> getUnReadMsg();

    int getUnReadMsgCount();

    boolean hasPrivateChatPermission();

    boolean hasPubChatPermission();

    void removeEventListener(ChatModelListener chatModelListener);

    /**
     * Returns an int status; targetId selects the recipient.
     */
    int sendChatMessage(long targetId, String message);
}
