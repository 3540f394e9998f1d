/*
 * Converts an Android bitmap into an 8-bit grey buffer with one byte per pixel, in row-major
 * order, so ZXing can decode a still picture. getRow copies one row out of that buffer, and
 * getMatrix returns the buffer itself.
 */
package com.Zxing.decoding;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/** A bitmap (an album picture) as a ZXing luminance source. */
public class BitmapLuminanceSource extends LuminanceSource {
    private final byte[] luminances;

    public BitmapLuminanceSource(Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        luminances = new byte[w * h];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = (p >> 16) & 0xFF;
            int g = (p >> 8) & 0xFF;
            int b = p & 0xFF;
            // Grey is a mean that counts green twice: for r=200, g=100, b=0 the value is
            // (200+200+0)/4 = 100. The masks drop the alpha bits.
            luminances[i] = (byte) ((r + 2 * g + b) / 4);
        }
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        int w = getWidth();
        if (row == null || row.length < w) {
            row = new byte[w];
        }
        // Row y starts at offset y*w, so a y outside 0..height-1 makes arraycopy throw.
        System.arraycopy(luminances, y * w, row, 0, w);
        return row;
    }

    @Override
    public byte[] getMatrix() {
        return luminances;
    }
}
