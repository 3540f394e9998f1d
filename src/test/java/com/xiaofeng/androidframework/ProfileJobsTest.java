/*
 * Robolectric tests that drive the profile, card, certificate, news, award gallery, article and
 * business-card screens from a logged-in start, then check both what the screens show and what
 * records and files the backend server received. Every test runs after setUp, which starts and
 * clears a BackendServer, grants camera and storage permissions and logs in with a fixed phone;
 * tests that need a refusal deny permissions afterwards. Small helpers open screens by explicit
 * intent, click views and follow to whatever screen comes next, poll for toasts or images, and
 * fake the camera and album results the screens wait for. Assertions then read server.records and
 * server.file to confirm what was uploaded or saved.
 */
package com.xiaofeng.androidframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.xiaofeng.adapter.MovementAdapter;
import com.xiaofeng.androidframework.tools.AppHost;
import com.xiaofeng.entity.PersonBean;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.networkresources.BankardActivity;
import com.xiaofeng.networkresources.NetworkresourcesActivity;
import com.xiaofeng.networkresources.Perfect_activity;
import com.xiaofeng.networkresources.ShopAdressActivity;
import com.xiaofeng.widget.WebViewWithProgress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.BackendServer;

/**
 * Profile, cards and personal content, from the app's start against the server
 * stand-in. The card hubs (PersonCardActivity, Perfect_activity, MingPianActivity, ShowCardInfoActivity)
 * are started by no screen of the code: they are opened by their explicit intent after a login.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    /**
     * Account phone used for login; tests expect it in upload file names, in the shared card link,
     * in the account column of seeded records and, through its last four digits, in the default
     * display name.
     */
    private static final String PHONE = "13800000007";
    /**
     * Rebuilt in every setUp; the screens send their records and files here, and assertions read
     * them back.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        // The server is cleared right after starting so records from an earlier test cannot
        // satisfy counts or get(0) lookups in this one.
        server = BackendServer.startForApp();
        server.clear();
        // Granting up front lets the photo flows go straight to their dialog; permission tests
        // deny again afterwards, which overrides this grant for that test only.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // Logging in before every test is what lets screens be started directly by intent with a
        // current user; the password appears nowhere else.
        AppHost.startLoggedIn(PHONE, "secret7");
    }

    /**
     * Starts a screen by explicit intent through AppHost and returns the running Activity; used
     * for screens no other screen launches.
     */
    private static Activity open(Class<? extends Activity> screen) {
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /**
     * Clicks a view by id, lets AppHost.follow run for 300 ms and returns the Activity it reports,
     * which callers treat (and often cast) as the screen the click opened.
     */
    private static Activity click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        return AppHost.follow(screen, 300);
    }

    private static Activity waitForToast(Activity screen, String text) {
        // Polls at most 40 times, following 100 ms each (about 4 s in all), and stops early as
        // soon as the latest toast matches.
        for (int i = 0; i < 40 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            screen = AppHost.follow(screen, 100);
        }
        // Asserting after the loop reports the last toast actually seen when the expected one
        // never came.
        assertEquals(text, ShadowToast.getTextOfLatestToast());
        // The possibly newer screen is returned because following can move to another Activity.
        return screen;
    }

    private static Object waitForImage(Activity screen, int id) {
        ImageView image = screen.findViewById(id);
        // Waits up to 50 × 100 ms for the drawable, which the screens set after a load that
        // finishes later.
        for (int i = 0; i < 50 && image.getDrawable() == null; i++) {
            // The followed screen is not kept: the ImageView was looked up once and is watched in
            // place.
            AppHost.follow(screen, 100);
        }
        // Returns null if no image ever arrived, so callers wrap this in assertNotNull.
        return image.getDrawable();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** A small picture file, as the camera or the gallery would leave it. */
    private static File picture(File file) throws IOException {
        // Parent directories are made first because the DCIM and files paths may not exist yet in
        // a fresh test run.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 40×40 bitmap compressed to JPEG at quality 90 gives a real, decodable
            // picture for the crop and upload code to read.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Picks "take photo" in the screen's photo dialog; the camera leaves a picture in file. */
    private static Intent takePhoto(Activity screen, File file) throws IOException {
        // Item 0 of the latest AlertDialog is the take-photo choice; choosing it must make the
        // screen start an activity for result, taken next as the camera intent.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The picture is written after the camera intent is captured, as a real camera would, and
        // before the OK result, so the screen finds the file when it handles the result.
        picture(file);
        // Result data is null, so the screen has to read the file it asked the camera to fill
        // rather than anything in the result intent.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        // Returned so callers can check the intent's action.
        return camera;
    }

    /** The album the screen opened returns one picked picture. */
    private static void pickFromAlbum(Activity screen) throws IOException {
        pickFromAlbum(screen, 1);
    }

    /** The album the screen opened returns this many picked pictures. */
    private static void pickFromAlbum(Activity screen, int count) throws IOException {
        // Takes the album request the screen started; the test fails here if the screen started
        // none.
        Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
        ArrayList<Photo> photos = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Files are named picked0.jpg, picked1.jpg and so on in the screen's files dir, so a
            // count of 2 yields two distinct uploads.
            File file = picture(new File(screen.getFilesDir(), "picked" + i + ".jpg"));
            photos.add(new Photo(Uri.fromFile(file), file.getPath()));
        }
        // The extra's name must match the key the screen reads the picked Photo list from; under
        // any other key the screen would see no pictures.
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("keyOfEasyPhotosResult", photos));
    }

    // ---- my profile

    @Test
    public void profileAvatarFromCameraIsCroppedAndUploadedAndTheNameSaved() throws IOException {
        Activity card = open(PersonCardActivity.class);
        // Row ll_person_1 of the card hub opens BasicDataActivity; the cast fails the test if
        // another screen opens.
        BasicDataActivity data = (BasicDataActivity) click(card, R.id.ll_person_1);
        data.findViewById(R.id.user_head_avatar).performClick();
        // takePhoto writes to the screen's own photoFile so the picture lands exactly where the
        // screen looks for it.
        assertEquals("android.media.action.IMAGE_CAPTURE", takePhoto(data, data.photoFile).getAction());
        // After the photo the screen starts a crop for result; an OK with an empty intent is
        // enough for it to go on to the upload.
        Intent crop = shadowOf(data).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(data).receiveResult(crop, Activity.RESULT_OK, new Intent());
        waitForToast(data, "个人头像更新成功");
        // The avatar is stored under the account phone's name, so this account's file is
        // upload_files/android/namecard/13800000007.jpg.
        assertNotNull(server.file("upload_files/android/namecard/" + PHONE + ".jpg"));

        type(data, R.id.data_name, "张三");
        data.findViewById(R.id.bt_sure).performClick();
        // 1500 ms gives the save request time to reach the server before the staff table is read.
        AppHost.follow(data, 1500);
        // get(0) relies on setUp's clear: the staff table holds only this save.
        assertEquals("张三", server.records("staff").get(0).get("name"));
        // Reopening from the same card hub and following 1 s more checks that the name is loaded
        // back from the server, not merely left in the field.
        Activity again = AppHost.follow(click(card, R.id.ll_person_1), 1000);
        assertEquals("张三", ((EditText) again.findViewById(R.id.data_name)).getText().toString());
    }

    @Test
    public void profileAvatarWithoutPermissionsAsksForThemAndOnceGrantedTakesThePhoto() throws IOException {
        // Denying overrides setUp's grant, so the avatar click must request permissions instead of
        // opening the photo dialog.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        BasicDataActivity data = (BasicDataActivity) click(open(PersonCardActivity.class), R.id.ll_person_1);
        data.findViewById(R.id.user_head_avatar).performClick();
        String[] asked = shadowOf(data).getLastRequestedPermission().requestedPermissions;
        // The order is write storage, read storage, camera; the results array below is matched to
        // it by position.
        assertEquals(List.of("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.CAMERA"), List.of(asked));
        // The grant is applied to the application before the callback so any check made inside
        // onRequestPermissionsResult sees the permissions held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // Request code 15 is handed back as is here; the interrupted-request tests read the code
        // from the shadow instead.
        data.onRequestPermissionsResult(15, asked, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("android.media.action.IMAGE_CAPTURE", takePhoto(data, data.photoFile).getAction());
    }

    /** Storage granted but the camera refused: no photo dialog opens (拍照 would start the camera without its permission). */
    @Test
    public void profileAvatarWithTheCameraRefusedOpensNoPhotoDialog() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.CAMERA");
        BasicDataActivity data = (BasicDataActivity) click(open(PersonCardActivity.class), R.id.ll_person_1);
        data.findViewById(R.id.user_head_avatar).performClick();
        String[] asked = shadowOf(data).getLastRequestedPermission().requestedPermissions;
        // Results follow the asked order, so the third entry, DENIED, is the camera while both
        // storage permissions are granted.
        data.onRequestPermissionsResult(15, asked, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("您没有授权该权限，请在设置中打开授权,保证正常使用", ShadowToast.getTextOfLatestToast());
        // getLatestDialog may be null or some other dialog; a false instanceof covers both,
        // showing no photo AlertDialog opened.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    /** The avatar's permission request is interrupted (empty results): the profile stays open and says so. */
    @Test
    public void profileAvatarWhoseRequestIsInterruptedStaysOpen() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.CAMERA");
        BasicDataActivity data = (BasicDataActivity) click(open(PersonCardActivity.class), R.id.ll_person_1);
        data.findViewById(R.id.user_head_avatar).performClick();
        // Empty arrays are what a cancelled request delivers; the real request code is passed so
        // the screen's own handling of its code is reached.
        data.onRequestPermissionsResult(shadowOf(data).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        assertEquals("您没有授权该权限，请在设置中打开授权,保证正常使用", ShadowToast.getTextOfLatestToast());
        // isFinishing stays false, showing the screen did not close itself on the empty result.
        assertFalse(data.isFinishing());
    }

    @Test
    public void profileNeverSavedShowsTheAccountAndKeepsTheName() {
        // Following 1 s after the click lets the profile load from a server that has no staff
        // record for this account.
        Activity data = AppHost.follow(click(open(PersonCardActivity.class), R.id.ll_person_1), 1000);
        // With no saved profile the name field shows a default name, here ending in 0007 like the
        // phone.
        assertEquals("用户0007", ((EditText) data.findViewById(R.id.data_name)).getText().toString());
        assertEquals(PHONE, ((EditText) data.findViewById(R.id.data_phone)).getText().toString());
        // The QR screen is expected to show the same default name as the profile editor.
        Activity qr = open(MyRcodeActivity.class);
        assertEquals("用户0007", ((TextView) qr.findViewById(R.id.vip_name)).getText().toString());
    }

    @Test
    public void profileWithAnEmptyNameIsNotSaved() {
        Activity data = click(open(PersonCardActivity.class), R.id.ll_person_1);
        // An empty name is typed over whatever the screen filled in.
        type(data, R.id.data_name, "");
        data.findViewById(R.id.bt_sure).performClick();
        // No follow is needed: the empty-name check toasts at once on click.
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        // The staff table stays empty, so the check stops the save before any request is sent.
        assertTrue(server.records("staff").isEmpty());
    }

    // ---- my card and QR code

    @Test
    public void myCardShowsItsSectionsAndIsSharedAndMyQrCodeMade() {
        // The card record holds one JSON string per section: basic fields with the company, a bank
        // section, and a news array with one entry.
        server.put("card", Map.of("basic", "{\"number\":\"" + PHONE + "\",\"industry\":\"IT\",\"company\":\"某公司\",\"post\":\"经理\"}",
                "bank", "{\"bankname\":\"中国建设银行\",\"bankaccount\":\"6222\"}",
                "news", "[{\"title\":\"新品\",\"describe\":\"简介\",\"picture\":\"n.jpg\"}]"));
        Activity card = AppHost.follow(open(PersonCardsActivity.class), 1000);
        assertEquals("某公司", ((TextView) card.findViewById(R.id.vip_gongsi)).getText().toString());
        // A bank section being present makes the bank-card view visible.
        assertEquals(View.VISIBLE, card.findViewById(R.id.vip_yinhangka).getVisibility());
        // The single seeded news entry gives exactly one list row.
        assertEquals(1, ((ListView) card.findViewById(R.id.vip_list)).getAdapter().getCount());
        card.findViewById(R.id.send).performClick();
        // OnekeyShare.SHARES records every share; the last entry is the one this click made.
        Map<String, Object> share = OnekeyShare.SHARES.get(OnekeyShare.SHARES.size() - 1);
        assertEquals("complete", share.get("result"));
        // The shared link carries the account as wfjuser, so it points at this user's card.
        assertTrue(String.valueOf(share.get("url")), String.valueOf(share.get("url")).contains("wfjuser=" + PHONE));
        // xiugai on the card opens the profile editor.
        assertTrue(click(card, R.id.xiugai) instanceof BasicDataActivity);

        Activity qr = open(MyRcodeActivity.class);
        // The QR image is set asynchronously, hence the wait; the phone text is already in place
        // afterwards.
        assertNotNull(waitForImage(qr, R.id.img_code));
        assertEquals(PHONE, ((TextView) qr.findViewById(R.id.vipphone)).getText().toString());
        // the QR code of the network resources' "add friends" page
        assertNotNull(waitForImage(click(click(open(NetworkresourcesActivity.class), R.id.l6), R.id.fr_rl06), R.id.geren));
    }

    // ---- company data, company news

    @Test
    public void companyDataLoadsUpToTheProvinceAndIsNotSaved() {
        // the user's company card exists on the server; the code reads the city under a blanked key, so
        // what follows the province (city, town, the company's id) is never read and 确定 saves nothing
        server.put("companycard", Map.of("ccompanyID", "c1", "companyName", "旧名", "sheng", "北京", "xian", "东城区", "account", PHONE));
        Activity company = open(Perfect_activity.class);
        // Row ll_comapany_1 of Perfect_activity opens CompanyDataActivity, which gets 1 s to load
        // the seeded companycard.
        Activity data = AppHost.follow(click(company, R.id.ll_comapany_1), 1000);
        assertTrue(data instanceof CompanyDataActivity);
        assertEquals("旧名", ((EditText) data.findViewById(R.id.company_factory)).getText().toString());
        assertEquals("北京", ((TextView) data.findViewById(R.id.company_province)).getText().toString());
        assertEquals("", ((TextView) data.findViewById(R.id.company_town)).getText().toString());
        type(data, R.id.company_factory, "新名");
        data.findViewById(R.id.bt_sure).performClick();
        AppHost.follow(data, 1000);
        // Both checks are needed: a size of 1 rules out a new record and the old companyName rules
        // out an update.
        assertEquals(1, server.records("companycard").size());
        assertEquals("旧名", server.records("companycard").get(0).get("companyName"));

        // person_ma opens the company QR screen; its drawable is expected right after the click,
        // with no polling.
        Activity qr = click(company, R.id.person_ma);
        assertNotNull(((ImageView) qr.findViewById(R.id.img_code)).getDrawable());
        assertTrue(click(company, R.id.ll_comapany_2) instanceof CertificatesActivity);
        // GongsiCardActivity reaches the same company data screen through its own ll_comapany_1
        // row.
        assertTrue(click(open(GongsiCardActivity.class), R.id.ll_comapany_1) instanceof CompanyDataActivity);
    }

    @Test
    public void companyAvatarWithoutStoragePermissionsAsksForThemAndOnceGrantedOffersThePhoto() {
        // Only the storage permissions are denied; the camera stays granted from setUp, so the
        // request lists the two storage ones only.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        Activity data = click(open(Perfect_activity.class), R.id.ll_comapany_1);
        data.findViewById(R.id.user_head_avatar).performClick();
        String[] asked = shadowOf(data).getLastRequestedPermission().requestedPermissions;
        assertEquals(List.of("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"), List.of(asked));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // With both granted, the screen goes on to open its photo AlertDialog.
        data.onRequestPermissionsResult(15, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    /** The company avatar's permission request is interrupted (empty results): the screen stays open and says so. */
    @Test
    public void companyAvatarWhoseRequestIsInterruptedStaysOpen() {
        // Denying read storage alone is enough to make the avatar click request permissions.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.READ_EXTERNAL_STORAGE");
        Activity data = click(open(Perfect_activity.class), R.id.ll_comapany_1);
        data.findViewById(R.id.user_head_avatar).performClick();
        data.onRequestPermissionsResult(shadowOf(data).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        assertEquals("您没有授权该权限，请在设置中打开授权,保证正常使用", ShadowToast.getTextOfLatestToast());
        assertFalse(data.isFinishing());
    }

    @Test
    public void companyCertificatePhotoIsUploadedAndSaved() throws IOException {
        // External storage must read as mounted for the screen to use its external DCIM directory
        // for the photo.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity certificates = click(open(Perfect_activity.class), R.id.ll_comapany_2);
        // ll_person_yingyinzhizhao opens the licence upload screen; 500 ms lets it settle before
        // the clicks.
        Activity licence = AppHost.follow(click(certificates, R.id.ll_person_yingyinzhizhao), 500);
        licence.findViewById(R.id.baocun).performClick();
        // Saving with no picture yet toasts at once and sends nothing.
        assertEquals("请上传或修改图片！", ShadowToast.getTextOfLatestToast());
        licence.findViewById(R.id.iv_head).performClick();
        // The picture is written as workupload.jpg in the external DCIM files dir, where the
        // screen reads the camera photo from.
        takePhoto(licence, new File(licence.getExternalFilesDir(Environment.DIRECTORY_DCIM), "workupload.jpg"));
        licence.findViewById(R.id.baocun).performClick();
        waitForToast(licence, "保存成功");
        // The credential record's positive column holds the upload path, and the server must hold
        // a file under that path.
        assertNotNull(server.file(server.records("credential").get(0).get("positive")));
    }

    @Test
    public void companyNewsAreListedAndReprintedLinksStored() {
        // Two news records, only the first under this account; the second checks that the list
        // shows this account's news alone.
        server.put("news", Map.of("newtitle", "开业", "newtime", "2026-01-01", "goodsID", "g1", "ppID", "p1", "newsType", "0", "account", PHONE));
        server.put("news", Map.of("newtitle", "别家", "newtime", "2026-01-01", "goodsID", "g9", "ppID", "p9", "newsType", "0", "account", "13900000009"));
        Activity company = open(Perfect_activity.class);
        Activity list = click(company, R.id.ll_comapany_9);
        list = AppHost.follow(list, 1500);
        assertTrue(AppHost.describe(list).contains("开业"));
        assertTrue(!AppHost.describe(list).contains("别家"));
        ViewPager pages = list.findViewById(R.id.viewpager);
        ListView newsList = (ListView) pages.getChildAt(0);
        // The test does not fix which ViewPager page comes first, so it takes whichever ListView
        // wraps a MovementAdapter as the news list.
        if (!(((HeaderViewListAdapter) newsList.getAdapter()).getWrappedAdapter() instanceof MovementAdapter)) {
            newsList = (ListView) pages.getChildAt(1);
        }
        // Position 1 because position 0 belongs to the list's header row.
        newsList.performItemClick(null, 1, 1);
        Activity show = AppHost.follow(list, 1000);
        assertTrue(show instanceof ManualNewsShowActivity);
        assertTrue(AppHost.describe(show).contains("开业"));

        // Switching to page 1 is what makes add open the link-reprint editor, whose title and url
        // fields are filled next.
        pages.setCurrentItem(1);
        Activity reprint = click(list, R.id.add);
        type(reprint, R.id.news_title, "转载");
        type(reprint, R.id.news_url, "http://www.news.example/a.html");
        reprint.findViewById(R.id.save).performClick();
        waitForToast(reprint, "保存成功");
        // get(2) is the new record, since the two seeded ones occupy 0 and 1; newaddress keeps the
        // typed link unchanged.
        assertEquals("http://www.news.example/a.html", server.records("news").get(2).get("newaddress"));
        // Reopening the list from the company hub shows the saved reprint among the news.
        list = AppHost.follow(click(company, R.id.ll_comapany_9), 1500);
        assertTrue(AppHost.describe(list).contains("转载"));
    }

    @Test
    public void reprintWithoutALinkGetsTheCodesMessage() {
        Activity reprint = open(IntentReprintActivity.class);
        type(reprint, R.id.news_title, "转载");
        reprint.findViewById(R.id.save).performClick();
        // With a title but no link the editor toasts at once and saves nothing.
        assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reprintedNewsOpensTheArticlesAddress() throws IOException {
        // the reprint on the server: its text file holds the article's address
        server.put("news", Map.of("newtitle", "转载", "newtime", "2026-01-02", "goodsID", "g2", "newsType", "1", "account", PHONE,
                "txtpath", serverFile("a.txt", "www.news.example/a.html")));
        // The server's txtpath points at the uploaded text file whose content is the article
        // address without a scheme.
        Activity list = AppHost.follow(click(open(Perfect_activity.class), R.id.ll_comapany_9), 1500);
        ViewPager pages = list.findViewById(R.id.viewpager);
        ListView reprints = (ListView) pages.getChildAt(1);
        // Here the reprint list is the page whose adapter is not a MovementAdapter, the opposite
        // pick to the news test.
        if (((HeaderViewListAdapter) reprints.getAdapter()).getWrappedAdapter() instanceof MovementAdapter) {
            reprints = (ListView) pages.getChildAt(0);
        }
        // Position 1 again skips the header row.
        reprints.performItemClick(null, 1, 1);
        Activity show = AppHost.follow(list, 300);
        assertTrue(show instanceof ReprintShowActivity);
        WebViewWithProgress page = show.findViewById(R.id.webview);
        // Polls up to 40 × 100 ms for a loaded URL, because the address must first be fetched from
        // the text file.
        for (int i = 0; i < 40 && shadowOf(page.mWebView).getLastLoadedUrl() == null; i++) {
            AppHost.follow(show, 100);
        }
        assertEquals("http://www.news.example/a.html", shadowOf(page.mWebView).getLastLoadedUrl());
    }

    /** A text file put on the server through its upload path; the stored path. */
    private static String serverFile(String name, String text) throws IOException {
        // Posts the text as a multipart upload to the news upload path; the response body is the
        // stored path, which is returned.
        HttpURLConnection con = (HttpURLConnection) new URL("http://www.mall-service.example/mobile/fileupload?mode=news").openConnection();
        con.setDoOutput(true);
        // Boundary b must match the --b markers written in the body.
        con.setRequestProperty("Content-Type", "multipart/form-data; boundary=b");
        try (OutputStream out = con.getOutputStream()) {
            // One part named file, carrying the given filename and the text as its content, closed
            // by the --b-- marker; multipart needs CRLF line ends.
            out.write(("--b\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name + "\"\r\n\r\n"
                    + text + "\r\n--b--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response completes the request; the whole body is taken as the stored path.
        try (InputStream in = con.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    // ---- personal certificates

    @Test
    public void idCardPhotoIsUploadedAndSaved() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // ll_person_2 opens the personal certificates list and ll_person_shenfen its ID-card
        // upload screen.
        Activity certificates = click(open(PersonCardActivity.class), R.id.ll_person_2);
        Activity idCard = click(certificates, R.id.ll_person_shenfen);
        assertEquals("身份证", ((TextView) idCard.findViewById(R.id.biaoti)).getText().toString());
        idCard.findViewById(R.id.iv_head).performClick();
        takePhoto(idCard, new File(idCard.getExternalFilesDir(Environment.DIRECTORY_DCIM), "workupload.jpg"));
        idCard.findViewById(R.id.baocun).performClick();
        waitForToast(idCard, "保存成功");
        String front = server.records("credential").get(0).get("positive");
        // The front side's path must lie in the personal certificate upload folder, and the file
        // must exist there.
        assertTrue(front, front.startsWith("upload_files/android/perzhengjian/"));
        assertNotNull(server.file(front));
    }

    // ---- bank cards and addresses (web pages)

    @Test
    public void bankCardsAndAddressesOpenTheirPagesForTheUser() {
        Activity card = open(PersonCardActivity.class);
        Activity bank = click(card, R.id.ll_person_3);
        assertTrue(bank instanceof BankardActivity);
        // The bank page's URL carries staffId, tying the loaded page to the logged-in user.
        String url = shadowOf(((WebViewWithProgress) bank.findViewById(R.id.webView1)).mWebView).getLastLoadedUrl();
        assertTrue(url, url.contains("staffId="));
        Activity address = click(card, R.id.ll_person_4);
        // ll_person_4 opens the address screen from the same card hub.
        assertTrue(address instanceof ShopAdressActivity);
    }

    @Test
    public void bankCardPageReachesTheScreensKeyboardBridge() {
        Activity bank = click(open(PersonCardActivity.class), R.id.ll_person_3);
        // The WebView's JavaScript interface named Android must be the Activity itself, so the
        // page's scripts call this screen's methods.
        assertEquals(bank, shadowOf(((WebViewWithProgress) bank.findViewById(R.id.webView1)).mWebView).getJavascriptInterface("Android"));
    }

    // ---- awards gallery

    @Test
    public void awardPhotosArePickedUploadedAndSaved() throws IOException {
        Activity card = open(PersonCardActivity.class);
        Activity gallery = click(card, R.id.ll_person_5);
        Activity add = click(gallery, R.id.add_web);
        ((GridView) add.findViewById(R.id.noScrollgridview)).performItemClick(null, 0, 0);
        // Tapping grid item 0 opens a popup window; its Photo item opens the album, which
        // pickFromAlbum then answers.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_Photo).performClick();
        pickFromAlbum(add);
        type(add, R.id.image_text, "年度优秀");
        // upphoto uploads the picked picture and saves the award with the typed caption.
        add.findViewById(R.id.upphoto).performClick();
        waitForToast(add, "保存成功");
        // The mien record keeps the caption as elaborate and the uploaded path as routes.
        Map<String, String> saved = server.records("mien").get(0);
        assertEquals("年度优秀", saved.get("elaborate"));
        assertNotNull(server.file(saved.get("routes")));
        gallery = AppHost.follow(click(card, R.id.ll_person_5), 1000);
        // After reopening, the grid holds one item for the one saved award, and its caption
        // appears on screen.
        assertEquals(1, ((GridView) gallery.findViewById(R.id.gridview)).getAdapter().getCount());
        assertTrue(AppHost.describe(gallery).contains("年度优秀"));
    }

    @Test
    public void awardWithSeveralPhotosShowsItsFirstPicture() throws IOException {
        Activity card = open(PersonCardActivity.class);
        Activity add = click(click(card, R.id.ll_person_5), R.id.add_web);
        ((GridView) add.findViewById(R.id.noScrollgridview)).performItemClick(null, 0, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_Photo).performClick();
        pickFromAlbum(add, 2);
        type(add, R.id.image_text, "两张");
        add.findViewById(R.id.upphoto).performClick();
        waitForToast(add, "保存成功");
        // routes holds both upload paths joined by commas, one per picked picture.
        String[] routes = server.records("mien").get(0).get("routes").split(",");
        assertEquals(2, routes.length);
        Activity gallery = AppHost.follow(click(card, R.id.ll_person_5), 1000);
        // The grid's first item is the first route behind the app server's base address, so an
        // award with two pictures shows only its first.
        String shown = (String) ((GridView) gallery.findViewById(R.id.gridview)).getAdapter().getItem(0);
        assertEquals("http://www.appserver.example/" + routes[0], shown);
        assertNotNull(server.file(routes[0]));
    }

    // ---- articles

    @Test
    public void articleWithAPictureIsSavedAndListed() throws IOException {
        Activity card = open(PersonCardActivity.class);
        Activity articles = click(card, R.id.ll_person_10);
        // tv_add opens the article editor; the cast fails if another screen opens.
        ArticleCompileActivity write = (ArticleCompileActivity) click(articles, R.id.tv_add);
        type(write, R.id.article_title, "标题");
        type(write, R.id.article_name, "作者");
        type(write, R.id.et_abstract, "正文");
        ((RecyclerView) write.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // The first recycler cell opened the album; one picked picture is returned to the editor.
        pickFromAlbum(write);
        write.findViewById(R.id.save).performClick();
        waitForToast(write, "保存成功");
        Map<String, String> saved = server.records("activities").get(0);
        assertEquals("标题", saved.get("title"));
        // The article's picture goes under the article upload folder.
        assertTrue(saved.get("filepath"), saved.get("filepath").startsWith("upload_files/android/article/"));

        articles = AppHost.follow(click(card, R.id.ll_person_10), 1000);
        assertTrue(AppHost.describe(articles).contains("标题"));
        ((ListView) articles.findViewById(R.id.refresh_list)).performItemClick(null, 1, 1);
        // The row click at position 1, after the header, opens ArticleShowActivity with the saved
        // title and body.
        Activity show = AppHost.follow(articles, 1000);
        assertTrue(show instanceof ArticleShowActivity);
        assertEquals("标题", ((TextView) show.findViewById(R.id.title)).getText().toString());
        assertEquals("正文", ((TextView) show.findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void articleWithoutAPictureIsSaved() {
        Activity write = click(click(open(PersonCardActivity.class), R.id.ll_person_10), R.id.tv_add);
        type(write, R.id.article_title, "无图");
        type(write, R.id.article_name, "作者");
        type(write, R.id.et_abstract, "正文");
        // Saving works without a picture: the record still arrives with its title.
        write.findViewById(R.id.save).performClick();
        waitForToast(write, "保存成功");
        assertEquals("无图", server.records("activities").get(0).get("title"));
    }

    @Test
    public void articlesLoadMoreBringsTheNextPage() {
        // 25 articles under flag 02 and this account, titled 文章01 to 文章25 by the %02d format, more
        // than the list shows at first.
        for (int i = 1; i <= 25; i++) {
            server.put("activities", Map.of("flag", "02", "account", PHONE, "title", String.format("文章%02d", i), "filepath", "a.jpg"));
        }
        Activity articles = AppHost.follow(click(open(PersonCardActivity.class), R.id.ll_person_10), 1000);
        ListView list = articles.findViewById(R.id.refresh_list);
        // the footer's "查看更多" row asks for the next page, which the screen loads 2 s later
        ((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0).performClick();
        // The next page comes from a delayed task, so the main looper is idled 2.1 s, just past
        // the 2 s delay, before following.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        AppHost.follow(articles, 1000);
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            titles.add(((PersonBean) rows.getItem(i)).getTitle());
        }
        // 20 rows after one load-more means the test expects pages of ten, with the second page
        // added to the first.
        assertEquals(titles.toString(), 20, titles.size());
        // Titles 11 and 20 confirm the appended rows are the second page, not a repeat of the
        // first.
        assertTrue(titles.toString(), titles.contains("文章11") && titles.contains("文章20"));
    }

    @Test
    public void interestActivityDetailShowsItsText() throws IOException {
        Activity card = open(PersonCardActivity.class);
        // ll_person_8 opens the interest activity list and tv_add its editor.
        Activity write = click(click(card, R.id.ll_person_8), R.id.tv_add);
        type(write, R.id.title, "爬山");
        type(write, R.id.name, "作者");
        type(write, R.id.content, "周六出发");
        ((RecyclerView) write.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        pickFromAlbum(write);
        write.findViewById(R.id.save).performClick();
        // The save is followed for 1.5 s without waiting for a toast before the list is reopened.
        AppHost.follow(write, 1500);
        Activity interests = AppHost.follow(click(card, R.id.ll_person_8), 1000);
        ((ListView) interests.findViewById(R.id.refresh_list)).performItemClick(null, 1, 1);
        Activity show = AppHost.follow(interests, 1500);
        assertTrue(show instanceof InterestShowActivity);
        // The detail screen shows the body text typed in the editor.
        assertEquals("周六出发", ((TextView) show.findViewById(R.id.content)).getText().toString());
    }

    /** An interest activity whose text links a picture that is not one: the text is still shown. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void interestActivityDetailWithABrokenPictureShowsItsText() throws IOException {
        // Both the text file and the picture are uploaded and addressed by absolute URLs built on
        // this base.
        String files = "http://www.files.example/";
        // The picture file holds plain text, so decoding it as an image fails.
        String picture = files + serverFile("p.jpg", "no picture");
        // The activity's text embeds an img tag pointing at that picture, so showing the text
        // makes the screen fetch it.
        server.put("activities", Map.of("flag", "03", "account", PHONE, "title", "爬山", "filepath", "a.jpg",
                "txtpath", files + serverFile("a.txt", "周六出发<img src=\"" + picture + "\">")));
        Activity interests = AppHost.follow(click(open(PersonCardActivity.class), R.id.ll_person_8), 1000);
        ((ListView) interests.findViewById(R.id.refresh_list)).performItemClick(null, 1, 1);
        Activity show = AppHost.follow(interests, 1500);
        TextView content = show.findViewById(R.id.content);
        // Polls up to 30 × 100 ms for the content, since the text is fetched and rendered later.
        for (int i = 0; i < 30 && content.getText().length() == 0; i++) {
            AppHost.follow(show, 100);
        }
        // startsWith lets whatever stands in for the broken image follow the text.
        assertTrue(content.getText().toString(), content.getText().toString().startsWith("周六出发"));
    }

    /** The interest editor is not closed as its save is sent: it waits for the server's reply (whose key is blanked). */
    @Test
    public void interestEditorWaitsForTheSaveReply() {
        Activity write = click(click(open(PersonCardActivity.class), R.id.ll_person_8), R.id.tv_add);
        type(write, R.id.title, "爬山");
        type(write, R.id.name, "作者");
        type(write, R.id.content, "周六出发");
        write.findViewById(R.id.save).performClick();
        AppHost.follow(write, 1500);
        // One activities record shows the save request reached the server.
        assertEquals(1, server.records("activities").size());
        // The editor is still open after 1.5 s, since it closes only on the reply it waits for.
        assertFalse(write.isFinishing());
    }

    @Test
    public void articleWithAnEmptyFieldIsNotSaved() {
        Activity write = click(click(open(PersonCardActivity.class), R.id.ll_person_10), R.id.tv_add);
        type(write, R.id.article_title, "标题");
        write.findViewById(R.id.save).performClick();
        // With only a title filled, the editor toasts at once and saves nothing.
        assertEquals("请填写完整后保存！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myPostsAndInterestActivitiesAreListedAndTheForumOpensItsEditor() {
        // sccId equals the logged-in user's id, so the post is this user's; its ppid p9 should
        // reach the opened page.
        server.put("membershare", Map.of("sccId", String.valueOf(StaticUser.userid), "goodsname", "我的分享",
                "image", "s.jpg", "ppid", "p9", "goodsid", "g9", "ck", "1", "dz", "2", "pl", "3"));
        Activity posts = AppHost.follow(open(MyDongTaiActivity.class), 1000);
        ((ListView) posts.findViewById(R.id.lv)).performItemClick(null, 0, 0);
        // The row click starts a screen whose url extra carries ppID=p9.
        String url = shadowOf(posts).getNextStartedActivity().getStringExtra("url");
        assertTrue(url, url.contains("ppID=p9"));
        Activity forum = click(open(ForumActivity.class), R.id.ll_add);
        assertTrue(forum instanceof ForumCompileActivity);
        forum.findViewById(R.id.save).performClick();
        // Saving a forum post with no picture is refused with a toast.
        assertEquals("请选择图片！", ShadowToast.getTextOfLatestToast());
        // A flag 03 activity under this account is what the interest activities list shows.
        server.put("activities", Map.of("flag", "03", "account", PHONE, "title", "爬山", "filepath", "a.jpg"));
        Activity movements = AppHost.follow(open(MovementActivity.class), 1000);
        // the interest activities list fills its rows from the reply
        ListView rows = movements.findViewById(R.id.refresh_list);
        // The wrapped adapter is counted so header and footer rows do not inflate the count.
        assertEquals(1, ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount());
    }

    // ---- business-card wallet, scanned card

    @Test
    public void businessCardIsCreatedAndListed() {
        Activity wallet = open(MingPianActivity.class);
        Activity edit = click(wallet, R.id.rtv_top_right);
        // Fields and values are paired by index: name, phone, job, company, mail, street.
        int[] fields = {R.id.et_name, R.id.et_phone, R.id.et_zhiwu, R.id.et_gongsi, R.id.et_youxiang, R.id.et_xiangxi};
        String[] values = {"李四", "13900000000", "经理", "某公司", "li@mail.example", "一号"};
        for (int i = 0; i < fields.length; i++) {
            type(edit, fields[i], values[i]);
        }
        // the address picker's region list (assets/province.json) is not in the tree: the address is typed
        ((TextView) edit.findViewById(R.id.rtv_xuanzedizhi)).setText("北京市/北京市/东城区");
        // Saving toasts at once, so no follow is needed before the check.
        edit.findViewById(R.id.rtv_baocun).performClick();
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        Activity again = open(MingPianActivity.class);
        // A fresh wallet lists the one card just saved.
        assertEquals(1, ((RecyclerView) again.findViewById(R.id.rv_mingpian_list)).getAdapter().getItemCount());
    }

    @Test
    public void businessCardWithoutAPhoneGetsTheCodesMessage() {
        Activity edit = click(open(MingPianActivity.class), R.id.rtv_top_right);
        type(edit, R.id.et_name, "李四");
        edit.findViewById(R.id.rtv_baocun).performClick();
        // With a name but no phone, saving toasts and stops.
        assertEquals("请填写号码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scannedCardFillsTheFieldsAndGoesToThePhonesContacts() {
        // The result extra is a recognition result in JSON where every field is an array; the
        // screen fills its fields from those entries.
        Intent scanned = new Intent(RuntimeEnvironment.getApplication(), ShowCardInfoActivity.class)
                .putExtra("result", "{\"words_result\":{\"NAME\":[\"王五\"],\"MOBILE\":[\"13700000000\"],"
                        + "\"COMPANY\":[\"某厂\"],\"TITLE\":[\"工程师\"],\"ADDR\":[\"上海\"],\"TEL\":[\"021-1\"]}}");
        Activity info = AppHost.start(scanned);
        assertEquals("王五", ((EditText) info.findViewById(R.id.et_xingming)).getText().toString());
        assertEquals("13700000000", ((EditText) info.findViewById(R.id.et_mobile)).getText().toString());
        assertEquals("某厂", ((EditText) info.findViewById(R.id.et_company)).getText().toString());
        // The job field is overwritten before saving, so the contact must carry the edited value
        // rather than the scanned TITLE.
        type(info, R.id.et_zhiye, "总工程师");
        info.findViewById(R.id.rtv_save_to_phone).performClick();
        // Saving to the phone starts an insert intent; its name and job title extras come from the
        // screen's fields.
        Intent contact = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, contact.getAction());
        assertEquals("王五", contact.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("总工程师", contact.getStringExtra(ContactsContract.Intents.Insert.JOB_TITLE));
    }
}
