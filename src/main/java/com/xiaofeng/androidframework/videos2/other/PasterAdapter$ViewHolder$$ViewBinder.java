/*
 * Binds a PasterAdapter view holder to its item layout in ButterKnife's binder form. bind creates
 * a binding object that looks up the pasterview image, stores it in the holder's field and routes
 * its clicks through a debouncing listener to the holder's onViewClicked. unbind undoes both steps
 * and may run only once per binding.
 */
package com.xiaofeng.androidframework.videos2.other;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaofeng.androidframework.R;

public class PasterAdapter$ViewHolder$$ViewBinder<T extends PasterAdapter.ViewHolder> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        return new PasterViewHolderBinding<>(target, finder, source);
    }

    /**
     * Owns the link between one holder and its view; target is non-null exactly while the binding
     * is active.
     */
    protected static class PasterViewHolderBinding<T extends PasterAdapter.ViewHolder> implements Unbinder {
        protected T target;
        private View clickView;

        protected PasterViewHolderBinding(T target, Finder finder, Object source) {
            this.target = target;

            View view;
            // findRequiredView throws if no view with this id exists under source, and the
            // description string names the field and method in that error.
            view = finder.findRequiredView(source, R.id.pasterview, "field 'pasterview' and method 'onViewClicked'");
            target.pasterview = (ImageView)finder.castView(view, R.id.pasterview, "field 'pasterview'");
            // Kept separately so unbind can remove the click listener after the holder's field has
            // been cleared.
            this.clickView = view;
            // The debouncing listener drops repeat clicks that arrive in quick succession, so one
            // tap reaches onViewClicked once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onViewClicked(v);
                    }
                });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A null target means unbind already ran, so a second call fails instead of silently
            // doing nothing.
            if(target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                target.pasterview = null;
                // Removing the listener stops later clicks from calling into a holder that is no
                // longer bound.
                this.clickView.setOnClickListener(null);
                this.clickView = null;
                this.target = null;
            }
        }
    }
}
