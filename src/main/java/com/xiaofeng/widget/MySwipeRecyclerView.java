/*
 * Extends the swipe-enabled RecyclerView so that one outside listener hears scroll state changes
 * and scroll deltas. Each override runs the superclass method first, then passes the same values
 * to the TheOnScrolled listener if one is set. Setting a new listener replaces the old one, and
 * setting null stops the forwarding.
 */
package com.xiaofeng.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/** SwipeRecyclerView that also reports its scroll callbacks to one TheOnScrolled listener. */
public class MySwipeRecyclerView extends SwipeRecyclerView {

    public interface TheOnScrolled {
        void onScrollStateChanged(int newState);

        void onScrolled(int dx, int dy);
    }

    private TheOnScrolled theOnScrolled;

    public MySwipeRecyclerView(Context context) {
        super(context);
    }

    public MySwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTheOnScrolled(TheOnScrolled listener) {
        theOnScrolled = listener;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (theOnScrolled != null) {
            theOnScrolled.onScrollStateChanged(state);
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (theOnScrolled != null) {
            theOnScrolled.onScrolled(dx, dy);
        }
    }
}
