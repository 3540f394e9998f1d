/*
 * Robolectric tests drive the messages tab, the "+" menu's chat screens and the mine tab's chat
 * logout, using the Hyphenate EMClient and BackendServer records. chatAs switches the one chat
 * client between users, so receive and group act as another user and then, where the test needs
 * it, log ME back in. A test usually sets up messages, groups or company records first, then opens
 * the screen and follows it with AppHost. It checks the adapters, and it checks delivery by
 * logging in as the recipient and reading that conversation's last message. On the conversation
 * list, click positions count two header rows: position 2 opens the conversation at adapter row 0,
 * and position 3 the one at row 1.
 */
package com.xiaofeng.androidframework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.activity.GroupChatActivity;
import com.easemob.chatuidemo.activity.GroupsActivity;
import com.easemob.chatuidemo.activity.SysSettingActivity;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupOptions;
import com.hyphenate.chat.EMMessage;
import com.hf.view.activity.TalkListActivity;
import com.xiaofeng.androidframework.tools.AppHost;
import com.xiaofeng.entity.CompanyNameId;
import com.xiaofeng.entity.ConnectionBean;
import com.xiaofeng.entity.StaticUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import standin.BackendServer;

/**
 * The messages tab lists the conversations newest first, opens and deletes them; a chat is started
 * with a person, a company group or the customer group.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    /**
     * The app user's phone and chat id; it logs in with "secret1".
     */
    static final String ME = "13800000001";

    @Before
    public void setUp() {
        BackendServer.startForApp().clear();
        // The call log permission is granted before each test; the call log test denies it again
        // to see the request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG);
    }

    /** Logs the chat client in as the user (the app's chat password), making the account when new. */
    static void chatAs(String user) {
        EMClient client = EMClient.getInstance();
        // Logs out whoever the client holds before switching user.
        client.logout(true, null);
        try {
            // Every chat user gets the password "123456"; creating an existing account throws,
            // which is caught and ignored.
            client.createAccount(user, "123456");
        } catch (Exception alreadyThere) {
            // an account made before
        }
        // A login error is thrown as an IllegalStateException from the callback; success and
        // progress do nothing.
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
        // The sender logs in and sends to ME with the given time, which orders the conversation
        // list, then ME logs back in.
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
        // Half a second for the tab's content to load.
        AppHost.follow(home, 500);
        return home;
    }

    /** The conversation list's own adapter, without the list's header and footer rows. */
    private static Adapter conversations(Activity home) {
        // The wrapped adapter counts only conversations, so its row 0 is the first one, without
        // the header rows.
        return ((HeaderViewListAdapter) ((ListView) home.findViewById(R.id.clv_message_list)).getAdapter())
                .getWrappedAdapter();
    }

    private static String conversationAt(Activity home, int row) {
        return ((EMConversation) conversations(home).getItem(row)).conversationId();
    }

    @Test
    public void conversationsNewestFirstOpenAndDelete() {
        MainActivity home = (MainActivity) AppHost.startLoggedIn(ME, "secret1");
        // The second message is 60 s newer, so 13800000003 should head the list and 13800000002
        // follow it.
        long now = System.currentTimeMillis();
        receive("13800000002", "older", now - 60000);
        receive("13800000003", "newer", now);
        ((RadioButton) home.findViewById(R.id.tab_message)).performClick();
        AppHost.follow(home, 500);
        assertEquals(2, conversations(home).getCount());
        assertEquals("13800000003", conversationAt(home, 0));
        assertEquals("13800000002", conversationAt(home, 1));

        ListView list = home.findViewById(R.id.clv_message_list);
        // List position 2 is adapter row 0 once two header rows are counted, so this opens
        // 13800000003.
        list.getOnItemClickListener().onItemClick(list, null, 2, 0);
        ChatActivity chat = AppHost.waitFor(home, ChatActivity.class, 2000);
        assertNotNull(chat);
        assertEquals("13800000003", ((TextView) chat.findViewById(R.id.tv_chat_title)).getText().toString());
        ((EditText) chat.findViewById(R.id.et_chat_input)).setText("hi back");
        chat.findViewById(R.id.btn_chat_send).performClick();
        // Logs in as the recipient to see the reply arrive, then ME comes back before the list is
        // used again.
        chatAs("13800000003");
        assertEquals("hi back", EMClient.getInstance().chatManager().getConversation(ME).getLastMessage()
                .getBody().getMessage());
        chatAs(ME);
        chat.finish();

        // Position 3 is adapter row 1, 13800000002; a long click asks whether to delete it.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 3, 0);
        AppHost.idle();
        assertEquals("是否删除会话", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
        // Confirming deletes the conversation from the list and, as the next checks show, from the
        // chat client.
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        AppHost.idle();
        assertEquals(1, conversations(home).getCount());
        assertEquals("13800000003", conversationAt(home, 0));
        assertEquals(null, EMClient.getInstance().chatManager().getConversation("13800000002"));
    }

    /** The messages tab without the call log permission asks for it; once granted, the phone's calls are listed. */
    @Test
    public void messagesTabAsksForTheCallLogThenListsTheCalls() {
        // Denied so the tab has to ask for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CALL_LOG);
        MainActivity home = messagesTab();
        // One call row with the columns the call log query reads, served for the call log URI.
        org.robolectric.fakes.RoboCursor calls = new org.robolectric.fakes.RoboCursor();
        calls.setColumnNames(java.util.Arrays.asList("number", "name", "type", "date", "duration"));
        calls.setResults(new Object[][]{{"13900000005", "王五", 2, System.currentTimeMillis(), 30}});
        shadowOf(home.getContentResolver()).setCursor(android.provider.CallLog.Calls.CONTENT_URI, calls);
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_CALL_LOG}, asked.requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG);
        // The grant is delivered by calling the activity's permission result directly, as the
        // system would.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        AppHost.follow(home, 500);
        // Two more seconds of main looper time for the call list to load.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        // The call's number becomes the first row's id.
        assertEquals("13900000005", conversationAt(home, 0));
    }

    /** Makes a group owned by the current chat user, with the given members; returns its id. */
    static String group(String name, String... members) {
        EMGroupOptions options = new EMGroupOptions();
        // Groups allow up to 500 members.
        options.maxUsers = 500;
        // A one-element array lets the anonymous callback store the new group's id; onError leaves
        // it unset.
        String[] made = new String[1];
        EMClient.getInstance().groupManager().asyncCreateGroup(name, "", members, "", options,
                new EMValueCallBack<EMGroup>() {
                    @Override
                    public void onSuccess(EMGroup group) {
                        made[0] = group.getGroupId();
                    }

                    @Override
                    public void onError(int code, String error) {
                    }
                });
        return made[0];
    }

    @Test
    public void companyGroupConversationOpensTheGroupChatAndTalkListShowsIt() {
        MainActivity home = (MainActivity) AppHost.startLoggedIn(ME, "secret1");
        // Made while ME is the chat user, with 13800000002 as a member.
        String groupId = group("一号公司", "13800000002");
        // The company record ties company c1 and owner ME to that group id.
        BackendServer.startForApp().put("chatCompany", company("c1", "一号公司", ME, groupId));
        chatAs("13800000002");
        EMMessage message = EMMessage.createTxtSendMessage("开会", groupId);
        // GroupChat type sends the message to the group instead of to a person.
        message.setChatType(EMMessage.ChatType.GroupChat);
        EMClient.getInstance().chatManager().sendMessage(message);
        chatAs(ME);
        ((RadioButton) home.findViewById(R.id.tab_message)).performClick();
        AppHost.follow(home, 800);
        assertEquals(groupId, conversationAt(home, 0));
        ListView list = home.findViewById(R.id.clv_message_list);
        // Position 2, past the two header rows, opens the group conversation.
        list.getOnItemClickListener().onItemClick(list, null, 2, 0);
        GroupChatActivity chat = AppHost.waitFor(home, GroupChatActivity.class, 2000);
        // The company's id travels to the group chat as the "companyId" extra.
        assertEquals("c1", chat.getIntent().getStringExtra("companyId"));
        assertEquals("一号公司", ((TextView) chat.findViewById(R.id.tv_chat_title)).getText().toString());
        chat.finish();

        // TalkListActivity is started by nothing: opened by its intent
        Activity talks = AppHost.follow(AppHost.start(new Intent(home, TalkListActivity.class)), 300);
        // The talk list's first row is the same group conversation.
        ListView rows = talks.findViewById(R.id.list);
        assertEquals(groupId, ((EMConversation) rows.getItemAtPosition(0)).conversationId());
    }

    /** Opens the messages tab's "+" menu and picks an item. */
    static Activity menu(MainActivity home, int item) {
        // Taps "+", idles so the popup shows, then taps the item inside the newest popup window.
        AppHost.tap(home.findViewById(R.id.main_add));
        AppHost.idle();
        AppHost.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item));
        return AppHost.follow(home, 500);
    }

    /** "+" → 发起聊天 → 单聊: everyone, the first page loaded. */
    private static CreatePersonChatActivity everyone() {
        // 发起聊天, then ll_select3 for a chat with one person.
        Activity create = menu(messagesTab(), R.id.tv_choose_group);
        create.findViewById(R.id.ll_select3).performClick();
        CreatePersonChatActivity people = AppHost.waitFor(create, CreatePersonChatActivity.class, 2000);
        // Gives the first page of people time to load.
        AppHost.follow(people, 800);
        return people;
    }

    @Test
    public void startAChatWithAPersonPickedFromEveryone() {
        AppHost.account("13800000002", "secret2", "staffname", "李四");
        CreatePersonChatActivity people = everyone();
        ListView list = people.findViewById(R.id.lv_friends);
        // The scan starts at list position 1 and walks to the row named 李四.
        int row = 1;
        while (!"李四".equals(((ConnectionBean) list.getItemAtPosition(row)).getName())) {
            row++;
        }
        list.getOnItemClickListener().onItemClick(list, null, row, 0);
        ChatActivity chat = AppHost.waitFor(people, ChatActivity.class, 2000);
        assertEquals("李四", ((TextView) chat.findViewById(R.id.tv_chat_title)).getText().toString());
        ((EditText) chat.findViewById(R.id.et_chat_input)).setText("你好");
        chat.findViewById(R.id.btn_chat_send).performClick();
        chatAs("13800000002");
        assertEquals("你好", EMClient.getInstance().chatManager().getConversation(ME).getLastMessage()
                .getBody().getMessage());
    }

    /** 15 accounts, 10 a page: the footer's "more" adds the second page, each person once. */
    @Test
    public void everyoneLoadsTheSecondPageOnce() {
        // Adds 13800000002 to 13800000015, 14 accounts; the expected 15 rows mean ME's account is
        // listed too.
        for (int i = 2; i <= 15; i++) {
            AppHost.account(String.format("138000000%02d", i), "secret");
        }
        CreatePersonChatActivity people = everyone();
        ListView list = people.findViewById(R.id.lv_friends);
        Adapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The first page holds 10 people.
        assertEquals(10, rows.getCount());
        // the footer's content: its "more" row
        ((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0).performClick();
        AppHost.follow(people, 800);
        // A set of account ids finds repeats: 15 rows with 15 distinct accounts means the second
        // page added nobody twice.
        Set<String> accounts = new HashSet<>();
        for (int row = 0; row < rows.getCount(); row++) {
            accounts.add(((ConnectionBean) rows.getItem(row)).getAccount());
        }
        assertEquals(15, rows.getCount());
        assertEquals(15, accounts.size());
    }

    /**
     * A chatCompany record; hxID holds the company's chat group id, and an empty hxID means no
     * group yet.
     */
    static Map<String, String> company(String id, String name, String owner, String groupId) {
        Map<String, String> record = new HashMap<>();
        record.put("companyid", id);
        record.put("companyname", name);
        record.put("account", owner);
        record.put("hxID", groupId);
        return record;
    }

    /** The company groups screen, reached by "+" → 发起聊天 → company chat. */
    private static GsGroupsActivity companyGroups(MainActivity home) {
        // 发起聊天, then the company chat kind, then its groups list.
        Activity create = menu(home, R.id.tv_choose_group);
        create.findViewById(R.id.ll_select1).performClick();
        Activity kind = AppHost.waitFor(create, CreatFactChatActivity.class, 2000);
        kind.findViewById(R.id.ll_selectfact2).performClick();
        GsGroupsActivity groups = AppHost.waitFor(kind, GsGroupsActivity.class, 2000);
        return (GsGroupsActivity) AppHost.follow(groups, 1000);
    }

    @Test
    public void ownCompanyGetsAGroupOfItsPeople() {
        BackendServer server = BackendServer.startForApp();
        // The company is owned by ME and has no group yet.
        server.put("chatCompany", company("c1", "一号公司", ME, ""));
        Map<String, String> person = new HashMap<>();
        person.put("companyid", "c1");
        person.put("account", "13800000002");
        // companyPeople makes 13800000002 one of c1's people.
        server.put("companyPeople", person);
        GsGroupsActivity groups = companyGroups(messagesTab());
        ListView list = groups.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        // Read after the screen opened: the group it made for the company is stored back in the
        // record's hxID.
        String groupId = server.records("chatCompany").get(0).get("hxID");
        assertEquals(groupId, ((CompanyNameId) list.getAdapter().getItem(0)).getCompanyGroupId());

        // This list has no header rows, so position 0 is the company.
        list.getOnItemClickListener().onItemClick(list, null, 0, 0);
        GroupChatActivity chat = AppHost.waitFor(groups, GroupChatActivity.class, 2000);
        assertEquals("一号公司", ((TextView) chat.findViewById(R.id.tv_chat_title)).getText().toString());
        ((EditText) chat.findViewById(R.id.et_chat_input)).setText("各位好");
        chat.findViewById(R.id.btn_chat_send).performClick();
        // Logs in as the company member to see the message arrive in the group.
        chatAs("13800000002");
        assertEquals("各位好", EMClient.getInstance().chatManager().getConversation(groupId).getLastMessage()
                .getBody().getMessage());
    }

    @Test
    public void anotherCompanysGroupIsJoinedAndNoCompanyShowsTheEmptyPage() {
        MainActivity home = messagesTab();
        GsGroupsActivity none = companyGroups(home);
        // With no company record the empty page shows.
        assertEquals(View.VISIBLE, none.findViewById(R.id.no_group).getVisibility());
        none.finish();

        // 13800000009 owns this group and ME is not a member.
        chatAs("13800000009");
        String[] made = {group("二号公司")};
        chatAs(ME);
        BackendServer.startForApp().put("chatCompany", company("c2", "二号公司", "13800000009", made[0]));
        GsGroupsActivity groups = companyGroups(home);
        assertEquals(1, ((ListView) groups.findViewById(R.id.listview)).getAdapter().getCount());
        // After the screen opens, ME's client knows the other company's group, so ME has joined
        // it.
        assertEquals("二号公司", EMClient.getInstance().groupManager().getGroup(made[0]).getGroupName());
    }

    /** KhGroupsActivity and GroupAddMemberActivity are started by nothing: opened by their intents. */
    @Test
    public void customerGroupHoldsTheCustomersAndMembersArePicked() {
        Map<String, String> customer = new HashMap<>();
        customer.put("account", "13800000005");
        // The personalCustomer record makes 13800000005 one of the user's customers.
        BackendServer.startForApp().put("personalCustomer", customer);
        AppHost.account("13800000006", "secret6", "staffname", "赵六");
        // Called only to log in; its screen is not used.
        messagesTab();
        Activity groups = AppHost.follow(AppHost.start(
                new Intent(RuntimeEnvironment.getApplication(), KhGroupsActivity.class)), 800);
        ListView list = groups.findViewById(R.id.listview);
        EMGroup group = (EMGroup) list.getAdapter().getItem(0);
        // The customer group is named after the user's name.
        assertEquals(StaticUser.userName + "的客户交流群", group.getGroupName());
        list.getOnItemClickListener().onItemClick(list, null, 0, 0);
        assertNotNull(AppHost.waitFor(groups, ChatActivity.class, 2000));
        // The customer's own client knows the group under the same name.
        chatAs("13800000005");
        assertEquals(group.getGroupName(), EMClient.getInstance().groupManager().getGroup(group.getGroupId())
                .getGroupName());
        chatAs(ME);

        GroupAddMemberActivity pick = (GroupAddMemberActivity) AppHost.follow(AppHost.start(
                new Intent(RuntimeEnvironment.getApplication(), GroupAddMemberActivity.class)), 800);
        ListView people = pick.findViewById(R.id.listview);
        int row = 0;
        while (!"赵六".equals(((ConnectionBean) people.getItemAtPosition(row)).getName())) {
            row++;
        }
        // Clicks the row with a built view so the pick is recorded.
        people.performItemClick(people.getAdapter().getView(row, null, people), row, 0);
        // Confirming returns the picked accounts in the "newmembers" extra.
        pick.findViewById(R.id.perfact).performClick();
        assertArrayEquals(new String[] {"13800000006"},
                shadowOf(pick).getResultIntent().getStringArrayExtra("newmembers"));
    }

    /** "+" → 发起群聊 lists the groups the user is in; a tap opens the group's chat. */
    @Test
    public void joinedGroupsListOpensTheGroupChat() {
        MainActivity home = messagesTab();
        // Made while ME is the chat user, so ME is in it.
        String groupId = group("一号群", "13800000002");
        Activity groups = menu(home, R.id.tv_start_group_talk);
        ListView list = groups.findViewById(R.id.lv_groups);
        assertEquals(GroupsActivity.class, groups.getClass());
        // The groups adapter holds group names.
        assertEquals("一号群", list.getAdapter().getItem(0));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ChatActivity chat = AppHost.waitFor(groups, ChatActivity.class, 2000);
        // The chosen group's id reaches the chat screen as the "groupId" extra.
        assertEquals(groupId, chat.getIntent().getStringExtra("groupId"));
    }

    /** The mine tab's settings (1.12) log out of chat and return to the login screen. */
    @Test
    public void chatLogoutFromTheMineTabReturnsToLogin() {
        MainActivity home = (MainActivity) AppHost.startLoggedIn(ME, "secret1");
        ((RadioButton) home.findViewById(R.id.tab_mine)).performClick();
        AppHost.follow(home, 300);
        home.findViewById(R.id.bt_1_12).performClick();
        SysSettingActivity settings = AppHost.waitFor(home, SysSettingActivity.class, 2000);
        settings.findViewById(R.id.btn_chat_logout).performClick();
        assertNotNull(AppHost.waitFor(settings, LoginActivity.class, 2000));
        // After the chat logout the client no longer counts as logged in.
        assertEquals(false, EMClient.getInstance().isLoggedInBefore());
    }
}
