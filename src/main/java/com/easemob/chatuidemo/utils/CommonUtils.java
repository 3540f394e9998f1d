package com.easemob.chatuidemo.utils;

import com.hyphenate.chat.EMMessage;

/** Builds chat messages for the conversation list. */
public class CommonUtils {

    /** Attribute holding the name to show for the message's peer. */
    public static final String ATTR_NICK = "nick";

    private CommonUtils() {
    }

    /**
     * A text message "sent" from one user to another at the given time (such as a call from the call
     * log), with the peer's display name; read marks it as already seen.
     */
    public static EMMessage createSentTextMsg(String from, String to, String content, long time, String nick,
                                              boolean read) {
        EMMessage message = EMMessage.createTxtSendMessage(content, to);
        message.setFrom(from);
        message.setMsgTime(time);
        message.setAttribute(ATTR_NICK, nick);
        message.setUnread(!read);
        return message;
    }
}
