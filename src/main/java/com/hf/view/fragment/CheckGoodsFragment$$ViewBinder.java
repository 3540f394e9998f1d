/*
 * Connects a CheckGoodsFragment to its views. bind wraps the target in a Binding, whose
 * constructor looks up each view by resource id and stores it in the fragment's matching field.
 * Every view except the hint text also gets a debouncing click listener that forwards to the
 * fragment's single onClick. The Binding keeps its own reference to each clickable view so that
 * unbind can still detach those listeners after clearing the fragment's fields. unbind may run
 * only once per Binding.
 */
package com.hf.view.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ruffian.library.RTextView;
import com.xiaofeng.androidframework.R;

public class CheckGoodsFragment$$ViewBinder<T extends CheckGoodsFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Each call builds a fresh Binding, and the returned Unbinder is the only handle for undoing
    // it.
    return new Binding<>(target, finder, source);
  }

  /**
   * Holds the bound target plus one View per listener it installed. target becomes null once
   * unbind has run, which is how a second unbind is detected.
   */
  protected static class Binding<T extends CheckGoodsFragment> implements Unbinder {
    protected T target;

    /**
     * view2 through view10 hold the nine clickable views in lookup order. unbind needs them to
     * remove the listeners even after the target's fields are nulled.
     */
    private View view2;

    private View view3;

    private View view4;

    private View view5;

    private View view6;

    private View view7;

    private View view8;

    private View view9;

    private View view10;

    /**
     * Every lookup is a required one, so a missing id or a view of the wrong type fails here, with
     * the quoted field name in the message, instead of leaving a null field.
     */
    protected Binding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.rtv_gooods_out_date, "field 'mRtvGooodsOutDate' and method 'onClick'");
      target.mRtvGooodsOutDate = (RTextView) finder.castView(view, R.id.rtv_gooods_out_date, "field 'mRtvGooodsOutDate'");
      view2 = view;
      // The debouncing base ignores a repeat click that lands before the previous one has been
      // handled, so a quick double tap calls onClick once. p0 is the clicked view, which onClick
      // switches on by id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_goods_count, "field 'mTvGoodsCount' and method 'onClick'");
      target.mTvGoodsCount = (TextView) finder.castView(view, R.id.tv_goods_count, "field 'mTvGoodsCount'");
      view3 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // The hint is found and cast in one step and gets no listener, so it has no viewN field and
      // needs no listener cleanup in unbind.
      target.mTvHint = finder.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
      view = finder.findRequiredView(source, R.id.tv_price, "field 'mTvPrice' and method 'onClick'");
      target.mTvPrice = (TextView) finder.castView(view, R.id.tv_price, "field 'mTvPrice'");
      view4 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.rv_seach_goods, "field 'mRvSeachGoods' and method 'onClick'");
      target.mRvSeachGoods = (RecyclerView) finder.castView(view, R.id.rv_seach_goods, "field 'mRvSeachGoods'");
      view5 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_search_goods, "field 'mLlSearchGoods' and method 'onClick'");
      target.mLlSearchGoods = (LinearLayout) finder.castView(view, R.id.ll_search_goods, "field 'mLlSearchGoods'");
      view6 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ib_scan, "field 'mIbScan' and method 'onClick'");
      target.mIbScan = (ImageButton) finder.castView(view, R.id.ib_scan, "field 'mIbScan'");
      view7 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ib_add, "field 'mIbAdd' and method 'onClick'");
      target.mIbAdd = (ImageButton) finder.castView(view, R.id.ib_add, "field 'mIbAdd'");
      view8 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_save, "field 'mBtnSave' and method 'onClick'");
      target.mBtnSave = (Button) finder.castView(view, R.id.btn_save, "field 'mBtnSave'");
      view9 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.rl_save, "field 'mRlSave' and method 'onClick'");
      target.mRlSave = (RelativeLayout) finder.castView(view, R.id.rl_save, "field 'mRlSave'");
      view10 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The first call sets target to null at its end, so a second call throws here instead of
      // working on views that are already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // The local copy of target keeps these writes valid even though this.target is cleared last.
      target.mRtvGooodsOutDate = null;
      target.mTvGoodsCount = null;
      target.mTvHint = null;
      target.mTvPrice = null;
      target.mRvSeachGoods = null;
      target.mLlSearchGoods = null;
      target.mIbScan = null;
      target.mIbAdd = null;
      target.mBtnSave = null;
      target.mRlSave = null;

      // Each anonymous listener captures target, so removing them stops the views from keeping the
      // fragment reachable.
      view2.setOnClickListener(null);
      view2 = null;
      view3.setOnClickListener(null);
      view3 = null;
      view4.setOnClickListener(null);
      view4 = null;
      view5.setOnClickListener(null);
      view5 = null;
      view6.setOnClickListener(null);
      view6 = null;
      view7.setOnClickListener(null);
      view7 = null;
      view8.setOnClickListener(null);
      view8 = null;
      view9.setOnClickListener(null);
      view9 = null;
      view10.setOnClickListener(null);
      view10 = null;

      this.target = null;
    }
  }
}
