/*
 * The host's USB link to a printer stand-in: a Robolectric shadow of UsbDeviceConnection. Robolectric's
 * own shadow sends every bulk transfer, IN ones too, into the connection's outgoing stream, so a status
 * query the app reads back gets its own buffer again. When a standin.PrinterDevice is plugged in at the
 * connection's device ("usb" + device name), this shadow hands the OUT transfers to that printer and
 * answers the IN transfers with the printer's replies (-1 when it has none, as after a timeout). Other
 * devices keep Robolectric's behaviour (getOutgoingDataStream, writeIncomingData).
 */
package standin.usb;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowUsbDeviceConnection;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;

import standin.PrinterDevice;

@Implements(UsbDeviceConnection.class)
public class ShadowUsbPrinterPort extends ShadowUsbDeviceConnection {

    @RealObject
    private UsbDeviceConnection realConnection;

    /** Replies the printer gave that an IN transfer has not taken yet. */
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

    private PrinterDevice printer() {
        UsbDevice device = ReflectionHelpers.getField(realConnection, "mDevice");
        return device == null ? null : PrinterDevice.find("usb", device.getDeviceName());
    }

    @Implementation
    @Override
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout) {
        PrinterDevice printer = printer();
        if (printer == null) {
            return super.bulkTransfer(endpoint, buffer, offset, length, timeout);
        }
        if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
            printer.receive(buffer, offset, length);
            return length;
        }
        synchronized (pending) {
            byte[] replies = printer.takeReplies();
            pending.write(replies, 0, replies.length);
            byte[] all = pending.toByteArray();
            if (all.length == 0) {
                return -1;
            }
            int n = Math.min(length, all.length);
            System.arraycopy(all, 0, buffer, offset, n);
            pending.reset();
            pending.write(all, n, all.length - n);
            return n;
        }
    }

    @Implementation
    @Override
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
        return bulkTransfer(endpoint, buffer, 0, length, timeout);
    }
}
