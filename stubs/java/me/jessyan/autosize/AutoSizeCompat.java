package me.jessyan.autosize;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Stand-in for AndroidAutoSize's AutoSizeCompat (me.jessyan.autosize, not served): rescales a
 * Resources' DisplayMetrics so a design size in dp spans the screen. No global design size is
 * configured in this app, so the global form restores the device's own density.
 */
public final class AutoSizeCompat {

    private AutoSizeCompat() {
    }

    /** Sets the density so that sizeInDp dp fill the screen width (or height when isBaseOnWidth is false). */
    public static void autoConvertDensity(Resources resources, float sizeInDp, boolean isBaseOnWidth) {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int pixels = isBaseOnWidth ? metrics.widthPixels : metrics.heightPixels;
        if (sizeInDp <= 0 || pixels <= 0) {
            return;
        }
        apply(metrics, pixels / sizeInDp);
    }

    public static void autoConvertDensityOfGlobal(Resources resources) {
        apply(resources.getDisplayMetrics(), Resources.getSystem().getDisplayMetrics().density);
    }

    /** Keeps the user's font scale (scaledDensity / density) across the change. */
    private static void apply(DisplayMetrics metrics, float density) {
        float fontScale = metrics.density > 0 ? metrics.scaledDensity / metrics.density : 1f;
        metrics.density = density;
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        metrics.scaledDensity = density * fontScale;
    }
}
