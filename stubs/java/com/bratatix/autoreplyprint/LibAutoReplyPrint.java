/*
 * Stand-in for the native printer library libautoreplyprint.so that JNA loads behind the app's
 * AutoReplyPrint interface (vendor binary, not served, and a device driver: not rebuilt).
 * The real app gets AutoReplyPrint.INSTANCE from Native.load("autoreplyprint", ...); here load()
 * returns this plain Java implementation of the same functions. A port opens only when a
 * stand-in printer (standin.PrinterDevice) is plugged in at it: "com" + device path, "usb" + USB
 * device name, "tcp" + "ip:port", "btspp"/"btble" + MAC address. Bytes written to a handle go to
 * that printer; a port whose printer was unplugged fails its next write and fires the
 * port-closed callbacks.
 */
package com.bratatix.autoreplyprint;

import com.sun.jna.Pointer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.PrinterDevice;

final class LibAutoReplyPrint implements AutoReplyPrint {

    private static final class Port {
        final String type;
        final String address;
        final PrinterDevice printer;

        Port(String type, String address, PrinterDevice printer) {
            this.type = type;
            this.address = address;
            this.printer = printer;
        }
    }

    private final Map<Long, Port> ports = new HashMap<>();
    private final List<Object[]> closedEvents = new ArrayList<>();
    private long nextHandle = 0x1000;

    static AutoReplyPrint load() {
        return new LibAutoReplyPrint();
    }

    private int enumerate(String type, byte[] buf, int cbBuf, int[] pcbNeeded) {
        List<String> names = PrinterDevice.addresses(type);
        StringBuilder sb = new StringBuilder();
        for (String n : names) {
            sb.append(n).append('\0');
        }
        byte[] all = sb.toString().getBytes(StandardCharsets.UTF_8);
        if (pcbNeeded != null && pcbNeeded.length > 0) {
            pcbNeeded[0] = all.length;
        }
        if (buf != null && cbBuf >= all.length && buf.length >= all.length) {
            System.arraycopy(all, 0, buf, 0, all.length);
        }
        return names.size();
    }

    @Override
    public int CP_Port_EnumCom(byte[] buf, int cbBuf, int[] pcbNeeded) {
        return enumerate("com", buf, cbBuf, pcbNeeded);
    }

    @Override
    public int CP_Port_EnumUsb(byte[] buf, int cbBuf, int[] pcbNeeded) {
        return enumerate("usb", buf, cbBuf, pcbNeeded);
    }

    private synchronized Pointer open(String type, String address) {
        PrinterDevice printer = address == null ? null : PrinterDevice.find(type, address);
        if (printer == null) {
            return null;
        }
        long h = nextHandle++;
        ports.put(h, new Port(type, address, printer));
        return new Pointer(h);
    }

    private synchronized Port port(Pointer handle) {
        return handle == null ? null : ports.get(Pointer.nativeValue(handle));
    }

    @Override
    public Pointer CP_Port_OpenCom(String name, int baudrate, int databits, int parity, int stopbits, int flowcontrol, int autoreplymode) {
        return open("com", name);
    }

    @Override
    public Pointer CP_Port_OpenUsb(String name, int autoreplymode) {
        return open("usb", name);
    }

    @Override
    public Pointer CP_Port_OpenTcp(String local_ip, String dest_ip, short dest_port, int timeout, int autoreplymode) {
        return open("tcp", dest_ip + ":" + (dest_port & 0xFFFF));
    }

    @Override
    public Pointer CP_Port_OpenBtSpp(String address, int autoreplymode) {
        return open("btspp", address);
    }

    @Override
    public Pointer CP_Port_OpenBtBle(String address, int autoreplymode) {
        return open("btble", address);
    }

