package com.hf.view.activity;

import static org.junit.Assert.assertEquals;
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaofeng.androidframework.R;
import com.xiaofeng.androidframework.tools.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.Collections;
import java.util.UUID;

import standin.BackendServer;
import standin.PrinterDevice;

/** Jobs H1 to H3 (goods and inventory), from the app's start, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GoodsJobsTest {

    private static final String PRINTER_MAC = "00:11:22:33:44:55";

    @Before
    public void setUp() {
        BackendServer.startForApp().clear();
        PrinterDevice.unplugAll();
    }

    /** Nothing in the code starts the goods screen: it is opened by its explicit intent once logged in. */
    private GoodsMainActivity openGoods() {
        Activity home = AppHost.startLoggedIn("13800000015", "secret15");
        return (GoodsMainActivity) AppHost.start(new Intent(home, GoodsMainActivity.class));
    }

    private static View page(GoodsMainActivity goods, String tag) {
        Fragment f = goods.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, f);
        return f.getView();
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        frame();
    }

    /** Lets the main looper's clock run on so the screen lays out (frames), as on a device. */
    private static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void search(View page, String name) {
        EditText field = page.findViewById(R.id.et_goods_name);
        field.requestFocus();
        // Robolectric's activity reports the focus a test gives it, not the window's.
        shadowOf((Activity) field.getContext()).setCurrentFocus(field);
        field.setText(name);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        frame();
    }

    private static BluetoothDevice bondedPrinter() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(PRINTER_MAC);
        shadowOf(device).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ClassParameter.from(int.class, BluetoothClass.Device.Major.IMAGING)));
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        return device;
    }

    @Test
    public void goodsOutWithChosenGoodsPrintsTheTicketOnTheBondedPrinter() throws Exception {
        BluetoothDevice device = bondedPrinter();
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(
                UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        PrinterDevice printer = PrinterDevice.plug("btspp", PRINTER_MAC);
        printer.connect(shadowOf(socket).getOutputStreamSink(), null);

        GoodsMainActivity goods = openGoods();
        click(page(goods, "main"), R.id.tv_goods_out);
        click(page(goods, "goods_out"), R.id.ib_add);
        View choose = page(goods, "choose_goods");
        search(choose, "水");
        RecyclerView list = choose.findViewById(R.id.rv_seach_goods);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_choose_plus).performClick();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_choose_plus).performClick();
        click(choose, R.id.btn_choose_over);
        View out = page(goods, "goods_out");
        assertEquals("货品（2）", ((TextView) out.findViewById(R.id.tv_goods_count)).getText().toString());

        goods.findViewById(R.id.iv_right_btn).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rtv_print).performClick();
        long end = System.currentTimeMillis() + 5000;
        while (!"打印成功".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            AppHost.follow(goods, 100);
        }
        assertEquals("打印成功", ShadowToast.getTextOfLatestToast());
        AppHost.sleep(300);
        assertTrue(printer.text(), printer.text().contains("天蕴泉苏打水"));
    }
}
