/*
 * Lets the user drag one RecyclerView item sideways. A fast fling or a drag past half the screen
 * animates the item off screen and reports the side and adapter position to a RemoveListener. On
 * ACTION_DOWN, dispatchTouchEvent records the pressed child and its position; it sets swiping once
 * a move passes touch slop on the drag axis or is faster than 600 px/s. onTouchEvent then scrolls
 * that child's content with the finger, and on ACTION_UP picks animateLeft, animateRight or
 * settle. computeScroll steps the Scroller those methods start, then resets the child and calls
 * the listener when it ends.
 */
package com.hf.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.Scroller;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 自定义侧滑控件
 */
public class CusomSwipeView extends RecyclerView {

    /**
     * Child under the last accepted ACTION_DOWN; during a drag its scroll offset changes, not its
     * layout position.
     */
    private View swipedView;
    /**
     * downX/downY start as the press point; during a drag they are updated to the latest
     * coordinate, so each move scrolls by the step since the previous event. screenSize is the
     * full travel distance on the drag axis, set once in init.
     */
    private int downX, downY, touchSlop, position, screenSize;
    /**
     * Set in dispatchTouchEvent on a qualifying move and cleared in onTouchEvent on ACTION_UP;
     * while true, onTouchEvent drags swipedView.
     */
    private boolean swiping = false;
    private VelocityTracker velocityTracker;
    private Scroller scroller;
    private RemoveListener removeListener;
    /**
     * Side chosen by the last animateLeft/animateRight call, passed to the listener when the
     * animation ends.
     */
    private Side swipeSide;

    /**
     * Field initialisers run after super() returns and before init, so init sees this value when
     * choosing width or height.
     */
    private Orientation orientation = Orientation.HORIZONTAL;

    public CusomSwipeView(Context context) {
        super(context);
        init(context);
    }

