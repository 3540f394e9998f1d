package com.xiaofeng.tools;

import android.graphics.Bitmap;

/**
 * Scaling pictures down to fit a box.
 */
public class ImageThumbnail {

    /** The whole-number factor (at least 1) by which the picture must shrink to fit the box. */
    public static int reckonThumbnail(int width, int height, int maxWidth, int maxHeight) {
        int scale = 1;
        if (maxWidth > 0 && width > maxWidth) {
            scale = Math.max(scale, (width + maxWidth - 1) / maxWidth);
        }
        if (maxHeight > 0 && height > maxHeight) {
            scale = Math.max(scale, (height + maxHeight - 1) / maxHeight);
        }
        return scale;
    }

    public static Bitmap PicZoom(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, Math.max(width, 1), Math.max(height, 1), true);
    }
}
