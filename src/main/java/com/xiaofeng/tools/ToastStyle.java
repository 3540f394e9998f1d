package com.xiaofeng.tools;

import android.view.Gravity;

import com.hjq.toast.IToastStyle;

/**
 * The app's toast look: toasts show in the middle of the screen.
 */
public class ToastStyle implements IToastStyle {

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getYOffset() {
        return 0;
    }
}
