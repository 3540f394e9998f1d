/*
 * Binds the fragment's recyclerView field to the required view with id recyclerview when bind is
 * called, and nulls that field again on unbind. The unbinder keeps the target so that unbind can
 * take effect only once.
 */
package com.xiaofeng.androidframework.videos2.fragment;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaofeng.androidframework.R;

public class MyVideoListFragment$$ViewBinder<T extends MyVideoListFragment> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        return new RecyclerViewUnbinder<T>(target, finder, source);
    }

    protected static class RecyclerViewUnbinder<T extends MyVideoListFragment> implements Unbinder {
        protected T target;

        protected RecyclerViewUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            target.recyclerView = finder.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'",
                    RecyclerView.class);
        }

        @Override
        public void unbind() {
            // A second unbind call throws here, because the first one set target to null.
            if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
            this.target.recyclerView = null;
            this.target = null;
        }
    }
}
