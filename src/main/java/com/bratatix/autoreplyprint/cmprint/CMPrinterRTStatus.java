package com.bratatix.autoreplyprint.cmprint;

/**
 * Real-time printer status from CP_Pos_QueryRTStatus: the four DLE EOT status bytes (printer,
 * offline cause, error cause, paper sensor) packed low to high.
 */
public class CMPrinterRTStatus {
    public final int mask;

    public CMPrinterRTStatus(int mask) {
        this.mask = mask;
    }
}
