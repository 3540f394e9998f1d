/*
 * Drives a USB serial bridge chip through Android's USB host API. findDevices lists attached
 * devices whose formatted vendor/product id matches a stored id and registers the broadcast
 * receiver. openPort then either requests permission or opens the device directly, and openDevice
 * claims a vendor-class interface, picks its 32-byte bulk endpoints and starts a ReadThread. That
 * thread fills a shared 655360-byte ring buffer, guarded by bufferLock, which readBuffered drains.
 * initChip and setBaudRate configure the chip with vendor control transfers, write sends data in
 * packet-sized bulk chunks, and close stops the reader and releases the device.
 */
package app.usb.ch34x;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Semaphore;

public class Ch34xDriver {
    private String permissionAction;
    private Context context;
    private UsbManager usbManager;
    private PendingIntent permissionIntent;
    private UsbDevice device;
    private UsbDeviceConnection connection;
    private UsbInterface usbInterface;
    private UsbEndpoint bulkInEndpoint;
    private UsbEndpoint bulkOutEndpoint;
    private UsbEndpoint controlEndpoint;
    private int readTimeout;
    /**
     * readLock serializes readBuffered callers; writeLock serializes writeBulk so the chunks of
     * two concurrent writes never interleave.
     */
    private Object readLock = new Object();
    private Object writeLock = new Object();
    private boolean receiverRegistered = false;
    /**
     * Package-visible so ReadThread can poll it; openDevice sets it before starting the reader,
     * close clears it, and the reader loop exits once it reads false.
     */
    boolean running = false;
    private ArrayList<String> supportedIds;
    private ArrayList<UsbDevice> devices;
    /**
     * Milliseconds allowed for each vendor control transfer.
     */
    private int timeout = 500;
    /**
     * Stays 0 until setupEndpoints runs; since only 32-byte bulk endpoints are accepted there, it
     * becomes 32, and writeBulk splits data into chunks of this size.
     */
    private int packetSize;
    /**
     * -1 until a device is claimed; the receiver compares a detached device's id against it to
     * decide whether to close.
     */
    private int deviceId = -1;
    private int supportedCount;

    /**
     * Ring of 10 × 65536 bytes shared with ReadThread: writePos is advanced by the reader, readPos
     * by readBuffered, both wrap modulo 655360, and available counts unread bytes.
     */
    byte[] ringBuffer = new byte[655360];
    /**
     * ReadThread's constructor fills both arrays so request i always reads into buffer i; 20
     * requests of 32 bytes let up to 640 bytes be in flight at once.
     */
    UsbRequest[] readRequests = new UsbRequest[20];
    ByteBuffer[] readBuffers = new ByteBuffer[20];
    /**
     * One permit, so the reader thread and readBuffered never update the ring indices or available
     * at the same time.
     */
    Semaphore bufferLock = new Semaphore(1);
    /**
     * ReadThread replaces this with the backing array of each completed read buffer, so the
     * 8092-byte initial array is only a placeholder until the first completion.
     */
    byte[] readData = new byte[8092];

    int readCount;
    int writePos = 0;
    int readPos = 0;
    int available = 0;

