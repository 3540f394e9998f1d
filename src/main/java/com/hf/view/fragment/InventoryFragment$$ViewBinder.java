/*
 * Binds the inventory fragment's layout to its fields and click handler. bind() creates a Binding,
 * whose constructor looks up fourteen views in the source by id, stores each (cast where needed)
 * into the matching fragment field, and keeps its own reference to each view. Every one of those
 * views gets a debouncing click listener that forwards to the fragment's single onClick, which
 * switches on the view id. unbind() undoes this: it clears the fragment fields, detaches each
 * listener, drops its own view references, and then clears target so a second call is rejected.
 */
package com.hf.view.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaofeng.androidframework.R;

/**
 * The type bound keeps binding limited to InventoryFragment and its subclasses, whose
 * package-private view fields the Binding writes directly.
 */
public class InventoryFragment$$ViewBinder<T extends InventoryFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The returned Unbinder is the only handle that can later release the views and listeners, so
    // the caller has to keep it until the view is torn down.
    return new InventoryFragment$$ViewBinder.Binding<>(target, finder, source);
  }

  protected static class Binding<T extends InventoryFragment> implements Unbinder {
    /**
     * Non-null from construction until unbind(); unbind() uses null here to detect that the
     * bindings were already cleared.
     */
    protected T target;

    /**
     * These per-view fields exist only so unbind() can still reach each view and remove its
     * listener after the fragment's own fields have been nulled.
     */
    private View btnGoodsTypeView;

    private View etGoodsNameView;

    private View ibMicSmallView;

    private View ibScanView;

    private View llSearchView;

    private View lineView;

    private View rvSeachGoodsView;

    private View ibMicCancelView;

    private View ibMicView;

    private View rlMicView;

    private View tvChooseCountView;

    private View tvPriceNumView;

    private View btnChooseOverView;

    private View llShopCarView;

    /**
     * Each view is handled in the same three steps: find it, assign it to the target field, then
     * attach a listener; the description strings only name the field and method in the error
     * raised when an id is missing or the cast fails.
     */
    protected Binding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails on a missing id rather than returning null, so the
      // setOnClickListener call that follows always receives a real view.
      view = finder.findRequiredView(source, R.id.btn_goods_type, "field 'mBtnGoodsType' and method 'onClick'");
      target.mBtnGoodsType = finder.castView(view, R.id.btn_goods_type, "field 'mBtnGoodsType'");
      btnGoodsTypeView = view;
      // The debouncing listener filters rapid repeat clicks before forwarding the view to
      // target.onClick, where the id decides the action.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.et_goods_name, "field 'mEtGoodsName' and method 'onClick'");
      target.mEtGoodsName = finder.castView(view, R.id.et_goods_name, "field 'mEtGoodsName'");
      etGoodsNameView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.ib_mic_small, "field 'mIbMicSmall' and method 'onClick'");
      target.mIbMicSmall = finder.castView(view, R.id.ib_mic_small, "field 'mIbMicSmall'");
      ibMicSmallView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.ib_scan, "field 'mIbScan' and method 'onClick'");
      target.mIbScan = finder.castView(view, R.id.ib_scan, "field 'mIbScan'");
      ibScanView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_search, "field 'mLlSearch' and method 'onClick'");
      target.mLlSearch = finder.castView(view, R.id.ll_search, "field 'mLlSearch'");
      llSearchView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      // The field type here is plain View, so the found view is assigned directly with no castView
      // step.
      view = finder.findRequiredView(source, R.id.view_line, "field 'mViewLine' and method 'onClick'");
      target.mViewLine = view;
      lineView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      // The RecyclerView itself also receives a click listener, separate from any listeners its
      // adapter sets on item rows.
      view = finder.findRequiredView(source, R.id.rv_seach_goods, "field 'mRvSeachGoods' and method 'onClick'");
      target.mRvSeachGoods = finder.castView(view, R.id.rv_seach_goods, "field 'mRvSeachGoods'");
      rvSeachGoodsView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.ib_mic_cancel, "field 'mIbMicCancel' and method 'onClick'");
      target.mIbMicCancel = finder.castView(view, R.id.ib_mic_cancel, "field 'mIbMicCancel'");
      ibMicCancelView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.ib_mic, "field 'mIbMic' and method 'onClick'");
      target.mIbMic = finder.castView(view, R.id.ib_mic, "field 'mIbMic'");
      ibMicView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.rl_mic, "field 'mRlMic' and method 'onClick'");
      target.mRlMic = finder.castView(view, R.id.rl_mic, "field 'mRlMic'");
      rlMicView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_choose_count, "field 'mTvChooseCount' and method 'onClick'");
      target.mTvChooseCount = finder.castView(view, R.id.tv_choose_count, "field 'mTvChooseCount'");
      tvChooseCountView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_price_num, "field 'mTvPriceNum' and method 'onClick'");
      target.mTvPriceNum = finder.castView(view, R.id.tv_price_num, "field 'mTvPriceNum'");
      tvPriceNumView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_choose_over, "field 'mBtnChooseOver' and method 'onClick'");
      target.mBtnChooseOver = finder.castView(view, R.id.btn_choose_over, "field 'mBtnChooseOver'");
      btnChooseOverView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_shop_car, "field 'mLlShopCar' and method 'onClick'");
      target.mLlShopCar = finder.castView(view, R.id.ll_shop_car, "field 'mLlShopCar'");
      llShopCarView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }

    /**
     * Calling this twice throws, because the first call sets target to null.
     */
    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Fields are nulled first so the fragment stops holding views whose layout may be discarded.
      target.mBtnGoodsType = null;
      target.mEtGoodsName = null;
      target.mIbMicSmall = null;
      target.mIbScan = null;
      target.mLlSearch = null;
      target.mViewLine = null;
      target.mRvSeachGoods = null;
      target.mIbMicCancel = null;
      target.mIbMic = null;
      target.mRlMic = null;
      target.mTvChooseCount = null;
      target.mTvPriceNum = null;
      target.mBtnChooseOver = null;
      target.mLlShopCar = null;

      // Each anonymous listener captures target, so removing it breaks the reference from the view
      // back to the fragment before the local reference is dropped.
      btnGoodsTypeView.setOnClickListener(null);
      btnGoodsTypeView = null;
      etGoodsNameView.setOnClickListener(null);
      etGoodsNameView = null;
      ibMicSmallView.setOnClickListener(null);
      ibMicSmallView = null;
      ibScanView.setOnClickListener(null);
      ibScanView = null;
      llSearchView.setOnClickListener(null);
      llSearchView = null;
      lineView.setOnClickListener(null);
      lineView = null;
      rvSeachGoodsView.setOnClickListener(null);
      rvSeachGoodsView = null;
      ibMicCancelView.setOnClickListener(null);
      ibMicCancelView = null;
      ibMicView.setOnClickListener(null);
      ibMicView = null;
      rlMicView.setOnClickListener(null);
      rlMicView = null;
      tvChooseCountView.setOnClickListener(null);
      tvChooseCountView = null;
      tvPriceNumView.setOnClickListener(null);
      tvPriceNumView = null;
      btnChooseOverView.setOnClickListener(null);
      btnChooseOverView = null;
      llShopCarView.setOnClickListener(null);
      llShopCarView = null;

      // Clearing target last marks this binding as spent for the null check at the top.
      this.target = null;
    }
  }
}
