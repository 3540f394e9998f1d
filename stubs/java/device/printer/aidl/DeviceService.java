/*
 * Stand-in for the POS terminal's device service device.printer.aidl.DeviceService (vendor, not
 * served). getPrinter() hands out the binder of the terminal's built-in printer; here that printer
 * is the plain stand-in device standin.PrinterDevice at port "pos"/"builtin", which receives the
 * ESC/POS bytes the terminal would print.
 */
package device.printer.aidl;

import android.os.IBinder;
import android.os.RemoteException;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

import standin.PrinterDevice;

public class DeviceService {
    private static final Charset GBK = Charset.forName("GBK");

    private final PrinterInterface.Stub printer = new PrinterInterface.Stub() {
        @Override
        public void feedLines(int lines) throws RemoteException {
            send(new byte[] {0x1B, 'd', (byte) Math.max(0, Math.min(255, lines))});
        }

        @Override
        public void printText(String text, int align, int size) throws RemoteException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(0x1B);
            out.write('a');
            out.write(Math.max(0, Math.min(2, align)));
            out.write(0x1D);
            out.write('!');
            out.write(size > 0 ? 0x11 : 0x00);
            byte[] b = (text == null ? "" : text).getBytes(GBK);
            out.write(b, 0, b.length);
            out.write('\n');
            out.write(0x1D);
            out.write('!');
            out.write(0);
            send(out.toByteArray());
        }

        @Override
        public void printImage(byte[] image, int align) throws RemoteException {
            if (image == null || image.length == 0) {
                throw new RemoteException("empty image");
            }
            // The terminal rasterises the image itself; the stand-in records a raster block
            // with no dots.
            send(new byte[] {0x1B, 'a', (byte) Math.max(0, Math.min(2, align)),
                    0x1D, 'v', '0', 0, 0, 0, 0, 0});
        }
    };

    private static void send(byte[] bytes) throws RemoteException {
        PrinterDevice device = PrinterDevice.find("pos", "builtin");
        if (device == null) {
            throw new RemoteException("printer not present");
        }
        device.receive(bytes, 0, bytes.length);
    }

    /** The binder of the built-in printer (PrinterInterface.Stub.asInterface turns it into one). */
    public IBinder getPrinter() throws RemoteException {
        return printer;
    }
}
