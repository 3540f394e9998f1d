package com.xiaofeng.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * App icon badge through the launcher broadcast that many launchers listen to.
 */
public class AllBadgeUtils {

    /** Sends the count to the launcher; false when the app has no launcher activity. */
    public static boolean setCount(int count, Context context) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launch == null ? null : launch.getComponent();
        if (component == null) {
            return false;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", Math.max(count, 0));
        intent.putExtra("badge_count_package_name", component.getPackageName());
        intent.putExtra("badge_count_class_name", component.getClassName());
        context.sendBroadcast(intent);
        return true;
    }
}
