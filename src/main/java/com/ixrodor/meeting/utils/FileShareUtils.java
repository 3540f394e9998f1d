/*
 * Helpers for shared files: they sort file names by extension into image, document or unsupported,
 * format byte counts for display, rewrite a comma-separated GUID into a braced, hyphenated form,
 * and decode image files into downsampled ARGB_8888 bitmaps. Each decode reads the image bounds
 * first, then picks a power-of-two sample size from either a memory budget or the default display
 * size, then decodes the pixels. The screen variant reads the display through the context held by
 * MeetingModule's singleton, so that must already be available.
 */
package com.ixrodor.meeting.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.ixrodor.meeting.MeetingModule;

import java.text.DecimalFormat;

public class FileShareUtils {
    /**
     * Suffixes are matched against the lowercased file name, so they must stay lowercase; image
     * suffixes are checked before document ones.
     */
    private static String[] supportImg = {".jpg", ".jpeg", ".png", ".bmp", ".ico", ".gif"};
    private static String[] supportOther = {".txt", ".pdf", ".doc", ".docx", ".ppt", ".pptx", ".xls", ".xlsx", ".csv"};
    private FileShareUtils() {}

    public static int calculateSampleForMemory(int width, int height) {
        // 根据可用内存计算缩放比例
        Log.i("WhiteBoard", "max: " + Runtime.getRuntime().maxMemory() + " total: " + Runtime.getRuntime().totalMemory() + " free: " + Runtime.getRuntime().freeMemory());
        // The budget is one sixteenth of the heap limit, and each pixel costs four bytes at
        // ARGB_8888; with a 256 MiB limit the budget is 16,777,216 bytes, so a 4000x3000 image
        // (48,000,000 bytes) halves once to 2000x1500 (12,000,000 bytes) and the method returns 2.
        long maxMemory = Runtime.getRuntime().maxMemory() / 16;
        // Longs keep the four-times-area product from overflowing int for large images.
        long tempWidth = width;
        long tempHeight = height;
        int sampleSize = 1;
        while (4 * tempHeight * tempWidth > maxMemory) {
            tempWidth /= 2;
            tempHeight /= 2;
            sampleSize *= 2;
        }
        return sampleSize;
    }

    public static int calculateSampleForScreen(int width, int height) {
        // 根据屏幕大小计算缩放比例
        int sampleSize = 1;
        WindowManager windowManager = (WindowManager) MeetingModule.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);

        long tempWidth = width;
        long tempHeight = height;

        // Each pass halves both sides and doubles the sample, so the result is always a power of
        // two, and 1 when the image already fits.
        while (tempHeight > outMetrics.widthPixels || tempWidth > outMetrics.heightPixels) {
            tempWidth /= 2;
            tempHeight /= 2;
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /**
     * 服务器端传过来的guid在添加横线后才与本地的缓存路径一致
     *
     * @param serverGuid 服务器端传过来的GUID格式
     * @return 添加横线后的与本地缓存路径一致的GUID
     */
    public static String changeFileGuidForPath(String serverGuid) {
        // Braces wrap the joined pieces and a hyphen goes before pieces 1, 2, 3 and 5 only, so
        // "A,B,C,D,E,F" becomes "{A-B-C-DE-F}"; any pieces past index 5 are appended with no
        // hyphen.
        String[] split = serverGuid.split(",");
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{");
        for (int i = 0; i < split.length; i++) {
            if (i == 1 || i == 2 || i == 3 || i == 5) {
                stringBuilder.append("-");
                stringBuilder.append(split[i]);
            } else {
                stringBuilder.append(split[i]);
            }
        }
        stringBuilder.append("}");
        return stringBuilder.toString();
    }

    public static Bitmap decodeSampledBitmapFromFileForMemory(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating pixels; the flag
        // must be cleared before the second decode, or that decode would also return no bitmap.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        opts.inSampleSize = calculateSampleForMemory(opts.outWidth, opts.outHeight);
        opts.inJustDecodeBounds = false;
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(path, opts);
    }

    public static Bitmap decodeSampledBitmapFromFileForRect(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        opts.inSampleSize = calculateSampleForScreen(opts.outWidth, opts.outHeight);
        opts.inJustDecodeBounds = false;
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(path, opts);
    }

    /**
     * 显示格式化的文件大小
     *
     * @param size 文件的大小 单位为bytes
     * @return 完成缩放和单位显示的字符串
     */
    public static String formatSize(long size) {
        String showSize;
        // The pattern always prints two decimals, and the thresholds are 2^10, 2^20 and 2^30
        // bytes, so 1536 gives "1.50KB" and 512 gives "512.00B"; zero or negative sizes give "0B".
        DecimalFormat df = new DecimalFormat("#.00");
        if (size <= 0) {
            showSize = "0B";
        } else if (size < 1024) {
            showSize = df.format((double) size) + "B";
        } else if (size < 1048576) {
            showSize = df.format((double) size / 1024) + "KB";
        } else if (size < 1073741824) {
            showSize = df.format((double) size / 1048576) + "MB";
        } else {
            showSize = df.format((double) size / 1073741824) + "GB";
        }
        return showSize;
    }

    /**
     * 文件类型，判断是否是支持的文件类型
     *
     * @param fileName 文件名
     * @return 返回 0 为不支持的文件类型， 1为图片文件类型， 2为文档类型
     */
    public static int isSupportFileType(String fileName) {
        // A null name throws here; isSupportImageType checks for null before calling.
        String fileType = fileName.toLowerCase();

        for (String type : supportImg) {
            if (fileType.endsWith(type)) {
                return 1;
            }
        }
        for (String type : supportOther) {
            if (fileType.endsWith(type)) {
                return 2;
            }
        }
        return 0;
    }

    /**
     * 文件类型，判断是否是支持的图片文件
     *
     * @param fileName 文件名
     * @return true为是支持的图片类型  false为不是支持的图片类型
     */
    public static boolean isSupportImageType(String fileName) {
        if (fileName == null) {
            return false;
        } else {
            return isSupportFileType(fileName) == 1;
        }
    }
}
