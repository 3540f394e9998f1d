/*
 * Wires GoodsDetailsFragment's thirteen views for Butter Knife: one icon and twelve text views.
 * bind creates a GoodsDetailsBinder, whose constructor handles each view in the same way. It looks
 * the view up by id in source, casts it into the matching fragment field and keeps it in a private
 * field. It then attaches a debouncing click listener that calls the fragment's onClick. unbind
 * must run at most once: it nulls the fragment fields, removes each listener through the kept
 * views, and clears target so that a second call throws.
 */
package com.hf.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaofeng.androidframework.R;

public class GoodsDetailsFragment$$ViewBinder<T extends GoodsDetailsFragment> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Returns the binder as an Unbinder; the caller keeps it to undo these bindings later.
    return new GoodsDetailsBinder<>(target, finder, source);
  }

  protected static class GoodsDetailsBinder<T extends GoodsDetailsFragment> implements Unbinder {
    /**
     * Non-null from construction until unbind finishes; null means the bindings are already
     * cleared.
     */
    protected T target;

    /**
     * Each private view field mirrors one fragment field, so unbind can still reach that view to
     * clear its listener after the fragment field has been nulled.
     */
    private View iconView;

    private View goodsNameView;

    private View goodsTypeView;

    private View goodsCodeView;

    private View unitTypeView;

    private View inventoryNowView;

    private View initialInventoryView;

    private View safeInventoryView;

    private View purchasingPriceView;

    private View wholesalePriceView;

    private View sellingPriceView;

    private View makeDateView;

    private View usefulLifeView;

    protected GoodsDetailsBinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The description string names the field and method for the error findRequiredView reports
      // when R.id.iv_icon is missing from source; castView converts the view to the field's type.
      view = finder.findRequiredView(source, R.id.iv_icon, "field 'mIvIcon' and method 'onClick'");
      target.mIvIcon = finder.castView(view, R.id.iv_icon, "field 'mIvIcon'");
      iconView = view;
      // The listener captures the final target parameter, so it keeps calling that fragment's
      // onClick even after this.target is cleared, until unbind removes it.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      // Same four steps as the icon: find the view, cast it into the field, remember it, then
      // attach a listener that forwards to onClick.
      view = finder.findRequiredView(source, R.id.tv_goods_name, "field 'mTvGoodsName' and method 'onClick'");
      target.mTvGoodsName = finder.castView(view, R.id.tv_goods_name, "field 'mTvGoodsName'");
      goodsNameView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_goods_type, "field 'mTvGoodsType' and method 'onClick'");
      target.mTvGoodsType = finder.castView(view, R.id.tv_goods_type, "field 'mTvGoodsType'");
      goodsTypeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_goods_code, "field 'mTvGoodsCode' and method 'onClick'");
      target.mTvGoodsCode = finder.castView(view, R.id.tv_goods_code, "field 'mTvGoodsCode'");
      goodsCodeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_unit_type, "field 'mTvUnitType' and method 'onClick'");
      target.mTvUnitType = finder.castView(view, R.id.tv_unit_type, "field 'mTvUnitType'");
      unitTypeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      // The inventory, price, date and life views below repeat the same pattern, each with its own
      // id and field.
      view = finder.findRequiredView(source, R.id.tv_inventory_now, "field 'mTvInventoryNow' and method 'onClick'");
      target.mTvInventoryNow = finder.castView(view, R.id.tv_inventory_now, "field 'mTvInventoryNow'");
      inventoryNowView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_initial_inventory, "field 'mTvInitialInventory' and method 'onClick'");
      target.mTvInitialInventory = finder.castView(view, R.id.tv_initial_inventory, "field 'mTvInitialInventory'");
      initialInventoryView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_safe_inventory, "field 'mTvSafeInventory' and method 'onClick'");
      target.mTvSafeInventory = finder.castView(view, R.id.tv_safe_inventory, "field 'mTvSafeInventory'");
      safeInventoryView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_purchasing_price, "field 'mTvPurchasingPrice' and method 'onClick'");
      target.mTvPurchasingPrice = finder.castView(view, R.id.tv_purchasing_price, "field 'mTvPurchasingPrice'");
      purchasingPriceView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_wholesale_price, "field 'mTvWholesalePrice' and method 'onClick'");
      target.mTvWholesalePrice = finder.castView(view, R.id.tv_wholesale_price, "field 'mTvWholesalePrice'");
      wholesalePriceView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_selling_price, "field 'mTvSellingPrice' and method 'onClick'");
      target.mTvSellingPrice = finder.castView(view, R.id.tv_selling_price, "field 'mTvSellingPrice'");
      sellingPriceView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_make_date, "field 'mTvMakeDate' and method 'onClick'");
      target.mTvMakeDate = finder.castView(view, R.id.tv_make_date, "field 'mTvMakeDate'");
      makeDateView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      // The last of the thirteen views; unbind clears exactly these thirteen.
      view = finder.findRequiredView(source, R.id.tv_useful_life, "field 'mTvUsefulLife' and method 'onClick'");
      target.mTvUsefulLife = finder.castView(view, R.id.tv_useful_life, "field 'mTvUsefulLife'");
      usefulLifeView = view;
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
      // Guards against a repeated unbind, since this.target becomes null only at the end of the
      // first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // The fragment fields are nulled first, so the fragment no longer refers to any of these
      // views.
      target.mIvIcon = null;
      target.mTvGoodsName = null;
      target.mTvGoodsType = null;
      target.mTvGoodsCode = null;
      target.mTvUnitType = null;
      target.mTvInventoryNow = null;
      target.mTvInitialInventory = null;
      target.mTvSafeInventory = null;
      target.mTvPurchasingPrice = null;
      target.mTvWholesalePrice = null;
      target.mTvSellingPrice = null;
      target.mTvMakeDate = null;
      target.mTvUsefulLife = null;

      // Listeners are removed through this binder's own references, because the fragment fields
      // above are already null.
      iconView.setOnClickListener(null);
      iconView = null;

      goodsNameView.setOnClickListener(null);
      goodsNameView = null;

      goodsTypeView.setOnClickListener(null);
      goodsTypeView = null;

      goodsCodeView.setOnClickListener(null);
      goodsCodeView = null;

      unitTypeView.setOnClickListener(null);
      unitTypeView = null;

      inventoryNowView.setOnClickListener(null);
      inventoryNowView = null;

      initialInventoryView.setOnClickListener(null);
      initialInventoryView = null;

      safeInventoryView.setOnClickListener(null);
      safeInventoryView = null;

      purchasingPriceView.setOnClickListener(null);
      purchasingPriceView = null;

      wholesalePriceView.setOnClickListener(null);
      wholesalePriceView = null;

      sellingPriceView.setOnClickListener(null);
      sellingPriceView = null;

      makeDateView.setOnClickListener(null);
      makeDateView = null;

      usefulLifeView.setOnClickListener(null);
      usefulLifeView = null;

      // Once target is null, any later unbind call stops at the guard above.
      this.target = null;
    }
  }
}
