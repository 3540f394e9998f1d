package com.hf.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.xiaofeng.widget.CircularImageView;

/** The round image view under the name com.hf.widget.XListView's header uses. */
public class CircleImageView extends CircularImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
