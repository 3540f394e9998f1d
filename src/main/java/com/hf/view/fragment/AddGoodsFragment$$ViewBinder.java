/*
 * Wires AddGoodsFragment to its inflated layout. The unbinder's constructor looks up seventeen
 * views by id under the given source and stores each one in the matching fragment field. Fifteen
 * of them also get a debounced click listener that forwards to the fragment's onClick. Those
 * fifteen are kept in the unbinder's own fields so that unbind can detach their listeners later.
 * Binding happens once, at construction. Unbind may then run only once: afterwards the fragment's
 * view fields are null, and a second call throws.
 */
package com.hf.view.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ruffian.library.RTextView;
import com.xiaofeng.androidframework.R;

/**
 * Holds no state, and each bind call creates a separate unbinder, so one instance can serve any
 * number of fragments.
 */
public class AddGoodsFragment$$ViewBinder<T extends AddGoodsFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // All lookups and listener wiring run inside the unbinder's constructor. The returned
        // object is the only handle for releasing them, so the caller must keep it until the views
        // go away.
        return new FragmentUnbinder<>(target, finder, source);
    }

    /**
     * Holds the bound fragment and every view that received a listener; target also serves as the
     * bound/unbound flag.
     */
    protected static class FragmentUnbinder<T extends AddGoodsFragment> implements Unbinder {
        /**
         * These duplicate the clickable fragment fields. They are needed because unbind nulls the
         * fragment fields first and still has to reach the views afterwards to remove their
         * listeners.
         */
        private View addIconView;
        private View goodsNameView;
        private View goodsTypeView;
        private View barCodeView;
        private View scanView;
        private View unitView;
        private View warehouseTypeView;
        private View initialInventoryView;
        private View safeInventoryView;
        private View purchasingPriceView;
        private View wholesalePriceView;
        private View costPriceView;
        private View makeDateView;
        private View usefulLifeView;
        private View specificationView;
        /**
         * Non-null from construction until unbind, which sets it to null and checks it to detect a
         * repeated call.
         */
        protected T target;

        protected FragmentUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            // One local is reused for each clickable view. It is looked up, cast into the fragment
            // field, saved in an unbinder field and given a listener before the next lookup
            // overwrites it.
            View view;
            // The description string only feeds the exception thrown when no view with this id
            // exists under source. A missing id aborts binding partway, and the fields assigned
            // before it stay set.
            view = finder.findRequiredView(source, R.id.tv_add_icon, "field 'mTvAddIcon' and method 'onClick'");
            // castView converts the view to the field's declared type, here TextView, so a layout
            // view of an incompatible class fails at bind time rather than on first use.
            target.mTvAddIcon = finder.castView(view, R.id.tv_add_icon, "field 'mTvAddIcon'");
            addIconView = view;
            // The debouncing base class drops a click that arrives while an earlier debounced
            // click is still pending, so a quick double tap on any of these views reaches onClick
            // once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // Every listener calls the same onClick with the clicked view. The fragment
                    // tells the views apart by v.getId() and ignores ids it has no case for.
                    target.onClick(v);
                }
            });
            // The icon image only displays a picture, so it is bound by type with no listener and
            // needs no cleanup beyond nulling its field.
            target.mIvIcon = finder.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
            view = finder.findRequiredView(source, R.id.et_goods_name, "field 'mEtGoodsName' and method 'onClick'");
            target.mEtGoodsName = finder.castView(view, R.id.et_goods_name, "field 'mEtGoodsName'");
            goodsNameView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.rtv_goods_type, "field 'mRtvGoodsType' and method 'onClick'");
            target.mRtvGoodsType = finder.castView(view, R.id.rtv_goods_type, "field 'mRtvGoodsType'");
            goodsTypeView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.et_bar_code, "field 'mEtBarCode' and method 'onClick'");
            target.mEtBarCode = finder.castView(view, R.id.et_bar_code, "field 'mEtBarCode'");
            barCodeView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.iv_scan, "field 'mIvScan' and method 'onClick'");
            target.mIvScan = finder.castView(view, R.id.iv_scan, "field 'mIvScan'");
            scanView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.rtv_unit, "field 'mRtvUnit' and method 'onClick'");
            target.mRtvUnit = finder.castView(view, R.id.rtv_unit, "field 'mRtvUnit'");
            unitView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.rtv_warehouse_type, "field 'mRtvWarehouseType' and method 'onClick'");
            target.mRtvWarehouseType = finder.castView(view, R.id.rtv_warehouse_type, "field 'mRtvWarehouseType'");
            warehouseTypeView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.et_initial_inventory, "field 'mEtInitialInventory' and method 'onClick'");
            target.mEtInitialInventory = finder.castView(view, R.id.et_initial_inventory, "field 'mEtInitialInventory'");
            initialInventoryView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.rtv_sefe_invetory, "field 'mRtvSefeInvetory' and method 'onClick'");
            target.mRtvSefeInvetory = finder.castView(view, R.id.rtv_sefe_invetory, "field 'mRtvSefeInvetory'");
            safeInventoryView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.et_purchasing_price, "field 'mEtPurchasingPrice' and method 'onClick'");
            target.mEtPurchasingPrice = finder.castView(view, R.id.et_purchasing_price, "field 'mEtPurchasingPrice'");
            purchasingPriceView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.et_wholesale_price, "field 'mEtWholesalePrice' and method 'onClick'");
            target.mEtWholesalePrice = finder.castView(view, R.id.et_wholesale_price, "field 'mEtWholesalePrice'");
            wholesalePriceView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.et_cost_price, "field 'mEtCostPrice' and method 'onClick'");
            target.mEtCostPrice = finder.castView(view, R.id.et_cost_price, "field 'mEtCostPrice'");
            costPriceView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.et_make_date, "field 'mEtMakeDate' and method 'onClick'");
            target.mEtMakeDate = finder.castView(view, R.id.et_make_date, "field 'mEtMakeDate'");
            makeDateView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.et_useful_life, "field 'mEtUsefulLife' and method 'onClick'");
            target.mEtUsefulLife = finder.castView(view, R.id.et_useful_life, "field 'mEtUsefulLife'");
            usefulLifeView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.et_specification, "field 'mEtSpecification' and method 'onClick'");
            target.mEtSpecification = finder.castView(view, R.id.et_specification, "field 'mEtSpecification'");
            specificationView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            // The main container gets no listener. The fragment anchors all three of its centered
            // popups to it, so it must be bound before any popup can show.
            target.mLlMain = finder.findRequiredViewAsType(source, R.id.ll_main, "field 'mLlMain'", LinearLayout.class);
        }

        /**
         * Releases what the constructor set up, in three steps: fragment fields, then listeners,
         * then the target reference.
         */
        @Override
        public void unbind() {
            T target = this.target;
            // A second call finds target already null and throws instead of touching views that
            // were already released.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // Clearing these fields stops the fragment from holding the old views after its
            // hierarchy is gone. Any fragment code that reads them after this point sees null.
            target.mTvAddIcon = null;
            target.mIvIcon = null;
            target.mEtGoodsName = null;
            target.mRtvGoodsType = null;
            target.mEtBarCode = null;
            target.mIvScan = null;
            target.mRtvUnit = null;
            target.mRtvWarehouseType = null;
            target.mEtInitialInventory = null;
            target.mRtvSefeInvetory = null;
            target.mEtPurchasingPrice = null;
            target.mEtWholesalePrice = null;
            target.mEtCostPrice = null;
            target.mEtMakeDate = null;
            target.mEtUsefulLife = null;
            target.mEtSpecification = null;
            target.mLlMain = null;

            // Each anonymous listener captures target, so removing it breaks the link from the
            // view hierarchy back to the fragment. Nulling the saved field then drops the
            // unbinder's own hold on the view.
            addIconView.setOnClickListener(null);
            addIconView = null;
            goodsNameView.setOnClickListener(null);
            goodsNameView = null;
            goodsTypeView.setOnClickListener(null);
            goodsTypeView = null;
            barCodeView.setOnClickListener(null);
            barCodeView = null;
            scanView.setOnClickListener(null);
            scanView = null;
            unitView.setOnClickListener(null);
            unitView = null;
            warehouseTypeView.setOnClickListener(null);
            warehouseTypeView = null;
            initialInventoryView.setOnClickListener(null);
            initialInventoryView = null;
            safeInventoryView.setOnClickListener(null);
            safeInventoryView = null;
            purchasingPriceView.setOnClickListener(null);
            purchasingPriceView = null;
            wholesalePriceView.setOnClickListener(null);
            wholesalePriceView = null;
            costPriceView.setOnClickListener(null);
            costPriceView = null;
            makeDateView.setOnClickListener(null);
            makeDateView = null;
            usefulLifeView.setOnClickListener(null);
            usefulLifeView = null;
            specificationView.setOnClickListener(null);
            specificationView = null;

            // Set last, so the already-cleared check only trips once every release step above has
            // run.
            this.target = null;
        }
    }
}
