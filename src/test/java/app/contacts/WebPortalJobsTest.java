/*
 * Tests for the logged-in home screen's web portal, the pay screens, sharing and the kiosk idle
 * countdown, each driven from login through AppHost and checked on Robolectric's shadows. Each
 * test reaches the WebFragment on the home screen through portal() and calls its bridge methods
 * directly, as a page would. When a step finishes asynchronously, the test lets it run with
 * AppHost.idle or follow. Activity and permission results are handed back by hand with
 * receiveResult or onRequestPermissionsResult. BackendServer records and OnekeyShare.SHARES are
 * shared static state, so setUp empties them before every test.
 */
package app.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.wxpayface.WxPayFace;
import com.xiaofeng.androidframework.CommonWebActivity;
import com.xiaofeng.androidframework.DialogShowActivity;
import com.xiaofeng.androidframework.MainActivity;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.androidframework.WebUpContactActivity;
import com.xiaofeng.androidframework.tools.AppHost;
import com.xiaofeng.androidframework.tools.PhoneBook;
import com.xiaofeng.androidframework.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import standin.BackendServer;

/** The web portal, pay, share and the kiosk idle timeout, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class WebPortalJobsTest {

    /**
     * The login phone, which also appears as the portal URL's user parameter and as the account on
     * share records.
     */
    private static final String PHONE = "13800000005";

    @Before
    public void setUp() {
        // Emptied so that records("share") and order lookups see only what the running test put
        // there.
        BackendServer.startForApp().clear();
        // SHARES accumulates across tests, and several tests read get(0), so it must start empty.
        OnekeyShare.SHARES.clear();
        // Resets the platform choice to WeChat with false. The cancelled-share test passes true
        // and gets "cancel", so this keeps shares completing unless a test asks otherwise.
        OnekeyShare.choose(Wechat.NAME, false);
    }

    /** The home screen logged in, and its home tab: the web portal. */
    private WebFragment portal(Activity home) {
        // Takes the first WebFragment among the home activity's attached fragments, so the
        // activity must be a FragmentActivity that has already attached its tabs.
        for (Fragment fragment : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WebFragment) {
                return (WebFragment) fragment;
            }
        }
        // The message includes AppHost.describe(home), so a failure shows which screen was reached
        // instead.
        throw new AssertionError("no web portal on " + AppHost.describe(home));
    }

    @Test
    public void portalLoadsHomePageWithPhoneAndBackWalksHistory() {
        WebFragment portal = portal(AppHost.startLoggedIn(PHONE, "pw"));
        WebView web = portal.webViewHolder.mWebView;
        // The home page URL ends with user= and the login phone.
        assertEquals("http://www.portal.example/ea/earth/ea_earthIndex.jspa?user=" + PHONE, shadowOf(web).getLastLoadedUrl());
        // The JavaScript interface named "Android" is the fragment itself, so the page's calls
        // land on WebFragment methods.
        assertEquals(portal, shadowOf(web).getJavascriptInterface("Android"));

        // The shadow WebView's history holds only pushed entries, so the home URL is pushed first.
        // After page2 is loaded and pushed, the history is [home, page2].
        shadowOf(web).pushEntryToHistory("http://www.portal.example/ea/earth/ea_earthIndex.jspa?user=" + PHONE);
        web.loadUrl("http://www.portal.example/ea/mall/page2.jspa");
        shadowOf(web).pushEntryToHistory("http://www.portal.example/ea/mall/page2.jspa");
        // True means the key listener consumed Back by going back one entry, instead of leaving it
        // to the activity.
        assertTrue(pressBack(web));
        // Runs the queued navigation before getUrl is read. One step back leaves home with nothing
        // behind it, so canGoBack is false.
        AppHost.idle();
        assertEquals("http://www.portal.example/ea/earth/ea_earthIndex.jspa?user=" + PHONE, web.getUrl());
        assertTrue(!web.canGoBack());
    }

    /** The back key on the web view: the host's WebView does not pass keys on, so its key listener gets it. */
    private static boolean pressBack(WebView web) {
        try {
            // There is no public getter for a view's key listener, so View.mListenerInfo and its
            // mOnKeyListener are read by reflection.
            java.lang.reflect.Field info = android.view.View.class.getDeclaredField("mListenerInfo");
            info.setAccessible(true);
            Object listeners = info.get(web);
            java.lang.reflect.Field key = listeners.getClass().getDeclaredField("mOnKeyListener");
            key.setAccessible(true);
            // Only ACTION_DOWN is sent, as one press of the key.
            return ((android.view.View.OnKeyListener) key.get(listeners))
                    .onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } catch (ReflectiveOperationException e) {
            // A reflection failure is rethrown unchecked with its cause, so the test fails and
            // shows why.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void contactWithAQuoteInItsNameReachesThePageAsOneString() {
        // One contact whose name holds an apostrophe. With READ_CONTACTS granted, the picker lists
        // it as its only row.
        PhoneBook.install(new PhoneBook().add("O'Brien", "13900000002", "obrien"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        Activity home = AppHost.startLoggedIn(PHONE, "pw");
        WebFragment portal = portal(home);
        portal.callContact();
        // callContact opens WebUpContactActivity, waited for up to 3000 ms.
        Activity pick = AppHost.waitFor(home, WebUpContactActivity.class, 3000);
        ListView list = pick.findViewById(R.id.lv_web_up_contact);
        list.performItemClick(null, 0, 0);
        // Robolectric does not deliver activity results on its own, so the picker's result code
        // and intent are handed to home, which passes them to the portal.
        shadowOf(home).receiveResult(pick.getIntent(), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        // The name and number reach the page inside double quotes, so the apostrophe stays inside
        // one JavaScript string.
        assertEquals("javascript:syntony(\"O'Brien,13900000002\")", shadowOf(portal.webViewHolder.mWebView).getLastLoadedUrl());
    }

    /** The page's 拨打电话 without the call permission asks for it; granted when asked, the number is called. */
    @Test
    public void pageCallAsksForThePermissionThenCalls() {
        Activity home = AppHost.startLoggedIn(PHONE, "pw");
        // CALL_PHONE is not granted, so callPhone asks for it instead of dialing.
        portal(home).callPhone("13900000002");
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals("[android.permission.CALL_PHONE]", java.util.Arrays.toString(asked.requestedPermissions));
        // Robolectric does not answer permission requests, so the permission is granted and the
        // result delivered by hand.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // Drops earlier started activities, so the next one read is the dial intent.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        assertEquals("tel:13900000002", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    /** The same, the request interrupted (empty results): the page's screen says the permission is missing. */
    @Test
    public void pageCallWhoseRequestIsInterruptedSaysSo() {
        Activity home = AppHost.startLoggedIn(PHONE, "pw");
        portal(home).callPhone("13900000002");
        // Empty permission and result arrays, as when the request is interrupted; the code takes
        // this as not granted and shows the missing-permission toast.
        home.onRequestPermissionsResult(shadowOf(home).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        assertEquals("您没有授权该权限，请在设置中打开授权,保证正常使用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(shadows = ShadowFileChooserParams.class)
    public void portalFileChooserHandsThePickedFileToThePage() {
        Activity home = AppHost.startLoggedIn(PHONE, "pw");
        WebView web = portal(home).webViewHolder.mWebView;
        // A one-slot array, because the lambda may only capture effectively final locals; the
        // callback fills picked[0].
        Uri[][] picked = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> picked[0] = value;
        // True means the chrome client keeps the callback and will call it once a file is chosen.
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, new PickImage()));
        // The client starts the chooser intent for a result; PickImage.createIntent builds it with
        // ACTION_GET_CONTENT.
        Intent chooser = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());

        // RESULT_OK with one data Uri, so parseResult returns a one-element array and the page
        // callback gets that Uri.
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/photo/7")));
        assertEquals("content://media/photo/7", picked[0][0].toString());
    }

    @Test
    public void sharePageFromWebScreenSharesItsUrl() {
        AppHost.startLoggedIn(PHONE, "pw");
        // CommonWebActivity reads its page title, its URL and titleshow from these extras.
        Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), CommonWebActivity.class))
                .putExtra("title", "新闻").putExtra("url", "http://www.portal.example/ea/news/ea_show.jspa?id=3").putExtra("titleshow", "3");
        Activity web = AppHost.start(intent);
        web.findViewById(R.id.share).performClick();
        AppHost.idle();
        // Reads the most recent share. startsWith leaves room for text appended after the page
        // URL.
        Map<String, Object> share = OnekeyShare.SHARES.get(OnekeyShare.SHARES.size() - 1);
        assertTrue(String.valueOf(share.get("url")).startsWith("http://www.portal.example/ea/news/ea_show.jspa?id=3"));
        assertEquals("complete", share.get("result"));
    }

    // ---- pay ----

    /** The intent WeChat sends back to the app's pay result screen after a payment. */
    private static Intent weChatPayResult(int errCode) {
        Context app = RuntimeEnvironment.getApplication();
        // errCode 0 is success and -2 is a user cancel in the WeChat SDK; the pay tests send both.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        android.os.Bundle extras = new android.os.Bundle();
        // The response is written into the extras the way the SDK carries it between apps.
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        return new Intent().setComponent(new ComponentName(app, WXPayEntryActivity.class)).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", 0x27000D00)
                .putExtra("_mmessage_appPackage", "com.tencent.mm").putExtra("_wxapi_command_type", 5)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 0x27000D00, "com.tencent.mm"));
    }

    @Test
    public void weChatPayOfPaidOrderShowsSuccessPage() {
        WebFragment portal = portal(AppHost.startLoggedIn(PHONE, "pw"));
        // Starting a WeChat pay stores the order number in WXPayEntryActivity.outTradeNo, which
        // the result screen later queries.
        portal.callAndroidappChat("1900000109", "wx2017", "nonce", "sign", "1500000000", "Sign=WXPay", "", "T1001", "", "茶叶", "a1");
        assertEquals("T1001", WXPayEntryActivity.outTradeNo);
        Map<String, String> order = new HashMap<>();
        order.put("out_trade_no", "T1001");
        order.put("result", "SUCCESS");
        // The backend answers the wxpay query for T1001 with SUCCESS.
        BackendServer.startForApp().put("wxpay", order);

        Activity result = AppHost.start(weChatPayResult(0));
        // 1500 ms lets the result screen query the order and show the success page.
        AppHost.follow(result, 1500);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        WebView page = findWeb(result.getWindow().getDecorView());
        // The success URL carries the order number and the goods name, percent-encoded as UTF-8.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("ea_weChatSuccessPage.jspa?out_trade_no=T1001&goodsname=%E8%8C%B6%E5%8F%B6"));
    }

    @Test
    public void weChatPayCancelledOrUnconfirmedIsNotPaid() {
        WebFragment portal = portal(AppHost.startLoggedIn(PHONE, "pw"));
        portal.callAndroidappChat("1900000109", "wx2018", "nonce", "sign", "1500000000", "Sign=WXPay", "", "T1002", "", "茶叶", "a1");
        // A cancel (-2) shows the failure toast without an order query.
        AppHost.follow(AppHost.start(weChatPayResult(-2)), 500);
        assertEquals("支付失败，请重新支付", ShadowToast.getTextOfLatestToast());

        // Success from WeChat, but the backend has no wxpay record for T1002, so the query fails
        // and the app does not treat the order as paid.
        AppHost.follow(AppHost.start(weChatPayResult(0)), 1500);
        assertEquals("微信服务器查询结果失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatPayRefusesPaidAndClosedOrders() {
        WebFragment portal = portal(AppHost.startLoggedIn(PHONE, "pw"));
        // The status argument ORDERPAID or CLOSED_BY_SHOP ends the call with a toast before any
        // payment starts, so the other arguments may be empty.
        portal.callAndroidappChat("", "", "", "", "", "", "", "T1003", "ORDERPAID", "", "");
        assertEquals("商户订单已支付", ShadowToast.getTextOfLatestToast());
        portal.callAndroidappChat("", "", "", "", "", "", "", "T1003", "CLOSED_BY_SHOP", "", "");
        assertEquals("订单已关闭,请重新下单", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alipayAndFacePayWithoutWalletOrDeviceEndUnpaid() {
        WebFragment portal = portal(AppHost.startLoggedIn(PHONE, "pw"));
        // Cleared so that shownToastCount counts only the Alipay attempt.
        ShadowToast.reset();
        portal.callAndroidAppAlipay("app_id=2021&biz_content=%7B%22out_trade_no%22%3A%22T2001%22%7D");
        // PayTask works off the main thread: the sleep gives it time, and idle runs what it posts
        // back. No wallet answers, and no toast follows.
        AppHost.sleep(300);
        AppHost.idle();
        assertEquals(0, ShadowToast.shownToastCount());

        // No face-pay device results are set, so the device step fails and the network-failure
        // toast is shown.
        portal.useWinXinPayForAndroid("100", "c9", "茶叶", "12.5", "1");
        AppHost.follow(portal.requireActivity(), 1500);
        assertEquals("获取数据失败,请检查网络连接", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The four device calls of one face payment. All are answered in the test below and reset in
     * its finally, so other tests see no device.
     */
    private static final String[] FACE_PAY_CALLS = {"initWxpayface", "getWxpayfaceRawdata", "getWxpayfaceCode", "updateWxpayfacePayResult"};

    @Test
    public void facePayOverHttpsIsPaidOnlyWhenTheServerSaysSo() {
        WebFragment portal = portal(AppHost.startLoggedIn(PHONE, "pw"));
        // the face-pay device answers (a test's own call), the payment result comes from the server over https
        Map<String, String> device = Map.of("return_code", "SUCCESS", "return_msg", "", "rawdata", "raw1", "face_code", "fc1", "openid", "o1");
        for (String call : FACE_PAY_CALLS) {
            WxPayFace.setResult(call, device);
        }
        try {
            // The device steps succeed, but the backend has no wxfacepay record for T3001, so the
            // payment is reported as failed.
            portal.useWinXinPayForAndroid("s1", "一号店", "T3001", "12.5", "c9");
            AppHost.follow(portal.requireActivity(), 1500);
            assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

            Map<String, String> paid = new HashMap<>();
            paid.put("out_trade_no", "T3002");
            paid.put("result_code", "SUCCESS");
            // A SUCCESS record for T3002 confirms the payment, and the portal evaluates jumpSuc()
            // on its page.
            BackendServer.startForApp().put("wxfacepay", paid);
            portal.useWinXinPayForAndroid("s1", "一号店", "T3002", "12.5", "c9");
            AppHost.follow(portal.requireActivity(), 1500);
            assertEquals("javascript:jumpSuc()", shadowOf(portal.webViewHolder.mWebView).getLastEvaluatedJavascript());
        } finally {
            for (String call : FACE_PAY_CALLS) {
                // Null clears each call's result, even when an assertion above fails.
                WxPayFace.setResult(call, null);
            }
        }
    }

    @Test
    public void walletPageShowsThePointsOfTheUser() {
        AppHost.startLoggedIn(PHONE, "pw");
        Activity wallet = AppHost.start(new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(),
                com.xiaofeng.androidframework.GoldpoolActivity.class)));
        WebView page = findWeb(wallet.getWindow().getDecorView());
        assertNotNull(AppHost.describe(wallet), page);
        // The wallet page loads the points address with the logged-in user's phone.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http://www.points-server.example/ea/jinbi/ea_gethyjifen.jspa?user=" + PHONE));
    }

    private static WebView findWeb(android.view.View view) {
        WebView found = view instanceof WebView ? (WebView) view : null;
        // Depth first; the loop stops at the first WebView found. The result is null when there is
        // none, which the caller's assertNotNull reports.
        for (int i = 0; found == null && view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            found = findWeb(((android.view.ViewGroup) view).getChildAt(i));
        }
        return found;
    }

    // ---- share ----

    @Test
    public void shareArticleFromPageRecordsItOnTheServer() {
        WebFragment portal = portal(AppHost.startLoggedIn(PHONE, "pw"));
        portal.showShare("春季新品", "新品上市", "http://www.portal.example/ea/news/a1.jspa", "http://www.portal.example/p.png", "88");
        // One second lets the share finish and its record be posted to the backend.
        AppHost.follow(portal.requireActivity(), 1000);
        Map<String, Object> share = OnekeyShare.SHARES.get(0);
        assertEquals(Wechat.NAME, share.get("platform"));
        assertEquals("新品上市", share.get("title"));
        List<Map<String, String>> shared = BackendServer.startForApp().records("share");
        // Exactly one share record, holding the user's account and the ppid passed as the last
        // argument.
        assertEquals(1, shared.size());
        assertEquals(PHONE, shared.get(0).get("account"));
        assertEquals("88", shared.get(0).get("ppid"));
    }

    @Test
    public void cancelledShareRecordsNothingAndSignShareWithoutRewardSaysSo() {
        WebFragment portal = portal(AppHost.startLoggedIn(PHONE, "pw"));
        // True makes this share end cancelled, and a cancelled share posts no record.
        OnekeyShare.choose(Wechat.NAME, true);
        portal.showShare("春季新品", "新品上市", "http://www.portal.example/ea/news/a1.jspa", "", "88");
        AppHost.follow(portal.requireActivity(), 800);
        assertEquals("cancel", OnekeyShare.SHARES.get(0).get("result"));
        assertTrue(BackendServer.startForApp().records("share").isEmpty());

        OnekeyShare.choose(Wechat.NAME, false);
        portal.showShare("签到", "签到", "http://www.portal.example/ea/sign.jspa", "", "2");
        AppHost.follow(portal.requireActivity(), 1000);
        // A sign-in share whose points are used up for the day shows that message.
        assertEquals("今天的积分已赠送完毕，请明天继续签到！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareAppFromAboutScreenSkipsHiddenPlatforms() {
        Activity home = AppHost.startLoggedIn(PHONE, "pw");
        home.findViewById(R.id.tab_mine).performClick();
        AppHost.idle();
        // bt_1_7 on the mine tab opens the about screen, which follow returns once it is reached.
        home.findViewById(R.id.bt_1_7).performClick();
        Activity about = AppHost.follow(home, 800);
        assertEquals(com.xiaofeng.androidframework.SettingAboutActivity.class, about.getClass());
        about.findViewById(R.id.to_fenxiang).performClick();
        AppHost.idle();
        Map<String, Object> share = OnekeyShare.SHARES.get(0);
        // The app share sends a fixed product-list address, not a page URL.
        assertEquals("http://203.0.113.7/hyplat/ea/buyproducts/ea_queryForm.jspa", share.get("url"));
        assertEquals("complete", share.get("result"));

        // SinaWeibo is hidden in this share, so choosing it closes the share without sending. The
        // result is the second record, index 1.
        OnekeyShare.choose("SinaWeibo", false);
        about.findViewById(R.id.to_fenxiang).performClick();
        AppHost.idle();
        assertEquals("closed", OnekeyShare.SHARES.get(1).get("result"));
    }

    // ---- kiosk ----

    @Test
    public void boundTerminalTimesOutToCountdownDialog() {
        Activity home = AppHost.startLoggedIn(PHONE, "pw");
        // Without this wait, home's own device check could answer after checkPosNumber and
        // overwrite the countdown flag.
        AppHost.follow(home, 1000);   // the home's own check of this device (not bound) answers first
        WebFragment portal = portal(home);
        // The backend knows POS-17 as a bound terminal, so the check turns the countdown
        // preference on.
        BackendServer.startForApp().put("pos", Map.of("posNum", "POS-17"));
        portal.checkPosNumber(home, "POS-17");
        // Polls in 100 ms steps for up to 5 s until the preference turns true.
        for (long end = System.currentTimeMillis() + 5000; !app.log.PrefUtil.getBoolean(home, "countdown", false) && System.currentTimeMillis() < end; ) {
            AppHost.follow(home, 100);
        }
        assertTrue(app.log.PrefUtil.getBoolean(home, "countdown", false));

        // Advances the main looper six minutes past the idle timeout, so the countdown dialog
        // opens.
        ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.MINUTES);
        Activity dialog = AppHost.waitFor(home, DialogShowActivity.class, 3000);
        assertNotNull(dialog);
        assertTrue(((android.widget.TextView) dialog.findViewById(R.id.content)).getText().toString().startsWith("等待时间过长返回倒计时"));
    }

    /** The home checks the device's own id: on a bound terminal the countdown is on from the start. */
    @Test
    public void boundDeviceHasTheCountdownFromTheStart() {
        // Set before start, because home sends the device's ANDROID_ID in its own check when it
        // starts.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "POS-18");
        BackendServer.startForApp().put("pos", Map.of("posNum", "POS-18"));
        Activity home = AppHost.follow(AppHost.startLoggedIn(PHONE, "pw"), 1000);
        assertTrue(app.log.PrefUtil.getBoolean(home, "countdown", false));
        ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.MINUTES);
        assertNotNull(AppHost.waitFor(home, DialogShowActivity.class, 3000));
    }

    @Test
    public void unboundTerminalTurnsCountdownOff() {
        Activity home = AppHost.startLoggedIn(PHONE, "pw");
        // Turned on first, so the assertion below shows the check switching it off.
        app.log.PrefUtil.putBoolean(home, "countdown", true);
        // POS-99 has no backend record, so the device counts as unbound.
        portal(home).checkPosNumber(home, "POS-99");
        AppHost.follow(home, 1000);
        assertTrue(!app.log.PrefUtil.getBoolean(home, "countdown", true));
        // No countdown dialog replaced home.
        assertTrue(home instanceof MainActivity);
    }

    /** The host's WebView reads a chooser's result as the platform does: the picked Uri, none when cancelled. */
    @Implements(WebChromeClient.FileChooserParams.class)
    public static class ShadowFileChooserParams {
        @Implementation
        protected static Uri[] parseResult(int resultCode, Intent data) {
            // Not OK, no intent or no Uri gives null, as a cancelled chooser does.
            if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
                return null;
            }
            return new Uri[]{data.getData()};
        }
    }

    /** What a page's file input asks for: one image. */
    private static final class PickImage extends WebChromeClient.FileChooserParams {
        /**
         * MODE_OPEN asks for a single file; createIntent is the intent the chrome client starts.
         */
        @Override public int getMode() { return MODE_OPEN; }
        @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
        @Override public boolean isCaptureEnabled() { return false; }
        @Override public CharSequence getTitle() { return null; }
        @Override public String getFilenameHint() { return null; }
        @Override public Intent createIntent() {
            return new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*");
        }
    }
}
