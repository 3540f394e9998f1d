/*
 * Shows an order's goods list with count and price totals and sends the list to a Bluetooth
 * printer. The list arrives through a sticky EventBus subscriber once loadData registers the
 * fragment, which fills the RecyclerView and the totals. The printer device comes either from a
 * PrintBean event or from a scan of bonded devices that runs when the print button is clicked.
 * print then hands the list and device to a PrinterService and reports its status callbacks as
 * toasts on the UI thread. The fragment unregisters from EventBus in onDestroy.
 */
package com.hf.view.fragment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hf.presenter.adapter.GoodsAdapter2;
import com.hjq.toast.ToastUtils;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.PrintBean;

import app.cart.CartItem;
import app.log.DateValidator;
import app.log.PrinterService;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PrintFragment extends BaseFragment implements PrinterService.StatusListener {

    /**
     * Set only by onChooseBeanMap; null until that event is delivered, then passed unchanged to
     * PrinterService on print.
     */
    private List<CartItem> goodsList;

    @BindView(R.id.tv_indent_code)
    TextView mTvIndentCode;
    @BindView(R.id.tv_reason)
    TextView mTvReason;
    @BindView(R.id.tv_person)
    TextView mTvPerson;
    @BindView(R.id.tv_store)
    TextView mTvStore;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.rl_goods)
    RecyclerView mRlGoods;
    @BindView(R.id.tv_total_count)
    TextView mTvTotalCount;
    @BindView(R.id.tv_total_price)
    TextView mTvTotalPrice;
    @BindView(R.id.tv_print_time)
    TextView mTvPrintTime;
    @BindView(R.id.tv_location)
    TextView mTvLocation;
    @BindView(R.id.tv_phone_num)
    TextView mTvPhoneNum;
    @BindView(R.id.sv_content)
    ScrollView mSvContent;
    @BindView(R.id.btn_print)
    Button mBtnPrint;

    /**
     * Written by onPrintBean and by findBluetoothPrinter; whichever ran last decides the printer
     * print uses, and a scan that finds no match leaves the earlier value in place.
     */
    private BluetoothDevice bluetoothDevice;

    private void findBluetoothPrinter() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null when the hardware has no Bluetooth; the method returns
        // here without touching bluetoothDevice.
        if (bluetoothAdapter == null) {
            ToastUtils.show("本机不支持蓝牙");
            return;
        }
        //如果本地蓝牙没有开启，则开启
        if (!bluetoothAdapter.isEnabled()) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // Only asks the user to turn Bluetooth on, with 19 as the request code, and chooses no
            // device, so the print that follows uses whatever bluetoothDevice already holds.
            startActivityForResult(intent, 19);
        } else {
            //获取蓝牙列表
            Set<BluetoothDevice> devices = bluetoothAdapter.getBondedDevices();
            //找到合适的打印机
            if (devices.size() > 0) {
                // The loop has no break, so when several bonded devices match, the last one the
                // set's iterator yields is kept.
                for (Iterator<BluetoothDevice> it = devices.iterator(); it.hasNext(); ) {
                    BluetoothDevice device = it.next();
                    // A device qualifies when its major class is IMAGING and its bond state is
                    // bonded.
                    if (device.getBluetoothClass().getMajorDeviceClass() == BluetoothClass.Device.Major.IMAGING &&
                            device.getBondState() == BluetoothDevice.BOND_BONDED) {
                        bluetoothDevice = device;
                    }
                }
            } else {
                activity.showToastRes(12);
            }
        }
    }

    private void print() {
        findBluetoothPrinter();
        // The scan above may have left bluetoothDevice null or unchanged; the service is built
        // from the current values of both fields.
        PrinterService printerService = new PrinterService(goodsList, bluetoothDevice);
        printerService.connect();
        printerService.setListener(this);
    }

    @Override
    protected void loadData() {
        // Because onChooseBeanMap is a sticky subscriber, registering here also delivers the most
        // recent sticky List already posted, so the goods can show right away.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDataLoaded(Object element, String message) {

    }

    @Override
    protected void onDataFailed(String message) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_print_indent;
    }

    @Override
    public void onStatus(int status) {
        // The status callback is moved onto the UI thread so hideLoading and the toasts run on the
        // main thread, whatever thread the service calls from.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 1: printed, 2 and 3: connection failed, 4: printing failed
                switch (status) {
                    // Statuses 2 and 3 share one message; a value outside 1 to 4 matches no case,
                    // so the loading indicator stays shown.
                    case 2:
                        hideLoading();
                        ToastUtils.show("连接打印机失败，请重试");
                        break;
                    case 1:
                        hideLoading();
                        ToastUtils.show("打印成功");
                        break;
                    case 4:
                        hideLoading();
                        ToastUtils.show("打印失败，请重试");
                        break;
                    case 3:
                        hideLoading();
                        ToastUtils.show("连接打印机失败，请重试");
                        break;
                }
            }
        });

    }

    /**
     * Delivered on the main thread because it touches views; being sticky, it also receives a list
     * posted before registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onChooseBeanMap(List<CartItem> list) {
        goodsList = list;
        mRlGoods.setLayoutManager(new LinearLayoutManager(appContext, LinearLayoutManager.VERTICAL, false));
        mRlGoods.setItemAnimator(new DefaultItemAnimator());
        GoodsAdapter2 adapter = new GoodsAdapter2(activity, goodsList);
        mRlGoods.setAdapter(adapter);
        // Example: items priced "2.5" with quantity 4 and "10" with quantity 1 give totalCount 5
        // and totalPrice 2.5*4 + 10*1 = 20.0. An item whose price fails the check adds to neither
        // total, though it is still handed to the adapter.
        int totalCount = 0;
        double totalPrice = 0;
        // only items with a valid price count towards the totals
        for (CartItem item : goodsList) {
            String factPrice = item.getProduct().getFactPrice();
            if (DateValidator.isValid(factPrice)) {
                double price = Double.parseDouble(factPrice);
                int quantity = item.getQuantity();
                totalPrice += price * quantity;
                totalCount += quantity;
            }
        }
        mTvTotalCount.setText(String.valueOf(totalCount));
        // String.valueOf on a double prints Java's default form, so a total of 20 shows as "20.0"
        // and no rounding is applied.
        mTvTotalPrice.setText(String.valueOf(totalPrice));
    }

    @OnClick({R.id.tv_indent_code, R.id.tv_reason, R.id.tv_person, R.id.tv_store, R.id.tv_date,
            R.id.rl_goods, R.id.tv_total_count, R.id.tv_total_price, R.id.tv_print_time,
            R.id.tv_location, R.id.tv_phone_num, R.id.sv_content, R.id.btn_print})
    public void onClick(View view) {
        // All thirteen bound ids arrive here, but only the print button triggers an action.
        switch (view.getId()) {
            case R.id.btn_print:
                print();
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in loadData.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrintBean(PrintBean bean) {
        // Takes the device from the event; a later findBluetoothPrinter scan that matches a bonded
        // imaging device replaces it.
        bluetoothDevice = bean.getDevice();
    }
}
