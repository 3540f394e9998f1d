/*
 * Fills a flow layout with rounded text chips built from a list of strings, and lets at most one
 * chip be selected. The selected index is the only state. Clicks go through select, which repaints
 * the old and new chips and reports each change to the optional listener, the old chip first.
 * setTags removes all chips and resets the index without sending a deselect event.
 */
package com.hf.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.xiaofeng.widget.FlowLayoutViewGroup;

import java.util.List;

/** Wrapping row of tag chips; one tag at a time is selected, and each change is reported. */
public class TagLayout extends FlowLayoutViewGroup {

    public interface OnSelectChangeListener {
        void onSelectChange(TextView tv, int position, boolean status);
    }

    private OnSelectChangeListener listener;
    /**
     * Child index of the selected chip, or -1 for none. It is passed to getChildAt, so it relies
     * on the chips being the only children and in tag order.
     */
    private int selected = -1;

    public TagLayout(Context context) {
        super(context);
    }

    public TagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectChangeListener(OnSelectChangeListener listener) {
        this.listener = listener;
    }

    public void setTags(List<String> tags) {
        removeAllViews();
        selected = -1;
        // Converts 8dp to pixels. At density 2.0, pad is 16, which gives chips 32px left and right
        // padding and 8px top and bottom.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < tags.size(); i++) {
            final int position = i;
            TextView tag = new TextView(getContext());
            tag.setText(tags.get(i));
            tag.setPadding(pad * 2, pad / 2, pad * 2, pad / 2);
            // Each chip captures its own index in a final local, so its click always reports the
            // position it was created at.
            tag.setOnClickListener(v -> select(position));
            addView(tag);
            paint(tag, false);
        }
    }

    private void select(int position) {
        int old = selected;
        // Example: with 2 selected, tapping 2 turns it off, reports (2, false) and selects
        // nothing. Tapping 4 instead reports (2, false) and then (4, true).
        selected = old == position ? -1 : position;
        if (old >= 0) {
            paint((TextView) getChildAt(old), false);
            if (listener != null) {
                listener.onSelectChange((TextView) getChildAt(old), old, false);
            }
        }
        if (selected >= 0) {
            paint((TextView) getChildAt(selected), true);
            if (listener != null) {
                listener.onSelectChange((TextView) getChildAt(selected), selected, true);
            }
        }
    }

    private void paint(TextView tag, boolean on) {
        GradientDrawable bg = new GradientDrawable();
        // A new drawable is made per paint, so chips never share one background. The radius of 40
        // is in pixels.
        bg.setCornerRadius(40);
        bg.setColor(on ? 0xFF1E88E5 : 0xFFF0F0F0);
        tag.setBackground(bg);
        tag.setTextColor(on ? Color.WHITE : Color.DKGRAY);
    }
}
