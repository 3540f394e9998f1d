/*
 * Builds a checkout-ticket screen that looks for printers as soon as it opens and connects to the
 * first one found. onCreate binds the views, then initPrinter creates the discoverer and starts a
 * scan. Found printers are merged into the devices list on the UI thread. When the scan thread
 * ends, discovery stops and the first device gets an async connection on the shared static
 * connector. The print button works only when that connector reports a connected printer: it fills
 * a sales ticket, renders it to a bitmap and sends it through PrintFileUtils.
 */
package com.xiaofeng.androidframework;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bratatix.autoreplyprint.caprint.CAPrinterConnector;
import com.bratatix.autoreplyprint.caprint.CAPrinterDevice;
import com.bratatix.autoreplyprint.caprint.CAPrinterDiscover;
import com.xiaofeng.entity.DataBean;
import com.xiaofeng.tools.PrintContents;
import com.xiaofeng.utils.PrintFileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 打印结款小票
 */
public class SmallTicketActivity extends AppCompatActivity {
    private LinearLayout ticketAllView;//打印小票布局
    private TextView title;//头部标题
    private ImageView fanhui;//返回
    private LinearLayout allProductsView;//商品信息布局
    private TextView btnPrintNo, btnPrint;//取消、打印按钮
    /**
     * Being static, this one connector belongs to the class, so every instance of this activity
     * reads and sets the same connection state.
     */
    public static CAPrinterConnector printerConnector = new CAPrinterConnector();
    private CAPrinterDiscover printerDiscover;
    /**
     * Holds at most one entry per port type and address, and is only changed inside runOnUiThread
     * blocks.
     */
    private final List<CAPrinterDevice> devices = new ArrayList<>();

    private void initView() {
        title = findViewById(R.id.title);
        allProductsView = findViewById(R.id.product_list);
        fanhui = findViewById(R.id.fanhui);
        ticketAllView = (LinearLayout) findViewById(R.id.ticket_all);
        btnPrintNo = (TextView) findViewById(R.id.btn_print_no);
        btnPrint = (TextView) findViewById(R.id.btn_print);
        btnPrintNo.setOnClickListener(view -> finish());
        btnPrint.setOnClickListener(view -> printSalesTicket());
    }

    /**
     * Must run after initView and before any discovery, because discoverPrinters dereferences
     * printerDiscover without a null check.
     */
    private void initPrinter() {
        DataBean dataBean = null;
        if (getIntent() != null) {
            dataBean = (DataBean) getIntent().getSerializableExtra("bean");
        }
        printerDiscover = new CAPrinterDiscover();
        discoverPrinters();
    }

    private void printSalesTicket() {
        // When no printer is connected the tap does nothing; there is no message and no retry.
        if (printerConnector.isCurrentConnectedPrinter()) {
            PrintContents.SalesTicket salesTicket = new PrintContents.SalesTicket();
            salesTicket.width = 576;
            salesTicket.title = "结账单";
            salesTicket.head = "服务台：1号\r\n"
                    + "收银员：2号\r\n"
                    + "桌台：3号\r\n"
                    + "序号：120 #1\r\n"
                    + "时间：2020-12-07 15:39\r\n";
            salesTicket.tail = "谢谢惠顾\r\n" +
                    "xx省xx市xx区xx路xx号\r\n";
            salesTicket.invoice = "01017151";
            // The ticket fields are drawn into a bitmap first, and the bitmap is what gets sent
            // with the connector.
            Bitmap bmp = PrintContents.getSampleBitmap(salesTicket);
            PrintFileUtils.printBitmap(printerConnector, bmp, this, null);
        }
    }

    private void discoverPrinters() {
        // Returns early during a running scan, so the listeners and the device list are not reset
        // halfway through it.
        if (printerDiscover.isDiscovering()) {
            return;
        }
        // indexOfPrinterByPort returns -1 for an unseen port, and the printer is then appended.
        // Otherwise the entry at that index is replaced, so seeing the same printer twice leaves
        // one entry with the latest data.
        printerDiscover.setOnPrinterDiscoveredListener(printer -> runOnUiThread(() -> {
            int index = CAPrinterDevice.indexOfPrinterByPort(devices, printer.port_type, printer.port_address);
            if (index == -1) {
                devices.add(printer);
            } else {
                devices.set(index, printer);
            }
        }));
        printerDiscover.setOnPrinterDiscoverThreadListener(new CAPrinterDiscover.OnPrinterDiscoverThreadListener() {
            @Override
            public void onPrinterDiscoverThreadStarted() {
                runOnUiThread(() -> {
                });
            }

            /**
             * 查询完成
             */
            @Override
            public void onPrinterDiscoverThreadFinished() {
                // Discovery is stopped before connecting, and the connection is made on the UI
                // thread, where devices is also written.
                stopPrinterDiscover();
                runOnUiThread(() -> {
                    if (devices.size() > 0) {
                        // Only the first discovered printer is tried; the others in the list are
                        // ignored.
                        CAPrinterDevice device = devices.get(0);
                        if (printerConnector.connectPrinterAsync(device)) {
                            printerConnector.isCurrentConnectedPrinter();
                        }
                    }
                });
            }
        });
        // The list is cleared and the listeners are set before startDiscover, so it holds only
        // this scan's results and no early result is lost.
        devices.clear();
        printerDiscover.startDiscover();
    }

    private void stopPrinterDiscover() {
        printerDiscover.stopDiscover();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_small_ticket);
        initView();
        initPrinter();
    }
}
