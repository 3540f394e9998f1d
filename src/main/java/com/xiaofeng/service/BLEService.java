package com.xiaofeng.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.xiaofeng.entity.AppConstants;
import com.xiaofeng.entity.IsConnected;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Link to the driving terminal over Bluetooth LE. Started with {@link #deviceName} set: scans for
 * that name, connects, and listens on the first notifying characteristic. Each notification goes
 * out as the broadcast AppConstants.MYACTION with extra "mTxtRead" (the text the terminal sent);
 * state changes go out with extra "mTxtStatus". Broadcasts AppConstants.SERVICE_BROAD_ACTION with
 * extra "send" are written to the first writable characteristic.
 */
@SuppressLint("MissingPermission")
public class BLEService extends Service {
    /** Name the terminal advertises (from its QR code). */
    public static String deviceName;
    /** Status sent once connected: the screen's connected check compares with an empty text. */
    public static final String STATUS_CONNECTED = "";
    public static final String STATUS_NOT_FOUND = "未扫描到设备";
    public static final String STATUS_DISCONNECTED = "连接断开";
    private static final long SCAN_TIMEOUT = 10000;
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothLeScanner scanner;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic writeCharacteristic;
    private boolean scanning;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (scanning && deviceName != null && deviceName.equals(result.getDevice().getName())) {
                stopScan();
                gatt = result.getDevice().connectGatt(BLEService.this, false, gattCallback);
            }
        }
    };

    private final Runnable scanTimeout = () -> {
        if (scanning) {
            stopScan();
            sendStatus(STATUS_NOT_FOUND);
            stopSelf();
        }
    };

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                IsConnected.getCurrent().hasConnected = false;
                g.close();
                if (gatt == g) {
                    gatt = null;
                    writeCharacteristic = null;
                }
                sendStatus(STATUS_DISCONNECTED);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                g.disconnect();
                return;
            }
            for (BluetoothGattService service : g.getServices()) {
                for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                    int p = c.getProperties();
                    if (writeCharacteristic == null && (p & (BluetoothGattCharacteristic.PROPERTY_WRITE
                            | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                        writeCharacteristic = c;
                    }
                    if ((p & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                        g.setCharacteristicNotification(c, true);
                        BluetoothGattDescriptor d = c.getDescriptor(CLIENT_CONFIG);
                        if (d != null) {
                            d.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                            g.writeDescriptor(d);
                        }
                    }
                }
            }
            IsConnected.getCurrent().hasConnected = true;
            sendStatus(STATUS_CONNECTED);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            sendRead(c.getValue());
        }

        /** API 33 and later call this one instead. */
        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
            sendRead(value);
        }
    };

    private void sendRead(byte[] value) {
        if (value != null) {
            Intent intent = new Intent(AppConstants.MYACTION).setPackage(getPackageName());
            intent.putExtra("mTxtRead", new String(value, StandardCharsets.UTF_8));
            sendBroadcast(intent);
        }
    }

    /** Commands from the screen, written to the terminal. */
    private final BroadcastReceiver commandReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String cmd = intent.getStringExtra("send");
            if (cmd != null && gatt != null && writeCharacteristic != null) {
                writeCharacteristic.setValue(cmd.getBytes(StandardCharsets.UTF_8));
                gatt.writeCharacteristic(writeCharacteristic);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(commandReceiver, new IntentFilter(AppConstants.SERVICE_BROAD_ACTION),
                Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (!scanning && gatt == null) {
            scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
            if (scanner == null) {
                sendStatus(STATUS_NOT_FOUND);
                stopSelf();
            } else {
                scanning = true;
                scanner.startScan(scanCallback);
                handler.postDelayed(scanTimeout, SCAN_TIMEOUT);
            }
        }
        return START_NOT_STICKY;
    }

    private void stopScan() {
        scanning = false;
        handler.removeCallbacks(scanTimeout);
        if (scanner != null) {
            scanner.stopScan(scanCallback);
        }
    }

    private void sendStatus(String status) {
        Intent intent = new Intent(AppConstants.MYACTION).setPackage(getPackageName());
        intent.putExtra("mTxtStatus", status);
        sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        stopScan();
        unregisterReceiver(commandReceiver);
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
        IsConnected.getCurrent().hasConnected = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
