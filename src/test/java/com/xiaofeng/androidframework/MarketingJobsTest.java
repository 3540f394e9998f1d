package com.xiaofeng.androidframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.xiaofeng.androidframework.tools.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import app.contacts.WebFragment;
import standin.BackendServer;

/** Jobs E1 … E4 (marketing: bulk SMS, auto-dial, grabbing orders and customers) from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MarketingJobsTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.startForApp();
        server.clear();
    }

    private MainActivity home() {
        return (MainActivity) AppHost.startLoggedIn("13800000010", "secret10");
    }

    /** The web page of the home tab, whose JavaScript bridge the pages call. */
    private static WebFragment web(Activity home) {
        return (WebFragment) ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    private static String spoken() {
        return org.robolectric.Shadows.shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
    }

    private void put(String collection, String... fields) {
        Map<String, String> record = new HashMap<>();
        for (int i = 0; i + 1 < fields.length; i += 2) {
            record.put(fields[i], fields[i + 1]);
        }
        server.put(collection, record);
    }

    private void order(String title, String phone) {
        put("order", "ddtitle", title, "ddcontactname", "联系人", "ddcontactphone", phone, "ddexdate", "2026-12-20",
                "ddaddress", "地址", "ddremark", "说明", "coordinate", "0,0", "ddexpectprice", "300");
    }

    /** E3: the order page's 抢单 bridge → voice grab page reads the first order → 抢 → grabbed. */
    @Test
    public void grabServiceOrderWithVoiceReadOut() {
        order("修水管", "13900000001");
        order("装灯", "13900000002");
        MainActivity home = home();
        web(home).changeQiangdan("5,6");
        QiangDanActivity grab = AppHost.waitFor(home, QiangDanActivity.class, 3000);
        assertNotNull(grab);
        grab.findViewById(R.id.btn_qiandanvoice).performClick();
        QiandanVoiceActivity voice = AppHost.waitFor(grab, QiandanVoiceActivity.class, 3000);
        assertNotNull(voice);
        AppHost.follow(voice, 1000);
        assertEquals("修水管", ((TextView) voice.findViewById(R.id.tv_titlevalue)).getText().toString());
        assertTrue(spoken().contains("客户项目修水管"));

        voice.findViewById(R.id.iv_change).performClick();
        assertEquals("装灯", ((TextView) voice.findViewById(R.id.tv_titlevalue)).getText().toString());
        voice.findViewById(R.id.iv_change).performClick();
        assertEquals("暂时没有更多订单", ShadowToast.getTextOfLatestToast());

        voice.findViewById(R.id.rl_qiangdan).performClick();
        Activity member = AppHost.waitFor(voice, CommonWebActivity.class, 3000);
        assertNotNull(member);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals("恭喜您，抢单成功", spoken());
        assertEquals(1, server.records("grab").size());
        assertEquals(server.records("order").get(1).get("id"), server.records("grab").get(0).get("ddid"));
    }

    /** E4: the 抢客户 bridge → new registrations read aloud one at a time → 抢 → grabbed. */
    @Test
    public void grabNewlyRegisteredCustomer() {
        put("registration", "title", "注册会员", "date", "2026-12-15", "phone", "13700000001", "name", "王五");
        MainActivity home = home();
        org.robolectric.Shadows.shadowOf(home.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        web(home).callqiangkehu();
        QiangKeHuActivity customers = AppHost.waitFor(home, QiangKeHuActivity.class, 3000);
        assertNotNull(customers);
        AppHost.follow(customers, 1000);
        assertEquals("王五", ((TextView) customers.findViewById(R.id.tv_contactvalue)).getText().toString());
        assertTrue(spoken().contains("用户账号13700000001"));

        customers.findViewById(R.id.rl_qiangdan).performClick();
        assertNotNull(AppHost.waitFor(customers, CommonWebActivity.class, 3000));
        assertEquals("恭喜您，抢单成功", spoken());
        assertEquals(server.records("registration").get(0).get("id"), server.records("grab").get(0).get("ddid"));
    }
}
