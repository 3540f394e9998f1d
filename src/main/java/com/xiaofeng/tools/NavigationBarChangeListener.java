package com.xiaofeng.tools;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the window's layout and reports when the navigation bar appears or goes, with its size:
 * its height at the bottom (ORIENTATION_VERTICAL) or its width at the side (ORIENTATION_HORIZONTAL).
 */
public class NavigationBarChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public static final int ORIENTATION_VERTICAL = 1;
    public static final int ORIENTATION_HORIZONTAL = 2;

    public interface OnSoftInputStateChangeListener {
        void onNavigationBarShow(int orientation, int navigationBarHeight);

        void onNavigationBarHide(int navigationBarHeight);
    }

    private final Activity activity;
    private final int orientation;
    private OnSoftInputStateChangeListener listener;
    private boolean showing;

    private NavigationBarChangeListener(Activity activity, int orientation) {
        this.activity = activity;
        this.orientation = orientation;
    }

    public static NavigationBarChangeListener with(Activity activity, int orientation) {
        NavigationBarChangeListener listener = new NavigationBarChangeListener(activity, orientation);
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(listener);
        return listener;
    }

    public void setListener(OnSoftInputStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        View decor = activity.getWindow().getDecorView();
        Rect frame = new Rect();
        decor.getWindowVisibleDisplayFrame(frame);
        Point screen = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(screen);
        int size = orientation == ORIENTATION_HORIZONTAL ? screen.x - frame.right : screen.y - frame.bottom;
        if (listener == null) {
            return;
        }
        if (size > 0 && !showing) {
            showing = true;
            listener.onNavigationBarShow(orientation, size);
        } else if (size <= 0 && showing) {
            showing = false;
            listener.onNavigationBarHide(0);
        }
    }
}
