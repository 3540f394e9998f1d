/*
 * Holds fixed format lists, filled once when the class loads: one QR format, nine one-dimensional
 * formats and one Data Matrix format; DecodeThread joins all three when it is given no formats.
 */
package com.Zxing.decoding;

import com.google.zxing.BarcodeFormat;

import java.util.Vector;

/** The code formats the scanner looks for. */
public final class DecodeFormatManager {
    public static final Vector<BarcodeFormat> QR_CODE_FORMATS = new Vector<>();
    public static final Vector<BarcodeFormat> ONE_D_FORMATS = new Vector<>();
    public static final Vector<BarcodeFormat> DATA_MATRIX_FORMATS = new Vector<>();

    static {
        QR_CODE_FORMATS.add(BarcodeFormat.QR_CODE);
        ONE_D_FORMATS.add(BarcodeFormat.UPC_A);
        ONE_D_FORMATS.add(BarcodeFormat.UPC_E);
        ONE_D_FORMATS.add(BarcodeFormat.EAN_13);
        ONE_D_FORMATS.add(BarcodeFormat.EAN_8);
        ONE_D_FORMATS.add(BarcodeFormat.CODE_39);
        ONE_D_FORMATS.add(BarcodeFormat.CODE_93);
        ONE_D_FORMATS.add(BarcodeFormat.CODE_128);
        ONE_D_FORMATS.add(BarcodeFormat.ITF);
        ONE_D_FORMATS.add(BarcodeFormat.CODABAR);
        DATA_MATRIX_FORMATS.add(BarcodeFormat.DATA_MATRIX);
    }

    /**
     * Private constructor: only the static lists are meant to be used.
     */
    private DecodeFormatManager() {
    }
}
