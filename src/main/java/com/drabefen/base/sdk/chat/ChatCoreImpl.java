/*
 * Implements the chat interface by forwarding each call unchanged to the chat model registered in
 * MeetingModule under the key CHAT_MODEL. The model is looked up again on every call, so the class
 * keeps no state of its own and always uses whichever model is registered at that moment.
 */
package com.drabefen.base.sdk.chat;

import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.model.ChatModel;
import com.ixrodor.meeting.listeners.ChatModelListener;
import com.drabefen.nativeapi.adaptor.ChatMsgInfo;

import java.util.List;

public class ChatCoreImpl implements IChatCoreInterface{

    /**
     * The cast assumes the registered object is a ChatModel. If no model is registered under this
     * key, the callers below throw NullPointerException, since none of them checks for null.
     */
    private ChatModel getiChatModel(){
      return   (ChatModel)MeetingModule.getInstance().getModel("CHAT_MODEL");
    }

    @Override
    public void addEventListener(ChatModelListener chatModelListener) {
        getiChatModel().addListener(chatModelListener);
    }

    @Override
    public List<ChatMsgInfo> getCacheChatMsg() {
        return getiChatModel().getCacheChatMsg();
    }

    @Override
    public int getMsgCount() {
        return getiChatModel().getMsgCount();
    }

    @Override
    public List<ChatMsgInfo> getUnReadMsg() {
        return getiChatModel().getUnReadMsg();
    }

    @Override
    public int getUnReadMsgCount() {
        return getiChatModel().getUnReadMsgCount();
    }

    @Override
    public boolean hasPrivateChatPermission() {
        return getiChatModel().hasPrivateChatPermission();
    }

    @Override
    public boolean hasPubChatPermission() {
        return getiChatModel().hasPubChatPermission();
    }

    @Override
    public void removeEventListener(ChatModelListener chatModelListener) {
        getiChatModel().removeListener(chatModelListener);
    }

    @Override
    public int sendChatMessage(long targetId, String message) {
        return getiChatModel().sendChatMessage(targetId,message);
    }

}
