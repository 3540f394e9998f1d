/*
 * Sets the app icon's badge number by calling a launcher's badge content provider with the package
 * and class of the app's launch activity. Where that provider is absent the call throws, is
 * logged, and nothing else happens.
 */
package com.xiaofeng.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

/**
 * App icon badge through the launchers that take it as a content-provider call.
 */
public class BadgeUtils {

    private static final Uri LAUNCHER_BADGE = Uri.parse("content://com.huawei.android.launcher.settings/badge/");

    public static void setBadgeCount(Context context, int count) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launch == null ? null : launch.getComponent();
        if (component == null) {
            // An app without a launcher activity gets no badge.
            return;
        }
        Bundle extra = new Bundle();
        extra.putString("package", component.getPackageName());
        extra.putString("class", component.getClassName());
        // Negative counts go out as 0, e.g. -3 becomes 0.
        extra.putInt("badgenumber", Math.max(count, 0));
        try {
            context.getContentResolver().call(LAUNCHER_BADGE, "change_badge", null, extra);
        } catch (Exception e) {
            // this launcher has no badge provider
            Log.w("BadgeUtils", "badge not set: " + e);
        }
    }
}
