/*
 * Connects MainFragment to its layout. bind builds a bindings object that finds six TextViews by
 * id in source, stores each in the matching target field and sends a click on any of them to
 * target.onClick. The bindings object keeps its own reference to every view, so unbind can remove
 * the click listeners after it has nulled the target's fields. unbind is allowed once per bindings
 * object; a second call throws because target has already been cleared.
 */
package com.hf.view.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaofeng.androidframework.R;

public class MainFragment$$ViewBinder<T extends MainFragment> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // MainFragment reaches this through ButterKnife.bind with its inflated root view as
        // source, and the returned object is the one it unbinds in onDestroyView.
        return new MainFragmentBindings<>(target, finder, source);
    }

    /**
     * Constructing this object performs all the binding, and a null target afterwards means the
     * bindings are cleared.
     */
    protected static class MainFragmentBindings<T extends MainFragment> implements Unbinder {
        protected T target;

        /**
         * The six views are kept separately because unbind nulls the target's fields first but
         * still needs the views to detach their listeners.
         */
        private View inventoryView;
        private View goodsInView;
        private View goodsOutView;
        private View lossGoodsView;
        private View checkGoodsView;
        private View checkingView;

        protected MainFragmentBindings(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            // If source has no tv_inventory view, the lookup fails with an error naming this field
            // and method. castView then checks that the view is a TextView.
            view = finder.findRequiredView(source, R.id.tv_inventory, "field 'mTvInventory' and method 'onClick'");
            target.mTvInventory = finder.castView(view, R.id.tv_inventory, "field 'mTvInventory'");
            inventoryView = view;
            // The listener captures target, so the view keeps the fragment reachable until unbind
            // clears the listener. Debouncing turns a rapid double tap into one onClick, and so
            // into one showFragment call.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onClick(clicked);
                }
            });
            view = finder.findRequiredView(source, R.id.tv_goods_in, "field 'mTvGoodsIn' and method 'onClick'");
            target.mTvGoodsIn = finder.castView(view, R.id.tv_goods_in, "field 'mTvGoodsIn'");
            goodsInView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onClick(clicked);
                }
            });
            view = finder.findRequiredView(source, R.id.tv_goods_out, "field 'mTvGoodsOut' and method 'onClick'");
            target.mTvGoodsOut = finder.castView(view, R.id.tv_goods_out, "field 'mTvGoodsOut'");
            goodsOutView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onClick(clicked);
                }
            });
            view = finder.findRequiredView(source, R.id.tv_loss_goods, "field 'mTvLossGoods' and method 'onClick'");
            target.mTvLossGoods = finder.castView(view, R.id.tv_loss_goods, "field 'mTvLossGoods'");
            lossGoodsView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onClick(clicked);
                }
            });
            view = finder.findRequiredView(source, R.id.tv_check_goods, "field 'mTvCheckGoods' and method 'onClick'");
            target.mTvCheckGoods = finder.castView(view, R.id.tv_check_goods, "field 'mTvCheckGoods'");
            checkGoodsView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onClick(clicked);
                }
            });
            // This is the last lookup. A missing id among the six throws at its own lookup,
            // leaving the earlier fields set and the earlier listeners attached.
            view = finder.findRequiredView(source, R.id.tv_checking, "field 'mTvChecking' and method 'onClick'");
            target.mTvChecking = finder.castView(view, R.id.tv_checking, "field 'mTvChecking'");
            checkingView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onClick(clicked);
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind lands here, since the final step sets target to null.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mTvInventory = null;
            target.mTvGoodsIn = null;
            target.mTvGoodsOut = null;
            target.mTvLossGoods = null;
            target.mTvCheckGoods = null;
            target.mTvChecking = null;

            // Clearing each listener removes the view's reference to the fragment. Each field is
            // nulled only after its listener call, because that call needs the view.
            inventoryView.setOnClickListener(null);
            inventoryView = null;
            goodsInView.setOnClickListener(null);
            goodsInView = null;
            goodsOutView.setOnClickListener(null);
            goodsOutView = null;
            lossGoodsView.setOnClickListener(null);
            lossGoodsView = null;
            checkGoodsView.setOnClickListener(null);
            checkGoodsView = null;
            checkingView.setOnClickListener(null);
            checkingView = null;

            this.target = null;
        }
    }
}
