/*
 * Lists nearby Bluetooth devices and lets the user switch Bluetooth on. initView registers a
 * receiver for device-found and discovery-finished broadcasts. initData then builds the device
 * list and its adapter and calls initBluetooth. If Bluetooth is on, discovery starts at once;
 * otherwise the system enable dialog is launched with request code 1, and onActivityResult starts
 * the scan on success. Each found device goes through addDevice, which removes earlier entries
 * with the same address and puts paired devices of class 1664 at the top. The receiver is
 * unregistered in onDestroy.
 */
package com.xiaofeng.androidframework;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.xiaofeng.adapter.PrintBeanAdapter;
import com.xiaofeng.entity.PrintBean;
import com.xiaofeng.entity.StaticUser;

import app.log.Logger2;
import app.base.BaseActivity;

import java.util.ArrayList;

public class BluetoothChangeActivity extends BaseActivity {
    private BluetoothAdapter bluetoothAdapter;//本地蓝牙适配器
    private Switch bluetoothSwitch;
    private ArrayList<PrintBean> deviceList;
    private PrintBeanAdapter deviceAdapter;
    private ListView deviceListView;
    private TextView searchHintView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_change);
        init(this);
    }

    @Override
    protected void initView(Context context) {

        // Registered before initData runs initBluetooth, so discovery results begin arriving only
        // after the receiver is in place.
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);//蓝牙发现
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);//搜索完成
        registerReceiver(discoveryReceiver, filter);

        // getDefaultAdapter returns null on hardware without Bluetooth; initBluetooth then does
        // nothing and the list stays empty.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        bluetoothSwitch = (Switch) findViewById(R.id.switch1);
        deviceListView = (ListView) findViewById(R.id.listView);
        searchHintView = (TextView) findViewById(R.id.searchHint);
        ((ImageView) findViewById(R.id.back)).setOnClickListener(view -> finish());
    }

    /**
     * The hint is shown while a search is pending and hidden when discovery ends or the user
     * declines to enable Bluetooth.
     */
    private void setSearchHintVisible(boolean state) {
        searchHintView.setVisibility(state ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initData(Context context) {
        //初始化本地设备列表
        deviceList = new ArrayList<>();
        Intent intent = getIntent();
        intent.getStringExtra("dianzicheng");
        // startScan and the receiver both change deviceList and then call notifyDataSetChanged on
        // this adapter to refresh the ListView.
        deviceAdapter = new PrintBeanAdapter(this, deviceList);
        initBluetooth();
        deviceListView.setAdapter(deviceAdapter);
    }

    private void initBluetooth() {
        if (bluetoothAdapter != null) {
            if (bluetoothAdapter.isEnabled()) {//如果蓝牙是打开状态
                startScan();//开始搜索
                setSearchHintVisible(true);
                bluetoothSwitch.setChecked(true);
            } else {
                //请求打开蓝牙
                Intent requestBluetoothOn = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                requestBluetoothOn.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 20);
                // Request code 1 is the value onActivityResult checks before it acts on the
                // result.
                startActivityForResult(requestBluetoothOn, 1);
                //显示搜索提示
                setSearchHintVisible(true);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled; any other result only reaches the superclass.
        if (resultCode == RESULT_OK && requestCode == 1) {
            Log.e("text", "开启蓝牙");
            startScan();
            bluetoothSwitch.setChecked(true);
            deviceList.clear();
            deviceAdapter.notifyDataSetChanged();
        } else if (resultCode == RESULT_CANCELED && requestCode == 1) {
            Log.e("text", "没有开启蓝牙");
            bluetoothSwitch.setChecked(false);
            setSearchHintVisible(false);
        }

    }

    /**
     * 开始搜索
     */
    public void startScan() {
        // Clears the previous results before a new discovery, so devices no longer in range
        // disappear from the list.
        deviceList.clear();
        deviceAdapter.notifyDataSetChanged();
        bluetoothAdapter.startDiscovery();
    }

    private final BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
        private void addDevice(BluetoothDevice device) {
            // Drops any entry already holding this device's address, so a rediscovered device is
            // re-added rather than listed twice.
            for (int i = 0; i < deviceList.size(); i++) {//先判断这个设备是不是已经在列表里了
                if (device.getAddress().equals(deviceList.get(i).getAddress())) {
                    deviceList.remove(i);
                }
            }
            // Paired devices whose Bluetooth class equals 1664 go to index 0; every other device
            // is appended at the end.
            if (device.getBondState() == BluetoothDevice.BOND_BONDED && device.getBluetoothClass().getDeviceClass() == 1664) {
                //已配对的打印机类设备，加到列表的第一位
                deviceList.add(0, new PrintBean(device));
            } else {
                deviceList.add(new PrintBean(device));
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // ACTION_FOUND arrives once for each device discovered.
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {//每搜索到一个设备,会回调一次onReceive
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                //获取蓝牙设备的配对状态
                int deviceState = device.getBondState();
                //添加设备
                addDevice(device);
                // Every paired device found overwrites this shared static field, so after a scan
                // it holds the address of the last paired device reported.
                if (deviceState == BluetoothDevice.BOND_BONDED) {//记录已配对设备的地址
                    StaticUser.shangjai_bluetoothaddress = device.getAddress();
                    Logger2.logError("已连接StaticUser.shangjai_bluetoothaddress" + StaticUser.shangjai_bluetoothaddress);
                }
                //更新设备
                deviceAdapter.notifyDataSetChanged();
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                //搜索结束
                setSearchHintVisible(false);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Balances the registerReceiver call in initView.
        unregisterReceiver(discoveryReceiver);
        super.onDestroy();
    }
}
