/*
 * Stand-in for the POS terminal's printer AIDL interface device.printer.aidl (vendor, not served):
 * the members the app calls, with the usual AIDL Stub.asInterface.
 */
package device.printer.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface PrinterInterface extends IInterface {
    String DESCRIPTOR = "device.printer.aidl.PrinterInterface";

    /** Feeds the paper by whole lines. */
    void feedLines(int lines) throws RemoteException;

    /** Prints one paragraph: align 0 left, 1 centre, 2 right; size 0 normal, 1 double. */
    void printText(String text, int align, int size) throws RemoteException;

    /** Prints an encoded image (JPEG/PNG bytes) with the given alignment. */
    void printImage(byte[] image, int align) throws RemoteException;

    abstract class Stub extends Binder implements PrinterInterface {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static PrinterInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof PrinterInterface ? (PrinterInterface) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
