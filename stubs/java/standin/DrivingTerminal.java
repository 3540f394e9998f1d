/*
 * Stand-in for the driving-practice timing terminal (a Bluetooth LE device). It advertises the name
 * its QR code carries ("start<NAME:...>end"), offers one GATT service with a characteristic the app
 * writes commands to and one that notifies, keeps the commands it was sent, and reports its state
 * (practising or not, seconds and metres driven) as a JSON text:
 * {"device":NAME,"working":"1"|"0","time":"<s>","mileage":"<m>"}. Start and stop are the terminal's
 * own keys; each command the app writes is answered with a report. A test hands service() and the
 * report bytes to the host side of the app's connection (with Robolectric: ShadowBluetoothLeScanner,
 * ShadowBluetoothGatt.addDiscoverableService and the connection's BluetoothGattCallback).
 */
package standin;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class DrivingTerminal {
    public static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final String name;
    private final String address;
    private final List<String> commands = new ArrayList<>();
    private final BluetoothGattService service;
    private boolean working;
    private int seconds;
    private int metres;

    public DrivingTerminal(String name, String address) {
        this.name = name;
        this.address = address;
        service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
    }

    public String name() {
        return name;
    }

    public String address() {
        return address;
    }

    /** The GATT service the terminal offers. */
    public BluetoothGattService service() {
        return service;
    }

    public BluetoothGattCharacteristic notifying() {
        return service.getCharacteristic(NOTIFY);
    }

    /** The start key on the terminal: a practice session begins. */
    public synchronized void start() {
        working = true;
    }

    /** The stop key on the terminal: the session ends. */
    public synchronized void stop() {
        working = false;
    }

    /** Time and distance driven while a session runs. */
    public synchronized void drive(int addSeconds, int addMetres) {
        if (working) {
            seconds += addSeconds;
            metres += addMetres;
        }
    }

    /** A command the app wrote; answered with a report. */
    public synchronized byte[] receive(byte[] command) {
        commands.add(new String(command, StandardCharsets.UTF_8));
        return report();
    }

    public synchronized List<String> commands() {
        return new ArrayList<>(commands);
    }

    /** The terminal's state, as it notifies it. */
    public synchronized byte[] report() {
        return ("{\"device\":\"" + name + "\",\"working\":\"" + (working ? "1" : "0") + "\",\"time\":\"" + seconds
                + "\",\"mileage\":\"" + metres + "\"}").getBytes(StandardCharsets.UTF_8);
    }
}
