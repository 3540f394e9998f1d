package com.xiaofeng.tools;

import android.content.Context;
import android.util.AttributeSet;

import com.xiaofeng.widget.CircularImageView;

/**
 * An ImageView that shows its picture clipped to a circle (round avatars); the same view as
 * CircularImageView under the name these screens use.
 */
public class CircularImage extends CircularImageView {

    public CircularImage(Context context) {
        super(context);
    }

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
