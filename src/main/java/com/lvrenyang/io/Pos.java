package com.lvrenyang.io;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/** ESC/POS commands for a receipt printer, written to the port given with Set(). */
public class Pos {
    private static final Charset GBK = Charset.forName("GBK");

    private IO io;

    public void Set(IO io) {
        this.io = io;
    }

    public IO GetIO() {
        return io;
    }

    private boolean write(byte... bytes) {
        return io != null && io.IsOpened() && io.Write(bytes, 0, bytes.length) == bytes.length;
    }

    /**
     * Real-time status: sends DLE EOT type (1 printer, 2 offline cause, 3 error cause, 4 paper)
     * and reads the one-byte reply into status[0]; up to maxRetry tries of timeout ms each.
     */
    public boolean POS_RTQueryStatus(byte[] status, int type, int timeout, int maxRetry) {
        if (io == null || !io.IsOpened()) {
            return false;
        }
        for (int i = 0; i < Math.max(1, maxRetry); i++) {
            io.SkipAvailable();
            if (!write((byte) 0x10, (byte) 0x04, (byte) type)) {
                return false;
            }
            if (io.Read(status, 0, 1, timeout) == 1) {
                return true;
            }
        }
        return false;
    }

    /** ESC @: clears the buffer and resets every mode. */
    public void POS_Reset() {
        write((byte) 0x1B, (byte) '@');
    }

    public void POS_FeedLine() {
        write((byte) '\r', (byte) '\n');
    }

    /** ESC a n: 0 left, 1 centre, 2 right. */
    public void POS_S_Align(int align) {
        if (align < 0 || align > 2) {
            return;
        }
        write((byte) 0x1B, (byte) 'a', (byte) align);
    }

    /** ESC B n t: n beeps of t x 50 ms. */
    public void POS_Beep(int count, int time) {
        write((byte) 0x1B, (byte) 'B', (byte) count, (byte) time);
    }

    /** ESC p: a pulse of pulse x 2 ms on drawer pin nID (0 or 1). */
    public void POS_KickDrawer(int nID, int pulse) {
        int t = Math.max(1, Math.min(255, pulse));
        write((byte) 0x1B, (byte) 'p', (byte) (nID == 0 ? 0 : 1), (byte) t, (byte) t);
    }

    /**
     * Text at column nOrgx (dots, ESC $), enlarged nWidthTimes/nHeightTimes (0 = normal, up to
     * 7), font nFontType (0 A, 1 B), style bits nFontStyle (0x08 bold, 0x80 underline, 0x400
     * reverse). nLan 0 sends the text in GBK. Modes are put back to normal afterwards.
     */
    public void POS_TextOut(String text, int nLan, int nOrgx, int nWidthTimes, int nHeightTimes, int nFontType, int nFontStyle) {
        if (text == null) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int w = Math.max(0, Math.min(7, nWidthTimes));
        int h = Math.max(0, Math.min(7, nHeightTimes));
        byte[] head = {
                0x1B, '$', (byte) (nOrgx & 0xFF), (byte) ((nOrgx >> 8) & 0xFF),
                0x1D, '!', (byte) ((w << 4) | h),
                0x1B, 'M', (byte) (nFontType == 1 ? 1 : 0),
                0x1B, 'E', (byte) ((nFontStyle & 0x08) != 0 ? 1 : 0),
                0x1B, '-', (byte) ((nFontStyle & 0x80) != 0 ? 1 : 0),
                0x1D, 'B', (byte) ((nFontStyle & 0x400) != 0 ? 1 : 0)};
        out.write(head, 0, head.length);
        byte[] body = nLan == 0 ? text.getBytes(GBK) : text.getBytes(Charset.forName("UTF-8"));
        out.write(body, 0, body.length);
        byte[] tail = {0x1D, '!', 0, 0x1B, 'M', 0, 0x1B, 'E', 0, 0x1B, '-', 0, 0x1D, 'B', 0};
        out.write(tail, 0, tail.length);
        write(out.toByteArray());
    }

    /**
     * QR code through GS ( k: module size nWidthX (1-16), version is chosen by the printer,
     * error level 1 L, 2 M, 3 Q, 4 H.
     */
    public void POS_S_SetQRcode(String data, int nWidthX, int nVersion, int nErrorCorrectionLevel) {
        if (data == null || nWidthX < 1 || nWidthX > 16) {
            return;
        }
        byte[] bytes = data.getBytes(GBK);
        int ecc = 48 + Math.max(0, Math.min(3, nErrorCorrectionLevel - 1));
        int len = bytes.length + 3;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] head = {
                0x1D, '(', 'k', 4, 0, 49, 65, 50, 0,
                0x1D, '(', 'k', 3, 0, 49, 67, (byte) nWidthX,
                0x1D, '(', 'k', 3, 0, 49, 69, (byte) ecc,
                0x1D, '(', 'k', (byte) (len & 0xFF), (byte) (len >> 8), 49, 80, 48};
        out.write(head, 0, head.length);
        out.write(bytes, 0, bytes.length);
        byte[] print = {0x1D, '(', 'k', 3, 0, 49, 81, 48};
        out.write(print, 0, print.length);
        write(out.toByteArray());
    }
}
