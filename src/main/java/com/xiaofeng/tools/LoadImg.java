package com.xiaofeng.tools;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaofeng.androidframework.R;

import i.l.a.b.l.b;

public class LoadImg {
    public DisplayImageOptions options;
    public DisplayImageOptions cacheOptions;
    public ImageLoader imageLoader = ImageLoader.getInstance();

    public static LoadImg instance;

    public LoadImg() {
        //默认头像设置
        DisplayImageOptions.Builder options_Builder = new DisplayImageOptions.Builder();
        options_Builder.c(R.mipmap.no_user).a(R.mipmap.default_avatar).b(R.mipmap.default_avatar).c(true);
        options_Builder.bitmapConfig(Bitmap.Config.RGB_565);
        options_Builder.displayer(new b(388));
        options = options_Builder.build();

        //背景设置
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.c(R.mipmap.no_user).a(R.drawable.no_banner).b(R.drawable.no_banner).a(true).b(true).c(true);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        builder.displayer(new b(388));
        cacheOptions = builder.build();
    }

    public static LoadImg getInstance() {
        if (instance == null) {
            instance = new LoadImg();
        }
        return instance;
    }
}
