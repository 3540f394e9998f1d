/*
 * Opens screens and fragments that no app code starts and checks that each builds its layout or
 * the first view it looks up. Activities are started through AppHost from explicit intents. Each
 * fragment is swapped into R.id.main_content of a freshly logged-in home screen and committed
 * synchronously, so its view can be read right away. Further tests render one to-do adapter row,
 * click the shortcut list and shortcut search screens without the location permission, and check
 * the search history kept across two instances of the search screen.
 */
package com.xiaofeng.androidframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.xiaofeng.adapter.DaibanAdapter;
import com.xiaofeng.androidframework.tools.AppHost;
import com.xiaofeng.entity.DaibanBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * Screens that nothing in the code starts: each opened through the host by its explicit intent,
 * each fragment on the home screen's content, showing the view it looks up first.
 */
@RunWith(RobolectricTestRunner.class)
public class RestScreensTest {

    /**
     * Builds an explicit intent against the Robolectric application and lets AppHost.start create
     * the activity; the returned activity is the one whose views the checks read.
     */
    private static Activity open(Class<? extends Activity> screen) {
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /**
     * The screen's simple name is the assertion message, so a failure names the screen that lacked
     * the view.
     */
    private static void shows(Class<? extends Activity> screen, int firstView) {
        assertNotNull(screen.getSimpleName(), open(screen).findViewById(firstView));
    }

    /**
     * Used for screens with no single view worth checking: the content frame must hold at least
     * one child, which only happens once a layout has been set on it.
     */
    private static void showsLayout(Class<? extends Activity> screen) {
        ViewGroup content = open(screen).findViewById(android.R.id.content);
        assertTrue(screen.getSimpleName(), content.getChildCount() > 0);
    }

    @Test
    public void activitiesShowTheirScreens() {
        showsLayout(DemoActivity.class);
        showsLayout(BoTongActivity.class);
        showsLayout(ZhanShiActivity.class);
        showsLayout(RecruitmentActivity.class);
        showsLayout(ShowRecordActivity.class);
        showsLayout(com.elvozo.activity.AboutOurActivity.class);
        shows(GeRenYingPing.class, R.id.gerenfanhui);
        shows(ImagePreviewActivity.class, R.id.viewpager);
        shows(com.xiaofeng.networkresources.PersonalhistoryActivity.class, R.id.gangweiqingkuang);
        // Deom_Activity looks its root up by a layout id and never sets a content view: it starts empty.
        assertNotNull(open(Deom_Activity.class));
    }

    /**
     * The cast assumes startLoggedIn lands on MainActivity, otherwise it throws
     * ClassCastException. commitNow runs the replace before returning, so requireView can be
     * called on the next line; requireView throws if the fragment made no view.
     */
    private static void hosts(Fragment fragment, int firstView) {
        Activity home = AppHost.startLoggedIn("13900000019", "pass19");
        ((MainActivity) home).getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_content, fragment).commitNow();
        assertNotNull(fragment.getClass().getSimpleName(), fragment.requireView().findViewById(firstView));
    }

    @Test
    public void fragmentsShowTheirViews() {
        hosts(new SettingFragment(), R.id.fl_content);
        hosts(new app.contacts.SubjectOneFragment(), R.id.main_text);
        hosts(new app.contacts.SubjectTwoFragment(), R.id.main_text);
        hosts(new app.contacts.SubjectThreeFragment(), R.id.main_text);
        hosts(new app.contacts.SubjectFourFragment(), R.id.main_text);
        hosts(new app.fragment.OutboundFragment(), R.id.add_listview);
        hosts(new app.fragment.ProductionGroupFragment(), R.id.add_listview);
        hosts(new app.fragment.SemiProductInFragment(), R.id.add_listview);
        hosts(new app.fragment.SemiProductStockFragment(), R.id.add_listview);
        hosts(new app.fragment.StaffAssignFragment(), R.id.renyuanfenpei);
        hosts(new app.fragment.StaffDetailFragment(), R.id.add_listview);
        hosts(new app.fragment.StaffListFragment(), R.id.add_listview);
        // These two fragments have no view id to check, so only a non-null root view is required.
        assertNotNull(hostsLayout(new app.fragment.CompletionChartFragment()));
        assertNotNull(hostsLayout(new app.fragment.CompletionRateFragment()));
    }

