package com.easemob.chatuidemo.adapter;

import android.content.Context;

import com.hyphenate.chat.EMConversation;

import java.util.List;

/** The conversation list of the messages tab; same rows as ChatAllHistoryAdapter. */
public class ChatAllHistoryAdapter1 extends ChatAllHistoryAdapter {

    public ChatAllHistoryAdapter1(Context context, int resource, List<EMConversation> objects) {
        super(context, resource, objects);
    }
}
