/*
 * Connects the views of the goods-in fragment's layout to its fields and click handler, and later
 * undoes that. bind() returns a ViewUnbinder whose constructor does all the work. For each of the
 * fifteen ids, it finds the view, casts it into the target's matching field, keeps a private
 * reference, and attaches a click listener that forwards to target.onClick. unbind() reverses both
 * steps, so it may run only after the constructor has finished, and only once per binding.
 */
package com.hf.view.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ruffian.library.RTextView;
import com.xiaofeng.androidframework.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * Typed on subclasses of the fragment, so the same bindings apply to any subclass passed as
 * target.
 */
public class GoodsInFragment$$ViewBinder<T extends GoodsInFragment> implements ViewBinder<T> {
  /**
   * source is the object the views are searched in. bind does nothing beyond creating the
   * unbinder, so binding one target twice creates two independent bindings, and the second
   * overwrites the fields set by the first.
   */
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All binding happens eagerly inside the unbinder's constructor. The returned object is the
    // only handle that can release it.
    return new ViewUnbinder<>(target, finder, source);
  }

  /**
   * Holds the bound state. target is non-null from construction until unbind(), and it doubles as
   * the already-unbound flag.
   */
  protected static class ViewUnbinder<T extends GoodsInFragment> implements Unbinder {
    protected T target;

    /**
     * Private copies of each view that received a listener. unbind() uses them to detach the
     * listeners after the target's own fields have already been nulled.
     */
    private View viewRtvGooodsOutDate;

    private View viewRtvClient;

    private View viewTvGoodsCount;

    private View viewTvPrice;

    private View viewIbScan;

    private View viewLlSearchGoods;

    private View viewBtnDel;

    private View viewRlButton;

    private View viewRvSeachGoods;

    private View viewIbAdd;

    private View viewBtnSave;

    private View viewLlButtons;

    private View viewBtnEdit;

    private View viewLlBtnDelEdit;

    private View viewBtnSaveSmall;

    /**
     * A missing id makes findRequiredView fail, with the quoted description in its message.
     * castView fails if the layout's view is not of the field's type. Either failure aborts
     * binding part-way, and fields assigned before it stay set.
     */
    protected ViewUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The same find, cast, remember, listen sequence repeats for every id below. Only the id,
      // field and view type change.
      view = finder.findRequiredView(source, R.id.rtv_gooods_out_date, "field 'mRtvGooodsOutDate' and method 'onClick'");
      target.mRtvGooodsOutDate = (RTextView) finder.castView(view, R.id.rtv_gooods_out_date, "field 'mRtvGooodsOutDate'");
      viewRtvGooodsOutDate = view;
      // DebouncingOnClickListener filters rapid repeat clicks before calling doClick. Every view
      // forwards to the same onClick, which tells the sources apart by view id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.rtv_client, "field 'mRtvClient' and method 'onClick'");
      target.mRtvClient = (RTextView) finder.castView(view, R.id.rtv_client, "field 'mRtvClient'");
      viewRtvClient = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_goods_count, "field 'mTvGoodsCount' and method 'onClick'");
      target.mTvGoodsCount = (TextView) finder.castView(view, R.id.tv_goods_count, "field 'mTvGoodsCount'");
      viewTvGoodsCount = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_price, "field 'mTvPrice' and method 'onClick'");
      target.mTvPrice = (TextView) finder.castView(view, R.id.tv_price, "field 'mTvPrice'");
      viewTvPrice = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // The list and the layout containers also get click listeners here. onClick's switch has no
      // case for their ids, so their clicks pass through without effect.
      view = finder.findRequiredView(source, R.id.rv_seach_goods, "field 'mRvSeachGoods' and method 'onClick'");
      target.mRvSeachGoods = (SwipeRecyclerView) finder.castView(view, R.id.rv_seach_goods, "field 'mRvSeachGoods'");
      viewRvSeachGoods = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_search_goods, "field 'mLlSearchGoods' and method 'onClick'");
      target.mLlSearchGoods = (LinearLayout) finder.castView(view, R.id.ll_search_goods, "field 'mLlSearchGoods'");
      viewLlSearchGoods = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ib_scan, "field 'mIbScan' and method 'onClick'");
      target.mIbScan = (ImageButton) finder.castView(view, R.id.ib_scan, "field 'mIbScan'");
      viewIbScan = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ib_add, "field 'mIbAdd' and method 'onClick'");
      target.mIbAdd = (ImageButton) finder.castView(view, R.id.ib_add, "field 'mIbAdd'");
      viewIbAdd = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_save, "field 'mBtnSave' and method 'onClick'");
      target.mBtnSave = (Button) finder.castView(view, R.id.btn_save, "field 'mBtnSave'");
      viewBtnSave = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_buttons, "field 'mLlButtons' and method 'onClick'");
      target.mLlButtons = (LinearLayout) finder.castView(view, R.id.ll_buttons, "field 'mLlButtons'");
      viewLlButtons = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_del, "field 'mBtnDel' and method 'onClick'");
      target.mBtnDel = (Button) finder.castView(view, R.id.btn_del, "field 'mBtnDel'");
      viewBtnDel = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_edit, "field 'mBtnEdit' and method 'onClick'");
      target.mBtnEdit = (Button) finder.castView(view, R.id.btn_edit, "field 'mBtnEdit'");
      viewBtnEdit = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_save_small, "field 'mBtnSaveSmall' and method 'onClick'");
      target.mBtnSaveSmall = (Button) finder.castView(view, R.id.btn_save_small, "field 'mBtnSaveSmall'");
      viewBtnSaveSmall = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_btn_del_edit, "field 'mLlBtnDelEdit' and method 'onClick'");
      target.mLlBtnDelEdit = (LinearLayout) finder.castView(view, R.id.ll_btn_del_edit, "field 'mLlBtnDelEdit'");
      viewLlBtnDelEdit = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.rl_button, "field 'mRlButton' and method 'onClick'");
      target.mRlButton = (RelativeLayout) finder.castView(view, R.id.rl_button, "field 'mRlButton'");
      viewRlButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      // Reads target into a local before the null check, so the rest of the method works on one
      // stable reference.
      T target = this.target;
      // A second unbind() call throws instead of silently succeeding, because target is cleared at
      // the end of the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling the fragment's view fields lets the fragment outlive its view hierarchy without
      // holding on to it.
      target.mRtvGooodsOutDate = null;
      target.mRtvClient = null;
      target.mTvGoodsCount = null;
      target.mTvPrice = null;
      target.mRvSeachGoods = null;
      target.mLlSearchGoods = null;
      target.mIbScan = null;
      target.mIbAdd = null;
      target.mBtnSave = null;
      target.mLlButtons = null;
      target.mBtnDel = null;
      target.mBtnEdit = null;
      target.mBtnSaveSmall = null;
      target.mLlBtnDelEdit = null;
      target.mRlButton = null;

      // Listeners are removed through the saved views because each anonymous listener captures
      // target. If they stayed attached, the fragment would remain reachable through those views.
      viewRtvGooodsOutDate.setOnClickListener(null);
      viewRtvGooodsOutDate = null;
      viewRtvClient.setOnClickListener(null);
      viewRtvClient = null;
      viewTvGoodsCount.setOnClickListener(null);
      viewTvGoodsCount = null;
      viewTvPrice.setOnClickListener(null);
      viewTvPrice = null;
      viewRvSeachGoods.setOnClickListener(null);
      viewRvSeachGoods = null;
      viewLlSearchGoods.setOnClickListener(null);
      viewLlSearchGoods = null;
      viewIbScan.setOnClickListener(null);
      viewIbScan = null;
      viewIbAdd.setOnClickListener(null);
      viewIbAdd = null;
      viewBtnSave.setOnClickListener(null);
      viewBtnSave = null;
      viewLlButtons.setOnClickListener(null);
      viewLlButtons = null;
      viewBtnDel.setOnClickListener(null);
      viewBtnDel = null;
      viewBtnEdit.setOnClickListener(null);
      viewBtnEdit = null;
      viewBtnSaveSmall.setOnClickListener(null);
      viewBtnSaveSmall = null;
      viewLlBtnDelEdit.setOnClickListener(null);
      viewLlBtnDelEdit = null;
      viewRlButton.setOnClickListener(null);
      viewRlButton = null;

      // Cleared last, so an exception in any step above leaves the binding still looking active.
      this.target = null;
    }
  }
}
