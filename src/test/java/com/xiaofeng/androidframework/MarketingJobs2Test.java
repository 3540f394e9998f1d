/*
 * Robolectric tests that drive the bulk SMS group send from a logged-in MainActivity through the
 * phone tab, the SMS screen, a template and the people chooser, then check what BackendServer
 * stored and what the send record screen lists. setUp gives each test a cleared server, and put
 * seeds it. The helpers phoneTab, choosePeople and send are chained in that order, each returning
 * the screen the next one needs. The people come from MarketingJobsTest.HostContacts and local
 * sends go through MarketingJobsTest.hostSms, so this class relies on those two helpers.
 */
package com.xiaofeng.androidframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;

import com.xiaofeng.androidframework.tools.AppHost;
import com.xiaofeng.entity.AutoCallPhoneBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.BackendServer;

/** Bulk SMS continued: a group send to chosen people, and the send record. */
@RunWith(RobolectricTestRunner.class)
public class MarketingJobs2Test {

    /**
     * Set in setUp before each test; tests both seed records into it and read back what the app
     * stored.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.startForApp();
        // Cleared so that records left by an earlier test cannot change counts such as the single
        // smssend record asserted below.
        server.clear();
    }

    private void put(String collection, String... fields) {
        Map<String, String> record = new HashMap<>();
        // Fields are read as key, value pairs, and an odd last key has no value and is dropped:
        // put("c", "a", "1", "b") stores only {a=1}.
        for (int i = 0; i + 1 < fields.length; i += 2) {
            record.put(fields[i], fields[i + 1]);
        }
        server.put(collection, record);
    }

    /** Home with the phone tab open, the host's contacts, SMS service and permissions in place. */
    private MainActivity phoneTab() {
        // Registered before login so that the people chooser's contact query later reaches
        // HostContacts.
        Robolectric.setupContentProvider(MarketingJobsTest.HostContacts.class, android.provider.ContactsContract.AUTHORITY);
        MarketingJobsTest.hostSms();
        MainActivity home = (MainActivity) AppHost.startLoggedIn("13800000010", "secret10");
        // Granted on the application after login and before the tab switch, so the SMS and contact
        // screens opened later already hold them.
        Shadows.shadowOf(home.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS,
                android.Manifest.permission.SEND_SMS, android.Manifest.permission.CALL_PHONE);
        ((RadioButton) home.findViewById(R.id.tab_phone)).setChecked(true);
        AppHost.follow(home, 500);
        return home;
    }

    /** 短信 → 群发 → the first template → 确认 → 本地联系人: the people to choose from. */
    private AutoCallChosePeopleActivity choosePeople(MainActivity home) {
        home.findViewById(R.id.rtv_duanxin_auto).performClick();
        SmsAllActivity sms = AppHost.waitFor(home, SmsAllActivity.class, 3000);
        assertNotNull(sms);
        AppHost.follow(sms, 800);
        sms.findViewById(R.id.rtv_duanxin_qunfa).performClick();
        AppHost.follow(sms, 800);
        ListView templates = sms.findViewById(R.id.list_phone);
        // Row 0 is the one template each test seeds, which is why every caller puts a smstemplate
        // record first.
        templates.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        // The dialog shown after the template confirmation is answered with cancel, which on this
        // path opens the people chooser.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        AutoCallChosePeopleActivity people = AppHost.waitFor(sms, AutoCallChosePeopleActivity.class, 3000);
        assertNotNull(people);
        return people;
    }

    /** Ticks the people at these places of the list, then 发送 → 确定. */
    private List<AutoCallPhoneBean> send(AutoCallChosePeopleActivity people, int... positions) {
        ListView list = people.findViewById(R.id.lv_auto_chose);
        for (int position : positions) {
            list.performItemClick(null, position, 0);
        }
        people.findViewById(R.id.rtv_chose_save).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        // Waits for the send's server round trip before the private displayList is read by
        // reflection; it is the list the chooser shows, so the positions passed in index the same
        // rows the returned list does.
        AppHost.follow(people, 800);
        @SuppressWarnings("unchecked")
        List<AutoCallPhoneBean> shown = (List<AutoCallPhoneBean>) org.robolectric.util.ReflectionHelpers.getField(people, "displayList");
        return shown;
    }

