/*
 * Delivers JPush notifications into the app's receivers under Robolectric and checks where each
 * one lands: the screen opened for each msgid in the extras JSON, the list that keeps pushes, the
 * call and SMS intents, the Bluetooth enable request, and catering tickets written to a
 * PrinterDevice on a serial line or a bonded Bluetooth socket. setUp clears BackendServer and
 * starts a logged-in MainActivity as home, and most tests deliver a push and then follow the
 * activity it starts from home. Push state, StaticUser fields and plugged printers are static, so
 * the printer tests unplug in finally.
 */
package com.xiaofeng.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.xiaofeng.androidframework.CommonWebActivity;
import com.xiaofeng.androidframework.CustomerActivity;
import com.xiaofeng.androidframework.DialogQiangDanActivity;
import com.xiaofeng.androidframework.LoginActivity;
import com.xiaofeng.androidframework.LowerlevelsucceedActivity;
import com.xiaofeng.androidframework.MainActivity;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.androidframework.ReceiveNoteActivity;
import com.xiaofeng.androidframework.ServiceMessageActivity;
import com.xiaofeng.androidframework.tools.AppHost;
import com.xiaofeng.entity.StaticUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import app.contacts.WebFragment;
import standin.BackendServer;
import standin.PrinterDevice;

/** A push reaches MyReceiver, opens the screen its msgid names and is kept as a service message. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    /**
     * Logged-in home screen from setUp; tapped and the message-tab steps follow new activities
     * from it.
     */
    private MainActivity home;
    private Application app;

    @Before
    public void setUp() {
        // Clears records from earlier tests, so counts such as the single kept message or
        // registration index 1 start from a known empty store.
        BackendServer.startForApp().clear();
        // The cast fails at once if the login flow does not end on MainActivity.
        home = (MainActivity) AppHost.startLoggedIn("13800000001", "secret1");
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * With opened true, deliverNotification sends both the RECEIVED and the OPENED broadcast. A
     * false return means push is stopped and nothing was sent. The result is the activity followed
     * from home within a limit of 800.
     */
    private Activity tapped(String extras) {
        assertTrue(JPushInterface.deliverNotification(app, "通知", "您有一条新消息", extras, true));
        return AppHost.follow(home, 800);
    }

    @Test
    public void buyerOrderPushOpensTheOrderPageAndIsKeptAsAServiceMessage() {
        // The title in the extras is what the message list shows later in this test.
        Activity orders = tapped("{\"msgid\":\"buyerindent\",\"title\":\"新订单\",\"type\":\"订单\"}");
        assertTrue(orders instanceof ReceiveNoteActivity);
        assertEquals("订单管理", ((TextView) orders.findViewById(R.id.text_title)).getText().toString());
        // The buyer order URL ends in StaticUser.userId, so it depends on the account logged in by
        // setUp.
        assertEquals("http://www.mallserver.example/ea/hypb/ea_getcomporder.jspa?staid=" + StaticUser.userId,
                orders.getIntent().getStringExtra("url"));
        orders.finish();

        ((RadioButton) home.findViewById(R.id.tab_message)).performClick();
        AppHost.follow(home, 300);
        // The message tab must be shown first so that the assistant entry can be clicked.
        // assertNotNull covers waitFor giving no activity within its limit.
        home.findViewById(R.id.ll_message_assistant).performClick();
        ServiceMessageActivity messages = AppHost.waitFor(home, ServiceMessageActivity.class, 2000);
        assertNotNull(messages);
        // The described screen text is passed as the assertion message, so a failure prints what
        // was on screen. The count of 1 holds only because setUp cleared the store.
        String screen = AppHost.describe(messages);
        assertTrue(screen, screen.contains("我的提醒 (1)"));
        assertTrue(screen, screen.contains("新订单"));
    }

    @Test
    public void eachMsgidOpensItsScreen() {
        // Unlike the buyer page, the seller order URL carries StaticUser.companyid.
        Activity seller = tapped("{\"msgid\":\"sellerindent\"}");
        assertEquals("http://www.mallserver.example/ea/ghspb/ea_getcomporder.jspa?staid=" + StaticUser.companyid,
                seller.getIntent().getStringExtra("url"));
        seller.finish();
        Activity wallet = tapped("{\"msgid\":\"money\"}");
        assertTrue(wallet instanceof CommonWebActivity);
        // The wallet URL carries the login account, not a user id.
        assertTrue(wallet.getIntent().getStringExtra("url").contains("jinbi/ea_gethyjifen.jspa?user=13800000001"));
        wallet.finish();
        // The body text is appended to the refund URL as its query, so orderId=9 appears verbatim.
        Activity refund = tapped("{\"msgid\":\"refund\",\"body\":\"orderId=9\"}");
        assertEquals("http://www.mallserver.example/ea/seller/ea_getReturnOrder.jspa?orderId=9",
                refund.getIntent().getStringExtra("url"));
        refund.finish();
        // An unrecognised msgid opens nothing new, so following from home returns home itself.
        assertTrue(tapped("{\"msgid\":\"other\"}") instanceof MainActivity);
    }

    @Test
    public void newMemberPushOffersACallAndAnSms() {
        // For this msgid the body is the new member's phone number, which both buttons use.
        Activity member = tapped("{\"msgid\":\"lowerlevelsucceed\",\"body\":\"13800000007\"}");
        assertTrue(member instanceof LowerlevelsucceedActivity);
        member.findViewById(R.id.iv_phone).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so the next call sees
        // only the SMS intent.
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000007", call.getDataString());
        AppHost.idle();
        member.findViewById(R.id.iv_message).performClick();
        assertEquals("smsto:13800000007", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void cateringOrderWithBluetoothOffAsksToTurnItOn() {
        // A null address means no printer has been chosen, so the receiver has to turn to the
        // Bluetooth adapter.
        StaticUser.shangjai_bluetoothaddress = null;
        // opened is false: only the RECEIVED broadcast goes out, so the enable request comes from
        // receipt alone, without a tap.
        assertTrue(JPushInterface.deliverNotification(app, "订单", "新订单", "{\"msgid\":\"canyin\",\"body\":\"{}\"}",
                false));
        AppHost.idle();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void cateringOrderOnThe5501LPrintsItsTicket() {
        // The model setting sends the receiver's ticket to the serial printer instead of
        // Bluetooth.
        ShadowBuild.setModel("5501L");
        // CommonApi.writeCom passes bytes written on a line to the printer plugged at com with
        // that device path.
        PrinterDevice printer = PrinterDevice.plug("com", "/dev/ttyS3");
        try {
            // The escaped quotes make the body a JSON text nested inside the extras JSON: \\\" in
            // source becomes \" in the string, which the outer parse turns into a plain quote.
            String body = "{\\\"companyName\\\":\\\"一号餐厅\\\",\\\"mealNum\\\":\\\"8\\\",\\\"danhao\\\":\\\"D100\\\","
                    + "\\\"goodsList\\\":[{\\\"goodsname\\\":\\\"米饭\\\",\\\"shuliang\\\":\\\"2\\\",\\\"price\\\":\\\"4\\\"}]}";
            assertTrue(JPushInterface.deliverNotification(app, "订单", "新订单",
                    "{\"msgid\":\"canyin\",\"body\":\"" + body + "\"}", false));
            AppHost.idle();
            System.gc(); // the host may collect garbage while the ticket waits its 3 s
            // Advances the main looper's clock 4 seconds, past the ticket's wait, so the delayed
            // print runs before the text is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            String ticket = printer.text();
            assertTrue(ticket, ticket.contains("一号餐厅"));
            assertTrue(ticket, ticket.contains("订单编号:D100"));
            assertTrue(ticket, ticket.contains("米饭"));
        } finally {
            // The registry is static; unplugging keeps later tests from writing to this printer.
            PrinterDevice.unplugAll();
        }
    }

    /**
     * A login on the login screen (which stops push) opens the home, which resumes push and whose terminal check
     * names the account as the push alias: a push sent to the account arrives.
     */
    @Test
    public void pushSentToTheAccountLoggedInOnTheLoginScreenArrives() {
        AppHost.account("13800000002", "secret2");
        ((WebFragment) home.getSupportFragmentManager().findFragmentById(R.id.main_content)).jumpToLoginActivity();
        LoginActivity login = AppHost.waitFor(home, LoginActivity.class, 2000);
        ((EditText) login.findViewById(R.id.editText1)).setText("13800000002");
        ((EditText) login.findViewById(R.id.editText2)).setText("secret2");
        ((CheckBox) login.findViewById(R.id.cb_yinsi)).setChecked(true);
        login.findViewById(R.id.login_bt).performClick();
        // The longer limit covers the login request and the start of the new home.
        MainActivity again = AppHost.waitFor(login, MainActivity.class, 8000);
        boolean delivered = false;
        // The alias is set through setAlias, which posts its result to the main looper.
        // deliverNotificationToAlias returns false until the alias equals the account, so the loop
        // allows up to 30 rounds of 100.
        for (int i = 0; i < 30 && !delivered; i++) {
            AppHost.follow(again, 100);
            delivered = JPushInterface.deliverNotificationToAlias(app, "13800000002", "通知", "积分到账", "{\"msgid\":\"money\"}", true);
        }
        assertTrue(delivered);
        assertTrue(AppHost.follow(again, 800) instanceof CommonWebActivity);
    }

    @Test
    public void stoppedPushDeliversNothing() {
        // The stopped flag is static, so delivery stays refused until something calls resumePush.
        JPushInterface.stopPush(app);
        assertEquals(false, JPushInterface.deliverNotification(app, "通知", "x", "{\"msgid\":\"money\"}", true));
    }

    /** CustomerActivity (started by nothing) lists the kept pushes; a tap routes like the receiver. */
    @Test
    public void keptPushesListAndRouteFromTheCustomerScreen() {
        // Delivered without opening: the receiver keeps the push, but no screen is opened.
        JPushInterface.deliverNotification(app, "通知", "您有新订单", "{\"msgid\":\"buyerindent\",\"title\":\"新订单\"}",
                false);
        AppHost.follow(home, 300);
        Activity list = AppHost.start(new Intent(app, CustomerActivity.class));
        ListView messages = list.findViewById(R.id.lv_conversation);
        // Exactly one row, because setUp cleared earlier pushes.
        assertEquals(1, messages.getAdapter().getCount());
        // The item view is built from the adapter for position 0 so that the click handler gets a
        // real row.
        messages.performItemClick(messages.getAdapter().getView(0, null, messages), 0, 0);
        Activity orders = AppHost.follow(list, 500);
        assertTrue(orders instanceof ReceiveNoteActivity);
        assertTrue(orders.getIntent().getStringExtra("url").contains("hypb/ea_getcomporder.jspa?staid="));
    }

    /** Bluetooth on and a bonded printer (an imaging device), none chosen yet: the ticket goes to it. */
    @Test
    public void cateringOrderPrintsItsTicketOnTheBondedBluetoothPrinter() throws Exception {
        StaticUser.shangjai_bluetoothaddress = null;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Bluetooth enabled, an IMAGING major class and a bonded state together make the device
        // the one the receiver chooses when no address is stored.
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ClassParameter.from(int.class, BluetoothClass.Device.Major.IMAGING)));
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        // The socket is made here only so that its shadow's output sink can be tied to the
        // printer.
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(
                UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        PrinterDevice printer = PrinterDevice.plug("btspp", device.getAddress());
        // Bytes the app writes to this socket's output stream reach the printer's text.
        printer.connect(shadowOf(socket).getOutputStreamSink(), null);
        try {
            String body = "{\\\"companyName\\\":\\\"一号餐厅\\\",\\\"mealNum\\\":\\\"8\\\",\\\"danhao\\\":\\\"D200\\\","
                    + "\\\"TotalPrice\\\":\\\"12\\\",\\\"goodsList\\\":[{\\\"goodsname\\\":\\\"面条\\\",\\\"shuliang\\\":\\\"1\\\",\\\"price\\\":\\\"12\\\"}]}";
            assertTrue(JPushInterface.deliverNotification(app, "订单", "新订单",
                    "{\"msgid\":\"canyin\",\"body\":\"" + body + "\"}", false));
            // Polls for up to 5 s of wall time until TEL: shows in the ticket. Each round runs the
            // app's queue through follow, and the assertions report the text either way.
            long end = System.currentTimeMillis() + 5000;
            while (!printer.text().contains("TEL:") && System.currentTimeMillis() < end) {
                AppHost.follow(home, 100);
            }
            String ticket = printer.text();
            assertTrue(ticket, ticket.contains("一号餐厅"));
            assertTrue(ticket, ticket.contains("订单编号:D200"));
            assertTrue(ticket, ticket.contains("面条"));
        } finally {
            PrinterDevice.unplugAll();
        }
    }

    /** DialogQiangDanActivity (started by nothing) shows the new registrations one by one; 抢 takes one. */
    @Test
    public void grabDialogShowsTheRegistrationsAndGrabsOne() {
        BackendServer server = BackendServer.startForApp();
        // Two registration records in order: index 0 is shown first and index 1 after one next.
        for (String[] r : new String[][] {{"注册会员", "13700000001", "王五"}, {"注册商家", "13700000002", "赵六"}}) {
            Map<String, String> registration = new HashMap<>();
            registration.put("title", r[0]);
            registration.put("date", "2026-12-15");
            registration.put("phone", r[1]);
            registration.put("name", r[2]);
            server.put("registration", registration);
        }
        // The dialog is started directly and loads the registrations during the follow.
        Activity grab = AppHost.follow(AppHost.start(new Intent(app, DialogQiangDanActivity.class)), 800);
        assertEquals("注册会员", ((TextView) grab.findViewById(R.id.tv_titlevalue)).getText().toString());
        grab.findViewById(R.id.rtv_next).performClick();
        AppHost.idle();
        assertEquals("赵六", ((TextView) grab.findViewById(R.id.tv_contactvalue)).getText().toString());
        // A next at the last record only shows the toast; the last record stays current.
        grab.findViewById(R.id.rtv_next).performClick();
        AppHost.idle();
        assertEquals("暂时没有更多订单", ShadowToast.getTextOfLatestToast());
        grab.findViewById(R.id.rtv_qiangdan).performClick();
        AppHost.idle();
        Activity page = AppHost.follow(grab, 800);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // The grab record's ddid equals the id of registration 1, showing that 抢 took the record
        // left on screen after the overrun next.
        assertEquals(server.records("registration").get(1).get("id"), server.records("grab").get(0).get("ddid"));
        assertTrue(page instanceof CommonWebActivity);
        // This URL uses StaticUser.userid, a different field from the userId in the order URLs.
        assertTrue(page.getIntent().getStringExtra("url").contains("demandListBydssccid.jspa?sccid=" + StaticUser.userid));
    }
}
