/*
 * Static helpers for the SDK: a permission check that rejects missing arguments, a day-level date
 * formatter, and the log directory path built from that date.
 */
package com.drabefen.base.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.drabefen.base.sdk.error.SdkErrorException;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * SDK内部工具类<br>
 * 用于实现本地文件路径、时间、权限等的格式化返回
 */
public class SdkAppUtils {

    /**
     * 检查是否已获取了相应的权限
     *
     * @param context     当前上下文
     * @param permissions 需要检查的权限字符串
     * @return true表示已获取本次需要的全部权限
     */
    public static boolean checkPermissions(Context context, String permissions) {
        // TextUtils.isEmpty is true for null or zero length, so a missing context or permission
        // name throws SdkErrorException with code -1000002 instead of returning false.
        if (context == null || TextUtils.isEmpty(permissions)) {
            throw new SdkErrorException("传入参数不能为空", -1000002);
        }

        boolean result = (ContextCompat.checkSelfPermission(context, permissions)
                == PackageManager.PERMISSION_GRANTED);
        return result;
    }

    /**
     * 毫秒时间戳转化为日期（yyyy-MM-dd）
     *
     * @param ms 毫秒数
     * @return 转换后的日期表示形式
     */
    public static String formatTime(long ms) {
        // A new SimpleDateFormat is built on each call with the default locale and time zone, so
        // the same ms value can give different days in different zones.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
    }

    /**
     * 获取SDK日志文件保存的路径
     */
    public static String getDeviceLogDir() {
        StringBuilder builder = new StringBuilder();
        // Joins FSMEETING_DIR, meetinglog and today's date with the platform separator, giving one
        // log subfolder per day.
        builder.append(ManagerFlag.FSMEETING_DIR)
                .append(File.separator)
                .append("meetinglog")
                .append(File.separator)
                .append(formatTime(System.currentTimeMillis()));
        return builder.toString();
    }

    public static String getAppVersionCode() {
        return "3.36.8.6";
    }
}
