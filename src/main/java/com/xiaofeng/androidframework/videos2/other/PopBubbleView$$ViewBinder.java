/*
 * Wires the eight bubble rows of a PopBubbleView layout to its single onViewClicked handler. bind
 * creates a binding object that finds each required row by id, keeps it in its own field and gives
 * it a debouncing click listener that forwards to the target. No view is written into the target,
 * since only click handling is bound. unbind removes all eight listeners and clears the
 * references, and it may run only once per binding.
 */
package com.xiaofeng.androidframework.videos2.other;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaofeng.androidframework.R;

public class PopBubbleView$$ViewBinder<T extends PopBubbleView> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        return new PopBubbleViewBinding<>(target, finder, source);
    }

    /**
     * Holds one target and the eight row views that need their listeners removed on unbind.
     */
    protected static class PopBubbleViewBinding<T extends PopBubbleView> implements Unbinder {

        /**
         * Receives every click, and also marks the binding as active while it is non-null.
         */
        protected T target;
        /**
         * Each row field exists only so unbind can reach that view again; the target does not see
         * these views.
         */
        private View bubbleOneView;
        private View bubbleTwoView;
        private View bubbleThreeView;
        private View bubbleFourView;
        private View bubbleFiveView;
        private View bubbleSixView;
        private View bubbleSevenView;
        private View bubbleEightView;

        protected PopBubbleViewBinding(T target, Finder finder, Object source) {
            this.target = target;

            // One local is reused for every lookup; after each assignment its reference is copied
            // into that row's field.
            View view;
            // findRequiredView throws if this id is missing under source, and the description
            // string names the handler method in that error.
            view = finder.findRequiredView(source, R.id.ll_bubble_one, "method 'onViewClicked'");
            this.bubbleOneView = view;
            // Every row gets the same handler, so onViewClicked tells rows apart by view id, not
            // by which listener fired. The debouncing wrapper drops a repeat tap arriving in quick
            // succession.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            // Same steps for the second row; the id, not the order of these blocks, decides which
            // index the target reports.
            view = finder.findRequiredView(source, R.id.ll_bubble_two, "method 'onViewClicked'");
            this.bubbleTwoView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            // Third row, wired like the first two.
            view = finder.findRequiredView(source, R.id.ll_bubble_three, "method 'onViewClicked'");
            this.bubbleThreeView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            view = finder.findRequiredView(source, R.id.ll_bubble_four, "method 'onViewClicked'");
            this.bubbleFourView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            view = finder.findRequiredView(source, R.id.ll_bubble_five, "method 'onViewClicked'");
            this.bubbleFiveView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            view = finder.findRequiredView(source, R.id.ll_bubble_six, "method 'onViewClicked'");
            this.bubbleSixView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            view = finder.findRequiredView(source, R.id.ll_bubble_seven, "method 'onViewClicked'");
            this.bubbleSevenView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            // The last row; after this block all eight rows route to the target.
            view = finder.findRequiredView(source, R.id.ll_bubble_eight, "method 'onViewClicked'");
            this.bubbleEightView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
        }

        @Override
        public void unbind() {
            // A null target means unbind already ran, so a second call fails.
            if(this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                // Each listener is removed before its field is cleared, so a tap after unbind no
                // longer reaches the target.
                this.bubbleOneView.setOnClickListener(null);
                this.bubbleOneView = null;
                this.bubbleTwoView.setOnClickListener(null);
                this.bubbleTwoView = null;
                this.bubbleThreeView.setOnClickListener(null);
                this.bubbleThreeView = null;
                this.bubbleFourView.setOnClickListener(null);
                this.bubbleFourView = null;
                this.bubbleFiveView.setOnClickListener(null);
                this.bubbleFiveView = null;
                this.bubbleSixView.setOnClickListener(null);
                this.bubbleSixView = null;
                this.bubbleSevenView.setOnClickListener(null);
                this.bubbleSevenView = null;
                this.bubbleEightView.setOnClickListener(null);
                this.bubbleEightView = null;
                // Cleared last, after all eight rows are detached, which marks the binding as
                // spent.
                this.target = null;
            }
        }
    }
}
