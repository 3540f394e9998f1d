/*
 * Tests code scanning, the scale, and ticket printing over USB and Bluetooth, each starting from
 * login and working through the app's own screens. Scanning decodes album images chosen through
 * HostAlbum, and decodeFromAlbum polls until the expected screen, a toast, or the scanner closing.
 * Printers are PrinterDevice ends plugged by path or MAC address; a test reads their printed
 * text() while until or follow run the app's background work. USB devices are added to the
 * UsbManager shadow with usbDevice, and Bluetooth printers are bonded with pairedPrinter. setUp
 * resets the backend, the printers, the album and the picked Bluetooth address, all of which are
 * static.
 */
package com.Zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.contacts.WebFragment;

import com.elvozo.activity.ChaungkeSaoActivity;
import com.elvozo.activity.ElvozoActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.xiaofeng.androidframework.BluetoothChangeActivity;
import com.xiaofeng.androidframework.CommonWebActivity;
import com.xiaofeng.androidframework.FriendsActivity;
import com.xiaofeng.androidframework.GoldpoolActivity;
import com.xiaofeng.androidframework.MainActivity;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.androidframework.SmallTicketActivity;
import com.xiaofeng.androidframework.tools.AppHost;
import com.xiaofeng.androidframework.tools.HostAlbum;
import com.xiaofeng.entity.StaticUser;
import com.lvrenyang.label.DSItemQrcode;
import com.lvrenyang.label.DSLabelView;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;

import standin.BackendServer;
import standin.PrinterDevice;
import standin.ScaleDevice;

