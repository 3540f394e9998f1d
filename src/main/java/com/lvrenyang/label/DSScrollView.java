/*
 * Scrolls its single page child by finger drags. It intercepts every move, so a drag that starts
 * over an item still pans the page. Scroll positions are clamped to the child's size plus padding.
 */
package com.lvrenyang.label;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/** Holds the label page and scrolls it in both directions by dragging. */
class DSScrollView extends FrameLayout {
    private float lastX;
    private float lastY;

    DSScrollView(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down event still goes on to the child, so its point is recorded here. Without it,
        // the first intercepted move would measure from an old point.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = ev.getX();
            lastY = ev.getY();
        }
        // Once a move is intercepted, the child gets ACTION_CANCEL and later events arrive in
        // onTouchEvent.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The content follows the finger: moving from x 100 to 130 scrolls by -30.
                // View.scrollBy goes through the clamped scrollTo below.
                scrollBy((int) (lastX - ev.getX()), (int) (lastY - ev.getY()));
                lastX = ev.getX();
                lastY = ev.getY();
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /** Keeps the page (plus padding) in reach: no scrolling past its far edges. */
    @Override
    public void scrollTo(int x, int y) {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        int contentW = child == null ? 0 : child.getWidth() + getPaddingLeft() + getPaddingRight();
        int contentH = child == null ? 0 : child.getHeight() + getPaddingTop() + getPaddingBottom();
        // Example: an 800 px child with no padding in a 500 px view allows 0 to 300, so 350 clamps
        // to 300 and -20 to 0. A child smaller than the view cannot scroll at all.
        int maxX = Math.max(0, contentW - getWidth());
        int maxY = Math.max(0, contentH - getHeight());
        super.scrollTo(Math.max(0, Math.min(maxX, x)), Math.max(0, Math.min(maxY, y)));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (getParent() instanceof View) {
            ((View) getParent()).invalidate();
        }
    }
}
