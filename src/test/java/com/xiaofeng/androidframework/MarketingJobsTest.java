/*
 * Robolectric tests for the marketing screens reached from a logged-in MainActivity: SMS
 * templates, auto-dial with its after-call panel and recordings, and grabbing orders and
 * customers. Each test seeds BackendServer through put or order, walks the screens with clicks and
 * AppHost waits, then checks views, toasts, spoken text, started intents and the records the
 * server kept. hostSms and HostContacts supply an SMS binder and a contacts provider for the
 * emulated device, and autoCallScreen installs both before the phone tab is used. The dialling
 * screen's private recorder is read by reflection in recorder.
 */
package com.xiaofeng.androidframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.xiaofeng.androidframework.tools.AppHost;
import com.xiaofeng.widget.DaoRuDialog2;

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

/** Marketing (bulk SMS, auto-dial, grabbing orders and customers) from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MarketingJobsTest {

    /**
     * Set in setUp; tests seed records into it and read back what the app stored or grabbed.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.startForApp();
        // Cleared so that counts such as the one grab or one template asserted below depend only
        // on this test's records.
        server.clear();
    }

    private MainActivity home() {
        return (MainActivity) AppHost.startLoggedIn("13800000010", "secret10");
    }

    /** The web page of the home tab, whose JavaScript bridge the pages call. */
    private static WebFragment web(Activity home) {
        // The home tab's page sits at main_content; tests call its bridge methods such as
        // changeQiangdan and callqiangkehu directly instead of going through JavaScript.
        return (WebFragment) ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    private static String spoken() {
        // Reads the most recent TextToSpeech instance, so the text is whatever the screen that
        // spoke last said.
        return org.robolectric.Shadows.shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
    }

    private void put(String collection, String... fields) {
        Map<String, String> record = new HashMap<>();
        // Fields are read as key, value pairs, and an odd last key is dropped: put("c", "a", "1",
        // "b") stores only {a=1}.
        for (int i = 0; i + 1 < fields.length; i += 2) {
            record.put(fields[i], fields[i + 1]);
        }
        server.put(collection, record);
    }

    private void order(String title, String phone) {
        // Only the title and phone vary between orders; every other field is fixed, and like every
        // record value the price is a string.
        put("order", "ddtitle", title, "ddcontactname", "联系人", "ddcontactphone", phone, "ddexdate", "2026-12-20",
                "ddaddress", "地址", "ddremark", "说明", "coordinate", "0,0", "ddexpectprice", "300");
    }

    /** The SMS screen from the phone tab's 短信 button, on its template page. */
    private SmsAllActivity smsTemplates() {
        MainActivity home = home();
        ((android.widget.RadioButton) home.findViewById(R.id.tab_phone)).setChecked(true);
        AppHost.follow(home, 500);
        home.findViewById(R.id.rtv_duanxin_auto).performClick();
        SmsAllActivity sms = AppHost.waitFor(home, SmsAllActivity.class, 3000);
        assertNotNull(sms);
        // Ends on the template page without waiting, so callers that read the list follow the
        // screen themselves, as templateTheServerKeepsStaysListed does.
        sms.findViewById(R.id.rtv_duanxin_moban).performClick();
        return sms;
    }

    /** A new template filled in: category from the server's list, title, text; then 保存. */
    private CreateSmsMobanActivity newTemplate(SmsAllActivity sms, String title, String text) {
        sms.findViewById(R.id.rtv_add_moban).performClick();
        CreateSmsMobanActivity create = AppHost.waitFor(sms, CreateSmsMobanActivity.class, 3000);
        assertNotNull(create);
        create.findViewById(R.id.rtv_type).performClick();
        AppHost.follow(create, 500);
        // Accepts whatever entry the category picker preselects; the assertion below pins that
        // entry to 促销.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so that the pick reaches rtv_type before its text is read.
        AppHost.idle();
        assertEquals("促销", ((TextView) create.findViewById(R.id.rtv_type)).getText().toString());
        ((android.widget.EditText) create.findViewById(R.id.et_add_sms_moban_name)).setText(title);
        ((android.widget.EditText) create.findViewById(R.id.et_add_sms_moban)).setText(text);
        create.findViewById(R.id.rtv_add_sms_save).performClick();
        // Saving goes to the server, so the screen is followed long enough for the reply, its
        // toast and any dialog.
        AppHost.follow(create, 800);
        return create;
    }

    /** Bulk SMS: phone tab → 短信 → 模板 → 新建: keyword check, saved, listed with its cost per person. */
    @Test
    public void createSmsTemplateAndSeeItListed() {
        // One template is seeded first, so after the save the list has two rows with the new one
        // at index 1.
        put("smstemplate", "titleName", "旧模板", "cate", "促销", "content", "x", "staffID", "10010");
        SmsAllActivity sms = smsTemplates();
        CreateSmsMobanActivity create = newTemplate(sms, "开业", "#姓名#邀您光临");
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The dialog shown after saving offers a test send; cancel declines it and closes the
        // create screen.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertEquals("取消测试", ShadowToast.getTextOfLatestToast());
        assertTrue(create.isFinishing());
        // Robolectric does not deliver the finished screen's result to the SMS screen, so it is
        // handed back by hand with result code 256, after which the list reloads.
        org.robolectric.Shadows.shadowOf(sms).receiveResult(
                new android.content.Intent(sms, CreateSmsMobanActivity.class), 256, null);
        AppHost.follow(sms, 800);
        android.widget.ListView list = sms.findViewById(R.id.list_phone);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("#姓名#邀您光临", ((Map<?, ?>) list.getAdapter().getItem(1)).get("message"));
        // The cost line built for each template row; the assertion pins its exact wording.
        assertEquals("发送约需8积分/人/条", ((Map<?, ?>) list.getAdapter().getItem(1)).get("num"));
    }

    /** A template with a banned word is refused with the server's message; a test send without balance asks to top up. */
    @Test
    public void bannedWordIsRefusedAndTestSendNeedsBalance() {
        put("smstemplate", "titleName", "旧模板", "cate", "促销", "content", "x", "staffID", "10010");
        // The banned word list holds one word, and the template text below contains it.
        put("bannedword", "word", "赌");
        SmsAllActivity sms = smsTemplates();
        CreateSmsMobanActivity create = newTemplate(sms, "坏", "来赌一把");
        assertEquals("包含屏蔽词", ((TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog()
                .findViewById(R.id.content)).getText().toString());
        // Only the seeded template is stored, so the refused one never reached smstemplate.
        assertEquals(1, server.records("smstemplate").size());

        ((android.widget.EditText) create.findViewById(R.id.et_add_sms_moban)).setText("欢迎光临");
        create.findViewById(R.id.rtv_add_sms_save).performClick();
        AppHost.follow(create, 800);
        // Confirms the test-send offer; no smsbalance record is seeded here, and the app answers
        // with the top-up question.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        AppHost.follow(create, 800);
        assertEquals("余额不足,是否前去充值积分?", ((TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog()
                .findViewById(R.id.content)).getText().toString());
        // The refused test send stores nothing in smssend.
        assertEquals(0, server.records("smssend").size());
    }

    /** Bulk SMS: a template long-pressed → 确定, the server refuses to delete it: it stays listed. */
    @Test
    public void templateTheServerKeepsStaysListed() {
        put("smstemplate", "titleName", "旧模板", "cate", "促销", "content", "x", "staffID", "10010");
        SmsAllActivity sms = smsTemplates();
        AppHost.follow(sms, 800);
        android.widget.ListView list = sms.findViewById(R.id.list_phone);
        assertEquals(1, list.getAdapter().getCount());
        // Makes the delete route answer result=1 without deleting; finally puts back the route
        // that deletes from smstemplate, with its id=qmsID mapping, even if an assertion fails.
        server.addRoutes("mes/mes_ea_deleteTemp | status | - | - | result=1 | - |");
        try {
            // Calls the long-press listener directly for row 0 with a null view.
            list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
            AppHost.follow(sms, 800);
            assertEquals("删除失败", ShadowToast.getTextOfLatestToast());
            assertEquals(1, list.getAdapter().getCount());
        } finally {
            server.addRoutes("mes/mes_ea_deleteTemp | delete | smstemplate | - | result=0 | - | id=qmsID");
        }
    }

    /** The host's SMS service (none in Robolectric's telephony), answering with defaults: messages go to ShadowSmsManager. */
    static void hostSms() {
        // One Binder object answers every asBinder call, so every caller sees the same binder for
        // this service.
        android.os.Binder binder = new android.os.Binder();
        // Every other ISms method returns Robolectric's default for its return type, null, zero or
        // false, so calls into the interface return without throwing.
        Object sms = java.lang.reflect.Proxy.newProxyInstance(MarketingJobsTest.class.getClassLoader(),
                new Class<?>[]{com.android.internal.telephony.ISms.class}, (proxy, method, args) -> method.getName().equals("asBinder")
                        ? binder : org.robolectric.util.ReflectionHelpers.defaultValueForType(method.getReturnType().getName()));
        // Registered under the name isms, the service name the platform's SmsManager looks up.
        org.robolectric.shadows.ShadowServiceManager.addBinderService("isms", com.android.internal.telephony.ISms.class,
                (com.android.internal.telephony.ISms) sms);
    }

    /** The phone's contacts, as the host's contacts provider answers a phone query. */
    public static class HostContacts extends android.content.ContentProvider {
        /**
         * Three people, each a name paired with a mobile number; query returns them in this order
         * whatever the selection or sort order asked for.
         */
        static final String[][] PEOPLE = {{"张一", "13911110001"}, {"李二", "13911110002"}, {"王三", "13911110003"}};

        @Override
        public boolean onCreate() {
            // Returning true tells the platform the provider loaded.
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor's columns are exactly the caller's projection, so the caller must pass
            // one; its length also sizes each row.
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
            for (String[] person : PEOPLE) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Only the Phone.NUMBER column gets the number and every other requested
                    // column, such as a name, id or sort key, gets the name: a projection of
                    // {NUMBER, DISPLAY_NAME} yields {"13911110001", first name} for the first
                    // person.
                    row[i] = projection[i].equals(android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER) ? person[1] : person[0];
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(android.net.Uri uri) {
            // No MIME type, and insert, delete and update below change nothing and report nothing
            // changed.
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Auto-dial: phone tab → 全网通话 → 跳过 → 联系人 → 导入: the dialling screen with the phone's contacts. */
    private DaoRuActivity dialScreen() {
        AutoCallPhoneActivity calls = autoCallScreen();
        calls.findViewById(R.id.rtv_lxr).performClick();
        AppHost.follow(calls, 800);
        // 导入 on the contacts tab opens the dialling screen filled with the HostContacts people.
        calls.findViewById(R.id.rtv_daoru).performClick();
        DaoRuActivity dial = AppHost.waitFor(calls, DaoRuActivity.class, 3000);
        assertNotNull(dial);
        return dial;
    }

    /** Auto-dial: phone tab → 全网通话 → 跳过: the auto-dial screen, calls, recording, contacts and phone state allowed. */
    private AutoCallPhoneActivity autoCallScreen() {
        // Must come before login so that the contact screens started later query HostContacts.
        org.robolectric.Robolectric.setupContentProvider(HostContacts.class, android.provider.ContactsContract.AUTHORITY);
        MainActivity home = home();
        // Granted on the application after login, so every screen opened from here finds these
        // four held.
        org.robolectric.Shadows.shadowOf(home.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE,
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.READ_CONTACTS,
                android.Manifest.permission.READ_PHONE_STATE);
        hostSms();
        ((android.widget.RadioButton) home.findViewById(R.id.tab_phone)).setChecked(true);
        AppHost.follow(home, 500);
        home.findViewById(R.id.rtv_all_call_number).performClick();
        TipPermissionsActivity tip = AppHost.waitFor(home, TipPermissionsActivity.class, 3000);
        assertNotNull(tip);
        // Skipping the permission tip leads straight to the auto-dial screen.
        tip.findViewById(R.id.tv_tip_skip).performClick();
        AutoCallPhoneActivity calls = AppHost.waitFor(tip, AutoCallPhoneActivity.class, 3000);
        assertNotNull(calls);
        return calls;
    }

    /** Auto-dial: 公司选择 → a company → two of its people (one by the company's phone) → 导入: they are the dialling list. */
    @Test
    public void autoDialPeopleChosenFromACompany() {
        put("netpeople", "companyID", "C1", "staffName", "张一", "tel", "13911110001", "relation", "客户");
        // A company record rather than a person: it has companyName and companyTel but no
        // staffName or tel, and its relation is 同行.
        put("netpeople", "companyID", "C1", "companyName", "乙商行", "companyTel", "02088880002", "relation", "同行");
        // A person in company C2, so it must stay out of C1's list.
        put("netpeople", "companyID", "C2", "staffName", "外人", "tel", "13911110009");
        AutoCallChoseNetPeopleActivity people = companyPeople();
        android.widget.ListView list = people.findViewById(R.id.lv_auto_chose);
        // Two rows: both C1 records, with the C2 person left out.
        assertEquals(2, ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        // 筛选 by relation: 全部 first, then the company's relations; 客户 keeps one
        people.findViewById(R.id.tv_top_right_text).performClick();
        AppHost.follow(people, 800);
        android.app.AlertDialog picker = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Value 1 is the first relation after 全部, and the next assertion expects it to keep only
        // the 客户 person.
        firstColumn(picker.getWindow().getDecorView()).setValue(1);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.follow(people, 800);
        assertEquals(1, ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        people.findViewById(R.id.tv_top_right_text).performClick();
        AppHost.follow(people, 800);
        picker = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Reopened and confirmed without touching the column, so both C1 rows are back before they
        // are ticked.
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.follow(people, 800);
        // Positions include the list's header, so 1 and 2 tick the two data rows.
        list.performItemClick(null, 1, 0);
        list.performItemClick(null, 2, 0);
        people.findViewById(R.id.rtv_chose_save).performClick();
        DaoRuActivity dial = AppHost.waitFor(people, DaoRuActivity.class, 3000);
        assertNotNull(dial);
        android.widget.ListAdapter rows = ((android.widget.HeaderViewListAdapter) ((android.widget.ListView) dial.findViewById(R.id.xlv_List))
                .getAdapter()).getWrappedAdapter();
        assertEquals(2, rows.getCount());
        dial.findViewById(R.id.rtv_start_call).performClick();
        AppHost.idle();
        // The first call goes to the C1 person's mobile number.
        assertEquals("tel:13911110001", org.robolectric.Shadows.shadowOf(dial).getNextStartedActivity().getDataString());
    }

    /** Auto-dial: a company's person imported → 批量设置 → 短信接收人, letters typed in the search: no match, no crash. */
    @Test
    public void searchingCompanyPeopleByLetters() {
        put("netpeople", "companyID", "C1", "staffName", "张一", "tel", "13911110001", "relation", "客户");
        AutoCallChoseNetPeopleActivity people = companyPeople();
        ((android.widget.ListView) people.findViewById(R.id.lv_auto_chose)).performItemClick(null, 1, 0);
        people.findViewById(R.id.rtv_chose_save).performClick();
        DaoRuActivity dial = AppHost.waitFor(people, DaoRuActivity.class, 3000);
        dial.findViewById(R.id.title_right).performClick();
        AutoCallPhoneSettingActivity settings = AppHost.waitFor(dial, AutoCallPhoneSettingActivity.class, 3000);
        settings.findViewById(R.id.rtv_sms).performClick();
        AutoCallChosePeopleActivity chooser = AppHost.waitFor(settings, AutoCallChosePeopleActivity.class, 3000);
        ((android.widget.EditText) chooser.findViewById(R.id.et_search)).setText("wang");
        assertEquals(0, ((android.widget.ListView) chooser.findViewById(R.id.lv_auto_chose)).getAdapter().getCount());
    }

    /** Auto-dial: 公司选择 → a company, a number typed digit by digit in its people's search: the list shows the last search's match once. */
    @Test
    public void companyPeopleSearchTypedDigitByDigitListsTheMatchOnce() {
        put("netpeople", "companyID", "C1", "staffName", "张一", "tel", "13911110001", "relation", "客户");
        put("netpeople", "companyID", "C1", "staffName", "张二", "tel", "13911110002", "relation", "客户");
        AutoCallChoseNetPeopleActivity people = companyPeople();
        ((android.widget.EditText) people.findViewById(R.id.et_search)).setText("1391111000");
        ((android.widget.EditText) people.findViewById(R.id.et_search)).setText("13911110001");
        AppHost.follow(people, 800);
        android.widget.ListView list = people.findViewById(R.id.lv_auto_chose);
        // One row means the second search replaced the first one's results instead of adding to
        // them.
        assertEquals(1, ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
    }

    /** Auto-dial: 联系人 on a phone whose only number is a landline: the tab says there are no personal numbers. */
    @Test
    public void contactsTabWithoutMobileNumbersSaysSo() {
        AutoCallPhoneActivity calls = autoCallScreen();
        // Installed after the auto-dial screen opens and before 联系人 is tapped, so the tab reads
        // this single landline entry.
        com.xiaofeng.androidframework.tools.PhoneBook.install(new com.xiaofeng.androidframework.tools.PhoneBook()
                .add("总机", "02088880001", "zong ji"));
        calls.findViewById(R.id.rtv_lxr).performClick();
        AppHost.follow(calls, 800);
        assertTrue(AppHost.describe(calls).contains("没有个人电话数据"));
    }

    /** Auto-dial: 录音转文字 without the storage permission asks for it; once granted, a kept recording is listed. */
    @Test
    public void recordingsAskForStorageThenAreListed() throws java.io.IOException {
        AutoCallPhoneActivity calls = autoCallScreen();
        // Created before the screen opens so it is in the folder when the list loads; the true
        // segment marks a kept recording, as afterCallPanelKeepsTheRecording shows.
        java.io.File kept = recording("13911110007_20260101_true_1.m4a");
        calls.findViewById(R.id.rtv_luyinzhuanwenzi).performClick();
        RecordToWordActivity records = AppHost.waitFor(calls, RecordToWordActivity.class, 3000);
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = org.robolectric.Shadows.shadowOf(records).getLastRequestedPermission();
        // One request naming write and then read storage, in that order.
        assertEquals("[android.permission.WRITE_EXTERNAL_STORAGE, android.permission.READ_EXTERNAL_STORAGE]",
                java.util.Arrays.toString(asked.requestedPermissions));
        org.robolectric.Shadows.shadowOf(records.getApplication()).grantPermissions(asked.requestedPermissions);
        // Robolectric does not answer permission requests itself, so the grant is made on the
        // application and the result is delivered by hand with both granted.
        records.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED, android.content.pm.PackageManager.PERMISSION_GRANTED});
        AppHost.follow(records, 800);
        android.widget.ListView list = records.findViewById(R.id.lv_all_files);
        // Scans every row instead of assuming the kept file is row 0, since the folder is shared
        // by all tests in the run.
        assertTrue(java.util.stream.IntStream.range(0, list.getCount()).anyMatch(row ->
                kept.getName().equals(((com.xiaofeng.phoneContracts.CallRecord2) list.getItemAtPosition(row)).fileName)));
    }

    /** Auto-dial: 录音转文字, the second recording's number searched and its row deleted by a long press: that recording goes, the first stays. */
    @Test
    public void deletingASearchedRecordingDeletesThatOne() throws java.io.IOException {
        AutoCallPhoneActivity calls = autoCallScreen();
        // Granted before the screen opens, so the list loads without a request.
        org.robolectric.Shadows.shadowOf(calls.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        recording("13911110005_20260101_true_1.m4a");
        recording("13911110006_20260101_true_1.m4a");
        calls.findViewById(R.id.rtv_luyinzhuanwenzi).performClick();
        RecordToWordActivity records = AppHost.waitFor(calls, RecordToWordActivity.class, 3000);
        AppHost.follow(records, 800);
        android.widget.ListView list = records.findViewById(R.id.lv_all_files);
        com.xiaofeng.phoneContracts.CallRecord2 first = (com.xiaofeng.phoneContracts.CallRecord2) list.getItemAtPosition(0);
        com.xiaofeng.phoneContracts.CallRecord2 second = (com.xiaofeng.phoneContracts.CallRecord2) list.getItemAtPosition(1);
        ((android.widget.EditText) records.findViewById(R.id.et_search)).setText(second.number);
        // The checks below show that the long press acts on row 0 of the filtered list, not row 0
        // of the full list.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        assertFalse(new java.io.File(app.constant2.AppConstants.recordDir, second.fileName).exists());
        assertTrue(new java.io.File(app.constant2.AppConstants.recordDir, first.fileName).exists());
    }

    /** The first column of a picker dialog. */
    private static android.widget.NumberPicker firstColumn(android.view.View view) {
        if (view instanceof android.widget.NumberPicker) return (android.widget.NumberPicker) view;
        // The loop runs only for ViewGroups, so a leaf that is not a NumberPicker yields null; the
        // search is depth first, so the first picker in child order wins.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.widget.NumberPicker found = firstColumn(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The host's phone reports a call state. */
    private static void phoneState(Activity screen, String state) {
        // Sent from the application so any receiver the dialling screen registered gets it.
        screen.getApplication().sendBroadcast(new android.content.Intent(android.telephony.TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(android.telephony.TelephonyManager.EXTRA_STATE, state));
        // Idles the main looper so receivers run before the caller looks at the recorder or the
        // panel.
        AppHost.idle();
    }

    /** Auto-dial: … → 开始拨打: the numbers are dialled in turn through the host. */
    @Test
    public void autoDialImportedContacts() {
        // One template, so the after-call panel's template list has a row 0.
        put("smstemplate", "titleName", "回访", "cate", "促销", "content", "感谢接听", "staffID", "10010");
        DaoRuActivity dial = dialScreen();
        dial.findViewById(R.id.rtv_start_call).performClick();
        AppHost.idle();
        android.content.Intent call = org.robolectric.Shadows.shadowOf(dial).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_CALL, call.getAction());
        // the first of the list, which is sorted by the contacts' sort key
        assertEquals("tel:13911110002", call.getDataString());

        // the call is answered: recorded through the host's media recorder until it ends
        phoneState(dial, android.telephony.TelephonyManager.EXTRA_STATE_OFFHOOK);
        // Read by reflection from the dialling screen; it is non-null once the call goes off hook.
        android.media.MediaRecorder recorder = recorder(dial);
        assertNotNull(recorder);
        // The file name is the number, a run of digits, false, more digits and .m4a; false marks a
        // recording not yet kept, which saving turns to true.
        assertTrue(org.robolectric.Shadows.shadowOf(recorder).getOutputPath().matches(".*/13911110002_\\d+_false_\\d+\\.m4a"));
        phoneState(dial, android.telephony.TelephonyManager.EXTRA_STATE_IDLE);
        // Null again after IDLE, once the call has ended.
        assertEquals(null, recorder(dial));

        // the call has ended: the after-call panel; a template is picked and 拨打 sends it, then the next number
        DaoRuDialog2 panel = (DaoRuDialog2) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("13911110002", ((TextView) panel.findViewById(R.id.tv_pop_number)).getText().toString());
        panel.findViewById(R.id.ll_duanxin_muban).performClick();
        android.widget.ListView templates = panel.findViewById(R.id.lv_sms_muban);
        // Picks row 0, the one seeded template, 感谢接听.
        templates.performItemClick(templates.getChildAt(0), 0, 0);
        panel.findViewById(R.id.rtv_save3).performClick();
        org.robolectric.shadows.ShadowSmsManager.TextMultipartParams sms = org.robolectric.Shadows.shadowOf(
                android.telephony.SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertEquals("13911110002", sms.getDestinationAddress());
        assertEquals("[感谢接听]", sms.getParts().toString());
        // One second of main looper time lets the next call start; it goes to the list's second
        // number, 13911110003.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("tel:13911110003", org.robolectric.Shadows.shadowOf(dial).getNextStartedActivity().getDataString());
    }

    /** Auto-dial: a consult push opens its customer; the number is called and hung up, so the after-call panel shows. */
    private DaoRuActivity consultCalled(String tel) {
        MainActivity home = home();
        org.robolectric.Shadows.shadowOf(home.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE,
                android.Manifest.permission.RECORD_AUDIO);
        // The push carries msgid consult and a body with name, tel and crId C9; delivery must
        // report true.
        assertTrue(cn.jpush.android.api.JPushInterface.deliverNotification(home.getApplication(), "咨询", "新的咨询",
                "{\"msgid\":\"consult\",\"body\":{\"name\":\"王五\",\"tel\":\"" + tel + "\",\"crId\":\"C9\"}}", true));
        DaoRuActivity dial = AppHost.waitFor(home, DaoRuActivity.class, 3000);
        dial.findViewById(R.id.rtv_start_call).performClick();
        AppHost.idle();
        assertEquals("tel:" + tel, org.robolectric.Shadows.shadowOf(dial).getNextStartedActivity().getDataString());
        // Off hook then idle: the call is answered and then ended, which brings up the after-call
        // panel for the caller.
        phoneState(dial, android.telephony.TelephonyManager.EXTRA_STATE_OFFHOOK);
        phoneState(dial, android.telephony.TelephonyManager.EXTRA_STATE_IDLE);
        return dial;
    }

    /** Auto-dial: a consult push opens its customer to call; the note typed after the call is kept on the consult. */
    @Test
    public void consultNoteTypedAfterTheCallIsSaved() {
        DaoRuActivity dial = consultCalled("13911110009");
        DaoRuDialog2 panel = (DaoRuDialog2) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) panel.findViewById(R.id.et_beizhu)).setText("下周再联系");
        panel.findViewById(R.id.rtv_save1).performClick();
        AppHost.follow(dial, 800);
        // The first consult record on the server; its crId comes from the push body in
        // consultCalled.
        Map<String, String> consult = server.records("consult").get(0);
        assertEquals("C9", consult.get("crId"));
        assertEquals("下周再联系", consult.get("visitContent"));
    }

    /** Auto-dial: a landline's after-call panel has no SMS field; 继续拨打 goes on (here: the list is done). */
    @Test
    public void landlineAfterCallPanelGoesOnDialling() {
        DaoRuActivity dial = consultCalled("02088880009");
        DaoRuDialog2 panel = (DaoRuDialog2) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The SMS field is hidden for a landline number, so no message can be typed.
        assertEquals(android.view.View.GONE, panel.findViewById(R.id.et_message).getVisibility());
        panel.findViewById(R.id.rtv_save3).performClick();
        AppHost.follow(dial, 800);
        assertEquals("拨打完毕", ShadowToast.getTextOfLatestToast());
        // The list held only the consult's number, so going on ends dialling and the panel is no
        // longer showing.
        assertTrue(!panel.isShowing());
    }

    /** Auto-dial: an SMS after each of two calls, then the dialling screen closed: one receiver of the SMS results, gone at the end. */
    @Test
    public void smsResultReceiverIsOneAndGoesWithTheScreen() {
        DaoRuActivity dial = dialScreen();
        // Started without idling; the first phoneState call idles the looper, which lets the call
        // start before the state change is handled.
        dial.findViewById(R.id.rtv_start_call).performClick();
        for (int call = 0; call < 2; call++) {
            phoneState(dial, android.telephony.TelephonyManager.EXTRA_STATE_OFFHOOK);
            phoneState(dial, android.telephony.TelephonyManager.EXTRA_STATE_IDLE);
            DaoRuDialog2 panel = (DaoRuDialog2) org.robolectric.shadows.ShadowDialog.getLatestDialog();
            ((android.widget.EditText) panel.findViewById(R.id.et_message)).setText("您好");
            panel.findViewById(R.id.rtv_save3).performClick();
            // A second of looper time so the next number is dialled before the next round.
            org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
        android.content.Intent sent = new android.content.Intent("com.xiaofeng.androidframework.send");
        // After two sends there is exactly one receiver for the sent-result action, so a second
        // send does not register another.
        assertEquals(1, org.robolectric.Shadows.shadowOf(dial.getApplication()).getReceiversForIntent(sent).size());
        dial.finish();
        // finish alone does not run onDestroy under Robolectric, so the lifecycle call is made
        // directly before the receiver is checked.
        new android.app.Instrumentation().callActivityOnDestroy(dial);
        assertFalse(org.robolectric.Shadows.shadowOf(dial.getApplication()).hasReceiverForIntent(sent));
    }

    /** Auto-dial: after a call, 保存录音 in the after-call panel keeps the call's recording. */
    @Test
    public void afterCallPanelKeepsTheRecording() throws java.io.IOException {
        DaoRuActivity dial = dialScreen();
        dial.findViewById(R.id.rtv_start_call).performClick();
        phoneState(dial, android.telephony.TelephonyManager.EXTRA_STATE_OFFHOOK);
        // what the host's recorder writes, in the app's recording folder (fixed when the app first reads it)
        java.io.File recording = new java.io.File(app.constant2.AppConstants.recordDir,
                new java.io.File(org.robolectric.Shadows.shadowOf(recorder(dial)).getOutputPath()).getName());
        // The shadow recorder writes no file, so the recording is created here, under the output
        // path's file name inside recordDir.
        recording.getParentFile().mkdirs();
        assertTrue(recording.createNewFile());
        phoneState(dial, android.telephony.TelephonyManager.EXTRA_STATE_IDLE);
        DaoRuDialog2 panel = (DaoRuDialog2) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        panel.findViewById(R.id.ll_save_luyin).performClick();
        // Keeping the recording changes _false_ to _true_ in its name.
        java.io.File kept = new java.io.File(recording.getPath().replace("_false_", "_true_"));
        // Polls up to 40 times in 50 ms steps, about two seconds, because the rename finishes
        // after the click returns.
        for (int i = 0; i < 40 && !kept.exists(); i++) {
            AppHost.follow(dial, 50);
        }
        assertTrue(kept.exists());
    }

    /** Auto-dial: 保存录音 after a call that left no recording, an earlier call's recording in the folder: the wait ends. */
    @Test
    public void afterCallPanelWithoutTheCallsRecordingEndsItsWait() throws java.io.IOException {
        DaoRuActivity dial = dialScreen();
        // A recording of a number that is not in the dialling list; nothing creates the call's own
        // recording.
        recording("13911110009_20260101_false_1.m4a");
        dial.findViewById(R.id.rtv_start_call).performClick();
        phoneState(dial, android.telephony.TelephonyManager.EXTRA_STATE_OFFHOOK);
        phoneState(dial, android.telephony.TelephonyManager.EXTRA_STATE_IDLE);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ll_save_luyin).performClick();
        // The dialog shown by the save click is the wait indicator.
        android.app.Dialog wait = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The same two-second polling: the wait must end on its own when the call's recording
        // never appears.
        for (int i = 0; i < 40 && wait.isShowing(); i++) {
            AppHost.follow(dial, 50);
        }
        assertFalse(wait.isShowing());
    }

    /** Auto-dial: 批量设置 on the dialling screen, saved as it stands: back to the list with its people. */
    @Test
    public void batchSettingsAreSavedBackToTheDiallingScreen() {
        DaoRuActivity dial = dialScreen();
        dial.findViewById(R.id.title_right).performClick();
        AutoCallPhoneSettingActivity settings = AppHost.waitFor(dial, AutoCallPhoneSettingActivity.class, 3000);
        assertNotNull(settings);
        settings.findViewById(R.id.rtv_save).performClick();
        // Saving finishes the settings screen.
        assertTrue(settings.isFinishing());
        // The result is handed back by hand, with the settings screen's own result code and
        // intent.
        org.robolectric.Shadows.shadowOf(dial).receiveResult(new android.content.Intent(dial, AutoCallPhoneSettingActivity.class),
                org.robolectric.Shadows.shadowOf(settings).getResultCode(), org.robolectric.Shadows.shadowOf(settings).getResultIntent());
        // Three rows, the three HostContacts people.
        assertEquals(3, ((android.widget.HeaderViewListAdapter) ((android.widget.ListView) dial.findViewById(R.id.xlv_List))
                .getAdapter()).getWrappedAdapter().getCount());
    }

    /** Auto-dial: 批量设置 → 短信接收人, a number searched, 保存: everyone stays in the dialling list, not only the match. */
    @Test
    public void choosingAfterASearchKeepsEveryone() {
        DaoRuActivity dial = dialScreen();
        dial.findViewById(R.id.title_right).performClick();
        AutoCallPhoneSettingActivity settings = AppHost.waitFor(dial, AutoCallPhoneSettingActivity.class, 3000);
        settings.findViewById(R.id.rtv_sms).performClick();
        AutoCallChosePeopleActivity people = AppHost.waitFor(settings, AutoCallChosePeopleActivity.class, 3000);
        ((android.widget.EditText) people.findViewById(R.id.et_search)).setText("13911110002");
        people.findViewById(R.id.rtv_chose_save).performClick();
        assertTrue(people.isFinishing());
        // MyApplication's auto-call list still holds all three contacts after saving.
        assertEquals(3, com.xiaofeng.myApplication.MyApplication.getInstance().getAutoCallPhones().size());
    }

    /** Auto-dial: 开始拨打 without the call permission, the request interrupted (empty results): the way to the settings is offered. */
    @Test
    public void diallingWhosePermissionRequestIsInterruptedOffersTheSettings() {
        DaoRuActivity dial = dialScreen();
        org.robolectric.Shadows.shadowOf(dial.getApplication()).denyPermissions(android.Manifest.permission.CALL_PHONE);
        dial.findViewById(R.id.rtv_start_call).performClick();
        // Empty permission and result arrays stand for a request the user interrupted; the request
        // code is the one the click asked with.
        dial.onRequestPermissionsResult(org.robolectric.Shadows.shadowOf(dial).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        // The dialog offers 不再提示 on its cancel button.
        assertEquals("不再提示", ((TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.cancel)).getText().toString());
    }

    /** Auto-dial: 公司选择 → the company 甲公司 (C1): its people's chooser, loaded. */
    private AutoCallChoseNetPeopleActivity companyPeople() {
        // The company's account matches the login used by home(), so this company belongs to the
        // logged-in user.
        put("chatCompany", "companyname", "甲公司", "companyid", "C1", "account", "13800000010", "hxID", "", "industryType", "", "comScale", "");
        AutoCallPhoneActivity calls = autoCallScreen();
        calls.findViewById(R.id.rtv_gsxz).performClick();
        ChoseGsActivity companies = AppHost.waitFor(calls, ChoseGsActivity.class, 3000);
        AppHost.follow(companies, 800);
        ((android.widget.ListView) companies.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        AutoCallChoseNetPeopleActivity people = AppHost.waitFor(companies, AutoCallChoseNetPeopleActivity.class, 3000);
        AppHost.follow(people, 800);
        return people;
    }

    /** A recording the phone already holds, in the app's recording folder. */
    private static java.io.File recording(String name) throws java.io.IOException {
        java.io.File file = new java.io.File(app.constant2.AppConstants.recordDir, name);
        file.getParentFile().mkdirs();
        // Parent folders are made first because recordDir may not exist yet; createNewFile's
        // result is ignored, so an existing file is reused.
        file.createNewFile();
        return file;
    }

    private static android.media.MediaRecorder recorder(DaoRuActivity dial) {
        try {
            // Two levels of private fields: DaoRuActivity.callRecord, then that object's recorder;
            // callRecord must already be set, since getClass is called on it.
            java.lang.reflect.Field record = DaoRuActivity.class.getDeclaredField("callRecord");
            record.setAccessible(true);
            Object callRecord = record.get(dial);
            java.lang.reflect.Field recorder = callRecord.getClass().getDeclaredField("recorder");
            recorder.setAccessible(true);
            return (android.media.MediaRecorder) recorder.get(callRecord);
        } catch (ReflectiveOperationException e) {
            // Reflection failures become unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** Grabbing orders: the order page's 抢单 bridge → voice grab page reads the first order → 抢 → grabbed. */
    @Test
    public void grabServiceOrderWithVoiceReadOut() {
        order("修水管", "13900000001");
        order("装灯", "13900000002");
        MainActivity home = home();
        // The bridge gets the work types 5 and 6 and opens the grab list page.
        web(home).changeQiangdan("5,6");
        QiangDanActivity grab = AppHost.waitFor(home, QiangDanActivity.class, 3000);
        assertNotNull(grab);
        grab.findViewById(R.id.btn_qiandanvoice).performClick();
        QiandanVoiceActivity voice = AppHost.waitFor(grab, QiandanVoiceActivity.class, 3000);
        assertNotNull(voice);
        AppHost.follow(voice, 1000);
        assertEquals("修水管", ((TextView) voice.findViewById(R.id.tv_titlevalue)).getText().toString());
        // The spoken text includes the first order's title after 客户项目.
        assertTrue(spoken().contains("客户项目修水管"));

        voice.findViewById(R.id.iv_change).performClick();
        assertEquals("装灯", ((TextView) voice.findViewById(R.id.tv_titlevalue)).getText().toString());
        // Only two orders exist, so a second 换一单 finds none and 装灯 stays shown.
        voice.findViewById(R.id.iv_change).performClick();
        assertEquals("暂时没有更多订单", ShadowToast.getTextOfLatestToast());

        voice.findViewById(R.id.rl_qiangdan).performClick();
        Activity member = AppHost.waitFor(voice, CommonWebActivity.class, 3000);
        assertNotNull(member);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals("恭喜您，抢单成功", spoken());
        assertEquals(1, server.records("grab").size());
        // The grab refers to the order at index 1, 装灯, the one still shown after the two changes.
        assertEquals(server.records("order").get(1).get("id"), server.records("grab").get(0).get("ddid"));
    }

    /** Grabbing orders: the first order's 121 s run out; 换一单 shows the next order with the grab area taking taps again. */
    @Test
    public void nextOrderAfterTheCountdownCanBeGrabbed() {
        order("修水管", "13900000001");
        order("装灯", "13900000002");
        MainActivity home = home();
        web(home).changeQiangdan("5,6");
        QiangDanActivity grab = AppHost.waitFor(home, QiangDanActivity.class, 3000);
        grab.findViewById(R.id.btn_qiandanvoice).performClick();
        QiandanVoiceActivity voice = AppHost.waitFor(grab, QiandanVoiceActivity.class, 3000);
        AppHost.follow(voice, 1000);
        // 122 seconds is one more than the 121 s countdown, so the grab area is disabled by then.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(122));
        assertFalse(voice.findViewById(R.id.rl_qiangdan).isEnabled());
        voice.findViewById(R.id.iv_change).performClick();
        assertEquals("装灯", ((TextView) voice.findViewById(R.id.tv_titlevalue)).getText().toString());
        // Moving to the next order enables the grab area again.
        assertTrue(voice.findViewById(R.id.rl_qiangdan).isEnabled());
    }

    /** Grabbing customers: the 抢客户 bridge → new registrations read aloud one at a time → 抢 → grabbed. */
    @Test
    public void grabNewlyRegisteredCustomer() {
        put("registration", "title", "注册会员", "date", "2026-12-15", "phone", "13700000001", "name", "王五");
        MainActivity home = home();
        // Storage permissions granted before the customer screen opens.
        org.robolectric.Shadows.shadowOf(home.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        web(home).callqiangkehu();
        QiangKeHuActivity customers = AppHost.waitFor(home, QiangKeHuActivity.class, 3000);
        assertNotNull(customers);
        AppHost.follow(customers, 1000);
        assertEquals("王五", ((TextView) customers.findViewById(R.id.tv_contactvalue)).getText().toString());
        // The spoken text includes the registration's account after 用户账号.
        assertTrue(spoken().contains("用户账号13700000001"));

        customers.findViewById(R.id.rl_qiangdan).performClick();
        assertNotNull(AppHost.waitFor(customers, CommonWebActivity.class, 3000));
        assertEquals("恭喜您，抢单成功", spoken());
        // The grab's ddid is the registration's id.
        assertEquals(server.records("registration").get(0).get("id"), server.records("grab").get(0).get("ddid"));
    }

    /** No work types, no orders, no registrations, an order already grabbed: the code's messages. */
    @Test
    public void grabbingWithoutTypesOrdersOrRegistrations() {
        MainActivity home = home();
        // No work types at all: the voice page is refused with a toast.
        web(home).changeQiangdan(null);
        QiangDanActivity grab = AppHost.waitFor(home, QiangDanActivity.class, 3000);
        grab.findViewById(R.id.btn_qiandanvoice).performClick();
        assertEquals("您还没有添加工种，请添加工种", ShadowToast.getTextOfLatestToast());

        // Opened by hand with work type 5 in twlist while no order records exist.
        AppHost.start(new android.content.Intent(grab, QiandanVoiceActivity.class).putExtra("twlist", "5"));
        AppHost.follow(grab, 1000);
        assertEquals("暂时没有相关工种的抢单信息", ShadowToast.getTextOfLatestToast());

        QiangKeHuActivity customers = (QiangKeHuActivity) AppHost.start(new android.content.Intent(grab, QiangKeHuActivity.class));
        AppHost.follow(customers, 1000);
        assertEquals("暂时没有新客户注册", ShadowToast.getTextOfLatestToast());
        // With no registrations the customer screen closes itself.
        assertTrue(customers.isFinishing());

        put("registration", "title", "注册会员", "date", "2026-12-15", "phone", "13700000001", "name", "王五");
        // A grab whose ddid is this registration's id, so the registration is already grabbed
        // before the tap.
        put("grab", "sccid", "29999", "ddid", server.records("registration").get(0).get("id"));
        customers = (QiangKeHuActivity) AppHost.start(new android.content.Intent(grab, QiangKeHuActivity.class));
        AppHost.follow(customers, 1000);
        customers.findViewById(R.id.rl_qiangdan).performClick();
        // Following returns the same customer screen: no web page opens for an already grabbed
        // customer.
        assertTrue(AppHost.follow(customers, 800) == customers);
        // Still only the seeded grab: the tap stored nothing.
        assertEquals(1, server.records("grab").size());
    }
}
