package com.xiaofeng.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * One picture of the picture picker: its file path and/or a bitmap. A bitmap not set is decoded
 * from the path (scaled down) on first use.
 */
public class ImageItem {

    private String imagePath;
    private Bitmap bitmap;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public Bitmap getBitmap() {
        if (bitmap == null && imagePath != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            int sample = 1;
            while (options.outWidth / sample > 1000 || options.outHeight / sample > 1000) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            bitmap = BitmapFactory.decodeFile(imagePath, options);
        }
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
