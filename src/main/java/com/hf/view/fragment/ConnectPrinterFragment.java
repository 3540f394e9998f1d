/*
 * Lists nearby Bluetooth devices found by a discovery scan and hands the chosen one on.
 * onActivityCreated sets up Bluetooth, asking the user to enable it first if it is off, and
 * registers receiver. receiver adds each found device to printBeans through updateDevice and
 * refreshes the adapter; when discovery ends it hides the search hint and shows a toast if the
 * list is empty. startDiscovery and receiver both use printBeans and adapter, so they rely on
 * loadData having created them first. Tapping a row calls activity.showFragment(11) and posts the
 * PrintBean on EventBus.
 */
package com.hf.view.fragment;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.xiaofeng.adapter.PrintBeanAdapter;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.PrintBean;
import com.xiaofeng.entity.StaticUser;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class ConnectPrinterFragment extends BaseFragment implements PrintBeanAdapter.OnItemClickListener2{

    @BindView(R.id.searchHint)
    TextView mSearchHint;

    @BindView(R.id.listView)
    ListView mListView;

    @Override
    protected void loadData() {
        // The adapter shares this list object, so add, remove and clear calls on printBeans appear
        // after notifyDataSetChanged.
        printBeans = new ArrayList<>();
        adapter = new PrintBeanAdapter(appContext, printBeans);
        mListView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void onDataLoaded(Object data, String type) {

    }

    @Override
    protected void onDataFailed(String type) {

    }

    private BluetoothAdapter bluetoothAdapter;

    private ArrayList<PrintBean> printBeans;
    private PrintBeanAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_connect_peinter;
    }


    /**
     * Registered in onActivityCreated and unregistered in onDestroyView; it handles only the two
     * actions put in that filter.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // 获取到蓝牙设备
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Overwritten for every found device, so it holds the address of the device
                // reported most recently.
                StaticUser.shangjai_bluetoothaddress=device.getAddress();
                // 获取到蓝牙状态
                device.getBondState();
                updateDevice(device);
                adapter.notifyDataSetChanged();
            }else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)){
                // 蓝牙设备搜索结束
                setSearchHintVisible(false);
                if (printBeans.size() == 0){
                    ToastUtils.show("没有搜索到蓝牙设备，请重试。");
                }
            }
        }
    };

    /**
     * 初始化添加一个搜索到设备
     */
    private void updateDevice(BluetoothDevice device) {
        // Drops an earlier entry with the same address, so a device reported again replaces its
        // old row instead of adding a second one.
        for (int i = 0; i < printBeans.size(); i++) {
            if (device.getAddress().equals(printBeans.get(i).getAddress())) {
                printBeans.remove(i);
            }
        }

        // Bonded devices whose Bluetooth class code is 1664 or 1540 go to the top of the list;
        // every other device, bonded or not, is appended at the end.
        if(device.getBondState() == BluetoothDevice.BOND_BONDED&&(device.getBluetoothClass().getDeviceClass()==1664||device.getBluetoothClass().getDeviceClass()==1540)){
            // 如果设备已经配对， 加入最顶层
            printBeans.add(0, new PrintBean(device));

        }else {
            // 如果设备没有配对，加在下面
            printBeans.add(new PrintBean(device));
        }
    }

    /**
     * 设置搜索的文字说明可见
     */
    private void setSearchHintVisible(boolean visible) {
        mSearchHint.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 初始化蓝牙相关 判断是否打开蓝牙
     */
    private void initBluetooth() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // On a device with no Bluetooth adapter the method returns and no scan starts.
        if (bluetoothAdapter == null) return;
        if (!bluetoothAdapter.isEnabled()) {
            // 未打开蓝牙， 请求打开
            Intent enableBT = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // Request code 19 is matched in onActivityResult, which starts discovery only when the
            // user agreed to enable Bluetooth.
            startActivityForResult(enableBT, 19);
        } else {
            startDiscovery();
        }
    }

    /**
     * 开启蓝牙搜索
     */
    public void startDiscovery() {
        // Earlier results are cleared before a new scan, so devices that are no longer found do
        // not stay listed.
        printBeans.clear();
        adapter.notifyDataSetChanged();
        bluetoothAdapter.startDiscovery();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initBluetooth();

        //监听 搜索 事件
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // The receiver is registered after initBluetooth has run, and the filter covers both
        // actions that receiver handles.
        activity.registerReceiver(receiver,filter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 19 && resultCode == Activity.RESULT_OK && bluetoothAdapter != null) {
            startDiscovery();
        }
    }

    @Override
    public void onItemClick(PrintBean printBean) {
        activity.showFragment(11);
        // Applies any transaction queued by showFragment right away, so it takes effect before the
        // PrintBean is posted.
        activity.getSupportFragmentManager().executePendingTransactions();
        EventBus.getDefault().post(printBean);
    }

    @OnClick({R.id.searchHint})
    public void onClick(View v) {
        // No case is handled, so clicks on the hint do nothing here.
        switch (v.getId()) {
            default:break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // unregisterReceiver throws if the receiver is not registered; the exception is caught
            // and its stack trace is printed.
            activity.unregisterReceiver(receiver);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
