/*
 * Runs the driving-school flows end to end under Robolectric. The web page's instant-practice
 * bridge opens a practice screen, which checks the card against the backend's student records. The
 * scanner's result must be a terminal code before the driving screen opens. That screen starts
 * BLEService, which scans, connects over GATT and relays the terminal's reports as broadcasts.
 * Each test seeds a student, reaches the practice screen through practice, then steers the
 * Bluetooth shadows by hand and idles the main looper so posted work and timeouts run. A last test
 * opens the student module's pages directly.
 */
package com.xiaofeng.androidframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.Zxing.CaptureActivity;
import com.xiaofeng.androidframework.tools.AppHost;
import com.xiaofeng.entity.AppConstants;
import com.xiaofeng.entity.IsConnected;
import com.xiaofeng.service.BLEService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import app.contacts.WebFragment;
import standin.BackendServer;
import standin.DrivingTerminal;

/** The driving school: practice on a Bluetooth terminal, and student information. */
@RunWith(RobolectricTestRunner.class)
public class DrivingSchoolJobsTest {

    /**
     * Backend the app's requests go to; its records are what the practice screen's student check
     * and these asserts read.
     */
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() {
        // Clearing matters: a student record left by an earlier test could let a card pass the
        // check in a later one.
        server = BackendServer.startForApp();
        server.clear();
        app = RuntimeEnvironment.getApplication();
        // Camera for the scanner, location plus scan and connect for the Bluetooth service;
        // granted up front so the flows reach the screens under test instead of stopping at a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        // The adapter starts enabled; the Bluetooth-off test turns it off itself, after the
        // scanner has opened.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // IsConnected is a shared singleton, so a link made in an earlier test would otherwise
        // satisfy the connected assert of a later one without any connection.
        IsConnected.getCurrent().hasConnected = false;
    }

    /**
     * Stores one student under its card, deriving the other ids from the card so each card gets
     * its own, e.g. card C001 gives stunum SC001 and personNum PC001.
     */
    private void student(String card, String name) {
        Map<String, String> record = new HashMap<>();
        record.put("id", card);
        record.put("stunum", "S" + card);
        record.put("name", name);
        record.put("personNum", "P" + card);
        // the screen maps the car type with blanked names: only an empty one maps (to code 00)
        record.put("cartype", "");
        server.put("student", record);
    }

    /** The practice screen of the web page's 即时练车 bridge, for a card number and subject. */
    private JishiLiancheActivity practice(String card, int subject) {
        // The web page lives in the logged-in home's main_content fragment, so the bridge can only
        // be called after a login.
        Activity home = AppHost.startLoggedIn("13800000018", "secret18");
        WebFragment web = (WebFragment) ((FragmentActivity) home).getSupportFragmentManager()
                .findFragmentById(R.id.main_content);
        // Calls the bridge as the page's script would, with card and subject; the screen opens
        // asynchronously, hence waiting up to 3000 ms for it.
        web.changetoJiShiLianChe(card, subject);
        JishiLiancheActivity screen = AppHost.waitFor(home, JishiLiancheActivity.class, 3000);
        assertNotNull(screen);
        // Lets the screen run on for 800 ms so the student check has answered before callers read
        // begin's state or the latest toast.
        AppHost.follow(screen, 800);
        return screen;
    }

