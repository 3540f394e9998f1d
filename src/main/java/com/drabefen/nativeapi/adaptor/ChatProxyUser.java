package com.drabefen.nativeapi.adaptor;

/**
 * Sender or receiver of a chat message.
 */
public class ChatProxyUser {
    public long userId;
    public String displayName;
}
