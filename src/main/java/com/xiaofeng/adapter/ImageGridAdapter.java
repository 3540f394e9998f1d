/*
 * A SimpleAdapter that, besides its built-in bindings, puts Bitmap values from the data maps into
 * ImageViews.
 */
package com.xiaofeng.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/** SimpleAdapter for picture grids that also takes Bitmap values for image views. */
public class ImageGridAdapter extends SimpleAdapter {

    public ImageGridAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
        // Returning true marks the view as bound; false hands the pair back to SimpleAdapter's
        // default binding for text, resource ids and checkable views.
        setViewBinder((view, value, text) -> {
            if (view instanceof ImageView && value instanceof Bitmap) {
                ((ImageView) view).setImageBitmap((Bitmap) value);
                return true;
            }
            return false;
        });
    }
}
