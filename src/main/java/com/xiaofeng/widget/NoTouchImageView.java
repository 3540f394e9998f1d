package com.xiaofeng.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/** An image view that takes no touch unless a tap listener is set through setOnMyClick. */
public class NoTouchImageView extends AppCompatImageView {
    private OnClickListener myClick;

    public NoTouchImageView(Context context) {
        super(context);
    }

    public NoTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMyClick(OnClickListener listener) {
        myClick = listener;
        setOnClickListener(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return myClick != null && super.onTouchEvent(event);
    }
}
