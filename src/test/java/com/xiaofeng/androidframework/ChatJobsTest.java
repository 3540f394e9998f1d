package com.xiaofeng.androidframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.xiaofeng.androidframework.tools.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import standin.BackendServer;

/** Job D1: the messages tab lists the conversations newest first, opens them and deletes them. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    static final String ME = "13800000001";

    @Before
    public void setUp() {
        BackendServer.startForApp().clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG);
    }

    /** Logs the chat client in as the user (the app's chat password), making the account when new. */
    static void chatAs(String user) {
        EMClient client = EMClient.getInstance();
        client.logout(true, null);
        try {
            client.createAccount(user, "123456");
        } catch (Exception alreadyThere) {
            // an account made before
        }
        client.login(user, "123456", new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
                throw new IllegalStateException(error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /** Another user sends a text, at the given time, then the app's user is back. */
    static void receive(String from, String text, long time) {
        chatAs(from);
        EMMessage message = EMMessage.createTxtSendMessage(text, ME);
        message.setMsgTime(time);
        EMClient.getInstance().chatManager().sendMessage(message);
        chatAs(ME);
    }

    /** The home screen, logged in, on the messages tab. */
    static MainActivity messagesTab() {
        MainActivity home = (MainActivity) AppHost.startLoggedIn(ME, "secret1");
        ((RadioButton) home.findViewById(R.id.tab_message)).performClick();
        AppHost.follow(home, 500);
        return home;
    }

    /** The conversation list's own adapter, without the list's header and footer rows. */
    private static Adapter conversations(Activity home) {
        return ((HeaderViewListAdapter) ((ListView) home.findViewById(R.id.clv_message_list)).getAdapter())
                .getWrappedAdapter();
    }

    private static String conversationAt(Activity home, int row) {
        return ((EMConversation) conversations(home).getItem(row)).conversationId();
    }

    @Test
    public void conversationsNewestFirstOpenAndDelete() {
        MainActivity home = (MainActivity) AppHost.startLoggedIn(ME, "secret1");
        long now = System.currentTimeMillis();
        receive("13800000002", "older", now - 60000);
        receive("13800000003", "newer", now);
        ((RadioButton) home.findViewById(R.id.tab_message)).performClick();
        AppHost.follow(home, 500);
        assertEquals(2, conversations(home).getCount());
        assertEquals("13800000003", conversationAt(home, 0));
        assertEquals("13800000002", conversationAt(home, 1));

        ListView list = home.findViewById(R.id.clv_message_list);
        list.getOnItemClickListener().onItemClick(list, null, 2, 0);
        ChatActivity chat = AppHost.waitFor(home, ChatActivity.class, 2000);
        assertNotNull(chat);
        assertEquals("13800000003", ((TextView) chat.findViewById(R.id.tv_chat_title)).getText().toString());
        ((EditText) chat.findViewById(R.id.et_chat_input)).setText("hi back");
        chat.findViewById(R.id.btn_chat_send).performClick();
        chatAs("13800000003");
        assertEquals("hi back", EMClient.getInstance().chatManager().getConversation(ME).getLastMessage()
                .getBody().getMessage());
        chatAs(ME);
        chat.finish();

        list.getOnItemLongClickListener().onItemLongClick(list, null, 3, 0);
        AppHost.idle();
        assertEquals("是否删除会话", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        AppHost.idle();
        assertEquals(1, conversations(home).getCount());
        assertEquals("13800000003", conversationAt(home, 0));
        assertEquals(null, EMClient.getInstance().chatManager().getConversation("13800000002"));
    }
}
