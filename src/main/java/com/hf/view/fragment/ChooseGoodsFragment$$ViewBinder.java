/*
 * Connects fourteen views of ChooseGoodsFragment's layout to its fields and sends every click on
 * them into the fragment's single onClick method, and later undoes all of it. bind only creates
 * the unbinder, whose constructor does the lookups, casts and listener setup. The unbinder keeps
 * its own reference to each view because unbind clears the fragment's fields before it detaches
 * the listeners. Call bind once after the view hierarchy exists and unbind once when it is torn
 * down; a second unbind throws.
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
 * The type bound lets the same binder serve subclasses of the fragment, since only the inherited
 * fields and onClick are touched.
 */
public class ChooseGoodsFragment$$ViewBinder<T extends ChooseGoodsFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // All binding work runs in the constructor, so by the time this returns every field is set
        // and every listener attached; the returned Unbinder is the only handle for reversing it.
        return new ChooseGoodsFragmentUnbinder<>(target,finder,source);
    }

    /**
     * Holds the target plus one private reference per bound view; the target is null after unbind,
     * which is how a repeated unbind is detected.
     */
    protected static class ChooseGoodsFragmentUnbinder<T extends ChooseGoodsFragment> implements Unbinder {
        protected T target;

        /**
         * These private view references duplicate the target fields on purpose: unbind nulls the
         * target's fields first and then still needs the views to remove their listeners.
         */
        private View btnGoodsTypeView;

        private View etGoodsNameView;

        private View micSmallView;

        private View scanView;

        private View searchLayoutView;

        private View viewLineView;

        /**
         * Holds the RecyclerView bound from rv_seach_goods, kept only so its click listener can be
         * removed.
         */
        private View recyclerView;

        private View micCancelView;

        private View micView;

        private View micLayoutView;

        private View chooseCountView;

        private View priceNumView;

        private View chooseOverView;

        private View shopCarView;


        /**
         * Each block below repeats four steps: find the view by id, cast it to the field's
         * declared type, keep a private reference, and attach a debouncing click listener. Lookup
         * is ordered, so a missing or mistyped view stops binding at that block.
         */
        protected ChooseGoodsFragmentUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            // findRequiredView throws when the id is absent from source; the quoted description is
            // used only to build that error message.
            view = finder.findRequiredView(source, R.id.btn_goods_type, "field 'mBtnGoodsType' and method 'onClick'");
            // castView checks the found view against the field type and throws if it is not a
            // Button, giving the same kind of descriptive message.
            target.mBtnGoodsType = (Button) finder.castView(view, R.id.btn_goods_type, "field 'mBtnGoodsType'");
            btnGoodsTypeView = view;
            // ButterKnife's DebouncingOnClickListener drops a click that arrives before the
            // previous one has been released on the main thread, and the gate is shared by all
            // such listeners, so a fast second tap on any of these views is ignored.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // The clicked view is passed through unchanged so the fragment can switch on
                    // its id.
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.et_goods_name, "field 'mEtGoodsName' and method 'onClick'");
            target.mEtGoodsName = (EditText) finder.castView(view, R.id.et_goods_name, "field 'mEtGoodsName'");
            etGoodsNameView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.ib_mic_small, "field 'mIbMicSmall' and method 'onClick'");
            target.mIbMicSmall = (ImageButton) finder.castView(view, R.id.ib_mic_small, "field 'mIbMicSmall'");
            micSmallView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.ib_scan, "field 'mIbScan' and method 'onClick'");
            target.mIbScan = (ImageButton) finder.castView(view, R.id.ib_scan, "field 'mIbScan'");
            scanView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.ll_search, "field 'mLlSearch' and method 'onClick'");
            target.mLlSearch = (LinearLayout) finder.castView(view, R.id.ll_search, "field 'mLlSearch'");
            searchLayoutView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            // view_line is declared as a plain View, so no cast step is needed here.
            view = finder.findRequiredView(source, R.id.view_line, "field 'mViewLine' and method 'onClick'");
            target.mViewLine = view;
            viewLineView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.rv_seach_goods, "field 'mRvSeachGoods' and method 'onClick'");
            target.mRvSeachGoods = (RecyclerView) finder.castView(view, R.id.rv_seach_goods, "field 'mRvSeachGoods'");
            recyclerView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.ib_mic_cancel, "field 'mIbMicCancel' and method 'onClick'");
            target.mIbMicCancel = (ImageButton) finder.castView(view, R.id.ib_mic_cancel, "field 'mIbMicCancel'");
            micCancelView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.ib_mic, "field 'mIbMic' and method 'onClick'");
            target.mIbMic = (ImageButton) finder.castView(view, R.id.ib_mic, "field 'mIbMic'");
            micView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.rl_mic, "field 'mRlMic' and method 'onClick'");
            target.mRlMic = (RelativeLayout) finder.castView(view, R.id.rl_mic, "field 'mRlMic'");
            micLayoutView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.tv_choose_count, "field 'mTvChooseCount' and method 'onClick'");
            target.mTvChooseCount = (TextView) finder.castView(view, R.id.tv_choose_count, "field 'mTvChooseCount'");
            chooseCountView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.tv_price_num, "field 'mTvPriceNum' and method 'onClick'");
            target.mTvPriceNum = (TextView) finder.castView(view, R.id.tv_price_num, "field 'mTvPriceNum'");
            priceNumView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.btn_choose_over, "field 'mBtnChooseOver' and method 'onClick'");
            target.mBtnChooseOver = (Button) finder.castView(view, R.id.btn_choose_over, "field 'mBtnChooseOver'");
            chooseOverView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.ll_shop_car, "field 'mLlShopCar' and method 'onClick'");
            target.mLlShopCar = (LinearLayout) finder.castView(view, R.id.ll_shop_car, "field 'mLlShopCar'");
            shopCarView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });

        }

        /**
         * Reverses the constructor: clears the fragment's fields, then detaches each listener,
         * then drops the target.
         */
        @Override
        public void unbind() {
            // The target is read into a local first so the null check and all field writes use one
            // consistent reference.
            T t = this.target;
            if (t == null) {
                // Reached when unbind is called a second time, because the last step below sets
                // target to null.
                throw new IllegalStateException("Bindings already cleared.");
            }

            // Nulling the fragment's fields first means no fragment code can reach these views
            // once unbinding has started.
            t.mBtnGoodsType = null;
            t.mEtGoodsName = null;
            t.mIbMicSmall = null;
            t.mIbScan = null;
            t.mLlSearch = null;
            t.mViewLine = null;
            t.mRvSeachGoods = null;
            t.mIbMicCancel = null;
            t.mIbMic = null;
            t.mRlMic = null;
            t.mTvChooseCount = null;
            t.mTvPriceNum = null;
            t.mBtnChooseOver = null;
            t.mLlShopCar = null;

            // Each anonymous listener captures the target, so removing it stops a view that
            // outlives the fragment from keeping the fragment reachable.
            btnGoodsTypeView.setOnClickListener(null);
            btnGoodsTypeView = null;
            etGoodsNameView.setOnClickListener(null);
            etGoodsNameView = null;
            micSmallView.setOnClickListener(null);
            micSmallView = null;
            scanView.setOnClickListener(null);
            scanView = null;
            searchLayoutView.setOnClickListener(null);
            searchLayoutView = null;
            viewLineView.setOnClickListener(null);
            viewLineView = null;
            recyclerView.setOnClickListener(null);
            recyclerView = null;
            micCancelView.setOnClickListener(null);
            micCancelView = null;
            micView.setOnClickListener(null);
            micView = null;
            micLayoutView.setOnClickListener(null);
            micLayoutView = null;
            chooseCountView.setOnClickListener(null);
            chooseCountView = null;
            priceNumView.setOnClickListener(null);
            priceNumView = null;
            chooseOverView.setOnClickListener(null);
            chooseOverView = null;
            shopCarView.setOnClickListener(null);
            shopCarView = null;

            // Marks the bindings as cleared; from here any further unbind call fails the null
            // check above.
            this.target = null;
        }
    }

}