    private ReadThread readThread; // read asynchronous thread object
    /**
     * The action matched by the permission branch opens the device when the grant extra is true.
     * The detach-style branch closes the driver when the intent's device has the stored deviceId.
     * Actions matching the first test, or none at all, end at the final log.
     */
    private final BroadcastReceiver permissionReceiver = new BroadcastReceiver() { // Register broadcast listener, process usb permission
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (decodeString("").equals(action)) {
                // handled by the log below
            } else if (permissionAction.equals(action)) { // Application authorization broadcast
                Log.e("CH34xAndroidDriver", decodeString(""));
                // Locking on the class object serializes openDevice calls made from permission
                // broadcasts across all driver instances.
                synchronized (Ch34xDriver.class) {
                    UsbDevice usbDevice = (UsbDevice) intent.getParcelableExtra(decodeString("")); // Get usbDevice object
                    // A missing extra defaults to false and is treated like a denial, so the
                    // device stays unopened.
                    if (!intent.getBooleanExtra(decodeString(""), false)) {
                        Log.d("CH34xAndroidDriver", decodeString(""));
                    } else {
                        openDevice(usbDevice);
                    }
                }
                return;
            } else if (decodeString("").equals(action)) {
                Log.e("CH34xAndroidDriver", decodeString(""));
                UsbDevice usbDevice = (UsbDevice) intent.getParcelableExtra(decodeString("")); // Get usbDevice object
                Log.e("CH34xAndroidDriver", usbDevice.getDeviceName());
                Log.d("CH34xAndroidDriver", new StringBuilder(decodeString("")).append(supportedCount).toString());
                for (int i = 0; i < supportedCount; i++) {
                    // close runs only when the removed device is the one this driver opened;
                    // detaching any other device leaves the connection alone.
                    if (usbDevice.getDeviceId() == deviceId) {
                        Log.d("CH34xAndroidDriver", new StringBuilder(decodeString("")).append(supportedCount).toString());
                        close();
                    }
                }
                return;
            }
            Log.e("CH34xAndroidDriver", decodeString(""));
        }

    };

    /**
     * 2 << 5 = 0x40 puts the vendor type in bits 5-6 of bmRequestType; combined with the direction
     * bit, vendorWrite sends 0x40 and vendorRead sends 0xC0.
     */
    private static final int USB_TYPE_VENDOR = (0x02 << 5);

    private static final int USB_RECIP_DEVICE = 0x00;

    private static final int USB_ENDPOINT_IN = 0x80;
    private static final int USB_ENDPOINT_OUT = 0x00;

    //ch34x vendor request codes
    private static final int CH34x_VENDOR_READ_REQ = 0x95;
    private static final int CH34x_VENDOR_SERIAL_INIT = 0xA1;
    private static final int CH34x_VENDOR_MODEM_OUT = 0xA4;
    private static final int CH34x_VENDOR_VERSION = 0x5F;

    private static final int CH34x_REQ_WRITE_REG = 0x9A;
    private static final int CH34x_REQ_MODEM_CTRL = 0xA4;

    /**
     * Sends the bitwise complement of the given bits, so computeControlBits' 0x60 goes out as
     * ~0x60.
     */
    private int setRegister(int breakBits) {
        return vendorWrite(CH34x_REQ_MODEM_CTRL, ~breakBits, 0);
    }

    /**
     * Order matters: findDriverInterface first closes any earlier connection, then the device is
     * opened, its interface claimed with force, the fields stored, endpoints chosen and the reader
     * started. Any failure returns silently, leaving the earlier connection already closed.
     */
    private void openDevice(UsbDevice usbDevice) {
        if (usbDevice == null) {
            return;
        }
        Log.d("CH34xAndroidDriver", new StringBuilder(decodeString("")).append(usbDevice.getDeviceId()).toString());
        UsbInterface usbInterface = findDriverInterface(usbDevice);
        if (usbDevice != null && usbInterface != null) {
            UsbDeviceConnection connection = usbManager.openDevice(usbDevice);
            if (connection != null) {
                if (connection.claimInterface(usbInterface, true)) {
                    // Usb permission has been granted
                    deviceId = usbDevice.getDeviceId();
                    device = usbDevice;
                    this.connection = connection;
                    this.usbInterface = usbInterface;
                } else {
                    Log.e("CH34xAndroidDriver", decodeString(""));
                    return;
                }
            } else {
                return;
            }
        } else {
            return;
        }
        boolean done = setupEndpoints(usbInterface);
        if (!done) {
            return;
        }
        // If a reader is already running, no new thread starts, and the existing thread keeps the
        // endpoint and connection it was built with.
        if (!running) {
            running = true;
            readThread = new ReadThread(this, bulkInEndpoint, connection);
            readThread.start();
        }
    }


    /**
     * No data stage; the result is the controlTransfer return, negative when the transfer fails.
     */
    private int vendorWrite(int request, int value, int index) {
        return connection.controlTransfer(
                USB_TYPE_VENDOR | USB_RECIP_DEVICE | USB_ENDPOINT_OUT,
                request,
                value,
                index,
                null,
                0,
                timeout
        );
    }

    /**
     * Fills buf with up to nbytes from the device and returns the byte count, or a negative value
     * on failure.
     */
    private int vendorRead(int request, int value, int index, byte[] buf, int nbytes) {
        return connection.controlTransfer(
                USB_TYPE_VENDOR | USB_RECIP_DEVICE | USB_ENDPOINT_IN,
                request,
                value,
                index,
                buf,
                nbytes,
                timeout
        );

    }

    // Flag 4 selects RTS (bit 0x40), flag 2 selects DTR (bit 0x20)
    private int computeControlBits(int set_bits, int clear_bits) {
        // Starts from zero, so clear_bits only removes bits set in this same call; for example,
        // set 6 with clear 2 leaves 0x40.
        int control_bits = 0;

        if ((set_bits & 4) == 4) {
            control_bits |= 0x40;
        }
        if ((set_bits & 2) == 2) {
            control_bits |= 0x20;
        }
        if ((clear_bits & 4) == 4) {
            control_bits &= ~0x40;
        }
        if ((clear_bits & 2) == 2) {
            control_bits &= ~0x20;
        }

        return setRegister(control_bits);
    }


    /**
     * Besides the search, this tears down the current connection, so it must only be called when
     * the old device is to be dropped. It returns the first interface with class 255, subclass 1
     * and protocol 2, or null.
     */
    private UsbInterface findDriverInterface(UsbDevice usbDevice) {
        // Disconnect the last device
        if (connection != null) {
            if (usbInterface != null) {
                connection.releaseInterface(usbInterface);
                usbInterface = null;
            }
            connection.close();
            device = null;
            usbInterface = null;
        }
        if (usbDevice == null) {
            return null;
        }
        // Traverse all interfaces of the USB device
        for (int i = 0; i < usbDevice.getInterfaceCount(); i++) {
            UsbInterface usbInterface = usbDevice.getInterface(i);
            if (usbInterface.getInterfaceClass() == 255 // Device type: custom type
                    && usbInterface.getInterfaceSubclass() == 0x01 // Device subcategories
                    && usbInterface.getInterfaceProtocol() == 0x02) { // Device Protocol
                return usbInterface;
            }
        }
        return null;
    }

    public static String decodeString(String str) {
        // XOR alternate characters from the end with 0x2e and 0x26
        char[] chs = new char[str.length()];
        // Works backwards from the last character, so the last one is XORed with 0x2e and the one
        // before it with 0x26, alternating; the output has the input's length, and running it
        // twice restores the input because XOR is its own inverse.
        for (int i = str.length() - 1; i >= 0; i -= 2) {
            chs[i] = (char) (str.charAt(i) ^ 0x2e);
            if (i - 1 < 0) {
                break;
            }
            chs[i - 1] = (char) (str.charAt(i - 1) ^ 0x26);
        }
        return new String(chs);
    }


    /**
     * Keeps supportedCount equal to the list size, because the matching loops bound themselves by
     * the count rather than the list.
     */
    private void addSupportedId(String str) {
        supportedIds.add(str);
        supportedCount = supportedIds.size();

    }

    /**
     * Accepts only bulk endpoints with a 32-byte max packet size; if several share a direction,
     * the last one wins. It returns true for any non-null interface, whether or not a bulk
     * endpoint was found.
     */
    private boolean setupEndpoints(UsbInterface usbInterface) {
        if (usbInterface == null) {
            return false;
        }
        for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
            UsbEndpoint usbEndpoint = usbInterface.getEndpoint(i);
            if (usbEndpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK && usbEndpoint.getMaxPacketSize() == 32) {
                if (usbEndpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                    bulkInEndpoint = usbEndpoint;
                } else {
                    bulkOutEndpoint = usbEndpoint;
                }
                packetSize = usbEndpoint.getMaxPacketSize();
            } else if (usbEndpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_CONTROL) {
                controlEndpoint = usbEndpoint;
            }
        }
        return true;
    }

    /**
     * The two supported ids are what findDevices compares each device's formatted vendor/product
     * id against.
     */
    public Ch34xDriver(UsbManager usbManager, Context context, String action) {
        supportedIds = new ArrayList<>();
        devices = new ArrayList<>();
        this.usbManager = usbManager;
        this.context = context;
        permissionAction = action;
        // Used by write as the bulk-out timeout, in milliseconds.
        readTimeout = 10000;
        addSupportedId(decodeString(""));
        addSupportedId(decodeString(""));
    }


    /**
     * Copies up to size bytes out of the ring and returns how many were copied, or 0 when not
     * running, when size < 1 or when nothing is buffered. For example, with 100 bytes available
     * and size 256, it copies 100. With readPos at 655358, a 4-byte read ends at readPos 2 after
     * wrapping.
     */
    public int readBuffered(byte[] data, int size) {
        synchronized (readLock) {
            if (!running) {
                return 0;
            }
            try {
                bufferLock.acquire();
            } catch (InterruptedException e) {

                e.printStackTrace();
            }

            if (size < 1 || available == 0) {
                bufferLock.release();
                return 0;
            }
            if (size > available) {
                size = available;
            }

            // available is reduced while the semaphore is held, so the reader never sees bytes as
            // unread that are being copied out.
            available -= size;

            int n = 0;

            while (n < size) {
                data[n] = ringBuffer[readPos];
                n++;
                readPos++;
                readPos %= 655360;
            }
            bufferLock.release();
            return size;
        }
    }

    /**
     * Sends size bytes in chunks of at most packetSize: with size 70 and packetSize 32, the chunks
     * are 32, 32 and 6. It returns the total sent, -1 without an out endpoint, or -2 on the first
     * failed transfer, in which case earlier chunks have already gone out.
     */
    public int writeBulk(byte[] buffer, int size, int timeout) {
        synchronized (writeLock) {
            if (bulkOutEndpoint == null) {
                return -1;
            }
            int length = size;

            int n = 0;
            while (n < size) {
                int m = Math.min(length, packetSize);
                byte[] buf = null;
                if (n == 0) {
                    buf = new byte[m];
                    System.arraycopy(buffer, 0, buf, 0, m);
                } else {
                    buf = new byte[m];
                    System.arraycopy(buffer, n, buf, 0, m);
                }

                int r = connection.bulkTransfer(bulkOutEndpoint, buf, m, timeout);
                if (r < 0)
                    return -2;

                // Advancing by the transfer's actual count means a partial transfer resends the
                // rest starting at the new offset.
                n += r;
                length -= r;
            }
            return n;
        }
    }

    /**
     * Clearing running lets the reader leave its loop after its current pass, and join waits for
     * that before the interface and connection are released. If no device was ever opened,
     * readThread is null, and the resulting exception is caught and logged.
     */
    public void close() {
        if (running) {
            running = false;
        }
        try {
            readThread.join();
        } catch (Exception e) {
            Log.e("CH34xAndroidDriver", new StringBuilder(decodeString("")).append(e.toString()).toString());
        }

        if (connection != null) {
            if (usbInterface != null) {
                Log.d("CH34xAndroidDriver", decodeString(""));
                connection.releaseInterface(usbInterface);
                Log.d("CH34xAndroidDriver", decodeString(""));
                usbInterface = null;
            }
            connection.close();
        }
        if (device != null) {
            device = null;
        }
        // Unregistering only when registered, since unregistering an unknown receiver throws.
        if (receiverRegistered) {
            context.unregisterReceiver(permissionReceiver);
            receiverRegistered = false;
        }
    }


    /**
     * pos indexes the list built by the last findDevices, and an out-of-range pos does nothing.
     * Without permission, the grant arrives later as a broadcast with permissionAction, which only
     * reaches this driver if findDevices registered the receiver.
     */
    public void openPort(int pos) {
        permissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(permissionAction), 0);
        if (pos >= 0 && pos < devices.size()) {
            UsbDevice device = devices.get(pos);
            if (!usbManager.hasPermission(device)) {
                synchronized (permissionReceiver) {
                    usbManager.requestPermission(device, permissionIntent);
                }
            } else {
                openDevice(device);
            }
        }
    }

    /**
     * Builds the line-control byte from parity (1-4 give 0x08, 0x18, 0x28, 0x38), two stop bits
     * (0x04) and data bits (5-8 give 0-3, others count as 8), then sends it with the rate table's
     * values in a single vendor request. For 8N1, lcr = 0x03 | 0xC0 = 0xC3, so lcrValue = 0xC39C.
     * At 115200 the index is 3 | 0x88 | 204 << 8 = 0xCC8B.
     */
    public boolean setBaudRate(int baudRate, byte dataBit, byte stopBit, byte parity, byte flowControl) {
        int divisor = 2;
        int prescaler = 243;
        char lcr = 0;
        switch (parity) {
            case 1:
                lcr |= (char) 8;
                break;
            case 2:
                lcr |= (char) 24;
                break;
            case 3:
                lcr |= (char) 40;
                break;
            case 4:
                lcr |= (char) 56;
                break;
            case 0:
            default:
                break;
        }
        switch (stopBit) {
            case 2:
                lcr |= (char) (4);
                break;
            default:
                break;
        }
        switch (dataBit) {
            case 5:
                lcr |= (char) (0);
                break;
            case 6:
                lcr |= (char) (1);
                break;
            case 7:
                lcr |= (char) (2);
                break;
            case 8:
            default:
                lcr |= (char) (3);
                break;
        }
        // 0xC0 is always set, whatever the other settings.
        lcr |= (char) 0xc0;
        int lcrValue = lcr << 8 | 0x9c;
        switch (baudRate) {
            case 50:
                prescaler = 22;
                divisor = 0;
                break;
            case 75:
                prescaler = 100;
                divisor = 0;
                break;
            case 110:
                prescaler = 150;
                divisor = 0;
                break;
            case 135:
                prescaler = 169;
                divisor = 0;
                break;
            case 150:
                prescaler = 178;
                divisor = 0;
                break;
            case 300:
                prescaler = 217;
                divisor = 0;
                break;
            case 600:
                prescaler = 100;
                divisor = 1;
                break;
            case 1200:
                prescaler = 178;
                divisor = 1;
                break;
            case 1800:
                prescaler = 204;
                divisor = 1;
                break;
            case 2400:
                prescaler = 217;
                divisor = 1;
                break;
            case 4800:
                prescaler = 100;
                divisor = 2;
                break;
            case 19200:
                prescaler = 217;
                divisor = 2;
                break;
            case 38400:
                prescaler = 100;
                divisor = 3;
                break;
            case 57600:
                prescaler = 152;
                divisor = 3;
                break;
            case 115200:
                prescaler = 204;
                divisor = 3;
                break;
            case 230400:
                prescaler = 230;
                divisor = 3;
                break;
            case 460800:
                prescaler = 243;
                divisor = 3;
                break;
            case 500000:
                prescaler = 244;
                divisor = 3;
                break;
            case 921600:
                prescaler = 243;
                divisor = 7;
                break;
            case 1000000:
                prescaler = 250;
                divisor = 3;
                break;
            case 2000000:
                prescaler = 253;
                divisor = 3;
                break;
            case 3000000:
                prescaler = 254;
                divisor = 3;
                break;
            default:
                // 9600 and any rate not listed above
                prescaler = 178;
                divisor = 2;
                break;
        }

        // The result depends only on this transfer; the optional flow-control request that follows
        // doesn't affect the return value.
        int result = vendorWrite(CH34x_VENDOR_SERIAL_INIT, lcrValue, divisor | 0x88 | prescaler << 8);
        if (flowControl == 1) {
            // Sets both selected bits: 6 gives 0x40 | 0x20 = 0x60.
            computeControlBits(6, 0);
        }
        return result >= 0;
    }

    /**
     * Rebuilds devices from scratch and fetches a fresh UsbManager each time. The receiver is
     * registered once for every matching device, and the return value is the number of matches.
     */
    public int findDevices() { // Find all compatible devices
        devices.clear(); // Clear cache
        usbManager = (UsbManager) context.getSystemService(decodeString(""));
        HashMap<String, UsbDevice> devicesList = usbManager.getDeviceList();
        if (devicesList.isEmpty()) {
            return 0;
        }
        int count = 0; // Result
        for (UsbDevice usbDevice : devicesList.values()) {
            // Traversal supported USB PID collection
            for (int i = 0; i < supportedCount; i++) {
                String vidPid = String.format(decodeString(""), usbDevice.getVendorId(), usbDevice.getProductId());
                if (vidPid.equals(supportedIds.get(i))) {// Add devices that are supported to the results
                    count++;
                    Log.d("CH34xAndroidDriver", new StringBuilder(decodeString("")).append(usbDevice.getDeviceId()).toString());
                    devices.add(usbDevice);
                    IntentFilter intentFilter = new IntentFilter(permissionAction); // Create an intentFilter to receive agreed broadcast
                    intentFilter.addAction(decodeString(""));
                    context.registerReceiver(permissionReceiver, intentFilter); //注册Broadcast receiver的implicit intent接收
                    receiverRegistered = true; // Represents the receiver registered
                } else {
                    Log.d("CH34xAndroidDriver", decodeString(""));
                }
            }
        }
        return count;
    }


    /**
     * Uses readTimeout (10000 ms) as the bulk write timeout, not the control-transfer timeout.
     */
    public int write(byte[] buffer, int amtBytes) {
        return writeBulk(buffer, amtBytes, readTimeout); // Data sent
    }

    /**
     * Needs an open connection, since every step is a control transfer on it. Only the two reads
     * are checked; the results of the writes are overwritten and ignored, so the method returns
     * true once both reads succeed.
     */
    public boolean initChip() {
        byte[] buffer = new byte[8];
        int i = vendorWrite(CH34x_VENDOR_SERIAL_INIT, 0x00, 0x00);
        i = vendorRead(CH34x_VENDOR_VERSION, 0x00, 0x00, buffer, 2);
        if (i < 0) {
            return false;
        }
        i = vendorWrite(CH34x_REQ_WRITE_REG, 0x1312, 0xd982);
        i = vendorWrite(CH34x_REQ_WRITE_REG, 0x0F2C, 0x0004);
        i = vendorRead(CH34x_VENDOR_READ_REQ, 0x2518, 0x00, buffer, 2);
        if (i < 0) {
            return false;
        }
        i = vendorWrite(CH34x_REQ_WRITE_REG, 0x2727, 0x0000);
        i = vendorWrite(CH34x_VENDOR_MODEM_OUT, 0xff, 0x00);

        return true;
    }

    public boolean isUsbHostSupported() {
        PackageManager packageManager = context.getPackageManager();
        return packageManager.hasSystemFeature(decodeString(""));
    }



    /**
     * close nulls device and usbInterface, so this turns false after close even though the
     * connection field is kept.
     */
    public boolean isConnected() {
        return device != null && usbInterface != null && connection != null;
    }

}
