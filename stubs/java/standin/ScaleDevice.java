/*
 * Stand-in for the USB weighing scale (a device): it reports the gross weight a test puts on it
 * as the 18-byte frames app.usb.scale.ScaleDriver reads, "ST,GS,+001.250kg\r\n". A test hands
 * frame() to the host side of the scale's USB connection (with Robolectric:
 * ShadowUsbDeviceConnection.writeIncomingData on the connection the app opened).
 */
package standin;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public final class ScaleDevice {
    private BigDecimal weight = BigDecimal.ZERO;
    private boolean stable = true;
    private boolean overload;

    /** Puts a load of that many kg on the scale. */
    public synchronized ScaleDevice put(String kg, boolean stable) {
        this.weight = new BigDecimal(kg);
        this.stable = stable;
        this.overload = false;
        return this;
    }

    public synchronized ScaleDevice overload() {
        this.overload = true;
        return this;
    }

    /** The frame the scale sends for its present load. */
    public synchronized byte[] frame() {
        String status = overload ? "OL" : (stable ? "ST" : "US");
        String value = String.format(Locale.ROOT, "%+08.3f", weight);
        return (status + ",GS," + value + "kg\r\n").getBytes(StandardCharsets.US_ASCII);
    }
}
