package com.bratatix.autoreplyprint.caprint;

import java.util.List;

/**
 * A printer found by CAPrinterDiscover: its port type ("com", "usb", "tcp", "btspp", "btble"),
 * its address on that port and the settings used to open it.
 */
public class CAPrinterDevice {
    public String printer_name;
    public String port_type;
    public String port_address;
    public int comBaudrate = 115200;
    public int comDataBits = 8;
    public int comParity = 0;
    public int comStopBits = 0;
    public int comFlowControl = 0;
    public int tcpPortNumber = 9100;
    public int autoreplymode = 0;

    public CAPrinterDevice(String port_type, String port_address, String printer_name) {
        this.port_type = port_type;
        this.port_address = port_address;
        this.printer_name = printer_name;
    }

    public static boolean isPortEqual(CAPrinterDevice a, CAPrinterDevice b) {
        if (a == null || b == null) {
            return false;
        }
        return a.port_type != null && a.port_type.equals(b.port_type)
                && a.port_address != null && a.port_address.equals(b.port_address);
    }

    /** Index of the printer on that port in the list, or -1. */
    public static int indexOfPrinterByPort(List<CAPrinterDevice> list, String port_type, String port_address) {
        for (int i = 0; i < list.size(); i++) {
            CAPrinterDevice d = list.get(i);
            if (d.port_type != null && d.port_type.equals(port_type)
                    && d.port_address != null && d.port_address.equals(port_address)) {
                return i;
            }
        }
        return -1;
    }
}
