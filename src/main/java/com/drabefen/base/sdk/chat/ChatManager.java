/*
 * Public chat entry point for the SDK: each method delegates one-to-one to an IChatCoreInterface,
 * passing arguments and results through unchanged, with no caching or checks added.
 */
package com.drabefen.base.sdk.chat;

import com.ixrodor.meeting.listeners.ChatModelListener;
import com.drabefen.base.sdk.base.BaseManager;
import com.drabefen.nativeapi.adaptor.ChatMsgInfo;

import java.util.List;

public class ChatManager extends BaseManager {

    /**
     * Always a ChatCoreImpl created in the constructor. That implementation looks up the chat
     * model from MeetingModule.getInstance() on each call, so separate managers hold no separate
     * chat state.
     */
    private IChatCoreInterface iChatCoreInterface;

    public ChatManager(){
        iChatCoreInterface =new ChatCoreImpl();
    }


    public void addEventListener(ChatModelListener chatModelListener) {
        iChatCoreInterface.addEventListener(chatModelListener);
    }


    public List<ChatMsgInfo> getCacheChatMsg() {
        return iChatCoreInterface.getCacheChatMsg();
    }


    public int getMsgCount() {
        return iChatCoreInterface.getMsgCount();
    }


    public List<ChatMsgInfo> getUnReadMsg() {
        return iChatCoreInterface.getUnReadMsg();
    }

    public int getUnReadMsgCount() {
        return iChatCoreInterface.getUnReadMsgCount();
    }


    public boolean hasPrivateChatPermission() {
        return iChatCoreInterface.hasPrivateChatPermission();
    }


    public boolean hasPubChatPermission() {
        return iChatCoreInterface.hasPubChatPermission();
    }


    public void removeEventListener(ChatModelListener chatModelListener) {
        iChatCoreInterface.removeEventListener(chatModelListener);
    }

    public int sendChatMessage(long targetId, String message) {
        return iChatCoreInterface.sendChatMessage(targetId,message);
    }
}
