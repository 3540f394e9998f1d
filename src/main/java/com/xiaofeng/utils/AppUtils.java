/*
 * Static helpers for versioning and installing the app. One compares two dotted version strings
 * and reports "up" when the second is higher. Two others read the installed version name and
 * debuggable flag. The last hands a downloaded APK to the system installer. On Android 8 and
 * later, if this app may not yet install packages, the user is sent to the unknown-sources
 * settings instead and the install is not started.
 */
package com.xiaofeng.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.xiaofeng.myApplication.MyApplication;

import java.io.File;

public class AppUtils {


    /**
     * 比较应用版本。
     * 1.version1 或 version2 为空            ----     return "error"
     * 2.version1 相等      version2          ----     return "noUp"
     * 3.任一版本不含 "."                      ----     return "up"
     * 4.version1 与        version2 长度有差别的时候用 ".0" 补全
     * 5.逐段比较前三段整型数据值
     * 6.version2 大于      version1          ----     return "up"
     * 7.否则                                  ----     return "noUp"
     */

    public static String compareTheVersion(String version1, String version2) {
        // Null or empty input gives "error"; getVersion returns an empty string when its lookup
        // fails, so that value also ends here.
        if (TextUtils.isEmpty(version1) || TextUtils.isEmpty(version2)) {
            return "error";
        }
        if (version1.equals(version2)) {
            return "noUp";
        }
        // When either string has no dot, no numeric comparison is made at all.
        if (!version1.contains(".") || !version2.contains(".")) {
            return "up";
        }

        // split takes a regular expression, and an unescaped dot would match every character.
        String versionArray1[] = version1.split("\\.");//注意此处为正则匹配，不能用".";
        String versionArray2[] = version2.split("\\.");

        // The shorter version is padded with ".0" segments until both have the same count. For
        // example, version1 "1.1.0" and version2 "1.1": version2 becomes "1.1.0", all three
        // segments match, and the result is "noUp".
        if (versionArray1.length != versionArray2.length) {
            //1.00.00   1.1.1   //1.1.1   1.1.00.0
            //当开发者的服务器返回设置版本1.1.0 自己的应用版本1.1 这里需要把两个版本的长度补齐做比较
            StringBuilder stringBuilder = new StringBuilder();
            if (versionArray1.length > versionArray2.length) {
                stringBuilder.append(version2);
                for (int i = 0; i < versionArray1.length - versionArray2.length; i++) {
                    stringBuilder.append(".0");
                }
                String info = stringBuilder.toString();
                String infoArray[] = info.split("\\.");

                // infoArray here is the padded version2, so each pair reads version2 against
                // version1, and "up" means version2's segment is larger. Only the first three
                // segments are compared.
                if (Integer.parseInt(infoArray[0]) < Integer.parseInt(versionArray1[0])) {
                    return "noUp";
                } else if (Integer.parseInt(infoArray[0]) > Integer.parseInt(versionArray1[0])) {
                    return "up";
                } else if (Integer.parseInt(infoArray[1]) < Integer.parseInt(versionArray1[1])) {
                    return "noUp";
                } else if (Integer.parseInt(infoArray[1]) > Integer.parseInt(versionArray1[1])) {
                    return "up";
                } else if (Integer.parseInt(infoArray[2]) < Integer.parseInt(versionArray1[2])) {
                    return "noUp";
                } else if (Integer.parseInt(infoArray[2]) > Integer.parseInt(versionArray1[2])) {
                    return "up";
                } else {
                    return "noUp";
                }
            } else {
                stringBuilder.append(version1);
                for (int i = 0; i < versionArray2.length - versionArray1.length; i++) {
                    stringBuilder.append(".0");
                }
                String info = stringBuilder.toString();
                String infoArray[] = info.split("\\.");

                // Here version1 was padded, so infoArray stands for version1 and versionArray2 for
                // version2.
                if (Integer.parseInt(versionArray2[0]) < Integer.parseInt(infoArray[0])) {
                    return "noUp";
                } else if (Integer.parseInt(versionArray2[0]) > Integer.parseInt(infoArray[0])) {
                    return "up";
                } else if (Integer.parseInt(versionArray2[1]) < Integer.parseInt(infoArray[1])) {
                    return "noUp";
                } else if (Integer.parseInt(versionArray2[1]) > Integer.parseInt(infoArray[1])) {
                    return "up";
                } else if (Integer.parseInt(versionArray2[2]) < Integer.parseInt(infoArray[2])) {
                    return "noUp";
                } else if (Integer.parseInt(versionArray2[2]) > Integer.parseInt(infoArray[2])) {
                    return "up";
                } else {
                    return "noUp";
                }

            }
        } else {

            // Equal segment counts are compared directly, segment by segment. parseInt drops
            // leading zeros, so "1.01.0" against "1.1.0" ends as "noUp". A non-numeric segment
            // throws NumberFormatException, which this method does not catch.
            if (Integer.parseInt(versionArray2[0]) < Integer.parseInt(versionArray1[0])) {
                return "noUp";
            } else if (Integer.parseInt(versionArray2[0]) > Integer.parseInt(versionArray1[0])) {
                return "up";
            }
            if (Integer.parseInt(versionArray2[1]) < Integer.parseInt(versionArray1[1])) {
                return "noUp";
            } else if (Integer.parseInt(versionArray2[1]) > Integer.parseInt(versionArray1[1])) {
                return "up";
            }

            // Reaching this step needs at least three segments on both sides. A fourth or later
            // segment never affects the result.
            if (Integer.parseInt(versionArray2[2]) < Integer.parseInt(versionArray1[2])) {
                return "noUp";
            } else if (Integer.parseInt(versionArray2[2]) > Integer.parseInt(versionArray1[2])) {
                return "up";
            }

        }

        // The first three segments were equal, so no update is reported.
        return "noUp";
    }