    /** Bulk SMS: phone tab → 短信 → 群发 → template → two people → 发送: sent by the platform, then seen in 发送记录. */
    @Test
    public void groupSendToChosenPeopleAndSeeTheRecord() {
        put("smstemplate", "titleName", "周末", "cate", "促销", "content", "周末特价", "staffID", "10010");
        put("smsbalance", "staffID", "10010", "ysnum", "10", "scorenum", "0");
        MainActivity home = phoneTab();
        AutoCallChosePeopleActivity people = choosePeople(home);
        assertEquals("发送", ((android.widget.TextView) people.findViewById(R.id.rtv_chose_save)).getText().toString());
        List<AutoCallPhoneBean> shown = send(people, 0, 2);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // Expected tels value: the numbers of rows 0 and 2 joined by a comma with no space, which
        // both the server record and the record row must show.
        String tels = shown.get(0).getNumber() + "," + shown.get(2).getNumber();
        assertEquals(1, server.records("smssend").size());
        assertEquals(tels, server.records("smssend").get(0).get("tels"));
        assertEquals("周末特价", server.records("smssend").get(0).get("content"));

        // phone tab → 全网通话 → 跳过 → 发送记录
        home.findViewById(R.id.rtv_all_call_number).performClick();
        TipPermissionsActivity tip = AppHost.waitFor(home, TipPermissionsActivity.class, 3000);
        tip.findViewById(R.id.tv_tip_skip).performClick();
        AutoCallPhoneActivity calls = AppHost.waitFor(tip, AutoCallPhoneActivity.class, 3000);
        calls.findViewById(R.id.rtv_send_record).performClick();
        SmsSendRecordActivity record = AppHost.waitFor(calls, SmsSendRecordActivity.class, 3000);
        assertNotNull(record);
        AppHost.follow(record, 800);
        ListView list = record.findViewById(R.id.pl_send_record);
        // The record list carries header views, so the count comes from the wrapped adapter and
        // the first data row is fetched at getHeaderViewsCount().
        assertEquals(1, ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        android.view.View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals(tels, ((android.widget.TextView) row.findViewById(R.id.tv_send_name)).getText().toString());
        assertEquals("周末特价", ((android.widget.TextView) row.findViewById(R.id.tv_send_content)).getText().toString());
        // The row's time must equal the stored addtime string character for character.
        assertEquals(server.records("smssend").get(0).get("addtime"),
                ((android.widget.TextView) row.findViewById(R.id.tv_send_time)).getText().toString());
    }

    /** Nobody chosen: asked to choose; the platform refuses: sent from the phone itself through the host's SMS. */
    @Test
    public void nobodyChosenAndLocalSendWhenThePlatformRefuses() {
        put("smstemplate", "titleName", "周末", "cate", "促销", "content", "周末特价", "staffID", "10010");
        put("smsbalance", "staffID", "10010", "ysnum", "10", "scorenum", "0");
        AutoCallChosePeopleActivity people = choosePeople(phoneTab());
        // With no positions, send only presses 发送 and taps submit on whatever dialog is latest;
        // the toast asks for a person first.
        send(people);
        assertEquals("请选择发送人", ShadowToast.getTextOfLatestToast());

        // Makes the group-send route answer result=1 without storing anything; finally puts back
        // the route that saves into smssend with result=0, even when an assertion fails.
        server.addRoutes("mes/mes_ea_groupSendTel | status | - | - | result=1 | - |");
        try {
            List<AutoCallPhoneBean> shown = send(people, 1);
            assertEquals("发送失败,是否使用本地发送", ((android.widget.TextView) ShadowDialog.getLatestDialog()
                    .findViewById(R.id.content)).getText().toString());
            ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
            ShadowSmsManager.TextMultipartParams sent = Shadows.shadowOf(android.telephony.SmsManager.getDefault())
                    .getLastSentMultipartTextMessageParams();
            assertEquals(shown.get(1).getNumber(), sent.getDestinationAddress());
            // The content goes as a single part, so the parts list prints as one bracketed
            // element.
            assertEquals("[周末特价]", sent.getParts().toString());
            assertEquals("发送完成", ShadowToast.getTextOfLatestToast());
            assertTrue(people.isFinishing());
            // The local send leaves no smssend record on the server.
            assertEquals(0, server.records("smssend").size());
        } finally {
            server.addRoutes("mes/mes_ea_groupSendTel | save | smssend | - | result=0 | - |");
        }
    }

    /** 发送记录 of more than a page: the list's foot (加载更多) adds the next page below the first. */
    @Test
    public void sendRecordNextPageKeepsTheFirst() {
        // Twelve records, two more than the first page's ten; the numbers run from 13900001010 to
        // 13900001021 as i goes from 0 to 11.
        for (int i = 0; i < 12; i++) {
            put("smssend", "staffID", "10010", "tels", "139000010" + (10 + i), "content", "第" + i + "条");
        }
        MainActivity home = phoneTab();
        // Opened directly by intent instead of through the phone tab route used in the first test.
        SmsSendRecordActivity record = (SmsSendRecordActivity) AppHost.start(new Intent(home, SmsSendRecordActivity.class));
        AppHost.follow(record, 800);
        ListView list = record.findViewById(R.id.pl_send_record);
        android.widget.ListAdapter rows = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(10, rows.getCount());
        // The last adapter position is the list's footer, and its click asks for the next page.
        list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
        AppHost.follow(record, 800);
        // The same wrapped adapter object is read again: 12 rows means the second page was added
        // below the first ten rather than replacing them.
        assertEquals(12, rows.getCount());
    }
}