    /**
     * Same hosting as hosts, but returns getView, which is null rather than throwing when the
     * fragment made no view.
     */
    private static Object hostsLayout(Fragment fragment) {
        Activity home = AppHost.startLoggedIn("13900000019", "pass19");
        ((MainActivity) home).getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_content, fragment).commitNow();
        return fragment.getView();
    }

    @Test
    public void toDoListShowsAnItemWithoutAType() {
        // The bean gets a name and a title but no type, which is the case under test: the title
        // must still show while the ll_title block is GONE.
        DaibanBean item = new DaibanBean();
        item.setName("张三");
        item.setTitle("请假申请");
        DaibanAdapter adapter = new DaibanAdapter(RuntimeEnvironment.getApplication(), Collections.singletonList(item));
        // A null convertView makes the adapter inflate a fresh row; the ListView only serves as
        // the parent.
        View row = adapter.getView(0, null, new ListView(RuntimeEnvironment.getApplication()));
        assertEquals("请假申请", ((TextView) row.findViewById(R.id.tv_daiban_title)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.ll_title).getVisibility());
    }

    /** The shortcut list of kind "1" (started by no code): its first entry without the location permission asks for it. */
    @Test
    public void shortcutListFirstEntryAsksForTheLocationPermission() {
        // The "yinyong" extra set to "1" selects which shortcut list the screen shows; the item
        // click is at position 0 with a null view and id 0.
        Activity shortcuts = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), GDGZActivity.class).putExtra("yinyong", "1"));
        ((ListView) shortcuts.findViewById(R.id.gdgz_lv)).performItemClick(null, 0, 0);
        // Arrays.toString makes the requested permissions comparable as one string, so exactly one
        // permission must have been asked for.
        assertEquals("[android.permission.ACCESS_COARSE_LOCATION]",
                java.util.Arrays.toString(shadowOf(shortcuts).getLastRequestedPermission().requestedPermissions));
    }

    /** 快捷搜索 (started only from the shortcut lists): a keyword that begins an earlier one leaves that one in the history. */
    @Test
    public void shortcutSearchHistoryKeepsTheEarlierKeyword() {
        Activity search = open(KuaijieSeacherActivity.class);
        // The second keyword is a prefix of the first; both are typed and searched in turn on the
        // same screen.
        for (String keyword : new String[]{"北京大学", "北京大"}) {
            ((android.widget.EditText) search.findViewById(R.id.ev_seacher)).setText(keyword);
            search.findViewById(R.id.tv_seacher).performClick();
        }
        // History is read from a second instance of the screen, so it must outlive the first;
        // newest first means child 0 holds "北京大" and child 1 "北京大学".
        ViewGroup history = open(KuaijieSeacherActivity.class).findViewById(R.id.fl_seacherhistory);
        assertEquals(2, history.getChildCount());
        assertEquals("北京大", ((TextView) history.getChildAt(0)).getText().toString());
        assertEquals("北京大学", ((TextView) history.getChildAt(1)).getText().toString());
    }

    /** 快捷搜索: the shortcut label without the location permission asks for it. */
    @Test
    public void shortcutSearchLabelAsksForTheLocationPermission() {
        Activity search = open(KuaijieSeacherActivity.class);
        search.findViewById(R.id.tv_kuaijie).performClick();
        assertEquals("[android.permission.ACCESS_COARSE_LOCATION]",
                java.util.Arrays.toString(shadowOf(search).getLastRequestedPermission().requestedPermissions));
    }

    /** 快捷搜索: the shortcut label's location request interrupted (empty results): the screen stays. */
    @Test
    public void shortcutSearchLabelWhoseRequestIsInterruptedStaysOpen() {
        Activity search = open(KuaijieSeacherActivity.class);
        search.findViewById(R.id.tv_kuaijie).performClick();
        // Empty permission and result arrays model a request the system interrupted; the request
        // code is taken from the last recorded request.
        search.onRequestPermissionsResult(shadowOf(search).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        assertFalse(search.isFinishing());
    }
}
