/*
 * Binds the fifteen views of a GoodsOutFragment layout to its fields and sends each view's clicks
 * to the fragment's onClick, then undoes both on unbind. bind creates a FragmentBinding, and its
 * constructor handles every id the same way: look the view up, cast it into the matching target
 * field, keep the raw View in a private field, and attach a debouncing click listener. unbind is
 * meant to run once after bind. It clears the target fields, detaches every listener and drops its
 * own references. A second call throws IllegalStateException.
 */
package com.hf.view.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaofeng.androidframework.R;

public class GoodsOutFragment$$ViewBinder<T extends GoodsOutFragment> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The returned Unbinder is the only handle that can later release these bindings, so the
        // caller has to keep it until it calls unbind.
        return new FragmentBinding<>(target, finder, source);
    }

    protected static class FragmentBinding<T extends GoodsOutFragment> implements Unbinder {

        /**
         * Cleared to null at the end of unbind, and that null is how a repeated unbind is
         * detected.
         */
        protected T target;

        /**
         * Each of these holds the same instance as the matching target field, typed as a plain
         * View. unbind can still reach the views to remove their listeners after it has nulled the
         * target fields.
         */
        private View rtvGoodsOutDateView;
        private View rtvClientView;
        private View tvGoodsCountView;
        private View tvPriceView;
        private View rvSeachGoodsView;
        private View llSearchGoodsView;
        private View ibScanView;
        private View ibAddView;
        private View btnSaveView;
        private View llButtonsView;
        private View btnDelView;
        private View btnEditView;
        private View btnSaveSmallView;
        private View llBtnDelEditView;
        private View rlButtonView;


        protected FragmentBinding(final T target, Finder finder, Object source) {

            this.target = target;

            // One local is reused for every lookup; each block overwrites it before it is stored
            // or wired.
            View view;
            // findRequiredView fails when the id is absent from the source hierarchy. The
            // description string names the field and method, so the error points at which binding
            // broke.
            view = finder.findRequiredView(source, R.id.rtv_gooods_out_date, "field 'mRtvGooodsOutDate' and method 'onClick'");
            // castView converts the view to the declared field type; a layout whose
            // rtv_gooods_out_date is not an RTextView fails here, using the shorter description.
            target.mRtvGooodsOutDate = finder.castView(view, R.id.rtv_gooods_out_date, "field 'mRtvGooodsOutDate'");
            rtvGoodsOutDateView = view;
            // The debouncing listener drops a click that arrives while an earlier debounced click
            // is still being handled. A quick double tap therefore reaches onClick once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    // target is the final constructor parameter captured by the listener; the
                    // fragment's switch on v.getId() decides what the click does.
                    target.onClick(p0);
                }
            });

            view = finder.findRequiredView(source, R.id.rtv_client, "field 'mRtvClient' and method 'onClick'");
            target.mRtvClient = finder.castView(view, R.id.rtv_client, "field 'mRtvClient'");
            rtvClientView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });

            view = finder.findRequiredView(source, R.id.tv_goods_count, "field 'mTvGoodsCount' and method 'onClick'");
            target.mTvGoodsCount = finder.castView(view, R.id.tv_goods_count, "field 'mTvGoodsCount'");
            tvGoodsCountView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });

            view = finder.findRequiredView(source, R.id.tv_price, "field 'mTvPrice' and method 'onClick'");
            target.mTvPrice = finder.castView(view, R.id.tv_price, "field 'mTvPrice'");
            tvPriceView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });

            // The list view also gets a click listener here, like every other bound id; ids the
            // fragment's switch has no case for simply do nothing.
            view = finder.findRequiredView(source, R.id.rv_seach_goods, "field 'mRvSeachGoods' and method 'onClick'");
            target.mRvSeachGoods = finder.castView(view, R.id.rv_seach_goods, "field 'mRvSeachGoods'");
            rvSeachGoodsView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });

            view = finder.findRequiredView(source, R.id.ll_search_goods, "field 'mLlSearchGoods' and method 'onClick'");
            target.mLlSearchGoods = finder.castView(view, R.id.ll_search_goods, "field 'mLlSearchGoods'");
            llSearchGoodsView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });

            view = finder.findRequiredView(source, R.id.ib_scan, "field 'mIbScan' and method 'onClick'");
            target.mIbScan = finder.castView(view, R.id.ib_scan, "field 'mIbScan'");
            ibScanView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });

            view = finder.findRequiredView(source, R.id.ib_add, "field 'mIbAdd' and method 'onClick'");
            target.mIbAdd = finder.castView(view, R.id.ib_add, "field 'mIbAdd'");
            ibAddView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });

            view = finder.findRequiredView(source, R.id.btn_save, "field 'mBtnSave' and method 'onClick'");
            target.mBtnSave = finder.castView(view, R.id.btn_save, "field 'mBtnSave'");
            btnSaveView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });

            // Container layouts such as ll_buttons are wired to onClick too, so taps on their
            // empty area also reach the fragment.
            view = finder.findRequiredView(source, R.id.ll_buttons, "field 'mLlButtons' and method 'onClick'");
            target.mLlButtons = finder.castView(view, R.id.ll_buttons, "field 'mLlButtons'");
            llButtonsView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });

            view = finder.findRequiredView(source, R.id.btn_del, "field 'mBtnDel' and method 'onClick'");
            target.mBtnDel = finder.castView(view, R.id.btn_del, "field 'mBtnDel'");
            btnDelView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });

            view = finder.findRequiredView(source, R.id.btn_edit, "field 'mBtnEdit' and method 'onClick'");
            target.mBtnEdit = finder.castView(view, R.id.btn_edit, "field 'mBtnEdit'");
            btnEditView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });

            view = finder.findRequiredView(source, R.id.btn_save_small, "field 'mBtnSaveSmall' and method 'onClick'");
            target.mBtnSaveSmall = finder.castView(view, R.id.btn_save_small, "field 'mBtnSaveSmall'");
            btnSaveSmallView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });

            view = finder.findRequiredView(source, R.id.ll_btn_del_edit, "field 'mLlBtnDelEdit' and method 'onClick'");
            target.mLlBtnDelEdit = finder.castView(view, R.id.ll_btn_del_edit, "field 'mLlBtnDelEdit'");
            llBtnDelEditView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });

            view = finder.findRequiredView(source, R.id.rl_button, "field 'mRlButton' and method 'onClick'");
            target.mRlButton = finder.castView(view, R.id.rl_button, "field 'mRlButton'");
            rlButtonView = view;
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
            // Reading the field into a local first means the rest of the method works on one
            // snapshot; a null here means unbind already ran.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // After these assignments the fragment's view fields are null, so fragment code that
            // touches them after unbind would fail with NullPointerException.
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

            // Removing each listener stops the view from holding the anonymous listener, which
            // captures the fragment. That link would otherwise keep the fragment reachable through
            // its views.
            rtvGoodsOutDateView.setOnClickListener(null);
            rtvGoodsOutDateView = null;
            rtvClientView.setOnClickListener(null);
            rtvClientView = null;
            tvGoodsCountView.setOnClickListener(null);
            tvGoodsCountView = null;
            tvPriceView.setOnClickListener(null);
            tvPriceView = null;
            rvSeachGoodsView.setOnClickListener(null);
            rvSeachGoodsView = null;
            llSearchGoodsView.setOnClickListener(null);
            llSearchGoodsView = null;
            ibScanView.setOnClickListener(null);
            ibScanView = null;
            ibAddView.setOnClickListener(null);
            ibAddView = null;
            btnSaveView.setOnClickListener(null);
            btnSaveView = null;
            llButtonsView.setOnClickListener(null);
            llButtonsView = null;
            btnDelView.setOnClickListener(null);
            btnDelView = null;
            btnEditView.setOnClickListener(null);
            btnEditView = null;
            btnSaveSmallView.setOnClickListener(null);
            btnSaveSmallView = null;
            llBtnDelEditView.setOnClickListener(null);
            llBtnDelEditView = null;
            rlButtonView.setOnClickListener(null);
            rlButtonView = null;

            // Set last, so a failure part-way through leaves the binding looking still bound
            // rather than silently half-cleared.
            this.target = null;
        }
    }

}
