/*
 * Exercises the goods and inventory pages of GoodsMainActivity, which are fragments looked up by
 * tag, tapping through them and checking toasts, the title bar and what reaches the BackendServer
 * or a PrinterDevice. Bluetooth is set up through Robolectric's adapter, device and socket
 * shadows. A PrinterDevice is attached to the output sink of the RFCOMM socket the device creates,
 * so what the app writes there can be read with printer.text(). The click, search and waiting
 * helpers let the main looper run after each action, so every later lookup sees the page the
 * action led to. setUp empties the server, the plugged printers and the album so tests share none
 * of them.
 */
package com.hf.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaofeng.androidframework.R;
import com.Zxing.CaptureActivity;
import com.xiaofeng.androidframework.DescriptionActivity;
import com.xiaofeng.androidframework.GoodsNormsActivity;
import com.xiaofeng.androidframework.ProductListActivity;
import com.xiaofeng.androidframework.ReleaseGoodsActivity;
import com.yanzhenjie.recyclerview.SwipeMenuLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.xiaofeng.androidframework.tools.AppHost;
import com.xiaofeng.androidframework.tools.HostAlbum;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import standin.BackendServer;
import standin.PrinterDevice;

/** Goods and inventory, from the app's start, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GoodsJobsTest {

    /**
     * The same address is given to getRemoteDevice and to PrinterDevice.plug.
     */
    private static final String PRINTER_MAC = "00:11:22:33:44:55";

    @Before
    public void setUp() {
        // Resets state other tests may have left: server records, plugged printers and album
        // entries.
        BackendServer.startForApp().clear();
        PrinterDevice.unplugAll();
        HostAlbum.clear();
    }

    /** Nothing in the code starts the goods screen: it is opened by its explicit intent once logged in. */
    private GoodsMainActivity openGoods() {
        // Logs in with phone number and password only, unlike the production tests that also pass
        // staff and company ids.
        Activity home = AppHost.startLoggedIn("13800000015", "secret15");
        return (GoodsMainActivity) AppHost.start(new Intent(home, GoodsMainActivity.class));
    }

    private static View page(GoodsMainActivity goods, String tag) {
        Fragment f = goods.getSupportFragmentManager().findFragmentByTag(tag);
        // The tag is the failure message, so a missing page is named; f.getView() may still be
        // null if the fragment has no view yet.
        assertNotNull(tag, f);
        return f.getView();
    }

    /** A tap: ButterKnife's clicks take one tap per main-looper turn, so the looper runs after each. */
    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        frame();
    }

    /** Lets the main looper's clock run on so the screen lays out (frames), as on a device. */
    private static void frame() {
        // The paused main looper advances its clock by 100 ms and runs every task due by then,
        // including layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void search(View page, String name) {
        EditText field = page.findViewById(R.id.et_goods_name);
        // The field has focus before the search action, because the page's handler reads the
        // activity's current focus.
        field.requestFocus();
        // Robolectric's activity reports the focus a test gives it, not the window's.
        shadowOf((Activity) field.getContext()).setCurrentFocus(field);
        field.setText(name);
        // Sends the keyboard's search action to the field's editor listener, as the search key on
        // a soft keyboard would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        frame();
    }

    private static BluetoothDevice bondedPrinter() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Without an enabled adapter the app would ask to turn Bluetooth on instead of printing.
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(PRINTER_MAC);
        // BluetoothClass has no public constructor, so reflection builds one with the imaging
        // major class.
        shadowOf(device).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ClassParameter.from(int.class, BluetoothClass.Device.Major.IMAGING)));
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        // The bonded set holds only this device, so the app's bonded-device list sees the printer
        // and nothing else.
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        return device;
    }

    /** The printer that answers on the device's serial-port socket. */
    private static PrinterDevice plugPrinter(BluetoothDevice device) throws java.io.IOException {
        // The well-known Serial Port Profile UUID; the shadow socket's output sink is what the
        // printer reads.
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(
                UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        PrinterDevice printer = PrinterDevice.plug("btspp", PRINTER_MAC);
        // From here, bytes the app writes to the socket's output stream reach this printer.
        printer.connect(shadowOf(socket).getOutputStreamSink(), null);
        return printer;
    }

    /** 出库 with two of the first goods found for "水"; the goods-out page. */
    private static View goodsOutWithTwoWaters(GoodsMainActivity goods) {
        click(page(goods, "main"), R.id.tv_goods_out);
        click(page(goods, "goods_out"), R.id.ib_add);
        View choose = page(goods, "choose_goods");
        search(choose, "水");
        RecyclerView list = choose.findViewById(R.id.rv_seach_goods);
        // findViewHolderForAdapterPosition returns null for a row not laid out, which the frame
        // after search prevents; two taps on the first row's plus choose two of it.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_choose_plus).performClick();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_choose_plus).performClick();
        click(choose, R.id.btn_choose_over);
        return page(goods, "goods_out");
    }

    private static View popup() {
        // Read anew on each call, so after a popup replaces another this returns the one shown
        // last.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /** Scans a QR code from the album on the code scanner the page opened, and hands its result back. */
    private static void scanFromAlbum(GoodsMainActivity goods, String code) {
        // Waits up to 3000 ms for the code scanner the page launched.
        Activity capture = AppHost.waitFor(goods, CaptureActivity.class, 3000);
        assertNotNull(capture);
        capture.findViewById(R.id.mo_scanner_photo).performClick();
        // The picked album image holds the given code, which the scanner decodes.
        HostAlbum.pick(capture, HostAlbum.qrCode(code));
        long end = System.currentTimeMillis() + 5000;
        // Steps the scanner in 100 ms turns until it finishes or five seconds pass; its result is
        // passed back either way.
        while (!capture.isFinishing() && System.currentTimeMillis() < end) {
            AppHost.follow(capture, 100);
        }
        HostAlbum.returnResult(goods, capture);
        frame();
    }

    private static void waitForToast(Activity on, String text) {
        long end = System.currentTimeMillis() + 5000;
        // Polls for up to five seconds; the final assertion makes a timeout fail showing the
        // latest toast.
        while (!text.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            AppHost.follow(on, 100);
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void addGoodsWithScannedBarcodeIsSavedWithTheFormAndStoreroom() {
        BackendServer server = BackendServer.startForApp();
        // One goods type, one top-level depot and one barcode record, so each picker offers a
        // single first choice.
        server.put("goodstype", Map.of("name", "饮料"));
        server.put("depot", Map.of("id", "d1", "name", "一号仓", "depotType", "1", "depotpid", ""));
        server.put("barcode", Map.of("barcode", "6901234567892", "name", "苏打水", "interval", "3.00"));
        GoodsMainActivity goods = openGoods();
        click(page(goods, "main"), R.id.tv_inventory);
        // On the inventory page the title's right button opens the add form.
        click(goods.getWindow().getDecorView(), R.id.iv_right_btn);
        View form = page(goods, "add_goods");
        assertEquals("新增货品", text(goods.getWindow().getDecorView(), R.id.tv_tiele_text));

        click(form, R.id.iv_scan);
        scanFromAlbum(goods, "6901234567892");
        AppHost.follow(goods, 500);

        click(form, R.id.tv_add_icon);
        // The image request is answered directly with an album photo URI.
        Intent pickImage = shadowOf(goods).getNextStartedActivityForResult().intent;
        shadowOf(goods).receiveResult(pickImage, Activity.RESULT_OK, new Intent().setData(HostAlbum.photo()));
        frame();
        type(form, R.id.et_goods_name, "苏打水");
        type(form, R.id.et_bar_code, "6901234567892");
        // For both goods type and unit the popup's first tv_type entry is taken; the saved record
        // shows what each resolved to.
        click(form, R.id.rtv_goods_type);
        click(popup(), R.id.tv_type);
        click(form, R.id.rtv_unit);
        click(popup(), R.id.tv_type);
        click(form, R.id.rtv_sefe_invetory);
        // A minimum of 20 above a maximum of 5 is refused with a toast.
        type(popup(), R.id.et_min_inventory, "20");
        type(popup(), R.id.et_max_inventory, "5");
        click(popup(), R.id.btn_confirm);
        assertEquals("最高库存必须大于最低库存", ShadowToast.getTextOfLatestToast());
        // Cancel closes the refused popup without a second attempt.
        click(popup(), R.id.btn_cancel);
        pickTheFirstStoreroom(goods, form);
        type(form, R.id.et_initial_inventory, "30");
        type(form, R.id.et_purchasing_price, "2.00");
        type(form, R.id.et_wholesale_price, "2.50");
        type(form, R.id.et_cost_price, "3.00");
        type(form, R.id.et_make_date, "2026-01-01");
        type(form, R.id.et_useful_life, "2027-01-01");

        // the rejected safe stock was not kept: the save is refused and nothing is sent
        click(goods.getWindow().getDecorView(), R.id.iv_right_btn);
        assertEquals("请输入货品安全库存", ShadowToast.getTextOfLatestToast());
        AppHost.follow(goods, 500);
        // The refused save sent nothing, even after the server had 500 ms to receive it.
        assertTrue(server.records("goods").isEmpty());
        click(form, R.id.rtv_sefe_invetory);
        type(popup(), R.id.et_min_inventory, "5");
        // Minimum 5, maximum 20 passes; the minimum is later saved as invenUnderline.
        type(popup(), R.id.et_max_inventory, "20");
        click(popup(), R.id.btn_confirm);
        click(goods.getWindow().getDecorView(), R.id.iv_right_btn);
        // The save answers asynchronously, so the toast is polled for.
        waitForToast(goods, "保存成功");
        Map<String, String> saved = server.records("goods").get(0);
        assertEquals("苏打水", saved.get("goodsName"));
        assertEquals("6901234567892", saved.get("barCode"));
        assertEquals("饮料", saved.get("goodsType"));
        assertEquals("块", saved.get("unit"));
        assertEquals("d1", saved.get("wareHouseId"));
        assertEquals("5", saved.get("invenUnderline"));
        // After the save the title returns to the inventory page.
        assertEquals("货品库存", text(goods.getWindow().getDecorView(), R.id.tv_tiele_text));
    }

    @Test
    public void backFromTheAddGoodsFormAfterPickingAStoreroomReturnsToInventory() {
        BackendServer.startForApp().put("depot", Map.of("id", "d1", "name", "一号仓", "depotType", "1", "depotpid", ""));
        GoodsMainActivity goods = openGoods();
        click(page(goods, "main"), R.id.tv_inventory);
        click(goods.getWindow().getDecorView(), R.id.iv_right_btn);
        View form = page(goods, "add_goods");
        pickTheFirstStoreroom(goods, form);

        // Back from the form after a storeroom pick must return to inventory, not to the storeroom
        // page.
        click(goods.getWindow().getDecorView(), R.id.iv_back);
        assertEquals("货品库存", text(goods.getWindow().getDecorView(), R.id.tv_tiele_text));
        assertTrue(page(goods, "inventory").isShown());
        assertFalse(form.isShown());
    }

    /** On the add-goods form: 选择仓库, tick the first depot, confirm; the form shows it. */
    private void pickTheFirstStoreroom(GoodsMainActivity goods, View form) {
        click(form, R.id.rtv_warehouse_type);
        View storeroom = page(goods, "storeroom");
        // The depot list loads from the server, so the screen is followed for 500 ms and laid out
        // before row 0 is looked up.
        AppHost.follow(goods, 500);
        frame();
        RecyclerView depots = storeroom.findViewById(R.id.rv_content);
        depots.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_depot_check).performClick();
        // The title's right button on the storeroom page confirms the ticked depot.
        click(goods.getWindow().getDecorView(), R.id.iv_right_btn);
        assertEquals("一号仓", text(form, R.id.rtv_warehouse_type));
    }

    @Test
    public void goodsOutWithChosenGoodsPrintsTheTicketOnTheBondedPrinter() throws Exception {
        PrinterDevice printer = plugPrinter(bondedPrinter());

        GoodsMainActivity goods = openGoods();
        View out = goodsOutWithTwoWaters(goods);
        // Two taps on one goods count as two.
        assertEquals("货品（2）", text(out, R.id.tv_goods_count));

        click(goods.getWindow().getDecorView(), R.id.iv_right_btn);
        // With a bonded printer, printing starts from the popup without the connect page.
        click(popup(), R.id.rtv_print);
        waitForToast(goods, "打印成功");
        // Gives the print writes time to reach the sink before its text is read.
        AppHost.sleep(300);
        assertTrue(printer.text(), printer.text().contains("天蕴泉苏打水"));
    }

    @Test
    public void goodsOutPrintsThePricesShownThroughThePrinterChosenOnConnectPrinter() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // With no bonded device, printing goes through the connect page instead.
        shadowOf(adapter).setBondedDevices(Collections.emptySet());   // no paired printer yet
        BluetoothDevice device = adapter.getRemoteDevice(PRINTER_MAC);
        PrinterDevice printer = plugPrinter(device);

        GoodsMainActivity goods = openGoods();
        // Two of the goods at 3.00 each give 6.0, which the printed ticket repeats as "x2  3.00"
        // and a total of 6.00.
        assertEquals("合计金额：￥6.0", text(goodsOutWithTwoWaters(goods), R.id.tv_price));
        click(goods.getWindow().getDecorView(), R.id.iv_right_btn);
        click(popup(), R.id.rtv_print);
        ListView found = page(goods, "connect_printer").findViewById(R.id.listView);
        // A found-device broadcast puts the device in the connect page's list, whose first row is
        // then tapped.
        goods.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        frame();
        found.getAdapter().getView(0, null, found).performClick();
        frame();
        View preview = page(goods, "print");
        // One preview row, the single goods chosen twice.
        assertEquals(1, ((RecyclerView) preview.findViewById(R.id.rl_goods)).getAdapter().getItemCount());
        assertEquals("6.0", text(preview, R.id.tv_total_price));
        click(preview, R.id.btn_print);
        waitForToast(goods, "打印成功");
        assertEquals("单据预览", text(goods.getWindow().getDecorView(), R.id.tv_tiele_text));   // no bonded printer: a toast, the page stays
        AppHost.sleep(300);
        assertTrue(printer.text(), printer.text().contains("x2  3.00") && printer.text().contains("合计: 2  6.00"));
    }

    @Test
    public void goodsInTakesTheChosenGoodsAndIsSaved() {
        GoodsMainActivity goods = openGoods();
        View choose = shampooChosenForGoodsIn(goods);
        // One of the second search result comes to 32.00.
        assertEquals("32.00", text(choose, R.id.tv_price_num));
        click(choose, R.id.btn_choose_over);
        View in = page(goods, "goods_in");
        assertEquals("入库单", text(goods.getWindow().getDecorView(), R.id.tv_tiele_text));
        assertEquals("货品（1）", text(in, R.id.tv_goods_count));
        click(in, R.id.btn_save);
        // After the save the page's title changes to the one asserted here.
        assertEquals("销售单详情", text(goods.getWindow().getDecorView(), R.id.tv_tiele_text));
    }

    @Test
    public void goodsInPrintsItsOwnGoodsFromTheTitleButton() throws Exception {
        PrinterDevice printer = plugPrinter(bondedPrinter());
        GoodsMainActivity goods = openGoods();
        // The same choice as goodsInTakesTheChosenGoodsAndIsSaved, saved before printing.
        click(shampooChosenForGoodsIn(goods), R.id.btn_choose_over);
        click(page(goods, "goods_in"), R.id.btn_save);

        // The right button on the saved page opens the popup with the print entry.
        click(goods.getWindow().getDecorView(), R.id.iv_right_btn);
        click(popup(), R.id.rtv_print);
        waitForToast(goods, "打印成功");
        AppHost.sleep(300);
        assertTrue(printer.text(), printer.text().contains("洗发水"));
    }

    /** 入库 → add: one 洗发水 ticked on the choose page, which is returned. */
    private static View shampooChosenForGoodsIn(GoodsMainActivity goods) {
        click(page(goods, "main"), R.id.tv_goods_in);
        click(page(goods, "goods_in"), R.id.ib_add);
        View choose = page(goods, "choose_goods");
        search(choose, "洗发水");
        RecyclerView list = choose.findViewById(R.id.rv_seach_goods);
        // Row 1, the second result of the search, not the first.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_choose_plus).performClick();
        return choose;
    }

    private static void printFromGoodsOut(GoodsMainActivity goods) {
        click(page(goods, "main"), R.id.tv_goods_out);
        // Goes straight to print from the goods-out page with no goods chosen.
        click(goods.getWindow().getDecorView(), R.id.iv_right_btn);
        click(popup(), R.id.rtv_print);
    }

    @Test
    public void printingWithoutBluetoothOrPrinterGetsTheCodesAnswers() {
        // The supported flag is global to the shadow adapter, so it is set back to true before the
        // next case.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        printFromGoodsOut(openGoods());
        assertEquals("本机不支持蓝牙", ShadowToast.getTextOfLatestToast());

        ShadowBluetoothAdapter.setIsBluetoothSupported(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // Each case opens a fresh goods screen so the earlier case's page does not carry over.
        GoodsMainActivity goods = openGoods();
        printFromGoodsOut(goods);
        // A disabled adapter makes the app ask for Bluetooth to be enabled through a result
        // request.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(goods).getNextStartedActivityForResult().intent.getAction());

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.emptySet());
        goods = openGoods();
        printFromGoodsOut(goods);
        // Enabled but with nothing bonded, printing lands on the connect page.
        assertEquals("连接打印机", text(goods.getWindow().getDecorView(), R.id.tv_tiele_text));
    }

    @Test
    public void addGoodsFormChecksItsFieldsAndTheStoreroomList() {
        GoodsMainActivity goods = openGoods();
        click(page(goods, "main"), R.id.tv_inventory);
        click(goods.getWindow().getDecorView(), R.id.iv_right_btn);
        View form = page(goods, "add_goods");
        // Saving the empty form is refused with the name prompt first.
        click(goods.getWindow().getDecorView(), R.id.iv_right_btn);
        assertEquals("请输入货品名称", ShadowToast.getTextOfLatestToast());
        click(form, R.id.rtv_sefe_invetory);
        type(popup(), R.id.et_min_inventory, "20");
        type(popup(), R.id.et_max_inventory, "5");
        click(popup(), R.id.btn_confirm);
        assertEquals("最高库存必须大于最低库存", ShadowToast.getTextOfLatestToast());
        // no storeroom on the server: the picker says so and goes back to the form
        click(form, R.id.rtv_warehouse_type);
        // The empty depot list answers with a toast, and the form is shown again.
        waitForToast(goods, "当前公司没有设置仓库");
        assertTrue(form.isShown());
    }

    /** 编辑货品 from a goods' details: the form takes its name and keeps its own 添加图片 link. */
    @Test
    public void editGoodsFromItsDetailsKeepsTheAddPictureLink() {
        GoodsMainActivity goods = openGoods();
        click(page(goods, "main"), R.id.tv_inventory);
        search(page(goods, "inventory"), "水");
        RecyclerView list = page(goods, "inventory").findViewById(R.id.rv_seach_goods);
        // Tapping the first search result opens its details page, whose right button leads to the
        // form in edit mode.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        frame();
        click(goods.getWindow().getDecorView(), R.id.iv_right_btn);
        View form = page(goods, "add_goods");
        assertEquals("编辑货品", text(goods.getWindow().getDecorView(), R.id.tv_tiele_text));
        assertEquals(text(page(goods, "goods_details"), R.id.tv_goods_name), text(form, R.id.et_goods_name));
        assertEquals("添加图片", text(form, R.id.tv_add_icon));
    }

    @Test
    public void productListHandsTheChosenProductIdsBack() {
        BackendServer server = BackendServer.startForApp();
        // Two products have pricetype "2" and one has "1"; the list shows two rows for the
        // pricetype 0 extra.
        server.put("dspproduct", Map.of("ppid", "p1", "goodsname", "茶叶", "image", "", "price", "20", "goodsid", "g1", "pricetype", "2"));
        server.put("dspproduct", Map.of("ppid", "p2", "goodsname", "咖啡", "image", "", "price", "30", "goodsid", "g2", "pricetype", "2"));
        server.put("dspproduct", Map.of("ppid", "p3", "goodsname", "零售茶", "image", "", "price", "25", "goodsid", "g3", "pricetype", "1"));
        Activity home = AppHost.startLoggedIn("13800000015", "secret15");
        // As the video upload form opens it: the ids picked so far and the price tab.
        Activity products = AppHost.start(new Intent(home, ProductListActivity.class)
                .putStringArrayListExtra("pIds", new ArrayList<>()).putExtra("pricetype", 0));
        AppHost.follow(products, 800);
        frame();
        RecyclerView list = products.findViewById(R.id.rv_product_list);
        assertEquals(2, list.getAdapter().getItemCount());
        // Tapping the picture of row 1 selects p2, the only id handed back.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_iv_product_pic).performClick();
        products.findViewById(R.id.btnMakeSure).performClick();
        // The screen hands its choice back with result code 1007 and then finishes.
        assertEquals(1007, shadowOf(products).getResultCode());
        assertEquals(List.of("p2"), shadowOf(products).getResultIntent().getStringArrayListExtra("pIds"));
        assertTrue(products.isFinishing());
    }

    @Test
    public void releaseGoodsFormOpensNormsAndDescription() {
        Activity home = AppHost.startLoggedIn("13800000015", "secret15");
        Activity release = AppHost.start(new Intent(home, ReleaseGoodsActivity.class));
        release.findViewById(R.id.goodsnorms).performClick();
        // getNextStartedActivity consumes this request, so the next call reads the description
        // screen's.
        assertEquals(GoodsNormsActivity.class.getName(), shadowOf(release).getNextStartedActivity().getComponent().getClassName());
        release.findViewById(R.id.description).performClick();
        Intent description = shadowOf(release).getNextStartedActivity();
        assertEquals(DescriptionActivity.class.getName(), description.getComponent().getClassName());
        // The description intent is started itself to show that screen opens.
        assertNotNull(AppHost.start(description));
    }

    @Test
    public void smallAppSearchListDeletesASwipedRowAndOpensNearby() {
        Activity home = AppHost.startLoggedIn("13800000015", "secret15");
        Activity search = AppHost.start(new Intent(home, SearchSmallAppActivity.class));
        frame();
        SwipeRecyclerView list = search.findViewById(R.id.rl_small_app);
        // The search list starts with ten rows, and deleting one leaves nine.
        assertEquals(10, list.getAdapter().getItemCount());
        SwipeMenuLayout row = (SwipeMenuLayout) list.findViewHolderForAdapterPosition(0).itemView;
        // The swipe menu is opened in code and given a frame before its delete entry is looked up.
        row.smoothOpenRightMenu();
        frame();
        clickText(row, "删除");
        frame();
        assertEquals(9, list.getAdapter().getItemCount());
        search.findViewById(R.id.iv_icon1).performClick();
        Activity near = AppHost.waitFor(search, NearSmallAppActivity.class, 3000);
        assertNotNull(near);
        // The nearby screen's description must contain the given text.
        assertTrue(AppHost.describe(near).contains("餐饮"));
    }

    private static void clickText(View root, String text) {
        // A match clicks the text's parent, where the row's click handler is expected.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            ((View) root.getParent()).performClick();
            // The return ends only this branch; matches in other branches of the tree are clicked
            // too.
            return;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                clickText(g.getChildAt(i), text);
            }
        }
    }
}
