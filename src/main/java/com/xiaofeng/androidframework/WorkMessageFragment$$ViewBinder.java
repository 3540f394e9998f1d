/*
 * Binds WorkMessageFragment's list field to the view with id clv_message_list and returns an
 * unbinder that clears it again. bind looks the view up in the given source through the Finder
 * right away. unbind nulls the field and forgets the target, so a second unbind throws
 * IllegalStateException.
 */
package com.xiaofeng.androidframework;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaofeng.refreshlistview.PullRefreshListView;

public class WorkMessageFragment$$ViewBinder<T extends WorkMessageFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new FragmentUnbinder<T>(target, finder, source);
    }

    protected static class FragmentUnbinder<T extends WorkMessageFragment> implements Unbinder {
        protected T target;


        protected FragmentUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // findRequiredViewAsType fails if the view is missing or is not a PullRefreshListView,
            // and names the quoted field in that error.
            target.mClvMessageList = finder.findRequiredViewAsType(source, R.id.clv_message_list, "field 'mClvMessageList'", PullRefreshListView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");


            target.mClvMessageList = null;

            this.target = null;
        }
    }
}
