/*
 * Stand-in for the USB receipt-printer command library com.printsdk.cmd (vendor jar, not served):
 * static builders of ESC/POS command bytes. Text is encoded GBK. Status replies are the one-byte
 * answers to DLE EOT n; CheckStatusN turns one into 0 (ready) or an error code.
 */
package com.printsdk.cmd;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

public class PrintCmd {
    private static final Charset GBK = Charset.forName("GBK");
    private static final byte ESC = 0x1B;
    private static final byte GS = 0x1D;
    private static final byte DLE = 0x10;
    private static final byte EOT = 0x04;

    /** ESC @: clears the print buffer and resets the modes. */
    public static byte[] SetClean() {
        return new byte[] {ESC, '@'};
    }

    public static byte[] GetStatus1() {
        return new byte[] {DLE, EOT, 1};
    }

    public static byte[] GetStatus2() {
        return new byte[] {DLE, EOT, 2};
    }

    public static byte[] GetStatus3() {
        return new byte[] {DLE, EOT, 3};
    }

    public static byte[] GetStatus4() {
        return new byte[] {DLE, EOT, 4};
    }

    /*
     * The codes are the ones the app's screens put into words: 1 offline (not connected or not
     * powered), 2 the reply is not a status byte (printer and library do not match), 3 cover (head)
     * open, 4 cutter not home, 5 head too hot, 7 paper out, 8 paper near its end.
     */

    /** Printer status: 2 not a status byte, 1 offline. */
    public static int CheckStatus1(byte b) {
        if ((b & 0x80) != 0) return 2;
        return (b & 0x08) != 0 ? 1 : 0;
    }

    /** Offline cause: 2 not a status byte, 3 cover open, 7 paper out (an error's cause is in group 3). */
    public static int CheckStatus2(byte b) {
        if ((b & 0x80) != 0) return 2;
        if ((b & 0x04) != 0) return 3;
        if ((b & 0x20) != 0) return 7;
        return 0;
    }

    /** Error cause: 2 not a status byte, 4 cutter error, 5 auto-recoverable error (head too hot). */
    public static int CheckStatus3(byte b) {
        if ((b & 0x80) != 0) return 2;
        if ((b & 0x08) != 0) return 4;
        if ((b & 0x40) != 0) return 5;
        return 0;
    }

    /** Paper sensor: 2 not a status byte, 7 paper out, 8 paper near its end. */
    public static int CheckStatus4(byte b) {
        if ((b & 0x80) != 0) return 2;
        if ((b & 0x60) == 0x60) return 7;
        if ((b & 0x0C) == 0x0C) return 8;
        return 0;
    }

    /** GS V: mode 0 full cut, 1 partial cut; the paper is fed to the cutter first. */
    public static byte[] PrintCutpaper(int mode) {
        return new byte[] {GS, 'V', (byte) (mode == 0 ? 65 : 66), 0};
    }

    /** ESC d n: prints the buffer and feeds n lines. */
    public static byte[] PrintFeedline(int lines) {
        return new byte[] {ESC, 'd', (byte) Math.max(0, Math.min(255, lines))};
    }

    /**
     * QR code through GS ( k: left margin in dots (GS L), module size 1-16, error level 0-3
     * (L, M, Q, H); stores the data and prints it, then a line feed.
     */
    public static byte[] PrintQrcode(String data, int leftMargin, int moduleSize, int errorLevel) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(GS);
        out.write('L');
        out.write(leftMargin & 0xFF);
        out.write((leftMargin >> 8) & 0xFF);
        byte[] model = {GS, '(', 'k', 4, 0, 49, 65, 50, 0};
        out.write(model, 0, model.length);
        byte[] size = {GS, '(', 'k', 3, 0, 49, 67, (byte) Math.max(1, Math.min(16, moduleSize))};
        out.write(size, 0, size.length);
        byte[] ecc = {GS, '(', 'k', 3, 0, 49, 69, (byte) (48 + Math.max(0, Math.min(3, errorLevel)))};
        out.write(ecc, 0, ecc.length);
        byte[] bytes = data == null ? new byte[0] : data.getBytes(GBK);
        int len = bytes.length + 3;
        byte[] store = {GS, '(', 'k', (byte) (len & 0xFF), (byte) (len >> 8), 49, 80, 48};
        out.write(store, 0, store.length);
        out.write(bytes, 0, bytes.length);
        byte[] print = {GS, '(', 'k', 3, 0, 49, 81, 48, '\n', GS, 'L', 0, 0};
        out.write(print, 0, print.length);
        return out.toByteArray();
    }

    /** Text in GBK; noFeed 0 ends it with a line feed, 1 leaves the line open. */
    public static byte[] PrintString(String text, int noFeed) {
        byte[] bytes = text == null ? new byte[0] : text.getBytes(GBK);
        if (noFeed != 0) {
            return bytes;
        }
        byte[] out = new byte[bytes.length + 1];
        System.arraycopy(bytes, 0, out, 0, bytes.length);
        out[bytes.length] = '\n';
        return out;
    }

    /** ESC a n: 0 left, 1 centre, 2 right. */
    public static byte[] SetAlignment(int align) {
        return new byte[] {ESC, 'a', (byte) Math.max(0, Math.min(2, align))};
    }

    /** ESC E n: 1 bold on, 0 off. */
    public static byte[] SetBold(int bold) {
        return new byte[] {ESC, 'E', (byte) (bold != 0 ? 1 : 0)};
    }

    /** ESC D: horizontal tab positions (columns), NUL-terminated. */
    public static byte[] SetHTseat(byte[] positions, int count) {
        int n = positions == null ? 0 : Math.min(count, positions.length);
        byte[] out = new byte[n + 3];
        out[0] = ESC;
        out[1] = 'D';
        if (n > 0) System.arraycopy(positions, 0, out, 2, n);
        out[n + 2] = 0;
        return out;
    }

    /** ESC 3 n: line spacing in dots. */
    public static byte[] SetLinespace(int dots) {
        return new byte[] {ESC, '3', (byte) Math.max(0, Math.min(255, dots))};
    }

    /** GS ! n: width and height magnification, each 0 (normal) to 7. */
    public static byte[] SetSizetext(int width, int height) {
        int w = Math.max(0, Math.min(7, width));
        int h = Math.max(0, Math.min(7, height));
        return new byte[] {GS, '!', (byte) ((w << 4) | h)};
    }
}
