/*
 * Converts dp to pixels by screen density; the added 0.5 makes the int cast round.
 */
package com.xiaofeng.utils;

import android.content.Context;

public class DisplayUtil {

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
