/*
 * Connects LossGoodsFragment to its layout. bind builds a bindings object that finds seven views
 * by id in source and stores each one, cast to EditText or Button, in the matching field of the
 * target. It also routes a click on any of those views to target.onClick. The bindings object
 * keeps its own reference to every view, so unbind can later detach the click listeners and null
 * both the target's fields and its own. bind must come first, and unbind may run only once per
 * bindings object, because a second call finds target already null and throws.
 */
package com.hf.view.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaofeng.androidframework.R;

public class LossGoodsFragment$$ViewBinder<T extends LossGoodsFragment> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Each call returns a new bindings object, so every bind needs its own matching unbind.
        return new LossGoodsFragmentBindings<>(target, finder, source);
    }

    /**
     * Holds the bound target and the seven views. Its constructor does all the binding, and a null
     * target marks the object as already unbound.
     */
    protected static class LossGoodsFragmentBindings<T extends LossGoodsFragment> implements Unbinder {
        protected T target;

        /**
         * The seven views are kept here rather than read back from the target because unbind nulls
         * the target's fields before it uses these to clear the listeners.
         */
        private View goodsNameView;
        private View goodsCodeView;
        private View reasonView;
        private View userView;
        private View warehouseView;
        private View timeView;
        private View submitView;

        protected LossGoodsFragmentBindings(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            // findRequiredView fails when source has no view with this id, and the description
            // string names the field and method in that error. castView then checks that the view
            // has the field's type, EditText here.
            view = finder.findRequiredView(source, R.id.et_goods_name, "field 'mEtGoodsName' and method 'onClick'");
            target.mEtGoodsName = finder.castView(view, R.id.et_goods_name, "field 'mEtGoodsName'");
            goodsNameView = view;
            // The anonymous listener captures target, so this view keeps the fragment reachable
            // until unbind removes the listener. Debouncing folds a fast double tap into a single
            // onClick.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onClick(clicked);
                }
            });
            view = finder.findRequiredView(source, R.id.et_goods_code, "field 'mEtGoodsCode' and method 'onClick'");
            target.mEtGoodsCode = finder.castView(view, R.id.et_goods_code, "field 'mEtGoodsCode'");
            goodsCodeView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onClick(clicked);
                }
            });
            view = finder.findRequiredView(source, R.id.et_reason, "field 'mEtReason' and method 'onClick'");
            target.mEtReason = finder.castView(view, R.id.et_reason, "field 'mEtReason'");
            reasonView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onClick(clicked);
                }
            });
            view = finder.findRequiredView(source, R.id.et_user, "field 'mEtUser' and method 'onClick'");
            target.mEtUser = finder.castView(view, R.id.et_user, "field 'mEtUser'");
            userView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onClick(clicked);
                }
            });
            view = finder.findRequiredView(source, R.id.et_warehouse, "field 'mEtWarehouse' and method 'onClick'");
            target.mEtWarehouse = finder.castView(view, R.id.et_warehouse, "field 'mEtWarehouse'");
            warehouseView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onClick(clicked);
                }
            });
            view = finder.findRequiredView(source, R.id.et_time, "field 'mEtTime' and method 'onClick'");
            target.mEtTime = finder.castView(view, R.id.et_time, "field 'mEtTime'");
            timeView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onClick(clicked);
                }
            });
            // The submit button is wired the same way as the six text fields, but it is the only
            // id the fragment's onClick acts on.
            view = finder.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onClick'");
            target.mBtnSubmit = finder.castView(view, R.id.btn_submit, "field 'mBtnSubmit'");
            submitView = view;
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
            // A second unbind on the same object lands here, because the last step below sets
            // target to null.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mEtGoodsName = null;
            target.mEtGoodsCode = null;
            target.mEtReason = null;
            target.mEtUser = null;
            target.mEtWarehouse = null;
            target.mEtTime = null;
            target.mBtnSubmit = null;

            // Removing each listener drops the view's reference to the fragment. Each view field
            // is nulled only after its listener is cleared, since that call needs the view.
            goodsNameView.setOnClickListener(null);
            goodsNameView = null;
            goodsCodeView.setOnClickListener(null);
            goodsCodeView = null;
            reasonView.setOnClickListener(null);
            reasonView = null;
            userView.setOnClickListener(null);
            userView = null;
            warehouseView.setOnClickListener(null);
            warehouseView = null;
            timeView.setOnClickListener(null);
            timeView = null;
            submitView.setOnClickListener(null);
            submitView = null;

            this.target = null;
        }
    }
}
