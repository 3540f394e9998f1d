package com.mob.tools.utils;

import android.content.Context;

/** Stand-in for MobSDK's resource helper (not served). */
public class ResHelper {

    private ResHelper() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