    public CusomSwipeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CusomSwipeView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        init(context);
    }


    /**
     * Called on ACTION_UP from both touch methods; the null check makes the second call do
     * nothing.
     */
    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Obtains a tracker lazily, so a gesture after recycling starts with fresh samples.
     */
    private void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    /**
     * Releases a slow drag. Past half of screenSize in either direction it finishes the swipe that
     * way; otherwise it snaps back at once without animation. With screenSize 1080: offset 600 ≥
     * 540 goes left, -600 ≤ -540 goes right, 300 returns to 0.
     */
    private void settle() {
        if (orientation == Orientation.VERTICAL) {
            if (swipedView.getScrollX() >= screenSize / 2) {
                animateLeft();
            } else if (swipedView.getScrollX() <= -(screenSize / 2)) {
                animateRight();
            } else {
                swipedView.scrollTo(0, 0);
            }
        } else {
            if (swipedView.getScrollY() >= screenSize / 2) {
                animateLeft();
            } else if (swipedView.getScrollY() <= -(screenSize / 2)) {
                animateRight();
            } else {
                swipedView.scrollTo(0, 0);
            }

        }
    }

    /**
     * Animates the offset from its current value to +screenSize, moving the content fully off the
     * leading edge; the duration in ms equals the remaining distance. With screenSize 1080 and
     * offset 600, delta is -480, giving a +480 scroll over 480 ms that ends at 1080.
     */
    private void animateLeft() {
        int delta;
        if (orientation == Orientation.VERTICAL) {
            swipeSide = Side.LEFT;
            delta = -(screenSize - swipedView.getScrollX());
            scroller.startScroll(swipedView.getScrollX(), 0, -delta, 0, Math.abs(delta));
            // The redraw leads to computeScroll, which applies the Scroller frame by frame.
            postInvalidate();
        } else {
            swipeSide = Side.LEFT;
            delta = -(screenSize - swipedView.getScrollY());
            scroller.startScroll(0, swipedView.getScrollY(), 0, -delta, Math.abs(delta));
            postInvalidate();
        }
    }

    /**
     * Mirror of animateLeft, ending at -screenSize. With screenSize 1080 and offset -600, delta is
     * 480, giving a -480 scroll over 480 ms that ends at -1080.
     */
    private void animateRight() {
        int delta;
        if (orientation == Orientation.VERTICAL) {
            swipeSide = Side.RIGHT;
            delta = screenSize + swipedView.getScrollX();
            scroller.startScroll(swipedView.getScrollX(), 0, -delta, 0, Math.abs(delta));
            postInvalidate();
        } else {
            swipeSide = Side.RIGHT;
            delta = screenSize + swipedView.getScrollY();
            scroller.startScroll(0, swipedView.getScrollY(), 0, -delta, Math.abs(delta));
            postInvalidate();
        }

    }

    /**
     * Returns pixels per second along the drag axis, because computeCurrentVelocity is given 1000;
     * positive means the finger moves right or down. velocityTracker must be non-null.
     */
    private int getScrollVelocity() {
        int velocity;
        float velocityF;
        if (orientation == Orientation.VERTICAL) {
            velocityTracker.computeCurrentVelocity(1000);
            velocityF = velocityTracker.getXVelocity();
            velocity = (int) velocityF;
        } else {
            velocityTracker.computeCurrentVelocity(1000);
            velocityF = velocityTracker.getYVelocity();
            velocity = (int) velocityF;
        }
        return velocity;
    }

    /**
     * screenSize is read once here from the default display and not refreshed later.
     */
    public void init(Context context) {
        if (orientation == Orientation.VERTICAL) {
            screenSize = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getWidth();
        } else {
            screenSize = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getHeight();
        }
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    // 固定执行方式
    @Override
    public void computeScroll() {
        // computeScrollOffset still returns true on the frame where the animation reaches its end.
        // So isFinished turns true inside this block once per animation, and the listener fires
        // once.
        if (scroller.computeScrollOffset()) {
            swipedView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
            if (scroller.isFinished()) {
                if (removeListener == null) {
                    // A swipe that finishes with no listener set crashes here instead of dropping
                    // the removal.
                    throw new NullPointerException("RemoveListener is null, we should called "
                            + "setRemoveListener()");
                }
                // The offset is reset before notifying, so the view is not left scrolled off
                // screen when RecyclerView reuses it.
                swipedView.scrollTo(0, 0);
                removeListener.onRemove(swipeSide, position);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Every DOWN feeds the tracker, so the velocity check on later moves has a sample.
                trackVelocity(ev);
                // 滚动未结束时不记录按下位置
                if (!scroller.isFinished()) {
                    // While an animation runs, the old swipedView and position are kept, so
                    // computeScroll finishes with the item that is moving.
                    break;
                }
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                swipedView = findChildViewUnder(downX, downY);
                if (swipedView == null) {
                    break;
                }
                // If this yields NO_POSITION, onTouchEvent will not start a drag, because it
                // checks position.
                position = getChildPosition(swipedView);
                if (position == RecyclerView.NO_POSITION) {
                    break;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 判断拖动水平合理
                if (orientation == Orientation.VERTICAL) {
                    //getScrollVelocity() > 600，处理快速滑动状态，无论手指拖动+-touchSlop，该视图都将触发
                    if (Math.abs(getScrollVelocity()) > 600
                            || (Math.abs(ev.getX() - downX) > touchSlop
                            && Math.abs(ev.getY() - downY) < touchSlop)) {
                        swiping = true;
                    }
                } else {
                    if (Math.abs(getScrollVelocity()) > 600
                            || (Math.abs(ev.getY() - downY) > touchSlop
                            && Math.abs(ev.getX() - downX) < touchSlop)) {
                        swiping = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // super is dispatched first so onTouchEvent can still read the release velocity.
                // The tracker is recycled afterwards, which also covers gestures that never became
                // a swipe.
                boolean handled = super.dispatchTouchEvent(ev);
                recycleVelocityTracker();
                return handled;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If any condition fails, the event gets only RecyclerView's normal handling.
        if (swiping && position != RecyclerView.NO_POSITION && swipedView != null) {
            // Keeps parents from intercepting the rest of the gesture.
            requestDisallowInterceptTouchEvent(true);
            trackVelocity(ev);

            int action = ev.getAction();
            int x = (int) ev.getX();
            int y = (int) ev.getY();

            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    // A copy of the move, relabelled ACTION_CANCEL, is fed back through this
                    // method. It matches neither case, so it reaches super.onTouchEvent and ends
                    // RecyclerView's own handling of the gesture before the item is dragged.
                    MotionEvent cancelEvent = MotionEvent.obtain(ev);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL | (ev.getActionIndex()
                            << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                    onTouchEvent(cancelEvent);
                    int delta;
                    if (orientation == Orientation.VERTICAL) {
                        // delta is previous minus current: a finger moving right by 10 px gives
                        // -10, and scrollBy shifts the content 10 px right.
                        delta = downX - x;
                        downX = x;
                        // 滑动视图内容随拖动调整视图位置
                        swipedView.scrollBy(delta, 0);
                    } else {
                        delta = downY - y;
                        downY = y;
                        // 滑动视图内容随拖动调整视图位置
                        swipedView.scrollBy(0, delta);
                    }

                    // Returning true without calling super keeps the list still while an item is
                    // dragged.
                    return true;
                case MotionEvent.ACTION_UP:
                    // A fling faster than 600 px/s decides the side regardless of distance; a
                    // slower release lets settle decide by distance.
                    int velocity = getScrollVelocity();
                    // 判断触摸滑动方向
                    if (velocity > 600) {
                        animateRight();
                        // 向左快速滑动或系统滑动临界值
                    } else if ((velocity < -600 )) {
                        animateLeft();
                    } else {
                        settle();
                    }
                    recycleVelocityTracker();
                    // The UP event still goes on to super.onTouchEvent below.
                    swiping = false;
                    break;
                default:
                    break;
            }

        }
        return super.onTouchEvent(ev);
    }

    public void setRemoveListener(RemoveListener removeListener) {
        this.removeListener = removeListener;
    }


    /**
     * Called from computeScroll after the swipe animation ends and the item's view is scrolled
     * back to 0; the view itself is not removed here.
     */
    public interface RemoveListener {
        void onRemove(Side side, int position);
    }

    public enum Orientation {
        HORIZONTAL(0),
        VERTICAL(1);

        Orientation(int value) {
            this.value = value;
        }

        private int value;
    }

    /**
     * LEFT when the content left toward +screenSize, RIGHT when it went to -screenSize.
     */
    public enum Side {
        RIGHT, LEFT
    }
}
