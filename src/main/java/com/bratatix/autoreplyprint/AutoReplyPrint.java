package com.bratatix.autoreplyprint;

import android.graphics.Bitmap;

import com.sun.jna.Callback;
import com.sun.jna.Library;
import com.sun.jna.Pointer;

import java.io.ByteArrayOutputStream;

/**
 * JNA binding of the receipt-printer library libautoreplyprint: ports are opened into a handle
 * (Pointer, null on failure) and the printer functions take that handle.
 */
public interface AutoReplyPrint extends Library {

    /** The loaded library (see LibAutoReplyPrint). */
    AutoReplyPrint INSTANCE = LibAutoReplyPrint.load();

    interface CP_OnPortClosedEvent_Callback extends Callback {
        void CP_OnPortClosedEvent(Pointer handle, Pointer private_data);
    }

    /** Lists the port names, each NUL-terminated, into buf; returns the count of names. */
    int CP_Port_EnumCom(byte[] buf, int cbBuf, int[] pcbNeeded);

    int CP_Port_EnumUsb(byte[] buf, int cbBuf, int[] pcbNeeded);

    Pointer CP_Port_OpenCom(String name, int baudrate, int databits, int parity, int stopbits, int flowcontrol, int autoreplymode);

    Pointer CP_Port_OpenUsb(String name, int autoreplymode);

    Pointer CP_Port_OpenTcp(String local_ip, String dest_ip, short dest_port, int timeout, int autoreplymode);

    Pointer CP_Port_OpenBtSpp(String address, int autoreplymode);

    Pointer CP_Port_OpenBtBle(String address, int autoreplymode);

    /** Writes count bytes of buffer; returns the count written or -1. */
    int CP_Port_Write(Pointer handle, byte[] buffer, int count, int timeout);

    boolean CP_Port_Close(Pointer handle);

    boolean CP_Port_AddOnPortClosedEvent(CP_OnPortClosedEvent_Callback event, Pointer private_data);

    boolean CP_Port_RemoveOnPortClosedEvent(CP_OnPortClosedEvent_Callback event);

    boolean CP_Pos_KickOutDrawer(Pointer handle, int drawer_index, int pulse_on_ms, int pulse_off_ms);

    boolean CP_Pos_FeedDot(Pointer handle, int dots);

    boolean CP_Pos_FullCutPaper(Pointer handle);

    boolean CP_Pos_HalfCutPaper(Pointer handle);

    boolean CP_Pos_PrintSelfTestPage(Pointer handle);

    boolean CP_BlackMark_FindNextBlackMark(Pointer handle);

    /** Waits until everything sent has printed; false on a printer error or timeout. */
    boolean CP_Pos_QueryPrintResult(Pointer handle, int timeout);

    /** The four real-time status bytes packed low to high (see CMPrinterRTStatus); 0 on failure. */
    int CP_Pos_QueryRTStatus(Pointer handle, int timeout);

    /** Prints a bitmap as a GS v 0 raster image. */
    class CP_Pos_PrintRasterImageFromData_Helper {

        /**
         * Scales the bitmap to dstw x dsth, turns it into black and white dots (binaryzation 0:
         * threshold at mid grey; any other value: ordered dither) and sends it. compression is
         * not used (the raster is sent uncompressed).
         */
        public static boolean PrintRasterImageFromBitmap(Pointer handle, int dstw, int dsth, Bitmap bitmap,
                                                         int binaryzation_method, int compression_method) {
            if (handle == null || bitmap == null || dstw <= 0 || dsth <= 0) {
                return false;
            }
            Bitmap scaled = (bitmap.getWidth() == dstw && bitmap.getHeight() == dsth)
                    ? bitmap : Bitmap.createScaledBitmap(bitmap, dstw, dsth, true);
            int[] pixels = new int[dstw * dsth];
            scaled.getPixels(pixels, 0, dstw, 0, 0, dstw, dsth);
            int rowBytes = (dstw + 7) / 8;
            int[][] bayer = {{0, 8, 2, 10}, {12, 4, 14, 6}, {3, 11, 1, 9}, {15, 7, 13, 5}};
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(0x1D);
            out.write('v');
            out.write('0');
            out.write(0);
            out.write(rowBytes & 0xFF);
            out.write(rowBytes >> 8);
            out.write(dsth & 0xFF);
            out.write(dsth >> 8);
            for (int y = 0; y < dsth; y++) {
                for (int xb = 0; xb < rowBytes; xb++) {
                    int v = 0;
                    for (int bit = 0; bit < 8; bit++) {
                        int x = xb * 8 + bit;
                        if (x >= dstw) {
                            continue;
                        }
                        int p = pixels[y * dstw + x];
                        int a = (p >>> 24) & 0xFF;
                        int gray = (((p >> 16) & 0xFF) * 30 + ((p >> 8) & 0xFF) * 59 + (p & 0xFF) * 11) / 100;
                        gray = 255 - (255 - gray) * a / 255;
                        int threshold = binaryzation_method == 0 ? 128 : (bayer[y & 3][x & 3] * 16 + 8);
                        if (gray < threshold) {
                            v |= 0x80 >> bit;
                        }
                    }
                    out.write(v);
                }
            }
            byte[] data = out.toByteArray();
            return INSTANCE.CP_Port_Write(handle, data, data.length, 30000) == data.length;
        }
    }
}
