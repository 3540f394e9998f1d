package com.Zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import app.contacts.WebFragment;

import com.xiaofeng.androidframework.CommonWebActivity;
import com.xiaofeng.androidframework.FriendsActivity;
import com.xiaofeng.androidframework.MainActivity;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.androidframework.tools.AppHost;
import com.xiaofeng.androidframework.tools.HostAlbum;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import standin.BackendServer;
import standin.PrinterDevice;

/** Jobs F4 (scan a code), F5 (print a ticket) and F6 (USB scale), from the app's start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DevicesJobsTest {

    @Before
    public void setUp() {
        BackendServer.startForApp().clear();
        PrinterDevice.unplugAll();
        HostAlbum.clear();
    }

    private static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The home tab's web portal, the page at hand. */
    static WebFragment portal() {
        MainActivity home = (MainActivity) AppHost.startLoggedIn("13800000011", "secret11");
        AppHost.follow(home, 300);
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof WebFragment) {
                return (WebFragment) f;
            }
        }
        throw new AssertionError("no web portal on the home tab");
    }

    /** A web page's scan button (JS openCamear()), camera allowed: the code scanner on the host's camera. */
    private static CaptureActivity scannerFromPage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        WebFragment portal = portal();
        portal.openCamear();
        CaptureActivity capture = AppHost.waitFor(portal.requireActivity(), CaptureActivity.class, 3000);
        assertNotNull(capture);
        return capture;
    }

    /** Picks an album image on the scanner (its photo button) and waits while the app decodes it. */
    private static Activity decodeFromAlbum(CaptureActivity capture, android.net.Uri image, Class<? extends Activity> next) {
        capture.findViewById(R.id.mo_scanner_photo).performClick();
        HostAlbum.pick(capture, image);
        Activity current = capture;
        long end = System.currentTimeMillis() + 6000;
        while (System.currentTimeMillis() < end && (next == null || !next.isInstance(current))
                && ShadowToast.getTextOfLatestToast() == null && !capture.isFinishing()) {
            current = AppHost.follow(current, 100);
        }
        return current;
    }

    @Test
    public void scannedUrlOpensTheWebPageAndUserCodeOpensTheFriend() {
        Activity page = decodeFromAlbum(scannerFromPage(), HostAlbum.qrCode("http://www.example.com/shop"), CommonWebActivity.class);
        assertTrue(page instanceof CommonWebActivity);
        assertEquals("未知网页", page.getIntent().getStringExtra("title"));
        assertEquals("http://www.example.com/shop", page.getIntent().getStringExtra("url"));

        Activity friend = decodeFromAlbum(scannerFromPage(), HostAlbum.qrCode("wfjuser?sccid=20042&from=qr"), FriendsActivity.class);
        assertTrue(friend instanceof FriendsActivity);
        assertEquals("20042", friend.getIntent().getStringExtra("sccid"));
    }

    @Test
    public void albumImageWithoutACodeIsReported() {
        decodeFromAlbum(scannerFromPage(), HostAlbum.photo(), null);
        assertEquals("未识别到二维码", ShadowToast.getTextOfLatestToast());
    }

    static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void barcodeScannedForAPageIsLookedUpAndHandedToThePage() {
        BackendServer.startForApp().put("barcode", Map.of("barcode", "6901234567892", "name", "苏打水", "interval", "3.00"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        WebFragment portal = portal();
        portal.callcamera();
        CaptureActivity capture = AppHost.waitFor(portal.requireActivity(), CaptureActivity.class, 3000);
        decodeFromAlbum(capture, HostAlbum.qrCode("6901234567892"), null);
        assertTrue(capture.isFinishing());
        HostAlbum.returnResult(portal.requireActivity(), capture);
        WebView page = webView(portal.requireView());
        long end = System.currentTimeMillis() + 5000;
        while (!String.valueOf(shadowOf(page).getLastLoadedUrl()).contains("calltiaoma") && System.currentTimeMillis() < end) {
            AppHost.follow(portal.requireActivity(), 100);
        }
        String call = shadowOf(page).getLastLoadedUrl();
        assertTrue(call, call.startsWith("javascript:calltiaoma("));
        assertTrue(call, call.contains("\"name\":\"苏打水\"") && call.contains("\"code\":\"6901234567892\""));
    }
}
