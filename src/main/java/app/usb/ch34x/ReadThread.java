/*
 * Keeps 20 asynchronous 32-byte reads queued on the bulk-in endpoint. It copies each completed
 * read into the owner's ring buffer under bufferLock and then requeues it. Reading pauses while
 * the ring has 640 or fewer free bytes, and the loop ends when the owner's running flag turns
 * false.
 */
package app.usb.ch34x;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbRequest;
import android.util.Log;

import java.nio.ByteBuffer;

class ReadThread extends Thread {
    final Ch34xDriver owner;
    UsbEndpoint endpoint;
    UsbDeviceConnection connection;


    /**
     * Must be constructed before start, because it creates and initializes the owner's 20 requests
     * and their buffers on the caller's thread.
     */
    ReadThread(Ch34xDriver owner, UsbEndpoint endpoint, UsbDeviceConnection Connection) {
        this.owner = owner;
        this.endpoint = endpoint;
        this.connection = Connection;

        for (int i = 0; i < 20; i++) {
            owner.readRequests[i] = new UsbRequest();
            owner.readRequests[i].initialize(connection, endpoint);
            owner.readBuffers[i] = ByteBuffer.allocate(32);
        }

        this.setPriority(MAX_PRIORITY);
    }

    @Override
    public void run() {
        // All 20 reads are queued before the loop, so the device has buffers waiting from the
        // start.
        for (int i = 0; i < 20; i++) {
            owner.readRequests[i].queue(owner.readBuffers[i], 32);
        }

        while (owner.running) {
            // 655360 - 20 × 32 = 654720: waits until readBuffered frees room for the 640 bytes
            // that one pass of 20 completions can add.
            while (owner.available >= 655360 - 20 * 32) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {

                    e.printStackTrace();
                }
            }

            if (endpoint != null) {
                for (int i = 0; i < 20; i++) {
                    UsbRequest req = connection.requestWait();
                    // The completed request is handled only when it is the i-th one, matching the
                    // order in which the requests were queued.
                    if (req == owner.readRequests[i]) {
                        owner.readData = owner.readBuffers[i].array();
                        // After completion, the buffer's position is the number of bytes received.
                        owner.readCount = owner.readBuffers[i].position();
                        if (owner.readCount > 0) {

                            try {
                                owner.bufferLock.acquire();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            owner.available += owner.readCount;

                            int n = 0;
                            while (n < owner.readCount) {
                                owner.ringBuffer[owner.writePos] = owner.readData[n++];
                                owner.writePos++;
                                owner.writePos %= (65536 * 10);
                            }
                            // available is recomputed from the indices rather than trusting the
                            // increment; for example, with readPos 100 and writePos wrapped to 50,
                            // it is 655360 - 100 + 50 = 655310.
                            if (owner.writePos >= owner.readPos) {
                                owner.available = owner.writePos - owner.readPos;
                            } else {
                                owner.available = (655360) - owner.readPos + owner.writePos;
                            }
                            owner.bufferLock.release();
                        } else if (owner.readCount < 0) {
                            Log.e("CH34xAndroidDriver", new StringBuilder(Ch34xDriver.decodeString("")).append(owner.readCount).toString());
                        }

                        // Requeues the same buffer so 20 reads stay outstanding.
                        owner.readRequests[i].queue(owner.readBuffers[i], 32);
                    }
                }
            }

        }
        Log.d("CH34xAndroidDriver", Ch34xDriver.decodeString(""));
    }
}
