package com.amap.api.maps.model;

import android.graphics.Bitmap;

/** Stand-in for the AMap 3D map SDK's BitmapDescriptor (not served): a marker icon, by resource id or bitmap. */
public class BitmapDescriptor {

    private final int resourceId;
    private final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    public int getResourceId() {
        return resourceId;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
