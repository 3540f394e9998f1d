/*
 * Tests the friend flows. Users search a phone from the messages tab's "+" menu and ask to be
 * friends, and accept or refuse requests on the new-friends list. Profiles open from scanned user
 * codes, and two screens nothing starts are opened by their intents. The helpers share one path:
 * menu from ChatJobsTest opens a "+" entry, searched reads the add button's label and may tap it,
 * asks logs a user in and asks several phones, and scanned seeds a profile and feeds a decode
 * result to the scanner. Asserts read back the backend's account, applyFriend and personalData
 * records, cleared before each test.
 */
package com.xiaofeng.androidframework;

import static com.xiaofeng.androidframework.ChatJobsTest.ME;
import static com.xiaofeng.androidframework.ChatJobsTest.menu;
import static com.xiaofeng.androidframework.ChatJobsTest.messagesTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.Zxing.CaptureActivity;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.xiaofeng.networkresources.Tongxunlupengyou_Activity;
import com.xiaofeng.androidframework.tools.AppHost;
import com.xiaofeng.entity.ConnectionBean;
import com.xiaofeng.entity.StaticUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import standin.BackendServer;

/** Find a user by phone and ask them, answer requests, open a scanned user's profile. */
@RunWith(RobolectricTestRunner.class)
public class FriendJobsTest {

    @Before
    public void setUp() {
        // Cleared so requests from earlier tests don't shift the counts and the get(0) reads
        // below.
        BackendServer.startForApp().clear();
    }

    /** "+" → 添加好友, the phone searched: what the add button says (添加, 等待验证 or 已添加). */
    private static String searched(MainActivity home, String phone, boolean ask) {
        // Returns the label the add button shows for the searched phone, read before any tap, so
        // with ask it reports the state before asking.
        SerchFriendsActivity search = (SerchFriendsActivity) menu(home, R.id.tv_add_friend);
        ((EditText) search.findViewById(R.id.et_search)).setText(phone);
        search.findViewById(R.id.bt_seek).performClick();
        AppHost.follow(search, 800);
        String state = ((TextView) search.findViewById(R.id.addstate)).getText().toString();
        if (ask) {
            // Tapping the label sends the request; the toast confirms the server took it.
            AppHost.tap(search.findViewById(R.id.addstate));
            AppHost.follow(search, 800);
            assertEquals("申请已发出", ShadowToast.getTextOfLatestToast());
        }
        // Finishing the search screen returns to home, so the next call opens the "+" menu afresh.
        search.finish();
        return state;
    }

    /** The user of this phone logs in and asks each phone in turn (添加 before, 等待验证 when searched again). */
    private static MainActivity asks(String phone, String name, String... asked) {
        // The head image path is built from the phone, e.g. 13800000002 gives
        // upload_files/head/13800000002.jpg, which the new-friends test reads back through
        // getPicpath.
        MainActivity home = (MainActivity) AppHost.startLoggedIn(phone, "secret", "staffname", name,
                "headImage", "upload_files/head/" + phone + ".jpg");
        ((RadioButton) home.findViewById(R.id.tab_message)).performClick();
        AppHost.follow(home, 500);
        for (String other : asked) {
            assertEquals("添加", searched(home, other, true));
            assertEquals("等待验证", searched(home, other, false));
        }
        return home;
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
        // The request is addressed to 20002, the same id scannedProfile builds for this phone as
        // "2" plus its last four digits, and carries the logged-in user's id as sccId.
        Map<String, String> asked = BackendServer.startForApp().records("applyFriend").get(0);
        assertEquals("20002", asked.get("to"));
        assertEquals(StaticUser.userid, asked.get("sccId"));
    }