/** Scanning a code, printing a ticket (USB and Bluetooth) and the USB scale, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DevicesJobsTest {

    @Before
    public void setUp() {
        BackendServer.startForApp().clear();
        // Removes plugged printers, so an earlier test's printer cannot receive this test's
        // output.
        PrinterDevice.unplugAll();
        HostAlbum.clear();
        // The Bluetooth address picked on the printer screen is static and is read by later
        // prints, so it is cleared.
        StaticUser.shangjai_bluetoothaddress = null;
    }

    private static void frame() {
        // Advances the main looper's clock by 100 ms and runs the tasks due in that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The home tab's web portal, the page at hand. */
    static WebFragment portal() {
        MainActivity home = (MainActivity) AppHost.startLoggedIn("13800000011", "secret11");
        // 300 ms lets the home tabs attach their fragments before they are searched.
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
        // Granted first, so openCamear opens the scanner directly instead of asking for the
        // camera.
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
        // The photo button asks for an album image, and HostAlbum hands back this one.
        HostAlbum.pick(capture, image);
        Activity current = capture;
        long end = System.currentTimeMillis() + 6000;
        // Stops at the first of: the wanted screen, any toast, the scanner finishing, or 6 s. With
        // next null, only the last three can end the loop.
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
        // A scanned web address opens CommonWebActivity with that address and the title "未知网页".
        assertEquals("未知网页", page.getIntent().getStringExtra("title"));
        assertEquals("http://www.example.com/shop", page.getIntent().getStringExtra("url"));

        // A wfjuser code opens FriendsActivity with the sccid value only; the from parameter is
        // not passed on.
        Activity friend = decodeFromAlbum(scannerFromPage(), HostAlbum.qrCode("wfjuser?sccid=20042&from=qr"), FriendsActivity.class);
        assertTrue(friend instanceof FriendsActivity);
        assertEquals("20042", friend.getIntent().getStringExtra("sccid"));
    }

    @Test
    public void albumImageWithoutACodeIsReported() {
        decodeFromAlbum(scannerFromPage(), HostAlbum.photo(), null);
        // An image with no code in it ends in this toast.
        assertEquals("未识别到二维码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bikeScannerShowsTheScannedUrl() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity home = AppHost.startLoggedIn("13800000011", "secret11");
        Activity bikes = AppHost.start(new Intent(home, ElvozoActivity.class));
        bikes.findViewById(R.id.elvozo_scan).performClick();
        ChaungkeSaoActivity scanner = AppHost.waitFor(bikes, ChaungkeSaoActivity.class, 3000);
        assertNotNull(scanner);
        // the camera's decoder hands its result over as it does on a device
        scanner.handleDecode(new Result("http://www.example.com/bike?id=7", null, null, BarcodeFormat.QR_CODE), null);
        assertEquals("http://www.example.com/bike?id=7", ShadowToast.getTextOfLatestToast());
        // The scanned text is shown as a toast, and the scanner finishes.
        assertTrue(scanner.isFinishing());
    }

    static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth first: the first WebView found in child order wins, and null means none
                // below.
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
        // The backend knows this barcode, so the page receives its name and code.
        BackendServer.startForApp().put("barcode", Map.of("barcode", "6901234567892", "name", "苏打水", "interval", "3.00"));
        String call = scannedForThePage("6901234567892");
        assertTrue(call, call.startsWith("javascript:calltiaoma("));
        assertTrue(call, call.contains("\"name\":\"苏打水\"") && call.contains("\"code\":\"6901234567892\""));
    }

    @Test
    public void unknownCodeWithAQuoteIsHandedToThePageWhole() {
        String call = scannedForThePage("1234'5");
        // The unknown code is still passed on. The JSON is wrapped in single quotes, so its
        // apostrophe arrives escaped as \'.
        assertTrue(call, call.startsWith("javascript:calltiaoma('{") && call.contains("\"code\":\"1234\\'5\""));
    }

    /** The page's scan button reads this code; returns the calltiaoma call the portal then loads. */
    private String scannedForThePage(String code) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        WebFragment portal = portal();
        // callcamera opens the scanner; once it decodes, it finishes with the code as its result.
        portal.callcamera();
        CaptureActivity capture = AppHost.waitFor(portal.requireActivity(), CaptureActivity.class, 3000);
        decodeFromAlbum(capture, HostAlbum.qrCode(code), null);
        assertTrue(capture.isFinishing());
        // Delivers the scanner's result to the home activity, as Robolectric does not.
        HostAlbum.returnResult(portal.requireActivity(), capture);
        WebView page = webView(portal.requireView());
        long end = System.currentTimeMillis() + 5000;
        // The lookup is asynchronous, so this polls up to 5 s; String.valueOf allows a null before
        // the first load.
        while (!String.valueOf(shadowOf(page).getLastLoadedUrl()).contains("calltiaoma") && System.currentTimeMillis() < end) {
            AppHost.follow(portal.requireActivity(), 100);
        }
        return shadowOf(page).getLastLoadedUrl();
    }

    @Test
    public void waybillCodeWithAQuoteReachesThePageAsOneString() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        WebFragment portal = portal();
        portal.callYunDan();
        CaptureActivity capture = AppHost.waitFor(portal.requireActivity(), CaptureActivity.class, 3000);
        decodeFromAlbum(capture, HostAlbum.qrCode("1234'5"), null);
        HostAlbum.returnResult(portal.requireActivity(), capture);
        // yundan takes the code in double quotes, so the apostrophe reaches the page unescaped.
        assertEquals("javascript:yundan(\"1234'5\")", shadowOf(webView(portal.requireView())).getLastLoadedUrl());
    }

    /** A USB device as the host lists it: one interface of that class with bulk IN and OUT endpoints. */
    static UsbDevice usbDevice(String name, int vendor, int product, int interfaceClass) {
        UsbInterface intf = new UsbInterface(0, 0, name, interfaceClass, 0, 0);
        // By USB numbering, 0x81 has the direction bit set (IN) and 0x01 is OUT; both are bulk
        // endpoints with 64-byte packets.
        intf.setEndpoints(new Parcelable[] {
                new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, name, 0, 0);
        configuration.setInterfaces(new Parcelable[] {intf});
        return new UsbDevice.Builder(name, vendor, product, 0, 0, 0, "", name, "1.0",
                new UsbConfiguration[] {configuration}, "1", false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "1";
                    }
                });
    }

    private static String weighed(WebFragment portal, ScaleDevice scale, Object connection) {
        // Feeds one scale frame into the connection as if the scale had sent it.
        shadowOf((UsbDeviceConnection) connection).writeIncomingData(scale.frame());
        WebView page = webView(portal.requireView());
        String before = shadowOf(page).getLastEvaluatedJavascript();
        long end = System.currentTimeMillis() + 3000;
        // Waits up to 3 s for the last evaluated JavaScript to change. If it never does, the old
        // value is returned and the caller's assertion fails.
        while (java.util.Objects.equals(before, shadowOf(page).getLastEvaluatedJavascript()) && System.currentTimeMillis() < end) {
            AppHost.follow(portal.requireActivity(), 50);
        }
        return shadowOf(page).getLastEvaluatedJavascript();
    }

    @Test
    public void usbScaleWeighsAndTareAndZeroChangeTheReading() {
        UsbManager usb = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        // The device is added with permission already granted, so the app can open it without a
        // permission dialog.
        shadowOf(usb).addOrUpdateUsbDevice(usbDevice("/dev/bus/usb/001/002", 0x1a86, 0x7523, UsbConstants.USB_CLASS_VENDOR_SPEC), true);
        WebFragment portal = portal();
        portal.weighingInitAndroid();
        AppHost.idle();
        // the first time the page asks, the person picks the scale type (the first of two)
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AppHost.follow(portal.requireActivity(), 300);
        // The connection is private state of the scale driver, so it is read by reflection;
        // non-null means the scale was opened.
        Object driver = ReflectionHelpers.getField(portal, "scaleDevice");
        Object connection = ReflectionHelpers.getField(driver, "connection");
        assertNotNull("the scale was not opened", connection);

        ScaleDevice scale = new ScaleDevice().put("1.250", true);
        assertTrue(weighed(portal, scale, connection).contains("\"weight\":\"1.25\""));
        portal.weighingTareAndroid();
        // After tare at 1.25, a raw 1.750 reads 0.5, since 1.75 - 1.25 = 0.5.
        assertTrue(weighed(portal, scale.put("1.750", true), connection).contains("\"weight\":\"0.5\""));
        portal.weighingZeroAndroid();
        // After zero, a raw 2.000 reads 0.25, which is 2.000 minus the last raw 1.750.
        assertTrue(weighed(portal, scale.put("2.000", true), connection).contains("\"weight\":\"0.25\""));
    }

    @Test
    public void pageTicketIsPrintedOnTheUsbPrinter() throws Exception {
        UsbManager usb = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        UsbDevice device = usbDevice("/dev/bus/usb/001/003", 1305, 8211, UsbConstants.USB_CLASS_PRINTER);
        shadowOf(usb).addOrUpdateUsbDevice(device, true);
        WebFragment portal = portal();
        String ticket = "{\"carmID\":\"9\",\"siteName\":\"东门停车场\",\"parkingCode\":\"A-12\",\"serialNumber\":\"P0001\","
                + "\"carNum\":\"粤B12345\",\"indate\":\"2026-12-15 08:00\",\"outdate\":\"2026-12-15 10:00\",\"time\":\"2小时\","
                + "\"money\":\"10.00\",\"chargeState\":\"现金\",\"siteAddress\":\"示例路1号\"}";
        // Plugged under the device name, so the app's writes to that USB device reach this
        // printer.
        PrinterDevice printer = PrinterDevice.plug("usb", device.getDeviceName());
        String text = printedFromTheBridge(portal, ticket, printer, "示例路1号");
        assertTrue(text, text.contains("东门停车场") && text.contains("粤B12345") && text.contains("10.00"));
        // A ready printer shows no status dialog, or only one that is already closed.
        assertTrue("the printer answered ready: no status dialog", ShadowDialog.getLatestDialog() == null
                || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The page asks for a ticket as a page does, on the web view's own bridge thread; what the printer got once its last text came. */
    private static String printedFromTheBridge(WebFragment portal, String ticket, PrinterDevice printer, String last) {
        // The page's call runs on its own thread, as WebView bridge calls do, so any hop to the
        // main thread is exercised.
        HandlerThread bridge = new HandlerThread("JavaBridge");
        bridge.start();
        new Handler(bridge.getLooper()).post(() -> portal.printTicketPre(ticket));
        long end = System.currentTimeMillis() + 5000;
        // Runs the app's work in 50 ms steps until the last expected text arrives, or for up to 5
        // s.
        while (!printer.text().contains(last) && System.currentTimeMillis() < end) {
            AppHost.follow(portal.requireActivity(), 50);
        }
        // Stops the thread; printer.text() is returned even when the wait timed out, so the
        // caller's assertion reports what did arrive.
        bridge.quit();
        return printer.text();
    }

    private static final String PRINTER_MAC = "00:11:22:AA:BB:CC";

    /** The paired printer's far end: what the app sends over its socket is printed. */
    private static PrinterDevice btPrinter(BluetoothDevice device) throws Exception {
        // The same UUID the app connects with, so this socket is the one the app opens.
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        PrinterDevice printer = PrinterDevice.plug("btspp", PRINTER_MAC);
        // What the app writes to the socket is read by the printer, and the printer's answers are
        // fed back through the socket's input.
        printer.connect(shadowOf(socket).getOutputStreamSink(), shadowOf(socket).getInputStreamFeeder());
        return printer;
    }

    /** A printer paired with the host's Bluetooth (device class 1664: imaging, printer). */
    private static BluetoothDevice pairedPrinter() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(PRINTER_MAC);
        // BluetoothClass has no public constructor, so the shadow's device class is built by
        // reflection.
        shadowOf(device).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ClassParameter.from(int.class, 1664)));
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        // The bonded set holds only this printer, which is the device a print looks up.
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        return device;
    }

    /** The points page (GoldpoolActivity, which nothing in the code starts), on the device "POS-11". */
    private static GoldpoolActivity pointsPage() {
        // Set before start, because the device id is read when the app checks the device.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "POS-11");
        AppHost.startLoggedIn("13800000011", "secret11");
        // Started directly by intent, after login.
        return (GoldpoolActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), GoldpoolActivity.class));
    }

    private static void until(java.util.function.BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        // Runs main-looper work with 50 ms sleeps until done holds or the time runs out; it does
        // not fail on its own.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            AppHost.idle();
            AppHost.sleep(50);
        }
    }

    @Test
    public void printerPickedOnTheBluetoothScreenPrintsThePointsTicket() throws Exception {
        BluetoothDevice device = pairedPrinter();
        PrinterDevice printer = btPrinter(device);

        // the printer screen scans; the host's Bluetooth reports the paired printer
        AppHost.startLoggedIn("13800000011", "secret11");
        Activity pick = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), BluetoothChangeActivity.class));
        // The printer screen starts discovery when it opens.
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        // The found broadcast adds the printer to the list, and the screen stores its address in
        // StaticUser.shangjai_bluetoothaddress.
        pick.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        AppHost.idle();
        assertEquals(1, ((ListView) pick.findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals(PRINTER_MAC, StaticUser.shangjai_bluetoothaddress);

        // a points page of a shop device that is no registered POS prints over Bluetooth
        GoldpoolActivity points = pointsPage();
        points.androidPrintIntegralInfo("积分充值", "+100", "积分充值", "店员甲", "50.00", "JF0001", "2026-12-15 10:00");
        // The date is the last field to print, so its arrival means the ticket is complete.
        until(() -> printer.text().contains("2026-12-15 10:00"), 5000);
        String text = printer.text();
        assertTrue(text, text.contains("积分充值+100") && text.contains("店员甲") && text.contains("50.00") && text.contains("JF0001"));
    }

    @Test
    public void printerPickedOnTheBluetoothScreenPrintsThePointsList() throws Exception {
        BluetoothDevice device = pairedPrinter();
        PrinterDevice printer = btPrinter(device);
        AppHost.startLoggedIn("13800000011", "secret11");
        Activity pick = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), BluetoothChangeActivity.class));
        pick.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        AppHost.idle();

        GoldpoolActivity points = pointsPage();
        // Each row of list is [date, amount, name], and sumMoney is the total.
        points.androidPrintIntegralList("{\"sumMoney\":\"50.00\",\"name\":\"店员甲\",\"list\":[[\"2026-12-15\",\"50.00\",\"张三\"]]}");
        until(() -> printer.text().contains("张三"), 5000);
        assertTrue(printer.text(), printer.text().contains("2026-12-15") && printer.text().contains("张三"));
    }

    @Test
    public void pagePointsListPrintsOnThePrinterPickedBefore() throws Exception {
        BluetoothDevice device = pairedPrinter();
        PrinterDevice printer = btPrinter(device);
        // the printer picked earlier on the printer screen
        StaticUser.shangjai_bluetoothaddress = PRINTER_MAC;

        WebFragment portal = portal();
        portal.androidPrintIntegralList("{\"sumMoney\":\"150.00\",\"name\":\"店员甲\",\"list\":[[\"2026-12-15 10:00\",\"100.00\",\"张三\"]]}");
        until(() -> printer.text().contains("店员甲"), 5000);
        String text = printer.text();
        // The portal's list print carries the 个人充值 header along with the rows and the total.
        assertTrue(text, text.contains("个人充值") && text.contains("张三") && text.contains("150.00"));
    }

    @Test
    public void batchTicketWithALongCompanyNameIsPrintedToTheEnd() throws Exception {
        UsbManager usb = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        UsbDevice device = usbDevice("/dev/bus/usb/001/003", 1305, 8211, UsbConstants.USB_CLASS_PRINTER);
        shadowOf(usb).addOrUpdateUsbDevice(device, true);
        WebFragment portal = portal();
        String ticket = "{\"title\":\"批次\",\"param\":\"B001\",\"sdate\":\"\",\"edate\":\"\",\"comname\":\"示例市示例区示例街道示例商贸有限公司\","
                + "\"goods\":[{\"goodsname\":\"苹果\",\"codevalue\":\"水果\",\"invnum\":\"10\",\"warehousename\":\"一号仓\"}]}";
        PrinterDevice printer = PrinterDevice.plug("usb", device.getDeviceName());
        // The company name is too long for its line and is cut with "...", so the wait is for that
        // ending.
        String text = printedFromTheBridge(portal, ticket, printer, "...");
        assertTrue(text, text.contains("批次:B001") && text.contains("一号仓") && text.contains("示例市示例区示例街道示例商贸有限..."));
    }

    @Test
    public void smallTicketIsPrintedOnThePrinterItFoundAndConnected() {
        PrinterDevice printer = PrinterDevice.plug("usb", "/dev/bus/usb/001/005");
        Activity ticket = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), SmallTicketActivity.class));
        // The screen finds and connects to the plugged printer by itself, so the print waits for
        // that connection.
        until(() -> SmallTicketActivity.printerConnector.isCurrentConnectedPrinter(), 5000);
        ticket.findViewById(R.id.btn_print).performClick();
        // The ticket is sent as an image, which the printer records as an [IMAGE marker.
        until(() -> printer.text().contains("[IMAGE"), 5000);
        assertTrue(printer.text(), printer.text().contains("[IMAGE"));
    }

    @Test
    public void bluetoothOffOrNoPairedPrinterGetTheCodesMessages() {
        pairedPrinter();
        // Bluetooth is on but nothing is bonded, so connecting fails with this toast.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.emptySet());
        GoldpoolActivity points = pointsPage();
        points.androidPrintIntegralInfo("积分", "-10", "积分", "店员甲", "0", "JF0002", "2026-12-15 11:00");
        until(() -> ShadowToast.getTextOfLatestToast() != null, 3000);
        assertEquals("蓝牙连接失败", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // With Bluetooth off, the same toast appears and an enable request is started.
        BluetoothAdapter.getDefaultAdapter().disable();
        points.androidPrintIntegralInfo("积分", "-10", "积分", "店员甲", "0", "JF0002", "2026-12-15 11:00");
        until(() -> ShadowToast.getTextOfLatestToast() != null, 3000);
        assertEquals("蓝牙连接失败", ShadowToast.getTextOfLatestToast());
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(points).getNextStartedActivity().getAction());

        // the printer screen asks to turn Bluetooth on; refused, it shows it off
        Activity pick = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), BluetoothChangeActivity.class));
        Intent ask = shadowOf(pick).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
        // Refusing the request leaves the screen's Bluetooth switch off.
        shadowOf(pick).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertTrue(!((Switch) pick.findViewById(R.id.switch1)).isChecked());
    }

    private static String statusShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null unless the latest dialog is showing and has a content text view.
        View content = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.content);
        return content instanceof TextView ? ((TextView) content).getText().toString() : null;
    }

    @Test
    public void usbPrinterStatusIsShownAsTheCodeDecodesIt() {
        // With POS-11 known to the backend, the points page prints over USB instead of Bluetooth.
        BackendServer.startForApp().put("pos", Map.of("posNum", "POS-11"));
        UsbManager usb = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        UsbDevice device = usbDevice("/dev/bus/usb/001/004", 1305, 8211, UsbConstants.USB_CLASS_PRINTER);
        shadowOf(usb).addOrUpdateUsbDevice(device, true);
        PrinterDevice printer = PrinterDevice.plug("usb", device.getDeviceName());
        GoldpoolActivity points = pointsPage();

        printer.setStatus(4, 0x72); // paper roll sensor: paper out
        points.androidPrintIntegralInfo("积分充值", "+100", "积分充值", "店员甲", "50.00", "JF0003", "2026-12-15 12:00");
        until(() -> statusShown() != null, 3000);
        assertEquals("纸尽", statusShown());
        // Dismissed, so statusShown returns null until the next status dialog.
        ShadowDialog.getLatestDialog().dismiss();

        // The paper status moves away from paper out, so the next dialog comes from the byte set
        // on the line below.
        printer.setStatus(4, 0x12);
        printer.setStatus(1, 0x80); // an answer that is no status byte
        points.androidPrintIntegralList("{\"sumMoney\":\"50.00\",\"name\":\"店员甲\",\"list\":[[\"2026-12-15\",\"50.00\",\"张三\"]]}");
        until(() -> statusShown() != null, 3000);
        // That unrecognised answer is shown as a mismatch between the printer and the library.
        assertEquals("打印机和调用库不匹配", statusShown());
    }

    /** A label saved with a QR code at error level L, version 1 (text that fits it there), read back: the same code. */
    @Test
    public void labelQrCodeIsReadBackAtItsSavedLevelAndVersion() throws Exception {
        DSLabelView label = new DSLabelView(RuntimeEnvironment.getApplication());
        label.setPageSize(40, 30, 203, 203, 1);
        DSItemQrcode qr = label.addPageItemQrcode("LABEL-0001-0002");
        // Error level 1 and version 1 are set explicitly. The read-back below must return the same
        // values instead of ones worked out again from the text.
        qr.setEcc(1);
        qr.setVersion(1);
        assertEquals(1, qr.getVersion());
        File saved = File.createTempFile("label", ".xml");
        assertTrue(label.write(saved.getPath()));

        DSLabelView read = new DSLabelView(RuntimeEnvironment.getApplication());
        assertTrue(read.read(saved.getPath()));
        // The QR code is the only item on the page, so it is item 0.
        DSItemQrcode loaded = (DSItemQrcode) read.getPageItems().get(0);
        assertEquals(1, loaded.getEcc());
        assertEquals(1, loaded.getVersion());
    }
}
