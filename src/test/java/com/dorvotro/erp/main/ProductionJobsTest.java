/*
 * Drives the production screens of the app in Robolectric, logged in through AppHost against a
 * BackendServer that is cleared before each test. Each test opens PersonnelActivity by explicit
 * intent and clicks through to further screens. Some clicks are checked by the intent they
 * request, which is read off the application shadow's queue so each check consumes one request.
 * Others are followed with AppHost.follow to the activity actually launched, whose lists and
 * dialogs are then inspected. Records the pickers load are put into the server before the screen
 * that reads them opens.
 */
package com.dorvotro.erp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xiaofeng.androidframework.R;
import com.xiaofeng.androidframework.tools.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import standin.BackendServer;

/** Office: production planning and product release, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProductionJobsTest {
    /**
     * Shared by the tests of one run; setUp clears it so rows put by another test never reach a
     * list.
     */
    private BackendServer server;
    private Activity home;

    @Before
    public void setUp() {
        // Started and cleared before the login so the session begins with no leftover records.
        server = BackendServer.startForApp();
        server.clear();
        home = AppHost.startLoggedIn("13800000001", "secret1", "staffid", "1001", "companyid", "501");
    }

    /** The screen the app asked for last (taken off the queue, not started). */
    private static Intent started() {
        // getNextStartedActivity removes the intent it returns and gives null once the queue is
        // empty, so each call reads the next request.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Clicks the view and checks the screen it asks for. */
    private static void opens(Activity at, int id, Class<?> screen) {
        at.findViewById(id).performClick();
        // Runs posted work first, so a click that starts its screen asynchronously has queued the
        // intent before it is read.
        AppHost.idle();
        Intent next = started();
        // A click that asks for no screen leaves next null, so the test fails here with a
        // NullPointerException rather than an assertion message.
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    /**
     * Asserts nothing; it only switches the page so later lookups by id work on what that tab
     * shows, and returns the same activity.
     */
    private static Activity tab(Activity at, int id) {
        at.findViewById(id).performClick();
        AppHost.idle();
        return at;
    }

    /** The list a selection dialog shows. */
    private static ListView dialogList() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog must still be open, or there is no list to read.
        assertTrue(dialog.isShowing());
        // The list is taken as the first child of the dialog's content frame; any other layout
        // fails here with a ClassCastException.
        return (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void personnelTabsOpenTheirScreensAndPlanningTabsListTheirRows() {
        // the company screen registers no handler on its personnel entry: opened by explicit intent
        Activity personnel = AppHost.start(new Intent(home, PersonnelActivity.class).putExtra("extra", "生产"));
        // The "extra" string handed to the screen is shown in R.id.chuanzhi.
        assertEquals("生产", ((TextView) personnel.findViewById(R.id.chuanzhi)).getText().toString());
        opens(personnel, R.id.yusuanliangsheji, BudgetDesignActivity.class);   // design tab, the first shown
        opens(personnel, R.id.liuchengsheji, WorkFlowDesignActivity.class);
        opens(personnel, R.id.zuzhaungsheji, ProductDesignActivity.class);
        opens(personnel, R.id.danchanpinsheji, DesignActivity.class);
        // Each tab() comes before the opens() calls for that tab's entries; the assessment and
        // finished-product tabs are only passed through on the way to the production tab.
        tab(personnel, R.id.text_analog);
        opens(personnel, R.id.buhege, NoQualifiedActivity.class);
        opens(personnel, R.id.hege, QualifiedActivity.class);
        opens(personnel, R.id.moniceshi, QualifiedDesignActivity.class);
        tab(personnel, R.id.text_assessment);
        tab(personnel, R.id.text_finished_product);
        tab(personnel, R.id.text_production);
        opens(personnel, R.id.shengchangenzong, ProjectTrackingActivity.class);
        personnel.findViewById(R.id.chengpinzuzhuangshengchan).performClick();
        // Followed to the launched screen rather than checked by intent, because its lists are
        // inspected next.
        Activity planning = AppHost.follow(personnel, 800);
        assertTrue(planning instanceof OnePlanningOfProductsActivity);

        // Each row pairs a tab's id with the screen that a click on that tab's first row asks for.
        Object[][] tabs = {
                {R.id.image_shengchanzuzhuang, ShengChanZuZhuangActivity.class},
                {R.id.image_shengchanruku, BanChengPinRuKuActivity.class},
                {R.id.image_banchengpinchuku, SetWareHouseaActivity.class},
                {R.id.image_shenchanfenpei, ThrougHputSetActivity.class}};
        // The first tab lists 9 rows before any tab is tapped, as every tab in the table must.
        assertEquals(9, ((ListView) planning.findViewById(R.id.add_listview)).getAdapter().getCount());   // outbound, shown first
        for (Object[] t : tabs) {
            tab(planning, (Integer) t[0]);
            ListView rows = planning.findViewById(R.id.add_listview);
            assertEquals(9, rows.getAdapter().getCount());
            // The adapter builds the row view because the item click needs one; position 0 and id
            // 0 pick the first row.
            rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
            AppHost.idle();
            // started() consumes this request, so the next tab's check reads only its own.
            assertEquals(((Class<?>) t[1]).getName(), started().getComponent().getClassName());
        }
        opens(planning, R.id.tianjia, ProductAddActivity.class);
    }

    @Test
    public void productReleasePicksCategoryAndSubCategoryAndPreviewsAPhotoAndUploadsAVideo() throws Exception {
        // Two level "00" records without codePID are the top categories; the two level "01"
        // records name their parent by codePID, so picking 02 leaves only 0201.
        server.put("industry", map("codeID", "01", "codeValue", "制造业", "level", "00"));
        server.put("industry", map("codeID", "02", "codeValue", "服务业", "level", "00"));
        server.put("industry", map("codeID", "0101", "codeValue", "机械", "level", "01", "codePID", "01"));
        server.put("industry", map("codeID", "0201", "codeValue", "餐饮", "level", "01", "codePID", "02"));
        // An empty extra, since this test does not check what the screen shows for it.
        Activity personnel = AppHost.start(new Intent(home, PersonnelActivity.class).putExtra("extra", ""));
        personnel.findViewById(R.id.danchanpinsheji).performClick();   // design tab: single product design
        Activity design = AppHost.follow(personnel, 800);
        design.findViewById(R.id.tianjia).performClick();
        Activity release = AppHost.follow(design, 800);
        assertTrue(release instanceof ProductLaunchActivity);

        release.findViewById(R.id.rl_vocation).performClick();
        // The 1500 ms give the category list time to load before the dialog is read.
        AppHost.follow(release, 1500);
        ListView categories = dialogList();
        assertEquals(2, categories.getAdapter().getCount());   // the categories, not their sub-categories
        // No row view is needed; index 1 picks the second top category, whose codeValue the screen
        // then shows.
        categories.performItemClick(null, 1, 1);
        assertEquals("服务业", ((TextView) release.findViewById(R.id.vocation_name)).getText().toString());
        release.findViewById(R.id.rl_sort).performClick();
        AppHost.follow(release, 1500);
        ListView subs = dialogList();
        // Only the record whose codePID is "02" is offered, one row.
        assertEquals(1, subs.getAdapter().getCount());
        subs.performItemClick(null, 0, 0);
        assertEquals("餐饮", ((TextView) release.findViewById(R.id.sort_name)).getText().toString());

        release.findViewById(R.id.img1).performClick();   // add a photo: camera
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
        Intent camera = shadowOf(release).getNextStartedActivityForResult().intent;
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        // The camera does not run under Robolectric, so the test writes a 400 by 300 JPEG at the
        // path the screen reads before delivering RESULT_OK with no data.
        File shot = new File(Environment.getExternalStorageDirectory(), "prodactor0.jpg");
        shot.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(release).receiveResult(camera, Activity.RESULT_OK, null);
        // With a photo in hand the pager is shown and the add button hidden.
        assertEquals(View.VISIBLE, release.findViewById(R.id.my_view_pager).getVisibility());
        assertEquals(View.GONE, release.findViewById(R.id.img1).getVisibility());

        release.findViewById(R.id.shipinshangchun).performClick();
        // The release screen reaches VideoUploadActivity; the test then starts its own instance
        // with a video list so save has a file to send.
        assertTrue(AppHost.follow(release, 800) instanceof VideoUploadActivity);
        // An empty temporary file is enough for the upload path under test.
        File video = File.createTempFile("clip", ".mp4");
        java.util.ArrayList<com.dorvotro.erp.video.VideoItem> videos = new java.util.ArrayList<>();
        videos.add(new com.dorvotro.erp.video.VideoItem("clip.mp4", video.getPath()));
        Activity upload = AppHost.start(new Intent(home, VideoUploadActivity.class)
                .putExtra("videoList", videos).putExtra("currentPosition", 0));   // as the video list sends it
        upload.findViewById(R.id.save).performClick();
        // Waits up to 2000 ms for the upload's answer before the toast is read.
        AppHost.follow(upload, 2000);
        assertEquals("视频上传成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void productDescriptionOpensTheGalleryAndTheVideoListShowsTheDevicesVideos() {
        // One row in the media store, so the device's video list has exactly one entry.
        ContentValues clip = new ContentValues();   // a video in the device's media store
        clip.put(MediaStore.Video.Media.DISPLAY_NAME, "clip.mp4");
        clip.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        home.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, clip);
        Activity personnel = AppHost.start(new Intent(home, PersonnelActivity.class).putExtra("extra", ""));
        personnel.findViewById(R.id.danchanpinsheji).performClick();
        Activity design = AppHost.follow(personnel, 800);
        design.findViewById(R.id.tianjia).performClick();
        Activity release = AppHost.follow(design, 800);

        release.findViewById(R.id.description).performClick();
        Activity description = AppHost.follow(release, 800);
        TextView add = description.findViewById(R.id.addimages);
        assertEquals("添加图片", add.getText().toString());
        add.performClick();
        // The pick request is read off the description screen's own result queue, with ACTION_PICK
        // and an image type.
        Intent pick = shadowOf(description).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        // The release screen is still alive after the description screen opened, so it can open
        // the upload screen too.
        release.findViewById(R.id.shipinshangchun).performClick();
        Activity upload = AppHost.follow(release, 800);
        upload.findViewById(R.id.pro_video).performClick();
        Activity videos = AppHost.follow(upload, 800);
        ListView rows = videos.findViewById(R.id.lv_video);
        // One row, matching the single inserted media store entry.
        assertEquals(1, rows.getCount());
        assertTrue(rows.isShown());
    }

    private static java.util.Map<String, String> map(String... kv) {
        java.util.Map<String, String> r = new java.util.HashMap<>();
        // Pairs key then value; a trailing key with no value is dropped since i + 1 must stay
        // inside the array, so map("a", "1", "b") gives {a=1}, and a repeated key keeps its last
        // value.
        for (int i = 0; i + 1 < kv.length; i += 2) r.put(kv[i], kv[i + 1]);
        return r;
    }
}