    @Test
    public void practiseOnTheTerminalAfterTheStudentCheck() {
        student("C001", "张三");
        JishiLiancheActivity choose = practice("C001", 2);
        // An enabled begin button shows the card passed the student check.
        assertTrue(choose.findViewById(R.id.begin).isEnabled());
        // sc, menutwo and the first row of jslc_lv pick the course mode, vehicle and first subject
        // that begin requires; without them begin only toasts, as the third test shows.
        choose.findViewById(R.id.sc).performClick();
        choose.findViewById(R.id.menutwo).performClick();
        ListView options = choose.findViewById(R.id.jslc_lv);
        options.performItemClick(null, 0, 0);
        choose.findViewById(R.id.begin).performClick();

        // the terminal's QR code, read by the scanner screen
        Intent scan = shadowOf(app).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // A result of the form start<NAME:n>end with request code 300 is a terminal code:
        // start<TERM01:1>end yields the terminal name TERM01, which the assert two lines down
        // finds in BLEService.deviceName.
        shadowOf(choose).receiveResult(scan, 300, new Intent().putExtra("result", "start<TERM01:1>end"));
        PracticeDrivingActivity driving = AppHost.waitFor(choose, PracticeDrivingActivity.class, 2000);
        assertNotNull(driving);
        // deviceName is a static on the service, so the name is in place before the service is
        // started.
        assertEquals("TERM01", BLEService.deviceName);

        // the terminal advertises; the host runs the service the screen started, which finds it and links up
        DrivingTerminal terminal = new DrivingTerminal("TERM01", "00:11:22:33:44:55");
        // The shadow device gets the terminal's address and name so the service's scan, looking
        // for deviceName, matches this advertisement (RSSI -50).
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(terminal.address());
        shadowOf(device).setName(terminal.name());
        shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner())
                .addScanResult(new ScanResult(device, null, -50, 0));
        // The driving screen only recorded a start request; Robolectric does not run services, so
        // the test builds it from that intent and starts its command to run the scan.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BLEService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(BLEService.class, started).create().startCommand(0, 1);
        AppHost.idle();
        // The first GATT connection the service opened to the found device.
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        // The terminal's service is made discoverable before the connection is announced, so
        // discovery after connecting finds it.
        shadowOf(gatt).addDiscoverableService(terminal.service());
        shadowOf(gatt).notifyConnection(terminal.address());
        AppHost.idle();
        assertTrue(IsConnected.getCurrent().hasConnected);
        assertEquals(View.VISIBLE, driving.findViewById(R.id.info_listview).getVisibility());

