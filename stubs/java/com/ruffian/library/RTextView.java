package com.ruffian.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for RTextView of com.ruffian.library (RWidgetHelper, not served): a TextView with an icon
 * on its left and a settable border colour.
 */
public class RTextView extends TextView {

    private GradientDrawable border;

    public RTextView(Context context) {
        super(context);
    }

    public RTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the icon left of the text. */
    public RTextView setIconNormal(Drawable icon) {
        setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        return this;
    }

    /** Outlines the view with a 1dp border of the colour (transparent hides it). */
    public RTextView setBorderColorNormal(int color) {
        if (border == null) {
            border = new GradientDrawable();
            border.setColor(Color.TRANSPARENT);
            setBackground(border);
        }
        border.setStroke(Math.max(1, Math.round(getResources().getDisplayMetrics().density)), color);
        return this;
    }
}
