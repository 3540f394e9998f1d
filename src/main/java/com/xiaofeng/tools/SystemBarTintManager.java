/*
 * Lays a coloured strip over the top of an activity's window so the area behind a translucent
 * status bar shows an app colour. The constructor builds the strip once, at the status bar's
 * height, and adds it hidden to the decor. setStatusBarTintEnabled then shows or hides it and
 * setStatusBarTintResource sets its colour, in either order.
 */
package com.xiaofeng.tools;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

/**
 * Colours the area behind a translucent status bar: a view of the status bar's height laid over
 * the top of the window's decor.
 */
public class SystemBarTintManager {

    private final View statusBarTintView;

    public SystemBarTintManager(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        statusBarTintView = new View(activity);
        // Full width, with the platform's status bar height, and pinned to the top by Gravity.TOP.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                statusBarHeight(activity.getResources()));
        params.gravity = Gravity.TOP;
        statusBarTintView.setLayoutParams(params);
        // Hidden at first, so adding it changes nothing until the tint is enabled.
        statusBarTintView.setVisibility(View.GONE);
        decor.addView(statusBarTintView);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintResource(int colorRes) {
        statusBarTintView.setBackgroundColor(ContextCompat.getColor(statusBarTintView.getContext(), colorRes));
    }

    private static int statusBarHeight(Resources res) {
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier gives 0 when the dimension is missing, and the strip is then zero height.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
