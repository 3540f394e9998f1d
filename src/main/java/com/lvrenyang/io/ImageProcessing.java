package com.lvrenyang.io;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/** Bitmap helpers for printing pictures as 1-bit raster data. */
public class ImageProcessing {

    public static Bitmap resizeImage(Bitmap bitmap, int w, int h) {
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    /** ARGB pixels to grey levels 0 (black) - 255 (white); transparent counts as white. */
    public static byte[] GrayImage(int[] pixels) {
        byte[] gray = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int a = (p >>> 24) & 0xFF;
            int g = (((p >> 16) & 0xFF) * 30 + ((p >> 8) & 0xFF) * 59 + (p & 0xFF) * 11) / 100;
            g = 255 - (255 - g) * a / 255;
            gray[i] = (byte) g;
        }
        return gray;
    }

    /** Black where the grey level is below the image's mean grey level. */
    public static void format_K_threshold(int w, int h, byte[] gray, boolean[] out) {
        int n = w * h;
        long sum = 0;
        for (int i = 0; i < n; i++) {
            sum += gray[i] & 0xFF;
        }
        int mean = n == 0 ? 128 : (int) (sum / n);
        for (int i = 0; i < n; i++) {
            out[i] = (gray[i] & 0xFF) < mean;
        }
    }

    /** Packs rows of dots eight to a byte, most significant bit first (w a multiple of 8). */
    public static byte[] Image1ToRasterData(int w, int h, boolean[] dots) {
        int rowBytes = (w + 7) / 8;
        byte[] data = new byte[rowBytes * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (dots[y * w + x]) {
                    data[y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return data;
    }

    /** PNG, as Base64 with the given android.util.Base64 flags. */
    public static String BitmapToBase64String(Bitmap bitmap, int flags) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), flags);
    }

    public static Bitmap Base64StringToBitmap(String text) {
        if (text == null) {
            return null;
        }
        byte[] bytes = Base64.decode(text, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
