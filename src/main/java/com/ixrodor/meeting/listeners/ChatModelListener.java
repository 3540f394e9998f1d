package com.ixrodor.meeting.listeners;

import com.drabefen.nativeapi.adaptor.ChatMsgInfo;

/**
 * Chat messages of the room.
 */
public interface ChatModelListener {
    void onChatMessage(ChatMsgInfo msg);
}
