/*
 * Lets the last child be dragged left with ViewDragHelper until the first child's full width is
 * uncovered, then settles it open or closed on release. The open flag is the shared state.
 * changeState flips it and notifies each listener once per change, and onLayout re-applies the
 * open offset after every layout pass. open() and close() move the surface at once, with no
 * animation. A GestureDetector sees every touch first, so it can report double taps and whether
 * they landed on the surface.
 */
package com.xiaofeng.refreshlistview.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A row whose top child (the surface, its last child) slides left to show the first child (the
 * actions, e.g. a delete button) at the right edge.
 */
public class SwipeLayout extends FrameLayout {

    public interface SwipeListener {
        void onSwipeStart(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    public interface DoubleClickListener {
        void onDoubleClick(SwipeLayout layout, boolean surface);
    }

    private final List<SwipeListener> listeners = new ArrayList<>();
    private final ViewDragHelper dragHelper;
    private final GestureDetector gestureDetector;
    private DoubleClickListener doubleClickListener;
    private boolean open;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                // Only the surface can be captured; the action view underneath never moves.
                return child == getSurfaceView();
            }

            @Override
            public int getViewHorizontalDragRange(@NonNull View child) {
                return getDragDistance();
            }

            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                // Clamps left to the range from -dragDistance to 0. For example, with a 120 px
                // action view a drag to -150 stops at -120, and a drag to the right stays at 0.
                return Math.max(-getDragDistance(), Math.min(0, left));
            }

            @Override
            public void onViewCaptured(@NonNull View capturedChild, int activePointerId) {
                // Iterates over a copy, so a listener can add listeners during the callback
                // without a ConcurrentModificationException.
                for (SwipeListener l : new ArrayList<>(listeners)) {
                    l.onSwipeStart(SwipeLayout.this);
                }
            }

            @Override
            public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
                // A leftward fling opens the row and a rightward fling closes it. With no fling
                // speed, the row opens only past half the distance: with 120 px, left -70 opens
                // because -70 < -60.
                boolean toOpen = xvel < 0 || (xvel == 0 && releasedChild.getLeft() < -getDragDistance() / 2);
                settle(toOpen);
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleClickListener != null) {
                    View surface = getSurfaceView();
                    // Tests the tap's x against the surface's current bounds. Once the row has
                    // slid open, a tap on the uncovered actions reports false.
                    boolean onSurface = surface != null && e.getX() >= surface.getLeft() && e.getX() < surface.getRight();
                    doubleClickListener.onDoubleClick(SwipeLayout.this, onSurface);
                }
                return true;
            }
        });
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void addListener(SwipeListener listener) {
        // Same as addSwipeListener. A listener added twice is called twice.
        addSwipeListener(listener);
    }

    public void setOnDoubleClickListener(DoubleClickListener listener) {
        doubleClickListener = listener;
    }

    public boolean isOpen() {
        return open;
    }

    public void open() {
        moveTo(true);
    }

    public void close() {
        moveTo(false);
    }

    private View getSurfaceView() {
        // With a single child, that child is the surface and there is no bottom view, so the drag
        // distance is 0 and the row cannot open.
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private View getBottomView() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    private int getDragDistance() {
        View bottom = getBottomView();
        // Measured width is 0 before the first measure pass. An open() before layout leaves the
        // surface in place, and onLayout then applies the offset.
        return bottom == null ? 0 : bottom.getMeasuredWidth();
    }

    private void moveTo(boolean toOpen) {
        View surface = getSurfaceView();
        if (surface != null) {
            int left = toOpen ? -getDragDistance() : 0;
            // Offsets by the difference to the target, so repeated calls leave the surface in
            // place instead of moving it further.
            surface.offsetLeftAndRight(left - surface.getLeft());
        }
        changeState(toOpen);
    }

    private void settle(boolean toOpen) {
        View surface = getSurfaceView();
        // settle is reached only from onViewReleased, where settleCapturedViewAt is allowed. A
        // true result means motion remains, which starts the computeScroll loop.
        if (surface != null && dragHelper.settleCapturedViewAt(toOpen ? -getDragDistance() : 0, surface.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
        // The state flips when the settle animation starts, not when it ends.
        changeState(toOpen);
    }

    private void changeState(boolean toOpen) {
        // A repeated open or close sends no second callback.
        if (open == toOpen) {
            return;
        }
        open = toOpen;
        for (SwipeListener l : new ArrayList<>(listeners)) {
            if (toOpen) {
                l.onOpen(this);
            } else {
                l.onClose(this);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View back = getBottomView();
        if (back != null) {
            // the actions sit at the right edge, under the surface
            int w = back.getMeasuredWidth();
            // Pins the first child to the right edge. In a 400 px row with a 120 px action view,
            // it spans x 280 to 400 and keeps its own top and bottom.
            back.layout(right - left - w, back.getTop(), right - left, back.getBottom());
        }
        View surface = getSurfaceView();
        if (surface != null && open) {
            // The layout pass puts the surface back at its resting place, so an open row is
            // shifted again to -dragDistance.
            surface.offsetLeftAndRight(-getDragDistance() - surface.getLeft());
        }
    }

    @Override
    public void computeScroll() {
        // Advances the settle animation by one frame and schedules the next frame until the target
        // is reached.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        // The detector sees each event before the drag helper decides to take the gesture, so
        // double taps still count over child views.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        dragHelper.processTouchEvent(event);
        // Consumes every event, so the drag helper receives the rest of the gesture.
        return true;
    }
}
