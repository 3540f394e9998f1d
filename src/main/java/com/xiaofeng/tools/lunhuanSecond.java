package com.xiaofeng.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * A banner that shows its child views in turn, every three seconds.
 */
public class lunhuanSecond extends ViewFlipper {

    public lunhuanSecond(Context context) {
        this(context, null);
    }

    public lunhuanSecond(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        setAutoStart(true);
    }
}
