/*
 * Describes a printer connection target as one of six concrete kinds: serial, USB, TCP, UDP,
 * Bluetooth SPP and Bluetooth BLE. Each kind holds only the fields it needs, with defaults of
 * 115200 baud and 8 data bits for serial and port 9100 for the network kinds. isSamePort decides
 * whether two descriptions name the same port by comparing exact classes first, then the
 * identifying fields of that kind.
 */
package com.bratatix.autoreplyprint.cmprint;

/** Where CMPrinterConnector connects: one subclass per port kind. */
public abstract class CMPrinterConnectPortInfo {

    /**
     * A serial port is identified by its name plus its line settings; the numeric codes for
     * parity, stop bits and flow control default to 0.
     */
    public static class CMPrinterConnectComPortInfo extends CMPrinterConnectPortInfo {
        public String com_name;
        public int com_baudrate = 115200;
        public int com_databits = 8;
        public int com_parity = 0;
        public int com_stopbits = 0;
        public int com_flowcontrol = 0;
    }

    public static class CMPrinterConnectUsbPortInfo extends CMPrinterConnectPortInfo {
        public String usb_path;
    }

    /**
     * For TCP, local_ip is kept but plays no part in isSamePort.
     */
    public static class CMPrinterConnectNetTcpPortInfo extends CMPrinterConnectPortInfo {
        public String local_ip;
        public String dest_ip;
        public int dest_port = 9100;
    }

    /**
     * Has the same fields as TCP but is a separate class, so it never compares equal to a TCP
     * port.
     */
    public static class CMPrinterConnectNetUdpPortInfo extends CMPrinterConnectPortInfo {
        public String local_ip;
        public String dest_ip;
        public int dest_port = 9100;
    }

    public static class CMPrinterConnectBtSppPortInfo extends CMPrinterConnectPortInfo {
        public String bluetooth_address;
    }

    public static class CMPrinterConnectBtBlePortInfo extends CMPrinterConnectPortInfo {
        public String bluetooth_address;
    }

    /** Same kind and same address (for com also the same settings). */
    public static boolean isSamePort(CMPrinterConnectPortInfo a, CMPrinterConnectPortInfo b) {
        // Classes must match exactly, so a TCP target and a UDP target with the same address and
        // port are different ports.
        if (a == null || b == null || a.getClass() != b.getClass()) {
            return false;
        }
        if (a instanceof CMPrinterConnectComPortInfo) {
            CMPrinterConnectComPortInfo x = (CMPrinterConnectComPortInfo) a;
            CMPrinterConnectComPortInfo y = (CMPrinterConnectComPortInfo) b;
            // For serial every setting counts: the same name at 9600 baud and at 115200 baud gives
            // two different ports.
            return eq(x.com_name, y.com_name) && x.com_baudrate == y.com_baudrate && x.com_databits == y.com_databits
                    && x.com_parity == y.com_parity && x.com_stopbits == y.com_stopbits
                    && x.com_flowcontrol == y.com_flowcontrol;
        }
        if (a instanceof CMPrinterConnectUsbPortInfo) {
            return eq(((CMPrinterConnectUsbPortInfo) a).usb_path, ((CMPrinterConnectUsbPortInfo) b).usb_path);
        }
        if (a instanceof CMPrinterConnectNetTcpPortInfo) {
            CMPrinterConnectNetTcpPortInfo x = (CMPrinterConnectNetTcpPortInfo) a;
            CMPrinterConnectNetTcpPortInfo y = (CMPrinterConnectNetTcpPortInfo) b;
            // local_ip is left out, so the same printer reached from two local addresses counts as
            // one port.
            return eq(x.dest_ip, y.dest_ip) && x.dest_port == y.dest_port;
        }
        if (a instanceof CMPrinterConnectNetUdpPortInfo) {
            CMPrinterConnectNetUdpPortInfo x = (CMPrinterConnectNetUdpPortInfo) a;
            CMPrinterConnectNetUdpPortInfo y = (CMPrinterConnectNetUdpPortInfo) b;
            return eq(x.dest_ip, y.dest_ip) && x.dest_port == y.dest_port;
        }
        if (a instanceof CMPrinterConnectBtSppPortInfo) {
            return eq(((CMPrinterConnectBtSppPortInfo) a).bluetooth_address, ((CMPrinterConnectBtSppPortInfo) b).bluetooth_address);
        }
        // Of the six kinds, only BLE remains at this point.
        return eq(((CMPrinterConnectBtBlePortInfo) a).bluetooth_address, ((CMPrinterConnectBtBlePortInfo) b).bluetooth_address);
    }

    /**
     * Null-safe string equality: two nulls are equal, but null and a string are not.
     */
    private static boolean eq(String x, String y) {
        return x == null ? y == null : x.equals(y);
    }
}
