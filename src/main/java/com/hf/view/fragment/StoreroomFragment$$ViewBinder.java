/*
 * ButterKnife binder for StoreroomFragment. bind looks up R.id.rv_content in the source and stores
 * it in mRvContent, and the returned unbinder clears that field again. Because target is set to
 * null on the first unbind, a second unbind throws IllegalStateException.
 */
package com.hf.view.fragment;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaofeng.androidframework.R;

public class StoreroomFragment$$ViewBinder<T extends StoreroomFragment> implements ViewBinder<T> {
	@Override
	public Unbinder bind(Finder finder, T target, Object source) {
		return new StoreroomUnbinder<>(target, finder, source);
	}

	protected static class StoreroomUnbinder<T extends StoreroomFragment> implements Unbinder{

		protected T target;

		protected StoreroomUnbinder(T target, Finder finder, Object source) {
			this.target = target;

			target.mRvContent = finder.findRequiredViewAsType(source,R.id.rv_content,"field 'mRvContent'", RecyclerView.class);
		}

		@Override
		public void unbind() {
			if (target == null){
				throw new IllegalStateException("Bindings already cleared.");
			}

			target.mRvContent = null;

			target = null;
		}
	}
}
