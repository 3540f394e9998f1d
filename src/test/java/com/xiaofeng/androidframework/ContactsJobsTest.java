package com.xiaofeng.androidframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.xiaofeng.androidframework.tools.AppHost;
import com.xiaofeng.androidframework.tools.PhoneBook;
import com.xiaofeng.entity.ConnectionBean;
import com.xiaofeng.networkresources.BonusActivity;
import com.xiaofeng.widget.PasswordView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.BackendServer;

/** Phone tab, phone book, network resources, fans lists, red packets, VIP cards. */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobsTest {

    private static final String ME = "13800000001";

    @Before
    public void setUp() {
        BackendServer.startForApp().clear();
    }

    /** Logged in as a member of the given kind, on the phone tab. */
    private Activity phoneTab(String... account) {
        Activity home = AppHost.startLoggedIn(ME, "secret1", account);
        home.findViewById(R.id.tab_phone).performClick();
        AppHost.follow(home, 500);
        return home;
    }

    private void dial(Activity home, String number) {
        home.findViewById(R.id.btn_call).performClick();
        AppHost.idle();
        int[] keys = {R.id.b11, R.id.b1, R.id.b2, R.id.b3, R.id.b4, R.id.b5, R.id.b6, R.id.b7, R.id.b8, R.id.b9};
        for (char c : number.toCharArray()) {
            home.findViewById(keys[c - '0']).performClick();
        }
        assertEquals(number, ((TextView) home.findViewById(R.id.phone_1)).getText().toString());
        home.findViewById(R.id.b14).performClick();
    }

    // ---- dial pad, callback call ----------------------------------------------------------------

    @Test
    public void memberDialsANumberAndTheCallBackIsPlaced() {
        Activity home = phoneTab("cusType", "2");
        dial(home, "13900000002");
        AppHost.follow(home, 7000);
        assertEquals("回拨电话已呼出，请注意接听", ShadowToast.getTextOfLatestToast());
        Map<String, String> call = BackendServer.startForApp().records("voipcall").get(0);
        assertEquals("13900000002", call.get("callnumber"));
        assertEquals(ME, call.get("mynumber"));
    }

    @Test
    public void dialPadRefusesOwnNumberAndNonMobileNumbers() {
        Activity home = phoneTab("cusType", "2");
        dial(home, ME);
        assertEquals("您拨打的号码为本机号码，请重新输入", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.b15).performClick();
        home.findViewById(R.id.b14).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertTrue(BackendServer.startForApp().records("voipcall").isEmpty());
    }

    @Test
    public void nonMemberIsOfferedTheUpgradePage() {
        Activity home = phoneTab("cusType", "7", "huiyuan", "会员未激活");
        dial(home, "13900000002");
        AppHost.idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(BackendServer.startForApp().records("voipcall").isEmpty());
    }

    @Test
    public void phoneBookRowPlacesACallBackOrALocalCall() {
        PhoneBook.install(new PhoneBook().add("张三", "13900000002", "zhang san"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        Activity home = phoneTab("cusType", "2");
        ListView list = PhoneContactsView.getInstance().listView;
        AppHost.follow(home, 500);
        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(R.id.call_phone_www).performClick();
        AppHost.follow(home, 1000);
        assertEquals("13900000002", BackendServer.startForApp().records("voipcall").get(0).get("callnumber"));
        row.findViewById(R.id.call_phone).performClick();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000002", call.getDataString());
    }

    /** The phone book of the contact resources (nothing in the code opens it, so the host does): 本地拨打 asks, and the grant calls the row. */
    @Test
    public void contactResourcesLocalCallGrantedWhenAskedCallsTheRow() {
        assertEquals("android.intent.action.CALL tel:13900000002", startedOnTheGrant(contactResourcesRowAction(R.id.tv_dialog_message2)));
    }

    /** The same for 发送短信: it asks, and the grant opens the messages app for the row. */
    @Test
    public void contactResourcesSmsGrantedWhenAskedOpensTheMessagesApp() {
        assertEquals("android.intent.action.SENDTO smsto:13900000002", startedOnTheGrant(contactResourcesRowAction(R.id.tv_dialog_message3)));
    }

    /** The same 本地拨打, the request interrupted (empty results): the screen stays. */
    @Test
    public void contactResourcesLocalCallWhoseRequestIsInterruptedStaysOpen() {
        Activity book = contactResourcesRowAction(R.id.tv_dialog_message2);
        book.onRequestPermissionsResult(shadowOf(book).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        assertFalse(book.isFinishing());
    }

    /** 客服 → 联系电话 (the hotline), a call button's permission asked for and the request interrupted (empty results): the screen stays. */
    @Test
    public void hotlineCallWhoseRequestIsInterruptedStaysOpen() {
        Activity service = AppHost.start(new Intent(AppHost.startLoggedIn(ME, "secret1"), Customerservice.class));
        service.findViewById(R.id.lianxidanhua).performClick();
        Activity hotline = AppHost.waitFor(service, Contact_telephoneActivity.class, 2000);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.CALL_PHONE);
        hotline.findViewById(R.id.b_d_2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        hotline.onRequestPermissionsResult(shadowOf(hotline).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        assertFalse(hotline.isFinishing());
    }

    /** Without the permissions, one action of the dialog of 张三's row in the contact resources' phone book: that screen. */
    private static Activity contactResourcesRowAction(int action) {
        PhoneBook.install(new PhoneBook().add("张三", "13900000002", "zhang san"));
        Activity book = AppHost.follow(AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ContactResorceActivity.class)), 500);
        ListView list = book.findViewById(R.id.lv_contacts);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(action).performClick();
        return book;
    }

    /** The host grants what the screen last asked for: the activity the screen then starts, "action data" ("" for none). */
    private static String startedOnTheGrant(Activity screen) {
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();   // the permission request's own
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return call == null ? "" : call.getAction() + " " + call.getDataString();
    }

    // ---- a business card scanned from the phone book -------------------------------------------

    @Test
    public void scannedCardIsRecognisedAndShownForSaving() {
        BackendServer.startForApp().put("card", Map.of("NAME", "[\"王五\"]", "MOBILE", "[\"13700000000\"]", "COMPANY", "[\"某厂\"]"));
        Activity home = phoneTab();
        ListView list = PhoneContactsView.getInstance().listView;
        list.getAdapter().getView(0, null, list).findViewById(R.id.rtv_scar_card).performClick();
        // the OCR camera opens; the host's camera app takes the photo
        Intent cameraIntent = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(CameraActivity.class.getName(), cameraIntent.getComponent().getClassName());
        Activity camera = AppHost.start(cameraIntent);
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888)));
        shadowOf(home).receiveResult(cameraIntent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        Activity info = AppHost.waitFor(home, ShowCardInfoActivity.class, 3000);
        assertNotNull(info);
        assertEquals("王五", ((EditText) info.findViewById(R.id.et_xingming)).getText().toString());
        assertEquals("13700000000", ((EditText) info.findViewById(R.id.et_mobile)).getText().toString());
        assertEquals("某厂", ((EditText) info.findViewById(R.id.et_company)).getText().toString());
    }

    // ---- back up the phone book -----------------------------------------------------------------

    @Test
    public void phoneBookIsBackedUp() {
        PhoneBook.install(new PhoneBook().add("张三", "+86 139 0000 0002", "zhang san").add("李四", "13900000003", "li si")
                .add("座机", "010-12345678", "zuo ji"));
        Activity home = phoneTab();
        android.widget.ListView list = PhoneContactsView.getInstance().listView;
        assertEquals(3, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).findViewById(R.id.rtv_up_number).performClick();
        UpContactActivity backup = AppHost.waitFor(home, UpContactActivity.class, 3000);
        AppHost.follow(backup, 500);
        backup.findViewById(R.id.all).performClick();
        backup.findViewById(R.id.rtv_up_data).performClick();
        AppHost.follow(backup, 1500);
        assertEquals("通讯录上传成功", ShadowToast.getTextOfLatestToast());
        assertTrue(backup.isFinishing());
        assertEquals(2, BackendServer.startForApp().records("phonebackup").size());
        list.getAdapter().getView(0, null, list).findViewById(R.id.rtv_up_number).performClick();
        backup = AppHost.waitFor(home, UpContactActivity.class, 3000);
        backup.findViewById(R.id.upcontact).performClick();
        Activity saved = AppHost.waitFor(backup, com.xiaofeng.networkresources.Add_contacts_Activity.class, 3000);
        AppHost.follow(saved, 1000);
        ListView persons = shownPage(saved.findViewById(R.id.viewpager));
        assertTrue(names(persons), names(persons).matches("\\[(张三, 李四|李四, 张三)]"));
        tab(saved, R.id.compony);
        assertEquals("[]", names(shownPage(saved.findViewById(R.id.viewpager))));
    }

    /** 全选, then the back key; opened again, 全选 and 上传 back up every contact. */
    @Test
    public void phoneBookLeftByTheBackKeyIsBackedUpInFullNextTime() {
        PhoneBook.install(new PhoneBook().add("张三", "13900000002", "zhang san").add("李四", "13900000003", "li si"));
        Activity home = phoneTab();
        ListView list = PhoneContactsView.getInstance().listView;
        list.getAdapter().getView(0, null, list).findViewById(R.id.rtv_up_number).performClick();
        UpContactActivity backup = AppHost.waitFor(home, UpContactActivity.class, 3000);
        AppHost.follow(backup, 500);
        backup.findViewById(R.id.all).performClick();
        backup.onBackPressed();
        list.getAdapter().getView(0, null, list).findViewById(R.id.rtv_up_number).performClick();
        backup = AppHost.waitFor(home, UpContactActivity.class, 3000);
        AppHost.follow(backup, 500);
        backup.findViewById(R.id.all).performClick();
        backup.findViewById(R.id.rtv_up_data).performClick();
        AppHost.follow(backup, 1500);
        assertEquals("通讯录上传成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, BackendServer.startForApp().records("phonebackup").size());
    }

    // ---- red packet -------------------------------------------------------------------------------

    /** The red-packet screen for 张三, from his row on the fans list. */
    private BonusActivity redPacket(String coins) {
        member("13900000002", "张三", "4", "psccId", "20001");
        BackendServer.startForApp().put("gold", Map.of("sccId", "20001", "wfjJifenScore", coins));
        Activity fans = fansScreen("paymentCode", "123456");
        shownCategory(fans).performItemClick(null, 1, 0);
        AppHost.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message4).performClick();
        BonusActivity bonus = AppHost.waitFor(fans, BonusActivity.class, 3000);
        AppHost.follow(bonus, 800);
        return bonus;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static EditText passwordField(Activity activity) {
        return (EditText) ((ViewGroup) activity.findViewById(R.id.pwd_view)).getChildAt(1);
    }

    @Test
    public void redPacketIsSentWithThePayPassword() {
        BackendServer.startForApp().put("gold", Map.of("sccId", "20002", "wfjJifenScore", "50"));
        BonusActivity bonus = redPacket("500");
        assertEquals("500", ((TextView) bonus.findViewById(R.id.tex5)).getText().toString());
        type(bonus, R.id.ed1, "200");
        bonus.findViewById(R.id.bt3).performClick();
        passwordField(bonus).setText("123456");
        AppHost.follow(bonus, 1000);
        assertEquals("金币赠送成功", ShadowToast.getTextOfLatestToast());
        assertTrue(bonus.isFinishing());
        Map<String, String> sent = BackendServer.startForApp().records("redpacket").get(0);
        assertEquals("200", sent.get("goldNum"));
        assertEquals("20002", sent.get("sccIdR"));
        assertEquals("20001", sent.get("sccIdS"));
        assertEquals("250", BackendServer.startForApp().records("gold").get(0).get("wfjJifenScore"));   // the receiver's
        Activity again = AppHost.follow(AppHost.start(bonus.getIntent()), 800);
        assertEquals("300", ((TextView) again.findViewById(R.id.tex5)).getText().toString());
    }

    @Test
    public void redPacketToABackedUpContactWithoutAnAccountIsRefused() {
        BackendServer.startForApp().put("phonebackup", Map.of("name", "王五", "number", "13900000009", "wfj", "1"));
        BackendServer.startForApp().put("gold", Map.of("sccId", "20001", "wfjJifenScore", "500"));
        AppHost.startLoggedIn(ME, "secret1", "paymentCode", "123456");
        Activity saved = friendCardRow(R.id.fr_rl09, com.xiaofeng.networkresources.Add_contacts_Activity.class);
        AppHost.follow(saved, 1000);
        shownPage(saved.findViewById(R.id.viewpager)).performItemClick(null, 1, 0);
        AppHost.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message4).performClick();
        BonusActivity bonus = AppHost.waitFor(saved, BonusActivity.class, 3000);
        AppHost.follow(bonus, 800);
        type(bonus, R.id.ed1, "200");
        bonus.findViewById(R.id.bt3).performClick();
        passwordField(bonus).setText("123456");
        AppHost.follow(bonus, 1000);
        assertEquals("该用户不能接收红包", ShadowToast.getTextOfLatestToast());
        assertEquals("500", BackendServer.startForApp().records("gold").get(0).get("wfjJifenScore"));
    }

    @Test
    public void redPacketRulesOnAmountAndPassword() {
        BonusActivity bonus = redPacket("100");
        type(bonus, R.id.ed1, "0");
        bonus.findViewById(R.id.bt3).performClick();
        assertEquals("请输入范围内的金币数量", ShadowToast.getTextOfLatestToast());
        assertFalse(passwordField(bonus).isShown());   // refused: no password pad to type into
        type(bonus, R.id.ed1, "99999999999");
        bonus.findViewById(R.id.bt3).performClick();
        assertEquals("请输入范围内的金币数量", ShadowToast.getTextOfLatestToast());
        type(bonus, R.id.ed1, "");
        bonus.findViewById(R.id.bt3).performClick();
        assertEquals("请输入红包金币数", ShadowToast.getTextOfLatestToast());
        type(bonus, R.id.ed1, "101");
        bonus.findViewById(R.id.bt3).performClick();
        assertEquals("金币数量不足，请重新输入", ShadowToast.getTextOfLatestToast());
        type(bonus, R.id.ed1, "50");
        bonus.findViewById(R.id.bt3).performClick();
        assertTrue(passwordField(bonus).isShown());
        passwordField(bonus).setText("654321");
        assertEquals("交易密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(BackendServer.startForApp().records("redpacket").isEmpty());
    }

    /** No connection as the screen opens: the balance stays blank, and 发送 is refused instead of crashing. */
    @Test
    public void redPacketSendWithoutTheBalanceIsRefused() throws Exception {
        AppHost.startLoggedIn(ME, "secret1", "paymentCode", "123456");
        int closedPort;
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("http.proxyPort", String.valueOf(closedPort));   // no connection; startForApp points it back
        try {
            Activity bonus = AppHost.follow(AppHost.start(new Intent(RuntimeEnvironment.getApplication(), BonusActivity.class)
                    .putExtra("name", "张三").putExtra("sccid", "20002")), 800);
            assertEquals("", ((TextView) bonus.findViewById(R.id.tex5)).getText().toString());
            type(bonus, R.id.ed1, "50");
            bonus.findViewById(R.id.bt3).performClick();
            assertEquals("金币数量不足，请重新输入", ShadowToast.getTextOfLatestToast());
            assertFalse(passwordField(bonus).isShown());
        } finally {
            BackendServer.startForApp();
        }
    }

    // ---- VIP card activation ----------------------------------------------------------------------

    private Activity vipCard(String number, String secret) {
        Activity vip = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), VIPActivationActivity.class));
        type(vip, R.id.vip_num, number);
        type(vip, R.id.vip_pwd, secret);
        vip.findViewById(R.id.vip_bt).performClick();
        AppHost.follow(vip, 800);
        return vip;
    }

    @Test
    public void vipCardActivatesTheMembership() {
        AppHost.startLoggedIn(ME, "secret1", "huiyuan", "会员未激活");
        BackendServer.startForApp().put("vipcard", Map.of("cardno", "8800001", "secret", "4321"));
        Activity vip = vipCard("8800001", "4321");
        assertEquals("激活成功", ShadowToast.getTextOfLatestToast());
        assertEquals("会员已激活", com.xiaofeng.entity.StaticUser.huiyuan);
        assertTrue(vip.isFinishing());
    }

    @Test
    public void vipCardActivatesOnlyOnce() {
        AppHost.startLoggedIn(ME, "secret1", "huiyuan", "会员未激活");
        BackendServer.startForApp().put("vipcard", Map.of("cardno", "8800001", "secret", "4321"));
        vipCard("8800001", "4321");
        assertEquals("激活成功", ShadowToast.getTextOfLatestToast());
        vipCard("8800001", "4321");
        assertEquals("卡已被使用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vipCardWrongNumberWrongSecretOrUsedCardIsRefused() {
        AppHost.startLoggedIn(ME, "secret1", "huiyuan", "会员未激活");
        BackendServer.startForApp().put("vipcard", Map.of("cardno", "8800001", "secret", "4321"));
        BackendServer.startForApp().put("vipcard", Map.of("cardno", "8800002", "secret", "4321", "result", "5"));
        vipCard("8800009", "4321");
        assertEquals("卡号错误", ShadowToast.getTextOfLatestToast());
        vipCard("8800001", "0000");
        assertEquals("卡密错误", ShadowToast.getTextOfLatestToast());
        vipCard("8800002", "4321");
        assertEquals("卡已被使用", ShadowToast.getTextOfLatestToast());
        assertEquals("会员未激活", com.xiaofeng.entity.StaticUser.huiyuan);
    }

    // ---- network resources ------------------------------------------------------------------------

    private static void member(String phone, String name, String cusType, String... more) {
        List<String> fields = new ArrayList<>(List.of("cusType", cusType, "staffname", name));
        fields.addAll(List.of(more));
        AppHost.account(phone, "pw", fields.toArray(new String[0]));
    }

    @Test
    public void networkResourcesListTheUsersInviteesAndSearchThem() {
        member("13900000002", "张三", "8", "pid", ME, "accountType", "01");
        member("13900000003", "李四", "8", "pid", ME, "accountType", "01");
        member("13900000004", "王五", "8", "pid", "13800000009", "accountType", "01");
        member("13900000005", "李氏商行", "8", "pid", ME, "accountType", "02");
        Activity cards = resourcesEntry(R.id.l5, com.xiaofeng.networkresources.FriendCardActivity.class);
        ListView persons = shownPage(cards.findViewById(R.id.viewpager));
        assertEquals("[张三, 李四]", names(persons));
        tab(cards, R.id.compony);
        assertEquals("[李氏商行]", names(shownPage(cards.findViewById(R.id.viewpager))));
        tab(cards, R.id.person);
        type(cards, R.id.et_search, "李");
        cards.findViewById(R.id.bt_seek).performClick();
        AppHost.follow(cards, 1000);
        assertEquals("[李四]", names(persons));
        persons.performItemClick(null, 1, 0);
        AppHost.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message1).performClick();
        AppHost.follow(cards, 1000);
        assertEquals("13900000003", BackendServer.startForApp().records("voipcall").get(0).get("callnumber"));
    }

    @Test
    public void partnersCompanyTabListsTheCompanyPartners() {
        member("13900000005", "李氏商行", "3", "pid", ME, "accountType", "02");
        Activity partners = resourcesEntry(R.id.l1, com.xiaofeng.networkresources.PartnerActivity.class);
        tab(partners, R.id.compony);
        assertEquals("[李氏商行]", names(shownPage(partners.findViewById(R.id.viewpager))));
    }

    @Test
    public void agentsListLoadsItsSecondPageAgainAfterARefresh() {
        for (int n = 10; n < 22; n++) {
            member("139000000" + n, "代理" + n, "5", "pid", ME, "accountType", "01");
        }
        Activity agents = resourcesEntry(R.id.l3, com.xiaofeng.networkresources.AgentActivity.class);
        ListView persons = shownPage(agents.findViewById(R.id.viewpager));
        assertEquals(10, names(persons).split(",").length);
        more(agents, persons);
        assertEquals(12, names(persons).split(",").length);
        pullDown(agents, persons);
        assertEquals(10, names(persons).split(",").length);
        more(agents, persons);
        assertEquals(12, names(persons).split(",").length);
    }

    @Test
    public void differentialSearchRunsOnTheTabShown() {
        member("13900000005", "李氏商行", "4", "pid", ME, "accountType", "02");
        member("13900000006", "王氏商行", "4", "pid", ME, "accountType", "02");
        Activity differential = resourcesEntry(R.id.l2, com.xiaofeng.networkresources.DifferentialActivity.class);
        type(differential, R.id.et_search, "李");
        tab(differential, R.id.compony);
        differential.findViewById(R.id.bt_seek).performClick();
        AppHost.follow(differential, 1000);
        assertEquals("[李氏商行]", names(shownPage(differential.findViewById(R.id.viewpager))));
    }

    /** Two pages shown, pulled to refresh, then more: the second page comes back, not the third. */
    @Test
    public void friendCardsLoadPageTwoAgainAfterARefresh() {
        for (int i = 10; i < 35; i++) {
            member("139000000" + i, "成员" + i, "8", "pid", ME, "accountType", "01");
        }
        Activity cards = resourcesEntry(R.id.l5, com.xiaofeng.networkresources.FriendCardActivity.class);
        ListView persons = shownPage(cards.findViewById(R.id.viewpager));
        more(cards, persons);
        assertTrue(names(persons), names(persons).contains("成员20"));
        pullDown(cards, persons);
        assertFalse(names(persons), names(persons).contains("成员20"));
        more(cards, persons);
        assertTrue(names(persons), names(persons).contains("成员20"));
    }

    /** Logged in, network resources → one of its entries: the list screen it opens, loaded. */
    private static Activity resourcesEntry(int entry, Class<? extends Activity> screen) {
        AppHost.startLoggedIn(ME, "secret1", "cusType", "2");
        Activity resources = AppHost.start(new Intent(RuntimeEnvironment.getApplication(),
                com.xiaofeng.networkresources.NetworkresourcesActivity.class));
        resources.findViewById(entry).performClick();
        Activity screenShown = AppHost.waitFor(resources, screen, 3000);
        AppHost.follow(screenShown, 1500);
        return screenShown;
    }

    /** Taps a list's "more" footer; its load starts 2 s later. */
    private static void more(Activity activity, ListView list) {
        ((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        AppHost.follow(activity, 1000);
    }

    /** Pulls a list down past its header; its reload starts 2 s later. */
    private static void pullDown(Activity activity, ListView list) {
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 120; y <= 600; y += 20) {
            list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        AppHost.follow(activity, 1000);
    }

    /** Taps a tab of a pager. */
    private static void tab(Activity activity, int id) {
        activity.findViewById(id).performClick();
        AppHost.follow(activity, 300);
    }

    /** The page of a pager that is its current item (laid out at item × width). */
    private static ListView shownPage(View pager) {
        ViewGroup pages = (ViewGroup) pager;
        int left = ((androidx.viewpager.widget.ViewPager) pager).getCurrentItem() * pager.getWidth();
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getLeft() == left) {
                return (ListView) pages.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    /** The names on the rows of a list of contacts (header and footer rows left out). */
    private static String names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ConnectionBean) {
                names.add(((ConnectionBean) item).getName());
            }
        }
        return names.toString();
    }

    // ---- fans and team lists ------------------------------------------------------------------------

    /** Network resources → the friend card screen → one of its rows: the screen that row opens. */
    private static <T extends Activity> T friendCardRow(int row, Class<T> screen) {
        Activity resources = AppHost.start(new Intent(RuntimeEnvironment.getApplication(),
                com.xiaofeng.networkresources.NetworkresourcesActivity.class));
        resources.findViewById(R.id.l6).performClick();
        Activity add = AppHost.waitFor(resources, com.xiaofeng.networkresources.Add_FriendcardActivity.class, 3000);
        add.findViewById(row).performClick();
        return AppHost.waitFor(add, screen, 3000);
    }

    /** Logged in as an agent (cusType 3): network resources, the fans card, the fans screen. */
    private Activity fansScreen(String... account) {
        List<String> fields = new ArrayList<>(List.of("cusType", "3"));
        fields.addAll(List.of(account));
        AppHost.startLoggedIn(ME, "secret1", fields.toArray(new String[0]));
        Activity fans = friendCardRow(R.id.fr_rl08, com.xiaofeng.networkresources.Fans_contacts_Activity.class);
        AppHost.follow(fans, 1500);
        return fans;
    }

    /** The list of the category shown on the fans screen (the other categories' lists are hidden). */
    private static ListView shownCategory(Activity fans) {
        ViewGroup append = fans.findViewById(R.id.append);
        for (int i = append.getChildCount() - 1; i >= 0; i--) {
            if (append.getChildAt(i).getVisibility() == View.VISIBLE) {
                return (ListView) append.getChildAt(i);
            }
        }
        throw new AssertionError("no category shown");
    }

    /** Taps the header title of a category ("name\nN人"). */
    private static void tapCategory(Activity fans, String title) {
        ArrayList<View> found = new ArrayList<>();
        fans.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        AppHost.follow(fans, 1000);
    }

    /**
     * The categories that send their keys (cusType 4, 5, 6 for an agent): each lists the user's own
     * invitees of that kind. The other six (cusType 2, 3, 8, 9, 10, 15) send blanked keys: not fed.
     */
    @Test
    public void fansCategoriesEachListTheirOwnKind() {
        member("13900000002", "张三", "4", "psccId", "20001");
        member("13900000003", "李四", "5", "psccId", "20001");
        member("13900000004", "王五", "6", "psccId", "20001");
        member("13900000005", "赵六", "4", "psccId", "20009");
        for (String name : new String[] {"A", "B", "C"}) {
            BackendServer.startForApp().put("fancount", Map.of("sccId", "20001", "name", name, "num", "1"));
        }
        Activity fans = fansScreen();
        assertTrue(AppHost.describe(fans), AppHost.describe(fans).contains("\"A\n1人\""));
        assertEquals("[张三]", names(shownCategory(fans)));
        tapCategory(fans, "B\n1人");
        assertEquals("[李四]", names(shownCategory(fans)));
        tapCategory(fans, "C\n1人");
        assertEquals("[王五]", names(shownCategory(fans)));
    }

    /** The user's level decides the categories: an agent's first is the cusType-5 list; the level can be changed. */
    @Test
    public void fansCategoriesFollowTheUsersLevel() {
        member("13900000002", "张三", "4", "psccId", "20001");
        member("13900000003", "李四", "5", "psccId", "20001");
        BackendServer.startForApp().put("fancount", Map.of("sccId", "20001", "name", "A", "num", "1"));
        Activity fans = fansScreen("cusType", "4");
        assertEquals("[李四]", names(shownCategory(fans)));
        fans.findViewById(R.id.btn_chang_pingtai).performClick();
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity level = AppHost.start(pick);
        ((ListView) level.findViewById(R.id.lv_levels)).performItemClick(null, 4, 0);
        assertTrue(level.isFinishing());
        shadowOf(fans).receiveResult(pick, shadowOf(level).getResultCode(), null);
        AppHost.follow(fans, 1000);
        assertEquals("5", com.xiaofeng.entity.StaticUser.cusType);
        assertEquals("客户", ((TextView) fans.findViewById(R.id.company_name)).getText().toString());
    }

    @Test
    public void fansSearchFindsTheUsersInviteesByKeyword() {
        member("13900000002", "张三", "4", "pid", ME);
        member("13900000003", "李四", "6", "pid", ME);
        member("13900000004", "李五", "6", "pid", "13800000009");
        Activity fans = fansScreen();
        fans.findViewById(R.id.image_search).performClick();
        Activity search = AppHost.waitFor(fans, com.xiaofeng.networkresources.SerchFansActivity.class, 3000);
        type(search, R.id.fans_search, "李");
        AppHost.follow(search, 1000);
        assertEquals("[李四]", names((ListView) search.findViewById(R.id.list_fans)));
    }

    /** Typed letter by letter, each letter starting a search: the list shows the last search's users once. */
    @Test
    public void fansSearchTypedLetterByLetterListsEachUserOnce() {
        member("13900000003", "李四", "6", "pid", ME);
        Activity fans = fansScreen();
        fans.findViewById(R.id.image_search).performClick();
        Activity search = AppHost.waitFor(fans, com.xiaofeng.networkresources.SerchFansActivity.class, 3000);
        type(search, R.id.fans_search, "李");
        type(search, R.id.fans_search, "李四");
        AppHost.follow(search, 1000);
        assertEquals("[李四]", names((ListView) search.findViewById(R.id.list_fans)));
    }

    /**
     * 本地电话 on a row while the call permission is not yet granted: the call permission is asked for.
     * The list sends its kind under a blanked key and reads two blanked fields, so the row holds a field "" of that kind.
     */
    @Test
    public void fansLocalCallWithoutThePermissionAsksForIt() {
        assertEquals("[android.permission.CALL_PHONE]", permissionsAskedByLocalCall("2", "0"));
    }

    /** The same, granted when asked: the call is placed. */
    @Test
    public void fansLocalCallGrantedWhenAskedCallsTheRow() {
        assertEquals("android.intent.action.CALL tel:13900000002", startedOnTheGrant(localCallWithoutThePermission("2", "0")));
    }

    /** The same on the list of the kind "8" (the first list of a cusType-6 member). */
    @Test
    public void connectionsLocalCallWithoutThePermissionAsksForIt() {
        assertEquals("[android.permission.CALL_PHONE]", permissionsAskedByLocalCall("8", "6"));
    }

    /** 本地电话 on a VIP contact (the list of the kind "3", the first of a cusType-2 member), granted when asked: the call is placed. */
    @Test
    public void vipContactLocalCallGrantedWhenAskedCallsTheRow() {
        assertEquals("android.intent.action.CALL tel:13900000002", startedOnTheGrant(localCallWithoutThePermission("3", "2")));
    }

    /** The same, granted when asked, on the list of the kind "8": the call is placed. */
    @Test
    public void connectionsLocalCallGrantedWhenAskedCallsTheRow() {
        assertEquals("android.intent.action.CALL tel:13900000002", startedOnTheGrant(localCallWithoutThePermission("8", "6")));
    }

    /** The same on the list of the kind "9", the second category of a cusType-6 member. */
    @Test
    public void vipListLocalCallGrantedWhenAskedCallsTheRow() {
        for (String name : new String[] {"A", "B"}) {
            BackendServer.startForApp().put("fancount", Map.of("sccId", "20001", "name", name, "num", "1"));
        }
        assertEquals("android.intent.action.CALL tel:13900000002", startedOnTheGrant(localCallWithoutThePermission("9", "6", "B\n1人")));
    }

    /** The same on the list of the kind "4" (the first of a cusType-3 member). */
    @Test
    public void vipList2LocalCallGrantedWhenAskedCallsTheRow() {
        assertEquals("android.intent.action.CALL tel:13900000002", startedOnTheGrant(localCallWithoutThePermission("4", "3")));
    }

    /** The same, the request interrupted (empty results): the list says the permission is missing. */
    @Test
    public void vipList2LocalCallWhoseRequestIsInterruptedSaysSo() {
        Activity fans = localCallWithoutThePermission("4", "3");
        fans.onRequestPermissionsResult(shadowOf(fans).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        assertEquals("您没有授权该权限，请在设置中打开授权,保证正常使用", ShadowToast.getTextOfLatestToast());
    }

    /** The same on the list of the kind "10", the third category of a cusType-6 member. */
    @Test
    public void friendListLocalCallGrantedWhenAskedCallsTheRow() {
        assertEquals("android.intent.action.CALL tel:13900000002", startedOnTheGrant(localCallWithoutThePermission("10", "6", category("C"))));
    }

    /** The same, the request interrupted (empty results): the list says the permission is missing. */
    @Test
    public void friendListLocalCallWhoseRequestIsInterruptedSaysSo() {
        Activity fans = localCallWithoutThePermission("10", "6", category("C"));
        fans.onRequestPermissionsResult(shadowOf(fans).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        assertEquals("您没有授权该权限，请在设置中打开授权,保证正常使用", ShadowToast.getTextOfLatestToast());
    }

    /** The same on the list of the kind "15", the fourth category of a cusType-6 member. */
    @Test
    public void contactList2LocalCallGrantedWhenAskedCallsTheRow() {
        assertEquals("android.intent.action.CALL tel:13900000002", startedOnTheGrant(localCallWithoutThePermission("15", "6", category("D"))));
    }

    /** The same, the request interrupted (empty results): the list says the permission is missing. */
    @Test
    public void contactList2LocalCallWhoseRequestIsInterruptedSaysSo() {
        Activity fans = localCallWithoutThePermission("15", "6", category("D"));
        fans.onRequestPermissionsResult(shadowOf(fans).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        assertEquals("您没有授权该权限，请在设置中打开授权,保证正常使用", ShadowToast.getTextOfLatestToast());
    }

    /** Puts the fans header's categories A, B, … up to the one named (one member each): that one's title. */
    private static String category(String last) {
        for (char name = 'A'; name <= last.charAt(0); name++) {
            BackendServer.startForApp().put("fancount", Map.of("sccId", "20001", "name", String.valueOf(name), "num", "1"));
        }
        return last + "\n1人";
    }

    /** 本地电话 on the first row of a member of this kind, in the fans screen of a member of this cusType. */
    private String permissionsAskedByLocalCall(String kind, String cusType) {
        return java.util.Arrays.toString(shadowOf(localCallWithoutThePermission(kind, cusType)).getLastRequestedPermission().requestedPermissions);
    }

    /** The same 本地电话 (on the category of each title given, in turn), without the call permission: the fans screen. */
    private Activity localCallWithoutThePermission(String kind, String cusType, String... categories) {
        member("13900000002", "张三", kind, "", kind);
        Activity fans = fansScreen("cusType", cusType);
        for (String title : categories) {
            tapCategory(fans, title);
        }
        shownCategory(fans).performItemClick(null, 1, 0);
        AppHost.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message2).performClick();
        return fans;
    }

    /** A member whose kind has no fans categories (cusType 8): the screen opens and stays. */
    @Test
    public void fansScreenOfAKindWithoutCategoriesStaysOpen() {
        BackendServer.startForApp().put("fancount", Map.of("sccId", "20001", "name", "A", "num", "1"));
        Activity fans = fansScreen("cusType", "8");
        assertFalse(fans.isFinishing());
    }

    /** Team building: nothing in the code opens it (the web page's link check is blanked), so the host does. */
    @Test
    public void teamBuildingAddsUpTheTeamCounts() {
        AppHost.startLoggedIn(ME, "secret1", "cusType", "3");
        BackendServer.startForApp().put("fancount", Map.of("sccId", "20001", "name", "A", "num", "2"));
        BackendServer.startForApp().put("fancount", Map.of("sccId", "20001", "name", "B", "num", "3"));
        Activity team = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), TeamBuildingActivity.class));
        AppHost.follow(team, 1500);
        assertEquals("5", ((TextView) team.findViewById(R.id.rtv_tuandui)).getText().toString());
        team.findViewById(R.id.tv_change).performClick();
        Activity level = AppHost.waitFor(team, ChangeLevelActivity.class, 3000);
        ((ListView) level.findViewById(R.id.lv_levels)).performItemClick(null, 3, 0);
        assertTrue(level.isFinishing());
        assertEquals("4", com.xiaofeng.entity.StaticUser.cusType);
    }

    /** 普通拨打 on a team member's row (the list of the kind "3") while the call permission is not yet granted: it is asked for. */
    @Test
    public void teamBuildingLocalCallWithoutThePermissionAsksForIt() {
        AppHost.startLoggedIn(ME, "secret1", "cusType", "3");
        member("13900000002", "张三", "3", "", "3");
        Activity team = AppHost.follow(AppHost.start(new Intent(RuntimeEnvironment.getApplication(), TeamBuildingActivity.class)), 1500);
        ListView list = team.findViewById(R.id.lv_number);
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.call_phone).performClick();
        assertEquals("[android.permission.CALL_PHONE]",
                java.util.Arrays.toString(shadowOf(team).getLastRequestedPermission().requestedPermissions));
    }
}
