/*
 * Robolectric tests that start the app already logged in and drive its menu screens and the office
 * document boxes against a BackendServer, which each test clears and then seeds with records
 * through put. Each test taps views, then checks the screen the app asked for through started(),
 * the rows of the lists, the latest toast, or the records the server holds afterwards. The helper
 * documents() signs in on the office login screen and walks the 行政 list to the document boxes.
 * From there, box() opens one box of the expandable menu, and choosePerson() walks the company,
 * department and person lists. AppHost.follow, given a screen and a wait in milliseconds, yields
 * the next screen, so each step depends on the one before it.
 */
package com.dorvotro.erp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.EditText;
import android.widget.ListView;

import com.xiaofeng.androidframework.CommonWebActivity;
import com.xiaofeng.androidframework.HouQin2Activity;
import com.xiaofeng.androidframework.OrderManagerActivity;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.androidframework.SZPJGLActivity;
import com.xiaofeng.androidframework.XMWPActivity;
import com.xiaofeng.androidframework.YongJinActivity;
import com.xiaofeng.androidframework.XingZhengActivity;
import com.xiaofeng.androidframework.tools.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

/** Office documents, the logistics, finance and project menus, commissions and orders (production is in com.dorvotro.erp.main.ProductionJobsTest), from the app's start against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OfficeDocumentsJobsTest {
    private BackendServer server;
    /**
     * Logged-in start screen used as the context for every explicit Intent the tests build.
     */
    private Activity home;

    @Before
    public void setUp() {
        // clear() runs right after start, so records seeded by an earlier test can't show up in
        // this test's lists or counts.
        server = BackendServer.startForApp();
        server.clear();
        // The arguments after the phone number and password come in key/value pairs; staff 1001
        // and company 501 are the ids that the seeded records and the expected URLs use.
        home = AppHost.startLoggedIn("13800000001", "secret1", "staffid", "1001", "companyid", "501");
    }

    /** The screen the app asked for last (taken off the queue, not started). */
    private static Intent started() {
        // getNextStartedActivity removes the intent from Robolectric's queue, so two calls in a
        // row return two different requests, and the second call returns null once only one was
        // queued.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps the child with the given label in an expandable menu. */
    private static void tapChild(ExpandableListView menu, String label) {
        // Scans every group and child, comparing String.valueOf of each child to the label; the
        // first match wins and later duplicates are never reached.
        ExpandableListAdapter adapter = menu.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                if (label.equals(String.valueOf(adapter.getChild(g, c)))) {
                    // A child gets a flat list position only once its group is expanded. For
                    // example, with group 0 collapsed, group 1's first child sits at flat position
                    // 2 (group 0, group 1, child).
                    menu.expandGroup(g);
                    int flat = menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                    menu.performItemClick(null, flat, 0);
                    // Lets the click's queued work run before the caller checks started().
                    AppHost.idle();
                    return;
                }
            }
        }
        // Reached only when no child in any group carries the label, so the test fails with that
        // label in its message.
        throw new AssertionError("no menu item " + label);
    }

    @Test
    public void logisticsAndFinanceMenusOpenTheirPagesInTheWebScreen() {
        // The strip's first child holds the menu entries; clicking its first entry fills
        // expend_list, which the label taps below need.
        Activity logistics = AppHost.start(new Intent(home, HouQin2Activity.class));
        android.view.ViewGroup strip = logistics.findViewById(R.id.hq_hlv);
        ((android.view.ViewGroup) strip.getChildAt(0)).getChildAt(0).performClick();   // the first menu entry
        ExpandableListView menu = logistics.findViewById(R.id.expend_list);
        tapChild(menu, "采购预算");
        Intent budget = started();
        assertEquals(CommonWebActivity.class.getName(), budget.getComponent().getClassName());
        // Only a fragment of the URL is checked, so the host and query parameters are free to
        // vary.
        assertTrue(budget.getStringExtra("url").contains("scBudget/ea_toPayBudgetList"));
        assertNotNull(AppHost.start(budget));

        tapChild(menu, "项目物品");
        // The item's intent is taken off the queue and started in one step, giving the
        // XMWPActivity screen whose own menu is tapped next.
        Activity goods = AppHost.start(started());
        assertTrue(goods instanceof XMWPActivity);
        tapChild((ExpandableListView) goods.findViewById(R.id.xmwp_elv), "商品管理");
        assertTrue(started().getStringExtra("url").contains("ProductsLaunch/ProductManage.jsp"));

        Activity receipts = AppHost.start(new Intent(home, SZPJGLActivity.class));
        ListView list = receipts.findViewById(R.id.zjsqgl_lv);
        // the second of the two receipt items, the points receipts
        int points = -1;
        // There is no break, so the index of the last item ending in 收支凭据 is kept; with two such
        // items, that is the second one.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (String.valueOf(list.getAdapter().getItem(i)).endsWith("收支凭据")) {
                points = i;
            }
        }
        // The position is passed as both the position and the id of the click.
        list.performItemClick(null, points, points);
        Intent page = started();
        assertEquals(CommonWebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").contains("seller/ea_getBuyerOrder"));
    }

    @Test
    public void logisticsAttendanceAndProjectLogMenusOpenTheirPages() {
        // nothing in the code starts these screens: opened by their explicit intents
        String staff = com.xiaofeng.entity.StaticUser.userId;
        Activity logistics = AppHost.start(new Intent(home, com.xiaofeng.androidframework.HouQinActivity.class).putExtra("companyId", "501"));
        // Visibility is taken before the click and compared after it, so the check passes
        // whichever way the toggle goes.
        int shown = logistics.findViewById(R.id.hq_ll_ll_zkckgl1).getVisibility();
        logistics.findViewById(R.id.hq_ll_zckcgl).performClick();   // assets and stock: its sub-items toggle
        assertTrue(shown != logistics.findViewById(R.id.hq_ll_ll_zkckgl1).getVisibility());
        // Each row pairs a view id, kept as a string and parsed back inside the loop, with the
        // exact tail expected at the end of its URL, including parameter names and their order.
        String[][] items = {
                {String.valueOf(R.id.hq_tv_ysd), "ea/scBudget/ea_toPayBudgetList.jspa?companyid=501&staffId=" + staff},
                {String.valueOf(R.id.hq_tv_csck), "finance/invoicing/InitialiaeList.jsp?compayid=501&staffid=" + staff},
                {String.valueOf(R.id.hq_tv_kc), "ea/productslaunch/ea_productsManage.jspa?user=13800000001"}};
        // Declared outside the loop so the last page (stock) is still available to start after the
        // loop ends.
        Intent page = null;
        for (String[] item : items) {
            logistics.findViewById(Integer.parseInt(item[0])).performClick();
            page = started();
            assertEquals(CommonWebActivity.class.getName(), page.getComponent().getClassName());
            // The URL is passed as the failure message, so a mismatch shows the actual address.
            assertTrue(page.getStringExtra("url"), page.getStringExtra("url").endsWith(item[1]));
            // Every page in the table is expected to ask the web screen to hide its title with the
            // value "0".
            assertEquals("0", page.getStringExtra("titleshow"));
        }
        assertTrue(AppHost.start(page) instanceof CommonWebActivity);

        Activity attendance = AppHost.start(new Intent(home, com.xiaofeng.androidframework.GRKQQDActivity.class));
        assertEquals("个人考勤签到", ((android.widget.TextView) attendance.findViewById(R.id.main_text)).getText().toString());
        ListView days = attendance.findViewById(R.id.zjsqgl_lv);
        // The attendance list has 20 rows, and row 18 is the one checked by name.
        assertEquals(20, days.getAdapter().getCount());
        assertEquals("非节假值班/天", days.getAdapter().getItem(18));

        Activity projectLog = AppHost.start(new Intent(home, com.xiaofeng.androidframework.XMGZRZActivity.class));
        assertEquals("项目工作日志", ((android.widget.TextView) projectLog.findViewById(R.id.tx_middle)).getText().toString());
        assertTrue(((android.widget.TextView) projectLog.findViewById(R.id.tv_qdtime)).getText().toString().startsWith("签到时间:"));
        assertEquals(android.view.View.VISIBLE, projectLog.findViewById(R.id.iv_switch_open_notification).getVisibility());
    }

    @Test
    public void companyCommissionMenuOpensTheBuyerAndSellerReceiptLists() {
        Activity commission = AppHost.start(new Intent(home, com.xiaofeng.androidframework.ComYongJinActivity.class));
        // No role was chosen, so this click takes the buyer path, whose URL has an empty stype.
        commission.findViewById(R.id.rl_shouhuo).performClick();   // buyer, the default role
        Intent buyer = started();
        assertEquals(com.xiaofeng.androidframework.ReceiveNoteActivity.class.getName(), buyer.getComponent().getClassName());
        assertTrue(buyer.getStringExtra("url").endsWith("consignee/ea_receipt.jspa?stype=&sta=00&tupn=goods&stype3=&user=13800000001"));
        // Choosing seller before clicking receipts again changes stype to seller in the next
        // requested URL.
        commission.findViewById(R.id.seller).performClick();
        commission.findViewById(R.id.rl_shouhuo).performClick();
        Intent seller = started();
        assertTrue(seller.getStringExtra("url").contains("ea_receipt.jspa?stype=seller&"));
        Activity list = AppHost.start(seller);
        assertTrue(list instanceof com.xiaofeng.androidframework.ReceiveNoteActivity);
        // The receipt screen is expected to hold its web content in a fragment placed in fl_web.
        assertNotNull(((androidx.fragment.app.FragmentActivity) list).getSupportFragmentManager().findFragmentById(R.id.fl_web));
        commission.findViewById(R.id.rl_tuihuo).performClick();
        // Returns are answered with a toast and not a new screen.
        assertEquals("暂未开放。。。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commissionMenuOpensOrdersAndSaysReturnsAreNotOpen() {
        Activity commission = AppHost.start(new Intent(home, YongJinActivity.class));
        commission.findViewById(R.id.rl_tuihuo).performClick();
        assertEquals("暂未开放。。。", ShadowToast.getTextOfLatestToast());
        commission.findViewById(R.id.rl_dingdan).performClick();
        // Unlike the web pages above, the orders screen is reached by following the commission
        // screen, not by reading started().
        Activity orders = AppHost.follow(commission, 1000);
        assertTrue(orders instanceof OrderManagerActivity);
    }

    /** Picks the first company, its first department and the person at the given position. */
    private static Activity choosePerson(Activity company, int person) {
        // Every list is tapped at row 0 except the person list. As these tests use it, person 0 is
        // the applicant 13800000001 and person 1 is the approver.
        tap((ListView) company.findViewById(R.id.list_company), 0);
        Activity dept = AppHost.follow(company, 1000);
        tap((ListView) dept.findViewById(R.id.list_doc), 0);
        Activity people = AppHost.follow(dept, 1000);
        tap((ListView) people.findViewById(R.id.list_person), person);
        // The screen returned depends on the caller's action: a comment screen for approval, or a
        // document box after agreeing or forwarding.
        return AppHost.follow(people, 1500);
    }

    /** Company C01 with the organisation 行政部 and the approver 13800000002 (审批人). */
    private void companyWithAnApprover() {
        // companyIdentifier C01 is the value documents() types into the login screen, so that
        // sign-in needs this record.
        server.put("company", map("companyIdentifier", "C01", "companyName", "一号公司", "companyid", "501"));
        server.put("org", map("organizationID", "601", "organizationName", "行政部"));
        // Registers a second login with staff id 1002, the id that the approver's document records
        // use.
        AppHost.account("13800000002", "boss2", "staffid", "1002", "staffname", "审批人");
    }

    private static int count(ListView box) {
        return box.getAdapter().getCount();
    }

    /** A company with no organisations: the department list is empty and its loading dialog goes away. */
    @Test
    public void companyWithoutOrganisationsLeavesNoLoadingDialog() {
        // Only a company is seeded with no org record, so the department screen gets no rows.
        server.put("company", map("companyIdentifier", "C01", "companyName", "一号公司", "companyid", "501"));
        Activity company = AppHost.start(new Intent(home, ChooseCompanyActivity.class));
        tap((ListView) company.findViewById(R.id.list_company), 0);
        Activity dept = AppHost.follow(company, 1000);
        assertTrue(dept instanceof ChooseDocActivty);
        assertEquals(0, count((ListView) dept.findViewById(R.id.list_doc)));
        // Checks that the department screen's latest dialog is dismissed even though the list came
        // back empty.
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    /** The document types screen (started by no code): the types of the first organisation, by name. */
    @Test
    public void documentTypesOfTheOrganisationAreListed() {
        server.put("org", map("organizationID", "601", "organizationName", "行政部"));
        // This record carries the same organizationID as the org record, and its annNoti and
        // contract values are the names expected at spinner positions 0 and 1.
        server.put("docmodule", map("organizationID", "601", "annNoti", "公告", "contract", "合同"));
        Activity types = AppHost.follow(AppHost.start(new Intent(home, GongWenActivty.class)), 1500);
        android.widget.Spinner spinner = types.findViewById(R.id.sp_document_typelist);
        // Only the first two of the 16 entries are checked by name.
        assertEquals(16, spinner.getAdapter().getCount());
        assertEquals("公告", spinner.getAdapter().getItem(0));
        assertEquals("合同", spinner.getAdapter().getItem(1));
    }

    @Test
    public void draftIsPassedApprovedAndSealedMovingFromBoxToBox() {
        companyWithAnApprover();
        // An empty finishType puts a document in the drafts box; D2 uses module annNoti, so the
        // contract entry must not list it.
        server.put("document", map("docId", "D1", "title", "年度合同", "module", "contract", "staffID", "1001", "finishType", ""));
        server.put("document", map("docId", "D2", "title", "通知", "module", "annNoti", "staffID", "1001", "finishType", ""));
        Activity documents = documents("13800000001", "secret1");
        // Group 0, child 0 is the drafts box, whose list is listView1.
        ListView drafts = box(documents, 0, 0, R.id.listView1);
        assertEquals(1, count(drafts));   // the contract, not the notice of another module
        assertEquals("年度合同", drafts.getAdapter().getItem(0));
        tap(drafts, 0);
        Activity details = AppHost.follow(documents, 2000);
        assertTrue(details instanceof DraftsDetailsActivity);
        // The seeded record has no detail content, so the details screen is expected to show this
        // toast.
        assertEquals("没有公文详情", ShadowToast.getTextOfLatestToast());
        details.findViewById(R.id.zhishenpi).performClick();   // straight to approval, to 审批人
        // The details screen leads to the company chooser; person 1 is the approver.
        Activity comment = choosePerson(AppHost.follow(details, 1000), 1);
        assertTrue(comment instanceof AppendCommentActivity);
        ((EditText) comment.findViewById(R.id.Text1)).setText("请审批");
        comment.findViewById(R.id.btn_tijiao).performClick();
        assertTrue(AppHost.follow(comment, 1500) instanceof DraftsActivity);
        // box() reopens the box, so the count reflects the server after the draft was sent.
        assertEquals(0, count(box(documents, 0, 0, R.id.listView1)));

        // A second sign-in as the approver, reaching the same document boxes under that account.
        Activity boss = documents("13800000002", "boss2");
        // Group 1, child 0 (listView3) is the box of documents waiting for examination.
        ListView toExamine = box(boss, 1, 0, R.id.listView3);
        assertEquals(1, count(toExamine));
        tap(toExamine, 0);
        Activity examine = AppHost.follow(boss, 1500);
        examine.findViewById(R.id.agree).performClick();   // approved, to the applicant to seal
        assertTrue(choosePerson(AppHost.follow(examine, 1000), 0) instanceof NoReadActivty);
        assertEquals(0, count(box(boss, 1, 0, R.id.listView3)));

        // The seal record is added only now, just before the applicant opens the seal chooser.
        server.put("seal", map("stampName", "合同专用章", "scanningAccessories", "/upload/seal1.png"));
        Activity mine = documents("13800000001", "secret1");
        // Group 2, child 0 (listView5) lists documents to seal; group 2, child 1 (listView7) lists
        // sealed ones.
        ListView toSeal = box(mine, 2, 0, R.id.listView5);
        assertEquals(1, count(toSeal));
        tap(toSeal, 0);
        Activity sealing = AppHost.follow(mine, 1500);
        sealing.findViewById(R.id.btn_seal).performClick();
        Activity seals = AppHost.follow(sealing, 1500);
        assertTrue(seals instanceof ChooseSealActivity);
        tap((ListView) seals.findViewById(R.id.listSeal), 0);
        assertTrue(AppHost.follow(seals, 1500) instanceof ShowSealActivty);
        assertEquals(0, count(box(mine, 2, 0, R.id.listView5)));
        assertEquals(1, count(box(mine, 2, 1, R.id.listView7)));
        // The stored record at index 0 is taken as D1, the contract that went through every step.
        // It must carry the seal image path chosen and the comment typed on the comment screen.
        java.util.Map<String, String> sealed = server.records("document").get(0);
        assertEquals("/upload/seal1.png", sealed.get("seal"));
        assertEquals("请审批", sealed.get("appendComment"));
    }

    /** A seal placed: the sealed document's page is shown. */
    @Test
    public void sealedDocumentPageIsShown() {
        server.put("company", map("companyIdentifier", "C01", "companyName", "一号公司", "companyid", "501"));
        // finishType seal puts D6 straight into the to-seal box; its html value is the page the
        // seal screen is expected to load.
        server.put("document", map("docId", "D6", "title", "采购合同", "module", "contract", "staffID", "1001",
                "finishType", "seal", "html", "http://www.erp-server.example/doc/D6.html"));
        server.put("seal", map("stampName", "合同专用章", "scanningAccessories", "/upload/seal1.png"));
        Activity mine = documents("13800000001", "secret1");
        tap(box(mine, 2, 0, R.id.listView5), 0);
        Activity sealing = AppHost.follow(mine, 1500);
        sealing.findViewById(R.id.btn_seal).performClick();
        Activity seals = AppHost.follow(sealing, 1500);
        tap((ListView) seals.findViewById(R.id.listSeal), 0);
        Activity shown = AppHost.follow(seals, 1500);
        assertTrue(shown instanceof ShowSealActivty);
        assertEquals("http://www.erp-server.example/doc/D6.html",
                shadowOf((android.webkit.WebView) shown.findViewById(R.id.web)).getLastLoadedUrl());
    }

    @Test
    public void forwardedDocumentIsToReadAndAReturnedOneIsToExamineAgain() {
        companyWithAnApprover();
        // D4 belongs to the approver (1002) and waits for examination; D5 belongs to the applicant
        // (1001) and waits for a seal.
        server.put("document", map("docId", "D4", "title", "会议纪要", "module", "contract", "staffID", "1002", "finishType", "examine"));
        server.put("document", map("docId", "D5", "title", "租赁合同", "module", "contract", "staffID", "1001", "finishType", "seal"));
        Activity boss = documents("13800000002", "boss2");
        tap(box(boss, 1, 0, R.id.listView3), 0);
        Activity examine = AppHost.follow(boss, 1500);
        // Forwarding, not agreeing: the chosen person 0 gets the document in their to-read box.
        examine.findViewById(R.id.zhuanfa).performClick();   // transferred to the applicant
        assertTrue(choosePerson(AppHost.follow(examine, 1000), 0) instanceof NoReadActivty);

        Activity mine = documents("13800000001", "secret1");
        // Group 4, child 0 (listView_08) is the to-read box.
        ListView toRead = box(mine, 4, 0, R.id.listView_08);
        assertEquals(1, count(toRead));
        assertEquals("会议纪要", toRead.getAdapter().getItem(0));
        tap(box(mine, 2, 0, R.id.listView5), 0);
        Activity sealing = AppHost.follow(mine, 1500);
        // Returning instead of sealing sends D5 back, so it leaves the to-seal box and appears
        // again in group 1's examination box.
        sealing.findViewById(R.id.btn_return).performClick();
        assertTrue(AppHost.follow(sealing, 1500) instanceof NoSealActivity);
        assertEquals(0, count(box(mine, 2, 0, R.id.listView5)));
        assertEquals("租赁合同", box(mine, 1, 0, R.id.listView3).getAdapter().getItem(0));
    }

    @Test
    public void publishReadReceiveAndArchiveBoxesListTheirDocuments() {
        companyWithAnApprover();
        // Each pair is a finishType and a title naming its box, so the first row of each box shows
        // whether the right document landed there.
        String[][] boxes = {{"publish", "待发"}, {"publishyes", "已发"}, {"readyes", "已阅"}, {"archive", "归档"}, {"receive", "来文"}};
        for (int i = 0; i < boxes.length; i++) {
            // docIds run P0 to P4 and each record gets its own html page, following the table's
            // order.
            server.put("document", map("docId", "P" + i, "title", boxes[i][1], "module", "contract", "staffID", "1001",
                    "finishType", boxes[i][0], "html", "http://www.erp-server.example/doc/P" + i + ".html"));
        }
        Activity documents = documents("13800000001", "secret1");
        // Box map used below: group 3 children 0 and 1 are to-publish and published, group 4 child
        // 1 is read, group 5 child 0 is archive, and group 0 child 1 is received.
        ListView toPublish = box(documents, 3, 0, R.id.listView_05);
        assertEquals("待发", toPublish.getAdapter().getItem(0));
        tap(toPublish, 0);
        assertTrue(AppHost.follow(documents, 1500) instanceof NoPublicDetailsActivity);
        assertEquals("已发", box(documents, 3, 1, R.id.listView_06).getAdapter().getItem(0));
        assertEquals("已阅", box(documents, 4, 1, R.id.listView_10).getAdapter().getItem(0));
        assertEquals("归档", box(documents, 5, 0, R.id.listView12).getAdapter().getItem(0));
        ListView received = box(documents, 0, 1, R.id.listView2);
        assertEquals(1, count(received));
        tap(received, 0);
        Activity details = AppHost.follow(documents, 1500);
        assertTrue(details instanceof RecieveDetailActivity);
        details.findViewById(R.id.zhishenpi01).performClick();   // a received document passed on for approval
        Activity comment = choosePerson(AppHost.follow(details, 1000), 1);
        // No comment text is typed before submitting.
        comment.findViewById(R.id.btn_tijiao).performClick();
        AppHost.follow(comment, 1500);
        // After the hand-over, the approver's examination box holds the received document.
        assertEquals(1, count(box(documents("13800000002", "boss2"), 1, 0, R.id.listView3)));
    }

    /** A message's receiver picked first (its company list leads to the contacts), then a received document passed on for approval. */
    @Test
    public void receivedDocumentGoesForApprovalAfterAMessageReceiverWasPicked() {
        companyWithAnApprover();
        server.put("document", map("docId", "R1", "title", "来文", "module", "contract", "staffID", "1001", "finishType", "receive"));
        Activity documents = documents("13800000001", "secret1");
        // Tapping the receiver header on a new message queues the company list screen.
        AppHost.start(new Intent(home, com.dorvotro.erp.main.WriteMessageActivity.class)).findViewById(R.id.people_head).performClick();
        // Takes that queued request off without starting it, so only the effects of the tap remain
        // when the document steps run.
        started();
        tap(box(documents, 0, 1, R.id.listView2), 0);
        Activity details = AppHost.follow(documents, 1500);
        assertTrue(details instanceof RecieveDetailActivity);
        details.findViewById(R.id.zhishenpi01).performClick();
        assertTrue(choosePerson(AppHost.follow(details, 1000), 1) instanceof AppendCommentActivity);
    }

    /** Office sign-in, then 行政 → 行政建设 → 行政文书 → 办公文书 → 合同: the contract boxes. */
    private Activity documents(String user, String password) {
        // Entry 1 of 办公文书 is 合同, the boxes that records with module contract land in.
        return documents(user, password, 1);
    }

    /** The same to the given entry of 办公文书 (0 公文, 1 合同). */
    private Activity documents(String user, String password, int entry) {
        // Every call signs in again on the office login screen with company C01, so the company
        // record must be seeded first.
        Activity login = AppHost.start(new Intent(home, com.dorvotro.erp.main.PeopleBangongActivity.class));
        ((EditText) login.findViewById(R.id.inputcompanyId)).setText("C01");
        ((EditText) login.findViewById(R.id.inputuser_name)).setText(user);
        ((EditText) login.findViewById(R.id.inputpassword_name)).setText(password);
        login.findViewById(R.id.user_login).performClick();
        AppHost.follow(login, 1000);
        Activity xz = AppHost.start(new Intent(home, XingZhengActivity.class));
        ListView levels = xz.findViewById(R.id.xz_lv);
        // The same ListView is tapped at each level, so each tap is expected to replace its rows
        // with the next level's. For entry 1 the path is rows 2, 0, 0 and then 1.
        for (int position : new int[]{2, 0, 0, entry}) {
            tap(levels, position);
        }
        // After the last tap, the screen that opens is expected to be the document boxes.
        Activity documents = AppHost.follow(xz, 800);
        assertTrue(documents instanceof DocumenActivity);
        return documents;
    }

    /** 办公文书 → 公文: the boxes of the official documents, not of the contracts. */
    @Test
    public void officialDocumentsEntryListsTheOfficialDocuments() {
        server.put("company", map("companyIdentifier", "C01", "companyName", "一号公司", "companyid", "501"));
        // Module doc, not contract, so this record shows only under entry 0.
        server.put("document", map("docId", "D4", "title", "年度通告", "module", "doc", "staffID", "1001", "finishType", "examine"));
        // Group 1, child 0 is the examination box, and this record's finishType is examine.
        assertEquals(1, box(documents("13800000001", "secret1", 0), 1, 0, R.id.listView3).getAdapter().getCount());
    }

    private static ListView box(Activity documents, int group, int child, int list) {
        // Opening the box from the menu again on every call means the list returned is freshly
        // loaded, which the counts taken after each action rely on.
        tapChild((ExpandableListView) documents.findViewById(R.id.expand), group, child);
        // The list id is looked up on the screen that the menu tap opened, not on the menu screen.
        return AppHost.follow(documents, 1500).findViewById(list);
    }

    @Test
    public void examinerDisagreesAndTheDocumentMovesToTheExaminedBox() {
        server.put("company", map("companyIdentifier", "C01", "companyName", "一号公司", "companyid", "501"));
        AppHost.account("13800000002", "boss2", "staffid", "1002", "staffname", "审批人");
        // The approver owns D1 here, and the company and account are seeded without
        // companyWithAnApprover.
        server.put("document", map("docId", "D1", "title", "年度合同", "module", "contract", "staffID", "1002", "finishType", "examine"));
        Activity documents = documents("13800000002", "boss2");
        ListView toExamine = box(documents, 1, 0, R.id.listView3);
        assertEquals(1, toExamine.getAdapter().getCount());
        tap(toExamine, 0);
        Activity details = AppHost.follow(documents, 1500);
        assertTrue(details instanceof NoReadDetailsActivity);
        details.findViewById(R.id.disagree).performClick();
        // Disagreeing is expected to lead back to the examination box screen, which is checked
        // directly for listView3.
        Activity after = AppHost.follow(details, 1500);
        assertEquals(0, ((ListView) after.findViewById(R.id.listView3)).getAdapter().getCount());
        // Group 1, child 1 (listView6) is the examined box.
        assertEquals(1, box(documents, 1, 1, R.id.listView6).getAdapter().getCount());
        // Disagreeing is stored as finishType examineyes, the same value that moves the document
        // into the examined box.
        assertEquals("examineyes", server.records("document").get(0).get("finishType"));
    }

    @Test
    public void examinerSignsByHandAndTheSignatureIsSaved() {
        server.put("company", map("companyIdentifier", "C01", "companyName", "一号公司", "companyid", "501"));
        server.put("document", map("docId", "D3", "title", "年度合同", "module", "contract", "staffID", "1001", "finishType", "examine"));
        Activity documents = documents("13800000001", "secret1");
        tap(box(documents, 1, 0, R.id.listView3), 0);
        Activity details = AppHost.follow(documents, 1500);
        details.findViewById(R.id.qianzi).performClick();
        Activity paint = AppHost.follow(details, 800);
        assertTrue(paint instanceof PaintActivity);
        android.view.ViewGroup root = paint.findViewById(R.id.ll_root);
        // The drawing view is taken to be the last child of ll_root.
        android.view.View brush = root.getChildAt(root.getChildCount() - 1);
        long t = android.os.SystemClock.uptimeMillis();
        // One stroke from (10,10) through (80,60) to (120,90), with move and up at +50 ms and +90
        // ms. All events share down time t, which makes them one gesture.
        brush.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        brush.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 80, 60, 0));
        brush.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 90, android.view.MotionEvent.ACTION_UP, 120, 90, 0));
        // Saving the drawing should write image.jpg in the app's files directory and return to the
        // details screen.
        paint.findViewById(R.id.btn_showpic).performClick();
        assertTrue(AppHost.follow(paint, 1500) instanceof DraftsDetailsActivity);
        // A non-empty file shows that the stroke was rendered and saved.
        assertTrue(new java.io.File(paint.getFilesDir(), "image.jpg").length() > 0);
    }

    private static void tap(ListView list, int position) {
        // A real row view from getView is passed, so click handlers that read the clicked view get
        // one; the id passed equals the position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Runs the work the click queued before the caller follows to the next screen.
        AppHost.idle();
    }

    private static void tapChild(ExpandableListView menu, int group, int child) {
        // Unlike the label version, this one trusts the indices and does not check that the group
        // or child exists.
        menu.expandGroup(group);
        menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
        AppHost.idle();
    }

    private static java.util.Map<String, String> map(String... kv) {
        java.util.Map<String, String> r = new java.util.HashMap<>();
        // Arguments are read as key/value pairs; a trailing key without a value is dropped, and a
        // repeated key keeps its last value. For example, ("a","1","b") gives {a=1}.
        for (int i = 0; i + 1 < kv.length; i += 2) r.put(kv[i], kv[i + 1]);
        return r;
    }
}
