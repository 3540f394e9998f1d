package com.hjq.toast;

import android.view.Gravity;

/**
 * Stand-in for the toast library com.hjq.toast (not served): the look of the toasts ToastUtils shows.
 * Every member has a default, so a style overrides only what it changes.
 */
public interface IToastStyle {

    default int getGravity() {
        return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }

    default int getXOffset() {
        return 0;
    }

    default int getYOffset() {
        return 100;
    }
}