    public static String getVersion(Context context) {//获取版本
        // Stays empty when the package lookup throws; the error is only printed.
        String version = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }


    public static boolean isAppDebug() {
        // Reads through the application singleton rather than a passed Context, so the application
        // must already exist.
        if (TextUtils.isEmpty(MyApplication.getInstance().getPackageName())) {
            return false;
        }

        try {
            ApplicationInfo info = MyApplication.getInstance().getPackageManager()
                    .getApplicationInfo(MyApplication.getInstance().getPackageName(), 0);
            if (info != null) {
                // Tests the FLAG_DEBUGGABLE bit of the installed app's flags; a lookup failure
                // falls through to false.
                return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            } else {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }


    @SuppressLint("QueryPermissionsNeeded")
    public static void setupApk(Context context, String path) {//安装APK
        File apkFile = new File(path);
        // A missing file returns silently, with nothing shown to the user.
        if (!apkFile.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            // From Android 7, file URIs may not be handed to other apps. A FileProvider content
            // URI with a read grant is used instead. Its authority, package name plus
            // ".fileProvider", has to match a provider declared for the app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", apkFile);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");

                // From Android 8, installing needs the user's per-app permission. Without it, only
                // the settings screen opens, and setupApk must be called again once permission is
                // granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    boolean b = context.getPackageManager().canRequestPackageInstalls();
                    if (!b) {
                        startInstallPermissionSettingActivity(context);
                        return;
                    }
                }

            } else {
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            // The installer is started only when some activity can handle the intent, so no
            // ActivityNotFoundException is raised.
            if (context.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                context.startActivity(intent);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }



    /**
     * Opens the system screen for allowing unknown sources. NEW_TASK lets a non-Activity context
     * start it. The settings action exists only from Android 8, which matches its one caller
     * inside the O check above.
     */
    public static void startInstallPermissionSettingActivity(Context mContext) {//适配8.0安装APK权限处理

        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }


}
