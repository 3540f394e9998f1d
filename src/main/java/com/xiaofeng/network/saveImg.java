/*
 * Hands image downloads to app.call.BitmapLoader and returns its result unchanged. One URL gives
 * one Bitmap, a list of URLs gives a list of bitmaps, and a list of string maps gives a list of
 * bitmap maps.
 */
package com.xiaofeng.network;

import android.graphics.Bitmap;

import app.call.BitmapLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Image downloads behind ThreadData, done by app.call.BitmapLoader.
 */
public class saveImg {

    public static Bitmap downloadImg(String url) {
        return BitmapLoader.loadBitmap(url);
    }

    public static List<Bitmap> downloadImgs(ArrayList<String> urls) {
        return BitmapLoader.loadBitmaps(urls);
    }

    public static List<Map<String, Bitmap>> downloadImgper(ArrayList<Map<String, String>> urlMaps) {
        return BitmapLoader.loadBitmapMaps(urlMaps);
    }
}
