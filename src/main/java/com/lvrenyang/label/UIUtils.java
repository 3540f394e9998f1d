package com.lvrenyang.label;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

final class UIUtils {

    private UIUtils() {
    }

    /** Draws the view as it is laid out into a new bitmap. */
    static Bitmap getBitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
