/*
 * Wires ConnectPrinterFragment's views for Butter Knife. bind returns a ConnectPrinterBinder. Its
 * constructor finds the search hint and the list view in source and stores them in the fragment's
 * fields. It also routes clicks on the hint to the fragment's onClick. unbind undoes all of this
 * and may run only once per binder.
 */
package com.hf.view.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaofeng.androidframework.R;

public class ConnectPrinterFragment$$ViewBinder<T extends ConnectPrinterFragment> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ConnectPrinterBinder<>(target, finder, source);
  }

  protected static class ConnectPrinterBinder<T extends ConnectPrinterFragment> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can still reach the hint view to remove its click listener after the
     * fragment's field has been set to null.
     */
    private View searchHintView;

    protected ConnectPrinterBinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.searchHint, "field 'mSearchHint' and method 'onClick'");
      target.mSearchHint = finder.castView(view, R.id.searchHint, "field 'mSearchHint'");
      searchHintView = view;
      // The debouncing listener ignores a click that comes too soon after one already delivered,
      // and forwards the others to target.onClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.mListView = finder.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind fails here, because target is nulled at the end of the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mSearchHint = null;
      target.mListView = null;

      searchHintView.setOnClickListener(null);
      searchHintView = null;

      this.target = null;
    }
  }
}
