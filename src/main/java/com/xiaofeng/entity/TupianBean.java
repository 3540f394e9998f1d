/*
 * Pairs one Bitmap with its name through plain getters and setters. The setter keeps the reference
 * it is given, not a copy.
 */
package com.xiaofeng.entity;

import android.graphics.Bitmap;

/** A company picture with its name. */
public class TupianBean {

    private Bitmap bitmap;
    private String name;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
