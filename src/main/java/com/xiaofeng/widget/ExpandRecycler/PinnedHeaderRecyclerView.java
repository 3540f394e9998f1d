/*
 * Turns a tap on the pinned header into a listener call with that header's adapter position. A
 * press inside the header's drawn area, while a listener is set, marks the gesture. The list then
 * intercepts and consumes all of that gesture's events, so children get none and the list does not
 * scroll. A release still inside the area calls the listener.
 */
package com.xiaofeng.widget.ExpandRecycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/** RecyclerView whose pinned group header (drawn by PinnedHeaderItemDecoration) takes taps. */
public class PinnedHeaderRecyclerView extends RecyclerView {

    public interface OnPinnedHeaderClickListener {
        void onPinnedHeaderClick(int position);
    }

    private OnPinnedHeaderClickListener pinnedHeaderClickListener;
    private boolean downOnHeader;

    public PinnedHeaderRecyclerView(Context context) {
        super(context);
    }

    public PinnedHeaderRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPinnedHeaderClickListener(OnPinnedHeaderClickListener listener) {
        pinnedHeaderClickListener = listener;
    }

    private PinnedHeaderItemDecoration decoration() {
        // The first PinnedHeaderItemDecoration added is the one used.
        for (int i = 0; i < getItemDecorationCount(); i++) {
            if (getItemDecorationAt(i) instanceof PinnedHeaderItemDecoration) {
                return (PinnedHeaderItemDecoration) getItemDecorationAt(i);
            }
        }
        return null;
    }

    private boolean onHeader(MotionEvent e) {
        PinnedHeaderItemDecoration d = decoration();
        // Only height is checked: any x counts, from the top down to the header's last drawn
        // bottom. That bottom is higher when the header is being pushed up.
        return d != null && d.getPinnedPosition() >= 0 && e.getY() <= d.getPinnedBottom();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downOnHeader = pinnedHeaderClickListener != null && onHeader(e);
        }
        // Stays true for the rest of a marked gesture, so the list takes that gesture from its
        // children.
        return downOnHeader || super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!downOnHeader) {
            return super.onTouchEvent(e);
        }
        if (e.getAction() == MotionEvent.ACTION_UP) {
            downOnHeader = false;
            PinnedHeaderItemDecoration d = decoration();
            if (onHeader(e) && d != null) {
                // The pinned position comes from the last draw, so it is the header showing when
                // the finger lifts.
                pinnedHeaderClickListener.onPinnedHeaderClick(d.getPinnedPosition());
            }
        } else if (e.getAction() == MotionEvent.ACTION_CANCEL) {
            downOnHeader = false;
        }
        return true;
    }
}
