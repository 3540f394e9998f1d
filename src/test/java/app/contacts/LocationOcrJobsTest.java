/*
 * Robolectric tests drive the app from a logged-in start against a backend whose records are
 * cleared before each test. The location flows grant permission, open the map screens the web
 * portal fragment launches, feed GPS fixes through the shadow location manager, and hand each
 * child screen's result back to its starter with receiveResult. Polling helpers run the main
 * looper with short sleeps until the app's requests produce a list count, a finish or a started
 * activity. The text-recognition tests queue recognised lines on the server, step through the
 * camera and edit screens, and read the javascript URL last loaded into the portal's WebView.
 */
package app.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;
import com.amap.api.maps.MapView;
import com.xiaofeng.androidframework.NewQiandaoActivity;
import com.xiaofeng.androidframework.QiandaoRecordActivity;
import com.xiaofeng.androidframework.QiandaoSucessActivity;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.androidframework.WordsEditActivity;
import com.xiaofeng.androidframework.tools.AppHost;
import com.xiaofeng.tools.CustomProgress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.BackendServer;

/** Picking a place and navigating, checking in with location, and text from a photo, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class LocationOcrJobsTest {

    /**
     * The account each test logs in as; the check-in test compares it with the stored record's
     * account.
     */
    private static final String PHONE = "13800000012";

    @Before
    public void setUp() {
        // Clears all records, so each test sees only the places, lines and check-ins it adds
        // itself.
        BackendServer.startForApp().clear();
    }

    /**
     * The home activity must be a FragmentActivity; the first WebFragment among its fragments is
     * the page that starts the flows.
     */
    private WebFragment portal(Activity home) {
        for (Fragment fragment : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WebFragment) {
                return (WebFragment) fragment;
            }
        }
        throw new AssertionError("no web portal");
    }

    /**
     * Names the class directly, for screens the tests open without going through another screen.
     */
    private static Intent explicit(Class<? extends Activity> type) {
        return new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), type));
    }

    /**
     * Granted on the application shadow, so every activity started afterwards has both
     * permissions.
     */
    private static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * The host's GPS reports a fix (as a receiver does: with its satellite count and altitude; AMap drops
     * fixes without them as mocked) until {@code delivered} holds; the clock moves on between fixes, as
     * AMap passes one fix per interval.
     */
    private static void hostFix(double latitude, double longitude, BooleanSupplier delivered) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Sends at most 20 fixes and stops as soon as delivered holds; the assert after the loop
        // fails the test if it never held.
        for (int i = 0; i < 20 && !delivered.getAsBoolean(); i++) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(latitude);
            fix.setLongitude(longitude);
            fix.setAltitude(12);
            fix.setAccuracy(5);
            // Each fix carries the current wall and elapsed times, which advance between rounds.
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            Bundle extras = new Bundle();
            extras.putInt("satellites", 8);
            fix.setExtras(extras);
            shadowOf(manager).simulateLocation(fix);
            // The real sleep lets background threads take the fix; then three seconds of
            // main-looper time pass, so queued callbacks and interval timers run.
            AppHost.sleep(200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        assertTrue("no fix delivered", delivered.getAsBoolean());
    }

    // ---- pick a place, navigate ----

    @Test
    public void pickerShowsHostLocationAndPicksCity() {
        Activity home = AppHost.startLoggedIn(PHONE, "pw");
        grantLocation();
        portal(home).callgetRoundLocal();
        // The portal starts the picker for a result; AppHost starts the recorded intent as a live
        // activity.
        Activity screen = AppHost.start(shadowOf(home).getNextStartedActivityForResult().intent);
        AMap map = ((MapView) screen.findViewById(R.id.map)).getMap();
        hostFix(31.23, 121.47, () -> map.getMyLocation() != null);
        // AMap's fix in China is shifted into its own coordinates (GCJ-02), a few hundred metres
        assertEquals(31.23, map.getMyLocation().getLatitude(), 0.01);
        assertEquals(121.47, map.getMyLocation().getLongitude(), 0.01);
        // The camera is centred exactly on the shifted fix, not only near it.
        assertEquals(map.getMyLocation().getLatitude(), map.getCameraPosition().target.latitude, 1e-9);

        screen.findViewById(R.id.ll_city).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity cities = AppHost.start(chooser);
        ListView list = cities.findViewById(R.id.lv_city_list);
        // Unfiltered, the list holds many cities; typing one city's name leaves a single row.
        assertTrue(list.getAdapter().getCount() > 10);
        ((EditText) cities.findViewById(R.id.et_search_address)).setText("杭州");
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        // Picking a row finishes the chooser at once; its result is then passed back to the picker
        // by hand.
        assertTrue(cities.isFinishing());
        shadowOf(screen).receiveResult(chooser, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("杭州市", ((TextView) screen.findViewById(R.id.tv_city_show)).getText().toString());
    }

    /** Places a tester puts on the server (AMap's place fields): the farther one first. */
    private static void places() {
        // Each entry is name, address and location, with the location written longitude first; the
        // page later receives latitude then longitude.
        for (String[] place : new String[][] {{"大世界", "西藏南路1号", "121.4790,31.2290"}, {"人民广场", "人民大道200号", "121.4737,31.2304"}}) {
            Map<String, String> record = new HashMap<>();
            record.put("name", place[0]);
            record.put("address", place[1]);
            record.put("location", place[2]);
            record.put("pname", "上海市");
            record.put("cityname", "上海市");
            record.put("adname", "黄浦区");
            // Both records go into the server's place collection, where the nearby and keyword
            // searches below find them.
            BackendServer.startForApp().put("place", record);
        }
    }

    /** Runs the main looper while the app's requests run, until the condition holds. */
    private static void until(BooleanSupplier done) {
        // Up to 100 rounds of 50 ms, about five seconds, before the assert fails.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            AppHost.sleep(50);
            AppHost.idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void pagePicksPlaceNearbyAndGetsItBack() {
        Activity home = AppHost.startLoggedIn(PHONE, "pw");
        grantLocation();
        places();
        WebFragment portal = portal(home);
        // Asks the page's bridge to open the place picker, which is started for a result.
        portal.callgetRoundLocal();
        Intent picker = shadowOf(home).getNextStartedActivityForResult().intent;
        Activity screen = AppHost.start(picker);
        AMap map = ((MapView) screen.findViewById(R.id.map)).getMap();
        hostFix(31.23, 121.47, () -> map.getMyLocation() != null);
        ListView list = screen.findViewById(R.id.lv_list);
        // Two rows mean the nearby search has answered with both stored places.
        until(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(null, 0, 0); // the nearest place heads the list
        screen.findViewById(R.id.btn_location_send).performClick();
        // Sending may wait on a request, so the test polls until the screen finishes.
        until(screen::isFinishing);
        shadowOf(home).receiveResult(picker, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // The place reaches the page as one javascript call: the region names and the address
        // joined, the three region fields in brackets, then latitude 31.2304 and longitude
        // 121.4737.
        assertEquals("javascript:a_address('上海市黄浦区人民大道200号[上海市,上海市,黄浦区],31.2304,121.4737')",
                shadowOf(portal.webViewHolder.mWebView).getLastLoadedUrl());
    }

    @Test
    public void pagePicksPlaceFoundByKeywordAndGetsItBack() {
        Activity home = AppHost.startLoggedIn(PHONE, "pw");
        grantLocation();
        places();
        WebFragment portal = portal(home);
        portal.callgetRoundLocal();
        Intent picker = shadowOf(home).getNextStartedActivityForResult().intent;
        Activity screen = AppHost.start(picker);
        screen.findViewById(R.id.tv_search_address).performClick();
        Intent searchIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity search = AppHost.start(searchIntent);
        ((EditText) search.findViewById(R.id.et_search_address)).setText("世界");
        // The typed keyword matches part of only the first place's name, so one row is expected.
        ListView list = search.findViewById(R.id.lv_search_address);
        until(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        // The search screen's result goes to the picker first; the picker then finishes by itself
        // and passes the place up to the page.
        shadowOf(screen).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        until(screen::isFinishing);
        shadowOf(home).receiveResult(picker, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Here the place name stands where the address was, and the coordinates lose their
        // trailing zeros: 31.229 and 121.479.
        assertEquals("javascript:a_address('上海市黄浦区大世界[上海市,上海市,黄浦区],31.229,121.479')",
                shadowOf(portal.webViewHolder.mWebView).getLastLoadedUrl());
    }

    @Test
    public void navigatingWithMapsAppThatIsNotInstalledSaysSo() {
        Activity home = AppHost.startLoggedIn(PHONE, "pw");
        WebFragment portal = portal(home);
        // The destination is given as latitude, then longitude.
        portal.changeMap("人民广场", "31.23,121.47");
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // Items 1 and 0 pick the two map apps; neither is installed, so each choice shows a toast
        // and starts no activity.
        shadowOf(chooser).clickOnItem(1);
        assertEquals("您没有安装高德地图客户端", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        portal.changeMap("人民广场", "31.23,121.47");
        // Each call shows a fresh dialog, so the latest one is fetched again.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("您没有安装百度地图客户端", ShadowToast.getTextOfLatestToast());
    }

    // ---- check in with location ----

    /** The check-in screen, opened logged in (nothing in the code starts it), located by the host, with the nearest place picked from the map. */
    private Activity checkInAtNearestPlace() {
        // Only the logged-in session is needed; the home activity is not used afterwards.
        AppHost.startLoggedIn(PHONE, "pw");
        grantLocation();
        places();
        Activity checkIn = AppHost.start(explicit(NewQiandaoActivity.class));
        AMap map = ((MapView) checkIn.findViewById(R.id.map)).getMap();
        hostFix(31.23, 121.47, () -> map.getMyLocation() != null);
        assertEquals(31.23, map.getCameraPosition().target.latitude, 0.01);
        // The map has already moved to the fix; clicking its centre opens the place picker for a
        // result.
        map.performMapClick(map.getCameraPosition().target);
        Intent pickerIntent = shadowOf(checkIn).getNextStartedActivityForResult().intent;
        // Discards the next activity start recorded on the application, so it does not linger for
        // later lookups.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity picker = AppHost.start(pickerIntent);
        ListView list = picker.findViewById(R.id.lv_qiandao_local);
        // The picker has its own location, so fixes are fed again until its list holds both
        // places.
        hostFix(31.23, 121.47, () -> list.getAdapter().getCount() == 2);
        // Row 0 is the nearer place, whose region and name the check-in screen then shows.
        list.performItemClick(null, 0, 0);
        shadowOf(checkIn).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return checkIn;
    }

    @Test
    public void checkInIsStoredAndListedInRecords() {
        Activity checkIn = checkInAtNearestPlace();
        assertEquals("上海市黄浦区人民广场", ((TextView) checkIn.findViewById(R.id.tv_localnumber)).getText().toString());
        ((EditText) checkIn.findViewById(R.id.ev_content)).setText("拜访客户");
        checkIn.findViewById(R.id.btn_update).performClick();
        // Waits up to 5 s for the success screen that a successful submission starts.
        Activity success = AppHost.waitFor(checkIn, QiandaoSucessActivity.class, 5000);
        assertNotNull(success);
        assertEquals("签到成功!", ShadowToast.getTextOfLatestToast());
        // Exactly one check-in is stored, with the typed text, the account, and the id the success
        // screen receives.
        List<Map<String, String>> signs = BackendServer.startForApp().records("sign");
        assertEquals(1, signs.size());
        assertEquals("拜访客户", signs.get(0).get("signinfo"));
        assertEquals(PHONE, signs.get(0).get("account"));
        assertEquals(signs.get(0).get("id"), success.getIntent().getStringExtra("sucessId"));

        Activity records = AppHost.start(explicit(QiandaoRecordActivity.class));
        AppHost.follow(records, 1500);
        ListView list = records.findViewById(R.id.lv_companyfriends);
        assertNotNull(AppHost.describe(records), list);
        assertTrue(AppHost.describe(records).contains("上海市黄浦区人民广场"));
        String at = signs.get(0).get("addtime"), row = AppHost.describe(records);   // yyyy-MM-dd HH:mm:ss
        // The row shows month and day with their unit marks and the time to the minute, so addtime
        // characters 5–7, 8–10 and 11–16 must appear in it.
        assertTrue(row, row.contains(at.substring(5, 7) + "月" + at.substring(8, 10) + "日") && row.contains(at.substring(11, 16)));
        assertTrue(row, row.contains("手机") && row.contains("用户0012"));   // a phone check-in, by the account's staff name
    }

    @Test
    public void checkInNeedsContentOrPhoto() {
        Activity checkIn = checkInAtNearestPlace();
        // Without text or a photo, the click only shows a toast and nothing reaches the server.
        checkIn.findViewById(R.id.btn_update).performClick();
        assertEquals("请添加签到信息", ShadowToast.getTextOfLatestToast());
        assertTrue(BackendServer.startForApp().records("sign").isEmpty());
    }

    @Test
    public void checkInWithAPhotoAndNoTextUploadsThePhoto() throws IOException {
        Activity checkIn = checkInAtNearestPlace();
        // the photo grid's "+" cell
        RecyclerView cells = checkIn.findViewById(R.id.recyclerView);
        AppHost.tap(cells.getChildAt(0));
        // Waits for the album picker to be started for a result.
        Intent album = nextForResult(checkIn, EasyPhotosActivity.class);
        File file = new File(checkIn.getFilesDir(), "visit.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a small real JPEG to disk, so the upload reads an actual file.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<Photo> photos = new ArrayList<>();
        photos.add(new Photo(Uri.fromFile(file), file.getPath()));
        // Fakes the album's result under the library's result key, with the file as its only
        // photo.
        shadowOf(checkIn).receiveResult(album, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("keyOfEasyPhotosResult", photos));
        checkIn.findViewById(R.id.btn_update).performClick();
        assertNotNull(AppHost.waitFor(checkIn, QiandaoSucessActivity.class, 5000));
        List<Map<String, String>> signs = BackendServer.startForApp().records("sign");
        assertEquals(1, signs.size());
        // picinfo names the uploaded file, which the server must hold.
        assertNotNull(BackendServer.startForApp().file(signs.get(0).get("picinfo")));
    }

    // ---- text from a photo ----

    /** The next activity of that type the screen starts for a result, waiting while the app's requests run. */
    private static Intent nextForResult(Activity screen, Class<? extends Activity> type) {
        // Up to 100 rounds; a started intent for another activity is consumed and skipped, not
        // returned.
        for (int i = 0; i < 100; i++) {
            AppHost.idle();
            ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
            // Null means nothing has started yet; the 50 ms sleep lets background requests move
            // on.
            if (next == null) {
                AppHost.sleep(50);
            } else if (next.intent.getComponent() != null && type.getName().equals(next.intent.getComponent().getClassName())) {
                return next.intent;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " started");
    }

    @Test
    public void photoTextIsRecognisedEditedAndHandedToThePage() {
        Activity home = AppHost.startLoggedIn(PHONE, "pw");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Two recognised lines queued in order; the edit screen shows them joined by a newline.
        Map<String, String> line = new HashMap<>();
        line.put("words", "发票号码 001");
        BackendServer.startForApp().put("words", line);
        line = new HashMap<>();
        line.put("words", "金额 12.50");
        BackendServer.startForApp().put("words", line);
        WebFragment portal = portal(home);
        portal.resolutionImageContent("WenZi");

        // the token came over https from the stand-in: the camera opens; the host's camera app takes the photo
        Intent cameraIntent = nextForResult(home, CameraActivity.class);
        Activity camera = AppHost.start(cameraIntent);
        // The camera screen hands the capture to another app; the faked result carries a 16 × 16
        // bitmap under data.
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888)));
        shadowOf(home).receiveResult(cameraIntent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());

        // the photo is uploaded, then its text recognised (https) and shown for editing
        Intent editIntent = nextForResult(home, WordsEditActivity.class);
        Activity edit = AppHost.start(editIntent);
        EditText words = edit.findViewById(R.id.word_edit);
        assertEquals("发票号码 001\n金额 12.50", words.getText().toString());

        // Changing the amount shows that the page gets the edited text, not the recognised text.
        words.setText("发票号码 001\n金额 12.80");
        edit.findViewById(R.id.rtv_bottom).performClick();
        assertTrue(edit.isFinishing());
        shadowOf(home).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        String js = shadowOf(portal.webViewHolder.mWebView).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:getImgToText('"));
        // Each edited line becomes its own words object in the JSON passed to the page.
        assertTrue(js, js.contains("{\"words\":\"发票号码 001\"},{\"words\":\"金额 12.80\"}"));
    }

    @Test
    public void editedTextGoesBackToThePageWithThePhotosAddress() {
        Activity home = AppHost.startLoggedIn(PHONE, "pw");
        WebFragment portal = portal(home);
        // the uploaded photo's address, and the recognition service's reply for it
        new RecognizeCallback(portal, CustomProgress.show(home, "", false, true, null), "WenZi", "upload_files/android/ocr/7_p.jpg")
                .onSuccess("{\"words_result\":[{\"words\":\"发票号码 001\"}]}");
        // Calling onSuccess by itself starts the edit screen; this test has no camera or upload
        // step.
        Intent editIntent = nextForResult(home, WordsEditActivity.class);
        Activity edit = AppHost.start(editIntent);
        edit.findViewById(R.id.rtv_bottom).performClick();
        shadowOf(home).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        String js = shadowOf(portal.webViewHolder.mWebView).getLastLoadedUrl();
        // The page also receives the photo's address as imgUrl.
        assertTrue(js, js.contains("\"imgUrl\":\"upload_files/android/ocr/7_p.jpg\""));
    }

    @Test
    public void emptyRecognitionSaysSo() {
        Activity home = AppHost.startLoggedIn(PHONE, "pw");
        new RecognizeCallback(portal(home), CustomProgress.show(home, "", false, true, null), "WenZi", "")
                .onSuccess("");
        // An empty reply ends in this toast.
        assertEquals("识别为空", ShadowToast.getTextOfLatestToast());
    }
}
