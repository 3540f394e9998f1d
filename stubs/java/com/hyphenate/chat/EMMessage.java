package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Hyphenate chat SDK 3.x (not served): a text message. */
public class EMMessage {

    /**
     * Only two chat types are defined here; the Hyphenate SDK's ChatType also has ChatRoom.
     */
    public enum ChatType { Chat, GroupChat }

    private String from;
    private String to;
    private long msgTime;
    private ChatType chatType = ChatType.Chat;
    private boolean unread;
    private EMTextMessageBody body;
    private final Map<String, String> attributes = new HashMap<>();

    private EMMessage() {
    }

    /** A text message from the logged-in user to a user, or to a group once the chat type is set. */
    public static EMMessage createTxtSendMessage(String content, String username) {
        EMMessage message = new EMMessage();
        message.from = EMClient.getInstance().getCurrentUser();
        message.to = username;
        message.msgTime = System.currentTimeMillis();
        message.body = new EMTextMessageBody(content);
        return message;
    }

    /** The receiver's own copy: unread until opened. */
    EMMessage receivedCopy() {
        EMMessage copy = new EMMessage();
        copy.from = from;
        copy.to = to;
        copy.msgTime = msgTime;
        copy.chatType = chatType;
        copy.unread = true;
        copy.body = body;
        copy.attributes.putAll(attributes);
        return copy;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    /**
     * Returns the text body type directly, while the Hyphenate SDK's getBody returns the general
     * EMMessageBody, which callers cast to EMTextMessageBody.
     */
    public EMTextMessageBody getBody() {
        return body;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public String getStringAttribute(String key, String defaultValue) {
        String value = attributes.get(key);
        return value != null ? value : defaultValue;
    }
}
