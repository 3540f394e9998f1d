/*
 * Binds six views of a SearchFragment's layout to its fields and forwards clicks on five of them
 * to the fragment's onClick. The search field is only looked up and cast, with no listener, so it
 * needs no private copy. The other five views are kept in private fields so unbind can still
 * detach their listeners after clearing the fragment fields. unbind works once; a second call
 * throws.
 */
package com.hf.view.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaofeng.androidframework.R;

/**
 * Stateless; each bind call gets its own unbinder, which owns the references for that view tree.
 */
public class SearchFragment$$ViewBinder<T extends SearchFragment> implements ViewBinder<T> {

  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new SearchFragmentUnbinder<T>(target, finder, source);
  }

  protected static class SearchFragmentUnbinder<T extends SearchFragment> implements Unbinder {
    protected T target;

    private View dateView;

    private View totalPriceView;

    private View addView;

    private View resultView;

    private View detailView;

    protected SearchFragmentUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredViewAsType looks up and casts in one step and fails if et_sarch is absent or
      // not an EditText. No click listener is attached because the fragment drives this field
      // through its editor action listener instead.
      target.mEtSearch = finder.findRequiredViewAsType(source, R.id.et_sarch, "field 'mEtSearch'", EditText.class);
      view = finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate' and method 'onClick'");
      target.mTvDate = (TextView)finder.castView(view, R.id.tv_date, "field 'mTvDate'");
      dateView = view;
      // Each listener captures target and forwards to its onClick once the debouncing lets the
      // click through.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_total_price, "field 'mTvTotalPrice' and method 'onClick'");
      target.mTvTotalPrice = (TextView)finder.castView(view, R.id.tv_total_price, "field 'mTvTotalPrice'");
      totalPriceView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.ib_add, "field 'mIbAdd' and method 'onClick'");
      target.mIbAdd = (ImageButton)finder.castView(view, R.id.ib_add, "field 'mIbAdd'");
      addView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_result, "field 'mLlResult' and method 'onClick'");
      target.mLlResult = (LinearLayout)finder.castView(view, R.id.ll_result, "field 'mLlResult'");
      resultView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.rl_detail, "field 'mRlDetail' and method 'onClick'");
      target.mRlDetail = (RecyclerView)finder.castView(view, R.id.rl_detail, "field 'mRlDetail'");
      detailView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is null only after an earlier unbind, so this stops the clean-up from running
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // mEtSearch is cleared with the others even though it has no private copy or listener here.
      target.mEtSearch = null;
      target.mTvDate = null;
      target.mTvTotalPrice = null;
      target.mIbAdd = null;
      target.mLlResult = null;
      target.mRlDetail = null;

      // Listeners are removed through the private copies because the fragment fields were just
      // nulled.
      dateView.setOnClickListener(null);
      dateView = null;
      totalPriceView.setOnClickListener(null);
      totalPriceView = null;
      addView.setOnClickListener(null);
      addView = null;
      resultView.setOnClickListener(null);
      resultView = null;
      detailView.setOnClickListener(null);
      detailView = null;

      this.target = null;
    }
  }
}
