package com.xiaofeng.tools;

import android.app.Activity;
import android.graphics.Rect;

public class UIHelper {

    /** The status bar height from the window's visible frame, or -1 before the window is laid out. */
    public static int getStatusHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top > 0 ? frame.top : -1;
    }
}