    @Override
    public int CP_Port_Write(Pointer handle, byte[] buffer, int count, int timeout) {
        Port p = port(handle);
        if (p == null) {
            return -1;
        }
        if (PrinterDevice.find(p.type, p.address) != p.printer) {
            lost(handle);
            return -1;
        }
        int n = buffer == null ? 0 : Math.max(0, Math.min(count, buffer.length));
        p.printer.receive(buffer == null ? new byte[0] : buffer, 0, n);
        p.printer.takeReplies();
        return n;
    }

    private void lost(Pointer handle) {
        List<Object[]> events;
        synchronized (this) {
            events = new ArrayList<>(closedEvents);
        }
        for (Object[] e : events) {
            ((CP_OnPortClosedEvent_Callback) e[0]).CP_OnPortClosedEvent(handle, (Pointer) e[1]);
        }
        synchronized (this) {
            ports.remove(Pointer.nativeValue(handle));
        }
    }

    @Override
    public synchronized boolean CP_Port_Close(Pointer handle) {
        return handle != null && ports.remove(Pointer.nativeValue(handle)) != null;
    }

    @Override
    public synchronized boolean CP_Port_AddOnPortClosedEvent(CP_OnPortClosedEvent_Callback event, Pointer private_data) {
        if (event == null) {
            return false;
        }
        closedEvents.add(new Object[] {event, private_data});
        return true;
    }

    @Override
    public synchronized boolean CP_Port_RemoveOnPortClosedEvent(CP_OnPortClosedEvent_Callback event) {
        for (int i = 0; i < closedEvents.size(); i++) {
            if (closedEvents.get(i)[0] == event) {
                closedEvents.remove(i);
                return true;
            }
        }
        return false;
    }

    private boolean send(Pointer handle, byte... bytes) {
        return CP_Port_Write(handle, bytes, bytes.length, 1000) == bytes.length;
    }

    @Override
    public boolean CP_Pos_KickOutDrawer(Pointer handle, int drawer_index, int pulse_on_ms, int pulse_off_ms) {
        return send(handle, (byte) 0x1B, (byte) 'p', (byte) (drawer_index == 0 ? 0 : 1),
                (byte) Math.min(255, pulse_on_ms / 2), (byte) Math.min(255, pulse_off_ms / 2));
    }

    @Override
    public boolean CP_Pos_FeedDot(Pointer handle, int dots) {
        boolean ok = true;
        for (int left = dots; left > 0 && ok; left -= 255) {
            ok = send(handle, (byte) 0x1B, (byte) 'J', (byte) Math.min(255, left));
        }
        return ok;
    }

    @Override
    public boolean CP_Pos_FullCutPaper(Pointer handle) {
        return send(handle, (byte) 0x1D, (byte) 'V', (byte) 0);
    }

    @Override
    public boolean CP_Pos_HalfCutPaper(Pointer handle) {
        return send(handle, (byte) 0x1D, (byte) 'V', (byte) 1);
    }

    @Override
    public boolean CP_Pos_PrintSelfTestPage(Pointer handle) {
        return send(handle, (byte) 0x1D, (byte) '(', (byte) 'A', (byte) 2, (byte) 0, (byte) 0, (byte) 2);
    }

    @Override
    public boolean CP_BlackMark_FindNextBlackMark(Pointer handle) {
        return send(handle, (byte) 0x1D, (byte) 0x0C);
    }

    @Override
    public boolean CP_Pos_QueryPrintResult(Pointer handle, int timeout) {
        int mask = CP_Pos_QueryRTStatus(handle, timeout);
        if (mask == 0) {
            return false;
        }
        boolean offline = (mask & 0x08) != 0;
        boolean error = ((mask >> 8) & (0x04 | 0x20 | 0x40)) != 0;
        return !offline && !error;
    }

    @Override
    public int CP_Pos_QueryRTStatus(Pointer handle, int timeout) {
        Port p = port(handle);
        if (p == null || PrinterDevice.find(p.type, p.address) != p.printer) {
            return 0;
        }
        int mask = 0;
        for (int group = 1; group <= 4; group++) {
            mask |= (p.printer.status(group) & 0xFF) << (8 * (group - 1));
        }
        return mask;
    }
}
