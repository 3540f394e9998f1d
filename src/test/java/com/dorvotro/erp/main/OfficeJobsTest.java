/*
 * Robolectric tests that drive the office screens through real clicks and check the results
 * against an in-process BackendServer, which holds records by kind. setUp seeds one company, C01,
 * with 13 organisations and two accounts: the applicant 1001 and the approver 1002. The click and
 * tap helpers each return whatever AppHost.follow hands back, so a test can chain one screen into
 * the next. construction and openList reach a numbered child of group 1 on the construction
 * screen. Tests then assert toasts, list row counts and the records stored on the server. clockAt
 * changes the JVM-wide default time zone, and tearDown resets it.
 */
package com.dorvotro.erp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.dorvotro.erp.ChooseCompanyActivity;
import com.dorvotro.erp.ChooseDocActivty;
import com.dorvotro.erp.ChoosePersonActivty;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.androidframework.XingZhengActivity;
import com.xiaofeng.androidframework.tools.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.List;
import java.util.Map;

import standin.BackendServer;

/** Office sign-in, leave, overtime, trips, work log and messages, from the app's start against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OfficeJobsTest {
    /**
     * Recreated in every setUp, then emptied and reseeded, so no test sees records left by
     * another.
     */
    private BackendServer server;
    /**
     * The logged-in activity, used only as the Context for the intents that start the other
     * screens.
     */
    private Activity home;

    @Before
    public void setUp() {
        server = BackendServer.startForApp();
        server.clear();
        // The company carries both companyid and companyID with the same value, 501, which is also
        // the companyid given to both accounts below.
        server.put("company", record("companyIdentifier", "C01", "companyName", "一号公司", "companyid", "501", "companyID", "501"));
        for (int i = 0; i < 13; i++) {   // the company screen shows 13 organisations
            // The organisation IDs run from 601 to 613. The first department picked in
            // sendToApprover is therefore 601, the auditororgid that later tests give to records
            // they insert by hand.
            server.put("org", record("organizationID", String.valueOf(601 + i), "organizationName", "部门" + (i + 1)));
        }
        // The approver account, staffid 1002, is registered without being logged in. Approval
        // tests sign in as it later, and leave tests expect 1002 as the auditorid.
        AppHost.account("13800000002", "boss2", "staffid", "1002", "staffname", "审批人", "companyid", "501");
        home = AppHost.startLoggedIn("13800000001", "secret1", "staffid", "1001", "staffname", "申请人", "companyid", "501");
    }

    @After
    public void tearDown() {
        // Passing null to TimeZone.setDefault restores the JVM's original zone. This undoes
        // clockAt, whose change would otherwise carry into later tests in the same JVM.
        TimeZone.setDefault(null);
    }

    /** Sets the default time zone so that the local clock reads the given hour now. */
    private static void clockAt(int hour) {
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The offset is the wanted hour minus the current UTC hour, folded into -12..11. With hour
        // 20 and UTC 03 it is ((17 % 24) + 36) % 24 - 12 = -7, giving GMT-07:00 and a local hour
        // of 20. The +36 keeps the second % from working on a negative value, since Java's % keeps
        // the sign.
        int offset = ((hour - utcHour) % 24 + 36) % 24 - 12;
        // %+03d writes the sign and two zero-padded digits, for example "GMT-07:00" or
        // "GMT+08:00".
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
    }

    /**
     * Builds a record from alternating key and value arguments. A trailing key without a value is
     * dropped by the i + 1 < kv.length test, and a repeated key keeps its last value.
     */
    static Map<String, String> record(String... kv) {
        Map<String, String> r = new HashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) r.put(kv[i], kv[i + 1]);
        return r;
    }

    static Activity tap(Activity at, AdapterView<?> list, int position) {
        // The row is built fresh from the adapter with no convert view, so the click listener
        // receives a real row view even though the list was never laid out.
        View row = list.getAdapter().getView(position, null, (ViewGroup) list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        return AppHost.follow(at, 600);
    }

    /**
     * Throws a NullPointerException if the id is not on the current screen. Callers must pass the
     * activity that actually shows the button.
     */
    static Activity click(Activity at, int id) {
        at.findViewById(id).performClick();
        return AppHost.follow(at, 600);
    }

    static Activity signIn(Activity login, String company, String user, String password) {
        ((EditText) login.findViewById(R.id.inputcompanyId)).setText(company);
        ((EditText) login.findViewById(R.id.inputuser_name)).setText(user);
        ((EditText) login.findViewById(R.id.inputpassword_name)).setText(password);
        return click(login, R.id.user_login);
    }

    /** The office sign-in screen (started by no code without a request type) and the ERP home after it. */
    private Activity erpHome(String user, String password) {
        // A new sign-in screen is started for each call, so each test's later sign-ins begin from
        // a fresh login and not from the ERP screen already open.
        Activity login = AppHost.start(new Intent(home, PeopleBangongActivity.class));
        return signIn(login, "C01", user, password);
    }

    /** ERP home → company (first organisation picked) → modules → administration → construction screen. */
    private ConstructActivity construction(String user, String password) {
        // lin opens the company screen, then ln followed by ln03 on it leads to the module screen.
        // The organisation selected there is the first one.
        Activity at = click(erpHome(user, password), R.id.lin);
        at = click(click(at, R.id.ln), R.id.ln03);
        assertTrue(at instanceof ModuleActivity);
        at = tap(at, (ListView) at.findViewById(R.id.lv_administration), 2);
        // The cast fails with ClassCastException if row 2 of the administration list opens any
        // other screen.
        return (ConstructActivity) at;
    }

    /** Construction screen, group "请假/加班/出差" (1), the given child. */
    private static Activity openList(ConstructActivity at, int child) {
        android.widget.ExpandableListView menu = at.findViewById(R.id.expand01);
        // The group must be expanded first; otherwise its children have no flat row. If only group
        // 1 is open, child 8 sits at flat row 10: group 0's header is row 0, group 1's header is
        // row 1, and its children start at row 2.
        menu.expandGroup(1);
        int flat = menu.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForChild(1, child));
        // Clicks with a null view and id 0, which is enough for a listener that reads only the
        // flat position.
        menu.performItemClick(null, flat, 0);
        return AppHost.follow(at, 800);
    }

    /**
     * Opens the calendar screen from the given date field, clicks the first day cell found, and
     * returns the screen that follows. Tests keep the result as the form.
     */
    private static Activity pickDate(Activity add, int field) {
        Activity calendar = click(add, field);
        ViewGroup month = calendar.findViewById(R.id.month_calendar);
        View day = findTagged(month);
        day.performClick();
        return AppHost.follow(calendar, 600);
    }

    private static View findTagged(View v) {
        // Searches depth first with the view itself checked before its children. The first
        // clickable view carrying a String tag is taken as a day cell.
        if (v.getTag() instanceof String && v.isClickable()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findTagged(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Activity confirm(Activity at) {
        // Uses the newest dialog Robolectric has recorded. The caller must have just made the
        // screen show an AlertDialog, or the cast fails.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return AppHost.follow(at, 800);
    }

    /** Save → confirm → company → first department → 审批人 (the first account). */
    private static void sendToApprover(Activity add, int save) {
        // The save click only raises the confirm dialog. The company screen comes after its
        // positive button.
        add.findViewById(save).performClick();
        Activity company = confirm(add);
        assertTrue(company instanceof ChooseCompanyActivity);
        Activity dept = tap(company, (ListView) company.findViewById(R.id.list_company), 0);
        Activity person = tap(dept, (ListView) dept.findViewById(R.id.list_doc), 0);
        // The screen after the person pick is not returned. Tests check the outcome through the
        // server's records instead.
        tap(person, (ListView) person.findViewById(R.id.list_person), 0);
    }

    private static String text(Activity at, int id) {
        return ((android.widget.TextView) at.findViewById(id)).getText().toString();
    }

    private static int rows(Activity at, int list) {
        // Counts the adapter's items, not the laid-out child views, so rows that were never drawn
        // still count.
        return ((ListView) at.findViewById(list)).getAdapter().getCount();
    }

    @Test
    public void signInFromTheAdministrationMenuGoesToTheDepartments() {
        Activity xz = AppHost.start(new Intent(home, XingZhengActivity.class));
        ListView list = xz.findViewById(R.id.xz_lv);
        // All four taps use the same list, so each position refers to that list as it stands after
        // the previous tap.
        tap(xz, list, 2);   // 行政建设
        tap(xz, list, 0);   // 行政文书
        tap(xz, list, 4);   // 请假管理
        Activity login = tap(xz, list, 0);   // 请假申请
        assertTrue(login instanceof PeopleBangongActivity);
        Activity docs = signIn(login, "C01", "13800000001", "secret1");
        assertTrue(docs instanceof ChooseDocActivty);
        // 13 is the number of organisations put on the server in setUp.
        assertEquals(13, ((ListView) docs.findViewById(R.id.list_doc)).getAdapter().getCount());
        Activity people = tap(docs, (ListView) docs.findViewById(R.id.list_doc), 0);
        assertTrue(people instanceof ChoosePersonActivty);
    }

    @Test
    public void signInNamesAnUnknownCompanyOrUser() {
        // The same login screen takes all three attempts. The two rejected ones leave it open, and
        // the last is expected to reach ErpMainActivity.
        Activity login = AppHost.start(new Intent(home, PeopleBangongActivity.class));
        signIn(login, "C99", "13800000001", "secret1");
        assertEquals("登录企业不存在！", ShadowToast.getTextOfLatestToast());
        signIn(login, "C01", "13899999999", "secret1");
        assertEquals("账号错误或不存在！", ShadowToast.getTextOfLatestToast());
        Activity erp = signIn(login, "C01", "13800000001", "secret1");
        assertTrue(erp instanceof ErpMainActivity);
    }

    /** 人事 of the company screen: the personnel screen of a personnel organisation. */
    @Test
    public void personnelTabOpensThePersonnelScreen() {
        // Replaces setUp's data so that the first organisation has a different name. The 12 that
        // follow keep IDs 602 to 613, for 13 in all as before.
        server.clear();
        server.put("company", record("companyIdentifier", "C01", "companyName", "一号公司", "companyid", "501", "companyID", "501"));
        server.put("org", record("organizationID", "601", "organizationName", "服务创收人事"));
        for (int i = 1; i < 13; i++) {
            server.put("org", record("organizationID", String.valueOf(601 + i), "organizationName", "部门" + (i + 1)));
        }
        // Registers the applicant's account again after the clear, before erpHome signs in with
        // it.
        AppHost.account("13800000001", "secret1", "staffid", "1001", "staffname", "申请人", "companyid", "501");
        Activity com = click(erpHome("13800000001", "secret1"), R.id.lin);
        assertTrue(com instanceof ComActivity);
        // The screen returned by this click is ignored. The next click is made on the same company
        // screen.
        click(com, R.id.ln);   // 服务创收人事
        assertTrue(click(com, R.id.ln02) instanceof PersonnelActivity);
    }

    /** A company of two organisations: the company screen names both, and the second tab picks the second. */
    @Test
    public void companyOfTwoOrganisationsShowsBoth() {
        server.clear();
        server.put("company", record("companyIdentifier", "C01", "companyName", "一号公司", "companyid", "501", "companyID", "501"));
        server.put("org", record("organizationID", "601", "organizationName", "行政部"));
        server.put("org", record("organizationID", "602", "organizationName", "销售部"));
        AppHost.account("13800000001", "secret1", "staffid", "1001", "staffname", "申请人", "companyid", "501");
        Activity com = click(erpHome("13800000001", "secret1"), R.id.lin);
        assertEquals("行政部", text(com, R.id.text01));
        // After the ln01 tab, text_renshi must show the second organisation, while text01 showed
        // the first.
        click(com, R.id.ln01);
        assertEquals("销售部", text(com, R.id.text_renshi));
    }

    @Test
    public void leaveIsAppliedForListedAndApproved() {
        // Child 8 of group 1 is the applicant's own leave list. Child 9, used below for the
        // approver, is the list of leaves waiting for approval.
        Activity leaves = openList(construction("13800000001", "secret1"), 8);
        assertTrue(leaves instanceof LeaveActivity);
        Activity add = click(leaves, R.id.txAdd_leave);
        add = pickDate(add, R.id.start_time);
        add = pickDate(add, R.id.end_time);
        ((RadioButton) add.findViewById(R.id.radio_2)).setChecked(true);
        ((EditText) add.findViewById(R.id.ed_contents)).setText("看病");
        sendToApprover(add, R.id.txAdd_leave_save);
        List<Map<String, String>> saved = server.records("leave");
        assertEquals(1, saved.size());
        // 1002 is the staffid of the approver account made in setUp, the person sendToApprover
        // picks.
        assertEquals("1002", saved.get(0).get("auditorid"));
        assertEquals("看病", saved.get(0).get("leaveReason"));

        Activity pending = openList(construction("13800000002", "boss2"), 9);
        ListView list = pending.findViewById(R.id.lv_nocheck);
        assertEquals(1, list.getAdapter().getCount());
        Activity details = tap(pending, list, 0);
        Activity after = click(details, R.id.btn_02);
        assertEquals("审核成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) after.findViewById(R.id.lv_nocheck)).getAdapter().getCount());
        // A pending record becomes "02" once approved. The overtime test shows "01" on a fresh
        // application and "03" after a rejection.
        assertEquals("02", server.records("leave").get(0).get("auditorstatus"));
    }

    @Test
    public void overtimeIsAppliedForThenRejectedOrApproved() {
        // For overtime, child 2 is the applicant's list, 3 the approver's pending list, and 4 the
        // approver's handled list.
        Activity add = click(openList(construction("13800000001", "secret1"), 2), R.id.txAdd_overtime);
        add = pickDate(add, R.id.start_time_overtime);
        add = pickDate(add, R.id.end_time_overtime);
        ((RadioButton) ((ViewGroup) add.findViewById(R.id.radio_overtime)).getChildAt(0)).setChecked(true);
        ((EditText) add.findViewById(R.id.ed_contents_overtime)).setText("盘点");
        ((EditText) add.findViewById(R.id.ed_reason_overtime)).setText("月底");
        sendToApprover(add, R.id.txAdd_overtime_save);
        assertEquals("01", server.records("overtime").get(0).get("auditorstatus"));
        assertEquals(1, rows(openList(construction("13800000001", "secret1"), 2), R.id.lv_overtime));
        // Has the same approver and organisation as the application just sent, so the approver's
        // pending list shows two rows.
        server.put("overtime", record("auditorid", "1002", "auditororgid", "601", "auditorstatus", "01", "overTimeReason", "周末"));

        Activity pending = openList(construction("13800000002", "boss2"), 3);
        assertEquals(2, rows(pending, R.id.lv_hasovertime));
        Activity details = tap(pending, (ListView) pending.findViewById(R.id.lv_hasovertime), 0);
        assertEquals("盘点", text(details, R.id.ed_contents_overtime_get));
        assertEquals("月底", text(details, R.id.ed_reason_overtime_get));
        Activity after = click(details, R.id.btn_shenpi);
        assertEquals("审核成功！", ShadowToast.getTextOfLatestToast());
        // Row 0 is approved first. Its record leaves the pending list, so the later record becomes
        // row 0 and is the one rejected, which gives stored statuses "02" and "03" in insertion
        // order.
        after = click(tap(after, (ListView) after.findViewById(R.id.lv_hasovertime), 0), R.id.btn_bohui);
        assertEquals("已驳回！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(after, R.id.lv_hasovertime));
        Activity handled = openList(construction("13800000002", "boss2"), 4);
        // Only one row appears: the approved application, whose details still show its content and
        // reason. The rejected record is not listed.
        assertEquals(1, rows(handled, R.id.lv_hasovertime));
        details = tap(handled, (ListView) handled.findViewById(R.id.lv_hasovertime), 0);
        assertEquals("盘点", text(details, R.id.ed_contents_overtime_get01));
        assertEquals("月底", text(details, R.id.ed_reason_overtime_get01));
        assertEquals("02", server.records("overtime").get(0).get("auditorstatus"));
        assertEquals("03", server.records("overtime").get(1).get("auditorstatus"));
    }

    @Test
    public void tripNeedsEveryFieldThenGoesToTheApprovedList() {
        Activity trips = openList(construction("13800000001", "secret1"), 12);
        Activity add = click(trips, R.id.txAdd_travel);
        // Saving with every field empty still asks for confirmation. The empty-field toast appears
        // only after the positive button.
        add.findViewById(R.id.txAdd_leave_save_travel).performClick();
        confirm(add);
        assertEquals("相关信息不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.ed_contents_travel)).setText("拜访客户");
        add = pickDate(add, R.id.start_time_travel);
        add = pickDate(add, R.id.end_time_travel);
        // The two round trips through the calendar screen must leave the typed content in place.
        assertEquals("拜访客户", text(add, R.id.ed_contents_travel));
        sendToApprover(add, R.id.txAdd_leave_save_travel);
        assertEquals(1, rows(openList(construction("13800000001", "secret1"), 12), R.id.lv_travel));

        // For trips, child 12 is the applicant's list, 13 the pending list and 14 the approved
        // list.
        Activity pending = openList(construction("13800000002", "boss2"), 13);
        click(tap(pending, (ListView) pending.findViewById(R.id.lv_no_check_travel), 0), R.id.btn_shenpi_nocheck);
        assertEquals(0, rows(openList(construction("13800000002", "boss2"), 13), R.id.lv_no_check_travel));
        assertEquals(1, rows(openList(construction("13800000002", "boss2"), 14), R.id.lv_has_check_travel));
    }

    /** A trip approved and the server's success: back to the pending trips, listed again, not to the overtime list. */
    @Test
    public void approvedTripGoesBackToThePendingTrips() {
        server.put("travel", record("auditorid", "1002", "auditororgid", "601", "auditorstatus", "01",
                "staffname", "申请人", "travelcause", "拜访客户"));
        // the success word the screen compares is blanked: the server answers it
        server.addRoutes("atravel/sajax_ea_getAudit | update | travel | - | result=/fail | - | where=id:checkids set=auditorstatus:type");
        try {
            Activity pending = openList(construction("13800000002", "boss2"), 13);
            Activity details = tap(pending, (ListView) pending.findViewById(R.id.lv_no_check_travel), 0);
            details.findViewById(R.id.btn_shenpi_nocheck).performClick();
            // Reads the next intent started from the application before following it, so that its
            // target and flags can be checked.
            Intent back = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(NoCheckTravelActivity.class.getName(), back.getComponent().getClassName());
            // FLAG_ACTIVITY_CLEAR_TOP brings back the pending-trip list already on the stack
            // instead of opening a second copy on top of the details.
            assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);   // the open list is not stacked on
            Activity after = AppHost.follow(details, 600);
            assertTrue(after instanceof NoCheckTravelActivity);
            assertTrue((after.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            assertEquals("02", server.records("travel").get(0).get("auditorstatus"));
        } finally {
            // Sits in finally so the trip-audit route is registered again with the result pair
            // suc/fail even when an assertion above fails.
            server.addRoutes("atravel/sajax_ea_getAudit | update | travel | - | result=suc/fail | - | where=id:checkids set=auditorstatus:type");
        }
    }

    @Test
    public void twoTripsDeletedOneAfterTheOtherBothGo() {
        server.put("travel", record("staffid", "1001", "staffname", "申请人", "travelcause", "拜访客户", "auditorstatus", "01"));
        server.put("travel", record("staffid", "1001", "staffname", "申请人", "travelcause", "参加展会", "auditorstatus", "01"));
        Activity trips = openList(construction("13800000001", "secret1"), 12);
        ListView list = trips.findViewById(R.id.lv_travel);
        assertEquals(2, list.getAdapter().getCount());
        for (int row = 0; row < 2; row++) {   // both confirmed before the first reply is handled
            // Calls the long-click listener directly with a null view. The position and id both
            // equal the row.
            list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Runs only after both deletions were confirmed, so the replies are handled after both
        // requests have gone out. The list must then be empty and the server must hold no trips.
        AppHost.follow(trips, 800);
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(server.records("travel").isEmpty());
    }

    @Test
    public void workLogIsWrittenOnlyOutsideOfficeHoursThenEditedAndDeleted() {
        Activity erp = erpHome("13800000001", "secret1");
        // Set after sign-in and before the log screen starts. An 11 o'clock local time falls
        // outside the 17:30 to 8:30 window named in the toast.
        clockAt(11);
        Activity log = AppHost.start(new Intent(erp, AffairsActivity.class));
        log = click(log, R.id.txAdd);
        assertEquals("当前不是写日志时间段(写日志时间为17:30到次日8:30)", ShadowToast.getTextOfLatestToast());
        // 20 o'clock falls inside the writing window, so the same button now opens the add screen.
        clockAt(20);
        Activity add = click(log, R.id.txAdd);
        assertTrue(add instanceof AddAffailsActivity);
        ((EditText) add.findViewById(R.id.ed_place)).setText("仓库");
        ((EditText) add.findViewById(R.id.ed_content)).setText("盘点");
        ((EditText) add.findViewById(R.id.ed_seock)).setText("5");
        log = click(add, R.id.txAdd);
        assertEquals(1, rows(log, R.id.lv_affairs));

        tap(log, (ListView) log.findViewById(R.id.lv_affairs), 0);
        // Tapping a log row raises a dialog: its positive button opens the edit screen, and its
        // negative button deletes.
        add = confirm(log);   // 修改
        ((EditText) add.findViewById(R.id.ed_content)).setText("盘点完毕");
        log = click(add, R.id.txAdd);
        // Editing must update the existing record, so the logbook still holds exactly one.
        assertEquals(1, server.records("logbook").size());
        assertEquals("盘点完毕", server.records("logbook").get(0).get("jobContent"));

        tap(log, (ListView) log.findViewById(R.id.lv_affairs), 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();   // 删除
        AppHost.follow(log, 600);
        assertEquals("已删除！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(log, R.id.lv_affairs));
    }

    @Test
    public void workLogContentIsSavedAsTyped() {
        Activity erp = erpHome("13800000001", "secret1");
        clockAt(20);
        Activity add = click(AppHost.start(new Intent(erp, AffairsActivity.class)), R.id.txAdd);
        ((EditText) add.findViewById(R.id.ed_place)).setText("仓库");
        ((EditText) add.findViewById(R.id.ed_content)).setText("盘点完成100% + 入库");
        ((EditText) add.findViewById(R.id.ed_seock)).setText("5");
        click(add, R.id.txAdd);
        assertEquals("盘点完成100% + 入库", server.records("logbook").get(0).get("jobContent"));
    }

    @Test
    public void messagesAreListedReadAndDeleted() {
        server.put("telmessage", record("staffname", "张三", "telNum", "13700000000", "content", "明早开会", "sendTime", "2026-12-01 09:00"));
        Activity at = click(erpHome("13800000001", "secret1"), R.id.lin);
        at = click(click(at, R.id.ln), R.id.ln03);
        // On the module screen, text3 leads to a list whose first row opens the messages.
        at = click(at, R.id.text3);
        Activity messages = tap(at, (ListView) at.findViewById(R.id.lv_info), 0);
        assertTrue(messages instanceof MessageActivity);
        ListView list = messages.findViewById(R.id.lv_message);
        assertEquals(1, list.getAdapter().getCount());
        Activity details = tap(messages, list, 0);
        assertEquals("明早开会", text(details, R.id.ed_send_content));

        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        confirm(messages);
        // This toast ends with an ASCII '!', unlike the full-width '！' in the other screens'
        // toasts.
        assertEquals("已删除!", ShadowToast.getTextOfLatestToast());
        assertTrue(server.records("telmessage").isEmpty());

        Activity write = click(messages, R.id.btn_message);
        Activity company = click(write, R.id.people_head);
        Activity contacts = tap(company, (ListView) company.findViewById(R.id.list_company), 0);
        assertTrue(contacts instanceof ContastRelationActivity);
        // Two contacts appear, matching the two accounts registered in setUp.
        assertEquals(2, rows(contacts, R.id.lv_con));
    }

    /** A message row held down: the delete question is asked, and the message is not opened under it. */
    @Test
    public void longPressOnAMessageAsksToDeleteWithoutOpeningIt() {
        server.put("telmessage", record("staffname", "张三", "telNum", "13700000000", "content", "明早开会", "sendTime", "2026-12-01 09:00"));
        Activity at = click(click(click(erpHome("13800000001", "secret1"), R.id.lin), R.id.ln), R.id.ln03);
        at = click(at, R.id.text3);
        Activity messages = tap(at, (ListView) at.findViewById(R.id.lv_info), 0);
        ListView list = messages.findViewById(R.id.lv_message);
        // Touches the middle of the first row at x = 20. That row must have been laid out for
        // getChildAt(0) to return it.
        float y = list.getChildAt(0).getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 20, y, 0));
        // Holds the press for one second of main-looper time, longer than Android's standard
        // long-press timeout, so the long-press fires before the finger lifts.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_UP, 20, y, 0));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Still being on the message list shows that lifting the finger after the long press
        // opened no message.
        assertTrue(AppHost.follow(messages, 600) instanceof MessageActivity);
    }

    @Test
    public void ownLeaveRequestIsDeletedByLongPress() {
        // The record belongs to staffid 1001, the signed-in applicant, so it appears in child 8,
        // the applicant's own leave list.
        server.put("leave", record("staffid", "1001", "staffname", "申请人", "leaveType", "事假", "auditorstatus", "01"));
        Activity mine = openList(construction("13800000001", "secret1"), 8);
        ListView list = mine.findViewById(R.id.lv_leave);
        assertEquals(1, list.getAdapter().getCount());
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        confirm(mine);
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(server.records("leave").isEmpty());
    }
}
