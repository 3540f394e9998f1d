package com.xiaofeng.androidframework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.activity.GroupChatActivity;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupOptions;
import com.hyphenate.chat.EMMessage;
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
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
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

    /** Opens the messages tab's "+" menu and picks an item. */
    static Activity menu(MainActivity home, int item) {
        home.findViewById(R.id.main_add).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item)
                .performClick();
        return AppHost.follow(home, 500);
    }

    static Map<String, String> friend(String phone, String name, String fans) {
        Map<String, String> record = new HashMap<>();
        record.put("user", phone);
        record.put("StaffName", name);
        record.put("sccId", "2" + phone.substring(7));
        record.put("fans", fans);
        return record;
    }

    @Test
    public void searchAPhoneAndAskToBeFriends() {
        AppHost.account("13800000002", "secret2", "staffname", "李四");
        SerchFriendsActivity search = (SerchFriendsActivity) menu(messagesTab(), R.id.tv_add_friend);
        ((EditText) search.findViewById(R.id.et_search)).setText("13800000002");
        search.findViewById(R.id.bt_seek).performClick();
        AppHost.follow(search, 800);
        assertEquals("李四", ((TextView) search.findViewById(R.id.tv_name)).getText().toString());
        TextView add = search.findViewById(R.id.addstate);
        assertEquals("添加", add.getText().toString());
        add.performClick();
        AppHost.follow(search, 800);
        assertEquals("申请已发出", ShadowToast.getTextOfLatestToast());
        assertEquals("等待验证", add.getText().toString());
        Map<String, String> asked = BackendServer.startForApp().records("friendApply").get(0);
        assertEquals("13800000002", asked.get("user"));
        assertEquals(StaticUser.userid, asked.get("sccId"));
    }

    @Test
    public void searchRefusesOwnNumberAndEmptyAndSaysWhenNobodyHasIt() {
        SerchFriendsActivity search = (SerchFriendsActivity) menu(messagesTab(), R.id.tv_add_friend);
        search.findViewById(R.id.bt_seek).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.et_search)).setText(ME);
        search.findViewById(R.id.bt_seek).performClick();
        assertEquals("不能添加自己", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.et_search)).setText("13900000000");
        search.findViewById(R.id.bt_seek).performClick();
        AppHost.follow(search, 800);
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_result).getVisibility());
    }

    @Test
    public void newFriendsAcceptOneAndRefuseAnother() {
        BackendServer server = BackendServer.startForApp();
        server.put("applyFriend", friend("13800000002", "李四", "nofans"));
        server.put("applyFriend", friend("13800000003", "王五", "nofans"));
        MainActivity home = messagesTab();
        assertEquals("2", ((TextView) home.findViewById(R.id.tv_count4)).getText().toString());
        home.findViewById(R.id.ll_user_friend).performClick();
        NewFriendActivity requests = AppHost.waitFor(home, NewFriendActivity.class, 2000);
        AppHost.follow(requests, 800);
        ListView list = requests.findViewById(R.id.lv_friends);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        first.findViewById(R.id.accept).performClick();
        AppHost.follow(requests, 800);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13800000002", server.records("friendAnswer").get(0).get("user"));
        list.getAdapter().getView(1, null, list).findViewById(R.id.reject).performClick();
        AppHost.follow(requests, 800);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.records("applyFriend").size());
        assertEquals(1, list.getAdapter().getCount());
    }

    /** The profile a scanned user code opens (CaptureActivity passes the code's sccid). */
    private static FriendsActivity scannedProfile(String phone, String name, String friends) {
        Map<String, String> profile = new HashMap<>();
        profile.put("bsccid", "2" + phone.substring(7));
        profile.put("account", phone);
        profile.put("staffName", name);
        profile.put("guanxi", friends);
        BackendServer.startForApp().put("personalData", profile);
        messagesTab();
        Intent scanned = new Intent(RuntimeEnvironment.getApplication(), FriendsActivity.class)
                .putExtra("sccid", "2" + phone.substring(7));
        return (FriendsActivity) AppHost.follow(AppHost.start(scanned), 800);
    }

    @Test
    public void scannedUserIsAskedOrChattedWith() {
        FriendsActivity stranger = scannedProfile("13800000002", "李四", "false");
        assertEquals("李四", ((TextView) stranger.findViewById(R.id.tv_name)).getText().toString());
        stranger.findViewById(R.id.btn_add).performClick();
        AppHost.follow(stranger, 800);
        assertEquals("申请已发出", ShadowToast.getTextOfLatestToast());
        assertEquals("13800000002", BackendServer.startForApp().records("friendApply").get(0).get("user"));

        FriendsActivity friend = scannedProfile("13800000003", "王五", "true");
        Button send = friend.findViewById(R.id.btn_add);
        assertEquals("发送消息", send.getText().toString());
        send.performClick();
        ChatActivity chat = AppHost.waitFor(friend, ChatActivity.class, 2000);
        assertEquals("王五", ((TextView) chat.findViewById(R.id.tv_chat_title)).getText().toString());
    }

    @Test
    public void startAChatWithAPersonPickedFromEveryone() {
        AppHost.account("13800000002", "secret2", "staffname", "李四");
        Activity create = menu(messagesTab(), R.id.tv_choose_group);
        create.findViewById(R.id.ll_select3).performClick();
        CreatePersonChatActivity people = AppHost.waitFor(create, CreatePersonChatActivity.class, 2000);
        AppHost.follow(people, 800);
        ListView list = people.findViewById(R.id.lv_friends);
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
        server.put("chatCompany", company("c1", "一号公司", ME, ""));
        Map<String, String> person = new HashMap<>();
        person.put("companyid", "c1");
        person.put("account", "13800000002");
        server.put("companyPeople", person);
        GsGroupsActivity groups = companyGroups(messagesTab());
        ListView list = groups.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        String groupId = server.records("chatCompany").get(0).get("hxID");
        assertEquals(groupId, ((CompanyNameId) list.getAdapter().getItem(0)).getCompanyGroupId());

        list.getOnItemClickListener().onItemClick(list, null, 0, 0);
        GroupChatActivity chat = AppHost.waitFor(groups, GroupChatActivity.class, 2000);
        assertEquals("一号公司", ((TextView) chat.findViewById(R.id.tv_chat_title)).getText().toString());
        ((EditText) chat.findViewById(R.id.et_chat_input)).setText("各位好");
        chat.findViewById(R.id.btn_chat_send).performClick();
        chatAs("13800000002");
        assertEquals("各位好", EMClient.getInstance().chatManager().getConversation(groupId).getLastMessage()
                .getBody().getMessage());
    }

    @Test
    public void anotherCompanysGroupIsJoinedAndNoCompanyShowsTheEmptyPage() {
        MainActivity home = messagesTab();
        GsGroupsActivity none = companyGroups(home);
        assertEquals(View.VISIBLE, none.findViewById(R.id.no_group).getVisibility());
        none.finish();

        chatAs("13800000009");
        EMGroupOptions options = new EMGroupOptions();
        options.maxUsers = 500;
        String[] made = new String[1];
        EMClient.getInstance().groupManager().asyncCreateGroup("二号公司", "", new String[0], "", options,
                new EMValueCallBack<EMGroup>() {
                    @Override
                    public void onSuccess(EMGroup group) {
                        made[0] = group.getGroupId();
                    }

                    @Override
                    public void onError(int code, String error) {
                    }
                });
        chatAs(ME);
        BackendServer.startForApp().put("chatCompany", company("c2", "二号公司", "13800000009", made[0]));
        GsGroupsActivity groups = companyGroups(home);
        assertEquals(1, ((ListView) groups.findViewById(R.id.listview)).getAdapter().getCount());
        assertEquals("二号公司", EMClient.getInstance().groupManager().getGroup(made[0]).getGroupName());
    }

    /** KhGroupsActivity and GroupAddMemberActivity are started by nothing: opened by their intents. */
    @Test
    public void customerGroupHoldsTheCustomersAndMembersArePicked() {
        Map<String, String> customer = new HashMap<>();
        customer.put("account", "13800000005");
        BackendServer.startForApp().put("personalCustomer", customer);
        AppHost.account("13800000006", "secret6", "staffname", "赵六");
        messagesTab();
        Activity groups = AppHost.follow(AppHost.start(
                new Intent(RuntimeEnvironment.getApplication(), KhGroupsActivity.class)), 800);
        ListView list = groups.findViewById(R.id.listview);
        EMGroup group = (EMGroup) list.getAdapter().getItem(0);
        assertEquals(StaticUser.userName + "的客户交流群", group.getGroupName());
        list.getOnItemClickListener().onItemClick(list, null, 0, 0);
        assertNotNull(AppHost.waitFor(groups, ChatActivity.class, 2000));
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
        people.performItemClick(people.getAdapter().getView(row, null, people), row, 0);
        pick.findViewById(R.id.perfact).performClick();
        assertArrayEquals(new String[] {"13800000006"},
                shadowOf(pick).getResultIntent().getStringArrayExtra("newmembers"));
    }
}
