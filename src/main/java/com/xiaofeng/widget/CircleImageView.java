package com.xiaofeng.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The round image view under the name the video screens use. */
public class CircleImageView extends CircularImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
