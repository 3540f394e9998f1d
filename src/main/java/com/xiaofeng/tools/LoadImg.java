/*
 * Builds two Universal Image Loader display configurations and exposes them, with the shared
 * ImageLoader, through one lazily created static instance. Both decode as RGB_565 and draw through
 * a RoundedBitmapDisplayer of radius 388. The first shows a default avatar for empty or failed
 * URIs and caches on disk only. The second shows a banner placeholder, caches in memory as well,
 * and clears the view before each load.
 */
package com.xiaofeng.tools;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaofeng.androidframework.R;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class LoadImg {
    public DisplayImageOptions options;
    public DisplayImageOptions cacheOptions;
    public ImageLoader imageLoader = ImageLoader.getInstance();

    public static LoadImg instance;

    public LoadImg() {
        //默认头像设置
        DisplayImageOptions.Builder options_Builder = new DisplayImageOptions.Builder();
        options_Builder.showImageOnLoading(R.mipmap.no_user).showImageForEmptyUri(R.mipmap.default_avatar).showImageOnFail(R.mipmap.default_avatar).cacheOnDisk(true);
        // RGB_565 stores two bytes per pixel instead of four, which halves decoded bitmap memory
        // but loses any alpha channel.
        options_Builder.bitmapConfig(Bitmap.Config.RGB_565);
        options_Builder.displayer(new RoundedBitmapDisplayer(388));
        options = options_Builder.build();

        //背景设置
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // resetViewBeforeLoading blanks a reused view, so it does not briefly show its previous
        // image while the new one loads.
        builder.showImageOnLoading(R.mipmap.no_user).showImageForEmptyUri(R.drawable.no_banner).showImageOnFail(R.drawable.no_banner).resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        builder.displayer(new RoundedBitmapDisplayer(388));
        cacheOptions = builder.build();
    }

    /**
     * The first call creates the instance, and later calls return that same object, so both option
     * sets are built once.
     */
    public static LoadImg getInstance() {
        if (instance == null) {
            instance = new LoadImg();
        }
        return instance;
    }
}
