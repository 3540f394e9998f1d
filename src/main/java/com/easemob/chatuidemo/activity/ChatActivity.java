/*
 * Shows one chat conversation and sends text into it. onCreate reads from the intent whether the
 * chat is one-to-one or a group, and the peer or group id. It then sets the title and a two-line
 * list adapter over a shared message list. onResume and every send reload that list from the chat
 * client and mark the messages read. Sending needs a logged-in chat client and a non-blank
 * message.
 */
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.utils.UserUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.xiaofeng.androidframework.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A conversation: its messages, oldest first, and a box to send text. Extras: "userId" and
 * "userPickeName" (the title) for a one-to-one chat; "chatType" 2 with "groupId" (and "groupName")
 * for a group chat.
 */
public class ChatActivity extends Activity {

    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;

    private String toChatId;
    private boolean group;
    private final List<EMMessage> messages = new ArrayList<>();
    private ArrayAdapter<EMMessage> adapter;
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        Intent intent = getIntent();
        // Any chatType other than 2, or none at all, is treated as a one-to-one chat.
        group = intent.getIntExtra("chatType", CHATTYPE_SINGLE) == CHATTYPE_GROUP;
        toChatId = intent.getStringExtra(group ? "groupId" : "userId");
        // Only a one-to-one chat is checked against the current user; the activity closes at once
        // when the two ids match.
        if (!group && toChatId != null && toChatId.equals(EMClient.getInstance().getCurrentUser())) {
            Toast.makeText(this, R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        String title = intent.getStringExtra(group ? "groupName" : "userPickeName");
        // A group without a passed name takes its name from the group manager; if the title is
        // still empty, the chat id is shown instead.
        if (TextUtils.isEmpty(title) && group) {
            EMGroup emGroup = EMClient.getInstance().groupManager().getGroup(toChatId);
            title = emGroup != null ? emGroup.getGroupName() : null;
        }
        ((TextView) findViewById(R.id.tv_chat_title)).setText(TextUtils.isEmpty(title) ? toChatId : title);

        final LayoutInflater inflater = LayoutInflater.from(this);
        adapter = new ArrayAdapter<EMMessage>(this, android.R.layout.simple_list_item_2, messages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled row when there is one.
                View view = convertView != null ? convertView
                        : inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
                EMMessage message = getItem(position);
                // Shows the sender's nickname when it is known, else the sender's user name.
                String nick = UserUtils.getUserInfo(message.getFrom()).getNickname();
                ((TextView) view.findViewById(android.R.id.text1)).setText(nick != null ? nick : message.getFrom());
                ((TextView) view.findViewById(android.R.id.text2)).setText(message.getBody().getMessage());
                return view;
            }
        };
        ((ListView) findViewById(R.id.lv_chat_messages)).setAdapter(adapter);
        input = findViewById(R.id.et_chat_input);
        findViewById(R.id.btn_chat_send).setOnClickListener(v -> send());
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    /** Shows the conversation's messages and marks them read. */
    private void refresh() {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatId);
        // The list is cleared and refilled rather than appended to, so each refresh shows exactly
        // the conversation's current messages; with no conversation yet the list stays empty.
        messages.clear();
        if (conversation != null) {
            messages.addAll(conversation.getAllMessages());
            conversation.markAllMessagesAsRead();
        }
        adapter.notifyDataSetChanged();
    }

    private void send() {
        // Leading and trailing spaces are dropped, so input of only spaces counts as empty and
        // sends nothing.
        String text = input.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        if (!EMClient.getInstance().isLoggedInBefore()) {
            Toast.makeText(this, R.string.chat_not_logged_in, Toast.LENGTH_SHORT).show();
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(text, toChatId);
        // A message stays a single chat unless its type is switched to group chat here.
        if (group) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        input.setText("");
        // Clears the box and reloads, so the sent message shows at once.
        refresh();
    }
}
