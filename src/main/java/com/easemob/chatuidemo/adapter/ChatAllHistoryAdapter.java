/*
 * Draws each conversation as a row with a display name, the last message's text, its formatted
 * time and an unread badge. getView reuses recycled rows and fills them from the conversation's
 * last message, showing empty text when there is none. nameOf picks the display name. For a group
 * it looks the group up in the chat client. For a one-to-one chat it uses the contact list, then
 * the message's nick attribute.
 */
package com.easemob.chatuidemo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.easemob.chatuidemo.utils.CommonUtils;
import com.easemob.chatuidemo.utils.DateUtils;
import com.easemob.chatuidemo.utils.UserUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.xiaofeng.androidframework.R;

import java.util.Date;
import java.util.List;

/** Conversation rows: name, last message, its time and the unread count. */
public class ChatAllHistoryAdapter extends ArrayAdapter<EMConversation> {

    private final LayoutInflater inflater;

    public ChatAllHistoryAdapter(Context context, int resource, List<EMConversation> objects) {
        super(context, resource, objects);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, so every field below is set again; no text from
        // another conversation can remain.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.row_chat_history, parent, false);
        EMConversation conversation = getItem(position);
        // Null for a conversation with no messages; each use below checks for that.
        EMMessage last = conversation.getLastMessage();
        ((TextView) view.findViewById(R.id.tv_chat_name)).setText(nameOf(conversation, last));
        ((TextView) view.findViewById(R.id.tv_chat_message)).setText(
                last != null && last.getBody() != null ? last.getBody().getMessage() : "");
        ((TextView) view.findViewById(R.id.tv_chat_time)).setText(
                last != null ? DateUtils.getTimestampString(new Date(last.getMsgTime())) : "");
        // The badge is hidden at zero, so 0 is never shown; 3 unread shows "3".
        int unread = conversation.getUnreadMsgCount();
        TextView unreadView = view.findViewById(R.id.tv_chat_unread);
        unreadView.setText(String.valueOf(unread));
        unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        return view;
    }

    /** A group's name; a contact's nickname, else the name the message carries, else the id. */
    static String nameOf(EMConversation conversation, EMMessage last) {
        // For a group conversation this is the group id; otherwise it is the peer's user name.
        String id = conversation.conversationId();
        if (conversation.isGroup()) {
            EMGroup group = EMClient.getInstance().groupManager().getGroup(id);
            // A group missing from the local group store shows its id instead.
            return group != null ? group.getGroupName() : id;
        }
        String nick = UserUtils.getUserInfo(id).getNickname();
        if (nick == null && last != null) {
            nick = last.getStringAttribute(CommonUtils.ATTR_NICK, null);
        }
        // With no contact nickname and no attribute, the row shows the id itself.
        return nick != null && !nick.isEmpty() ? nick : id;
    }
}