    @Test
    public void searchRefusesOwnNumberAndEmptyAndSaysWhenNobodyHasIt() {
        SerchFriendsActivity search = (SerchFriendsActivity) menu(messagesTab(), R.id.tv_add_friend);
        // An empty search and the user's own number are refused at once by toast, with no wait for
        // the server; an unknown number needs the follow and shows the no-result view.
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

    /**
     * 李四 and 王五 each ask 赵六 and then ME through 添加好友: ME's 新朋友 lists the two (王五's lists none); ME
     * accepts one, refuses the other, and the requests to 赵六 stay; ME's search then finds 李四 a friend.
     */
    @Test
    public void newFriendsAcceptOneAndRefuseAnother() {
        BackendServer server = BackendServer.startForApp();
        AppHost.account(ME, "secret1");
        AppHost.account("13800000004", "secret4", "staffname", "赵六");
        // Two users each ask 13800000004 and then ME, leaving four applyFriend records, two of
        // them addressed to ME.
        asks("13800000002", "李四", "13800000004", ME);
        MainActivity other = asks("13800000003", "王五", "13800000004", ME);
        other.findViewById(R.id.ll_user_friend).performClick();
        ListView theirs = AppHost.follow(AppHost.waitFor(other, NewFriendActivity.class, 2000), 800).findViewById(R.id.lv_friends);
        // The second asker's own list is empty, since every request they are part of was sent by
        // them.
        assertEquals(0, theirs.getAdapter().getCount());

        MainActivity home = messagesTab();
        // the count sends the user's id under a blank name: every request counts
        assertEquals("4", ((TextView) home.findViewById(R.id.tv_count4)).getText().toString());
        AppHost.tap(home.findViewById(R.id.ll_user_friend));
        NewFriendActivity requests = AppHost.waitFor(home, NewFriendActivity.class, 2000);
        AppHost.follow(requests, 800);
        ListView list = requests.findViewById(R.id.lv_friends);
        // Only the two requests addressed to ME are listed, in the order they were sent.
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("李四(13800000002)", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("upload_files/head/13800000002.jpg", ((ConnectionBean) list.getAdapter().getItem(0)).getPicpath());
        first.findViewById(R.id.accept).performClick();
        AppHost.follow(requests, 800);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        list.getAdapter().getView(1, null, list).findViewById(R.id.reject).performClick();
        AppHost.follow(requests, 800);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Refusing deletes its record and accepting keeps one: 4 - 1 = 3.
        assertEquals(3, server.records("applyFriend").size());
        // The refused row leaves the adapter at once, before the list is reopened.
        assertEquals(1, list.getAdapter().getCount());

        // opened again: the refused one is gone, the accepted one is a friend, no longer a request
        requests.finish();
        home.findViewById(R.id.ll_user_friend).performClick();
        ListView again = AppHost.follow(AppHost.waitFor(home, NewFriendActivity.class, 2000), 800).findViewById(R.id.lv_friends);
        assertEquals(1, again.getAdapter().getCount());
        // The accepted request stays listed but without its accept button.
        assertEquals(View.GONE, again.getAdapter().getView(0, null, again).findViewById(R.id.accept).getVisibility());
        for (Map<String, String> request : server.records("applyFriend")) {
            // Of the three records left, the two to 20004 are untouched and marked nofans; the
            // accepted one to ME is marked fans.
            assertEquals(request.get("to").equals("20004") ? "nofans" : "fans", request.get("fans"));
        }
        // After the answers, ME's search finds the accepted phone already added and the refused
        // one back to plain 添加.
        assertEquals("已添加", searched(home, "13800000002", false));
        assertEquals("添加", searched(home, "13800000003", false));
    }

    /** "+" → 扫一扫, the decoder reads another user's code (the text MyRcodeActivity shows): their profile. */
    private static FriendsActivity scannedProfile(String phone, String name, String friends) {
        // Derives the user id from the phone: 13800000002 gives substring 0002, so sccid 20002 and
        // the query sccid=20002&wfjuser=13800000002.
        String sccid = "2" + phone.substring(7);
        return scanned("sccid=" + sccid + "&wfjuser=" + phone, sccid, phone, name, friends);
    }

    /** The decoder reads ".../ea_getjspzc.jspa?" + query; the server has the profile under key (bsccid). */
    private static FriendsActivity scanned(String query, String key, String phone, String name, String friends) {
        // The profile is keyed by bsccid; guanxi "true" or "false" decides whether the profile
        // offers sending a message or adding.
        Map<String, String> profile = new HashMap<>();
        profile.put("bsccid", key);
        profile.put("account", phone);
        profile.put("staffName", name);
        profile.put("guanxi", friends);
        BackendServer.startForApp().put("personalData", profile);
        CaptureActivity scan = (CaptureActivity) menu(messagesTab(), R.id.tv_scan);
        // handleDecode is called directly with a QR result, so no camera frame is needed; the
        // decoded text is the fixed page address plus the query.
        scan.handleDecode(new Result("http://www.cardshop.example/ea/wfjshop/ea_getjspzc.jspa?" + query,
                null, null, BarcodeFormat.QR_CODE), null);
        return (FriendsActivity) AppHost.follow(AppHost.waitFor(scan, FriendsActivity.class, 2000), 800);
    }

    @Test
    public void scannedUserIsAskedOrChattedWith() {
        AppHost.account("13800000002", "secret2", "staffname", "李四");
        // guanxi "false": the button asks, and the request goes to 20002.
        FriendsActivity stranger = scannedProfile("13800000002", "李四", "false");
        assertEquals("李四", ((TextView) stranger.findViewById(R.id.tv_name)).getText().toString());
        stranger.findViewById(R.id.btn_add).performClick();
        AppHost.follow(stranger, 800);
        assertEquals("申请已发出", ShadowToast.getTextOfLatestToast());
        assertEquals("20002", BackendServer.startForApp().records("applyFriend").get(0).get("to"));

        // guanxi "true": the same button reads 发送消息 and opens a chat titled with the friend's
        // name.
        FriendsActivity friend = scannedProfile("13800000003", "王五", "true");
        Button send = friend.findViewById(R.id.btn_add);
        assertEquals("发送消息", send.getText().toString());
        send.performClick();
        ChatActivity chat = AppHost.waitFor(friend, ChatActivity.class, 2000);
        assertEquals("王五", ((TextView) chat.findViewById(R.id.tv_chat_title)).getText().toString());
    }

    /** A user code with the phone only (wfjuser=, no "&"): the profile opens as for a full code. */
    @Test
    public void scannedCodeWithThePhoneOnlyOpensTheProfile() {
        AppHost.account("13800000002", "secret2", "staffname", "李四");
        // With only wfjuser in the code the profile is found under the phone itself, yet the
        // request still goes to the account's id 20002.
        FriendsActivity stranger = scanned("wfjuser=13800000002", "13800000002", "13800000002", "李四", "false");
        assertEquals("李四", ((TextView) stranger.findViewById(R.id.tv_name)).getText().toString());
        stranger.findViewById(R.id.btn_add).performClick();
        AppHost.follow(stranger, 800);
        assertEquals("20002", BackendServer.startForApp().records("applyFriend").get(0).get("to"));
    }

    /** FriendListActivity is started by nothing: opened by its intent; its rows open chats. */
    @Test
    public void friendListOpensAChatAndTheRequests() {
        AppHost.account("13800000002", "secret2", "staffname", "李四");
        messagesTab();
        FriendListActivity friends = (FriendListActivity) AppHost.follow(AppHost.start(
                new Intent(RuntimeEnvironment.getApplication(), FriendListActivity.class)), 800);
        ListView list = friends.findViewById(R.id.lv_friends);
        // The search starts at row 2, skipping the two rows before it, and walks until the row
        // whose ConnectionBean has the wanted name.
        int position = 2;
        while (!"李四".equals(((ConnectionBean) list.getItemAtPosition(position)).getName())) {
            position++;
        }
        // The click listener is called directly with a null view, with the found row's position.
        list.getOnItemClickListener().onItemClick(list, null, position, 0);
        ChatActivity chat = AppHost.waitFor(friends, ChatActivity.class, 2000);
        assertEquals("李四", ((TextView) chat.findViewById(R.id.tv_chat_title)).getText().toString());
        chat.finish();
        // The ll_friend1 row at the top of the friend list opens the new-friends requests.
        friends.findViewById(R.id.ll_friend1).performClick();
        assertNotNull(AppHost.waitFor(friends, NewFriendActivity.class, 2000));
    }

    /** The friend list's "more" row adds the next page under the first one. */
    @Test
    public void friendListLoadsTheNextPageUnderTheFirst() {
        // Adds twelve accounts, 13800000110 to 13800000121, on top of the other accounts the
        // server holds.
        for (int i = 10; i < 22; i++) {
            AppHost.account("138000001" + i, "secret");
        }
        messagesTab();
        FriendListActivity friends = (FriendListActivity) AppHost.follow(AppHost.start(
                new Intent(RuntimeEnvironment.getApplication(), FriendListActivity.class)), 800);
        ListView list = friends.findViewById(R.id.lv_friends);
        ((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0).performClick();
        // Idles 2 s of main-looper time so the delayed page load runs before follow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppHost.follow(friends, 800);
        int rows = 0;
        for (int position = 0; position < list.getCount(); position++) {
            // Only ConnectionBean rows are counted, leaving out the other rows, and every account
            // on the server must appear once both pages are in.
            rows += list.getItemAtPosition(position) instanceof ConnectionBean ? 1 : 0;
        }
        assertEquals(BackendServer.startForApp().records("account").size(), rows);
    }

    /** FriendRegistrationActivity is started by nothing: opened by its intent; its search asks a friend. */
    @Test
    public void addFriendMenuSearchesAndAsksAndOpensThePhoneBook() {
        AppHost.account("13800000002", "secret2", "staffname", "李四");
        messagesTab();
        FriendRegistrationActivity add = (FriendRegistrationActivity) AppHost.follow(AppHost.start(
                new Intent(RuntimeEnvironment.getApplication(), FriendRegistrationActivity.class)), 300);
        // The search icon opens the same search screen as the "+" menu's add-friend entry.
        add.findViewById(R.id.image_sousuo).performClick();
        SerchFriendsActivity search = AppHost.waitFor(add, SerchFriendsActivity.class, 2000);
        ((EditText) search.findViewById(R.id.et_search)).setText("13800000002");
        search.findViewById(R.id.bt_seek).performClick();
        AppHost.follow(search, 800);
        search.findViewById(R.id.addstate).performClick();
        AppHost.follow(search, 800);
        assertEquals("申请已发出", ShadowToast.getTextOfLatestToast());
        assertEquals("20002", BackendServer.startForApp().records("applyFriend").get(0).get("to"));
        search.finish();

        // The phone-book row opens the contacts friend screen; the return image finishes the menu.
        add.findViewById(R.id.shoujilianxiren).performClick();
        assertNotNull(AppHost.waitFor(add, Tongxunlupengyou_Activity.class, 2000));
        add.findViewById(R.id.img_return).performClick();
        assertTrue(add.isFinishing());
    }
}
