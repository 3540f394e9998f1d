package com.xiaofeng.androidframework.videos2.bean;

import android.os.Environment;

/**
 * Where short videos are kept on external storage: recorded videos (videoDir), compressed copies
 * (compressDir, ends with a separator) and downloads for sharing (savePath).
 */
public class VideoPaths {
    private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ShortVideo";
    public static final String videoDir = ROOT + "/record/";
    public static final String compressDir = ROOT + "/compress/";
    public static final String savePath = ROOT + "/download";
}
