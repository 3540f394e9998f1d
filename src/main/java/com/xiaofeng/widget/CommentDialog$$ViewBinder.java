/*
 * Wires the views of CommentDialog's layout into the dialog's fields and hooks the close icon to
 * the dialog's onClick, then undoes all of it on unbind. bind returns an InnerUnbinder whose
 * constructor does every lookup at once, so the fields are filled before bind returns. The
 * unbinder keeps the target and the close view until unbind clears them.
 */
package com.xiaofeng.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ruffian.library.RTextView;
import com.xiaofeng.androidframework.R;

/**
 * 由Butterknife自动生成
 */
public class CommentDialog$$ViewBinder<T extends CommentDialog> implements
        ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target,
                         Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends CommentDialog> implements
            Unbinder {
        protected T target;

        /**
         * Kept only so unbind can detach the click listener from the close icon.
         */
        private View iftvCloseView;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            target.recyclerView = finder.findRequiredViewAsType(source,
                    R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
            target.tvTitle = finder.findRequiredViewAsType(source,
                    R.id.tv_title, "field 'tvTitle'", TextView.class);
            View view;
            // One lookup serves both the field and the click binding, and the description names
            // both so a missing view reports what needed it.
            view = finder.findRequiredView(source, R.id.iftv_close,
                    "field 'mIftvClose' and method 'onClick'");
            target.mIftvClose = finder.castView(view, R.id.iftv_close,
                    "field 'mIftvClose'");
            iftvCloseView = view;
            // Debouncing drops a second click that arrives before the first has been handled, so a
            // fast double tap does not run the dialog's onClick twice.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            target.mEtContent = finder.findRequiredViewAsType(source,
                    R.id.et_content, "field 'mEtContent'", EditText.class);
            target.mRtvAddContent = finder.findRequiredViewAsType(source,
                    R.id.rtv_add_content, "field 'mRtvAddContent'",
                    RTextView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A null target means unbind already ran, so a second call fails instead of passing
            // silently.
            if (target == null)
                throw new IllegalStateException("Bindings already cleared.");
            target.recyclerView = null;
            target.tvTitle = null;
            target.mIftvClose = null;
            target.mEtContent = null;
            target.mRtvAddContent = null;

            iftvCloseView.setOnClickListener(null);
            iftvCloseView = null;

            this.target = null;
        }
    }
}
