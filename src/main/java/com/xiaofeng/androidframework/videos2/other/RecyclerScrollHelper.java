package com.xiaofeng.androidframework.videos2.other;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps a list inside a bottom sheet scrollable: while the list can still scroll up, its parents
 * are told not to take the drag.
 */
public class RecyclerScrollHelper {
    private RecyclerView recyclerView;

    private final RecyclerView.OnItemTouchListener touchListener = new RecyclerView.SimpleOnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN || e.getActionMasked() == MotionEvent.ACTION_MOVE) {
                rv.getParent().requestDisallowInterceptTouchEvent(rv.canScrollVertically(-1));
            }
            return false;
        }
    };

    public void attach(RecyclerView recyclerView) {
        release();
        this.recyclerView = recyclerView;
        recyclerView.addOnItemTouchListener(touchListener);
    }

    public void release() {
        if (recyclerView != null) {
            recyclerView.removeOnItemTouchListener(touchListener);
            recyclerView = null;
        }
    }
}