        // a session runs on the terminal and its report reaches the screen's receiver
        terminal.start();
        terminal.drive(600, 3000);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, terminal.notifying(), terminal.report());
        AppHost.idle();
        // The report reaches the screen as a MYACTION broadcast whose mTxtRead extra is the report
        // decoded as a string.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> AppConstants.MYACTION.equals(i.getAction())
                && new String(terminal.report()).equals(i.getStringExtra("mTxtRead"))));

        // no report the screen can read within 30 s: it leaves and stops the link
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(driving.isFinishing());
        // The stop request comes from the screen, recorded on the application, not from the
        // service stopping itself.
        assertEquals(BLEService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void aCardThatIsNoStudentCannotPractise() {
        student("C001", "张三");
        // Only C001 is a student, so C999 fails the check and the screen toasts and finishes.
        JishiLiancheActivity screen = practice("C999", 2);
        assertEquals("非学员不能练车", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void beginNeedsACourseModeAndTheScannedCodeMustBeATerminals() {
        student("C001", "张三");
        JishiLiancheActivity screen = practice("C001", 2);
        // Begin with nothing picked toasts for a course mode and opens no scanner.
        screen.findViewById(R.id.begin).performClick();
        assertEquals("请选择课程方式", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.sc).performClick();
        screen.findViewById(R.id.menutwo).performClick();
        ((ListView) screen.findViewById(R.id.jslc_lv)).performItemClick(null, 1, 1);
        screen.findViewById(R.id.begin).performClick();
        Intent scan = shadowOf(app).getNextStartedActivity();
        // A code without the terminal form is refused by toast and the screen stays open, so the
        // user can scan again.
        shadowOf(screen).receiveResult(scan, 300, new Intent().putExtra("result", "http://example.org/x"));
        assertEquals("非计时终端二维码", ShadowToast.getTextOfLatestToast());
        assertTrue(!screen.isFinishing());
    }

    /** A course mode, vehicle and first subject picked and begin tapped: the scanner the screen opened. */
    private Intent beginToScanner(JishiLiancheActivity screen) {
        screen.findViewById(R.id.sc).performClick();
        screen.findViewById(R.id.menutwo).performClick();
        ((ListView) screen.findViewById(R.id.jslc_lv)).performItemClick(null, 0, 0);
        screen.findViewById(R.id.begin).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void leavingTheScannerByBackKeepsThePracticeScreen() {
        student("C001", "张三");
        JishiLiancheActivity screen = practice("C001", 2);
        // A cancelled scan with no data leaves the practice screen open with begin still usable.
        shadowOf(screen).receiveResult(beginToScanner(screen), Activity.RESULT_CANCELED, null);
        assertTrue(!screen.isFinishing());
        assertTrue(screen.findViewById(R.id.begin).isEnabled());
    }

    @Test
    public void aDeviceWithoutBluetoothLeavesThePracticeAtOnce() {
        student("C001", "张三");
        JishiLiancheActivity choose = practice("C001", 2);
        Intent scan = beginToScanner(choose);
        // Bluetooth is made unsupported only after the scanner opened, so the practice screen
        // still accepts the code and starts the driving screen.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        shadowOf(choose).receiveResult(scan, 300, new Intent().putExtra("result", "start<TERM03:1>end"));
        ActivityController<PracticeDrivingActivity> driving =
                Robolectric.buildActivity(PracticeDrivingActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        assertTrue(driving.get().isFinishing());
        driving.destroy();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void bluetoothOffIsAskedOnAndATerminalNotFoundEndsThePractice() {
        student("C001", "张三");
        JishiLiancheActivity choose = practice("C001", 2);
        choose.findViewById(R.id.sc).performClick();
        choose.findViewById(R.id.menutwo).performClick();
        ((ListView) choose.findViewById(R.id.jslc_lv)).performItemClick(null, 0, 0);
        choose.findViewById(R.id.begin).performClick();
        Intent scan = shadowOf(app).getNextStartedActivity();
        // Turned off only after begin, so the practice steps run as in the full flow and only the
        // driving screen sees Bluetooth off.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        shadowOf(choose).receiveResult(scan, 300, new Intent().putExtra("result", "start<TERM02:1>end"));
        PracticeDrivingActivity driving = AppHost.waitFor(choose, PracticeDrivingActivity.class, 2000);
        assertNotNull(driving);

        // the screen asks to turn Bluetooth on; once it is on, the service looks for the terminal
        ShadowActivity.IntentForResult ask = shadowOf(driving).getNextStartedActivityForResult();
        // Skips any other activity the driving screen started for a result until the enable
        // request, or null when none is left.
        while (ask != null && !BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(ask.intent.getAction())) {
            ask = shadowOf(driving).getNextStartedActivityForResult();
        }
        assertNotNull(ask);
        // The adapter is enabled before answering OK, so the screen finds Bluetooth on when it
        // acts on the result.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(driving).receiveResult(ask.intent, Activity.RESULT_OK, null);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BLEService.class.getName(), started.getComponent().getClassName());
        assertEquals("TERM02", BLEService.deviceName);
        // Runs the service by hand, as the driving screen's start request alone does not run it.
        Robolectric.buildService(BLEService.class, started).create().startCommand(0, 1);

        // no terminal of that name answers the scan: the screen leaves and stops the link
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(driving.isFinishing());
        assertEquals(BLEService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    /** The student module (nothing in the code opens it) and its pages. */
    @Test
    public void studentModuleOpensInformationProgressNotepadAndNotices() {
        // Started directly by intent, since no screen opens the module.
        Activity module = AppHost.start(new Intent(app, SchoolStudentsActivity.class));
        module.findViewById(R.id.jibenziliao).performClick();
        Activity info = AppHost.waitFor(module, BasicinformationActivity.class, 1000);
        assertNotNull(info);

        module.findViewById(R.id.xuexijindu).performClick();
        RateOfLearningActivity progress = AppHost.waitFor(module, RateOfLearningActivity.class, 1000);
        assertNotNull(progress);
        // Selecting the class3 tab shows subject three's page, whose placeholder text is read from
        // the second fragment the activity holds.
        progress.findViewById(R.id.class3).performClick();
        AppHost.idle();
        assertTrue(progress.findViewById(R.id.class3).isSelected());
        assertEquals("科目三待完善", ((TextView) progress.getSupportFragmentManager().getFragments().get(1)
                .getView().findViewById(R.id.main_text)).getText().toString());

        module.findViewById(R.id.xueyuanjishiben).performClick();
        assertNotNull(AppHost.waitFor(module, StudentsNotepadActivity.class, 1000));

        module.findViewById(R.id.jiaxiaotongzhi).performClick();
        Activity notices = AppHost.waitFor(module, DrivingNnoticeActivity.class, 1000);
        assertNotNull(notices);
        // The add button on the notices list opens the notice editor.
        notices.findViewById(R.id.tianjia).performClick();
        assertNotNull(AppHost.waitFor(notices, DrivingnoticeActivity.class, 1000));
    }
}
