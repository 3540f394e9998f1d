/*
 * Shows the details of a Product delivered as a sticky EventBus event. loadData registers the
 * fragment with EventBus and onDestroy unregisters it. While registered, onResultBean runs on the
 * main thread for each posted Product, including the last sticky one posted before registration.
 * It loads an image with Picasso, fills the text views from the product's getters, and clears
 * three of them. It then posts the product again, wrapped in a sticky GoodsInfoEvent. Butter Knife
 * binds the views, and their clicks reach onClick, which handles no id.
 */
package com.hf.view.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.xiaofeng.androidframework.R;

import app.cart.Product;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodsDetailsFragment extends BaseFragment {
    @BindView(R.id.iv_icon)
    ImageView mIvIcon;
    @BindView(R.id.tv_goods_name)
    TextView mTvGoodsName;
    @BindView(R.id.tv_goods_type)
    TextView mTvGoodsType;
    @BindView(R.id.tv_goods_code)
    TextView mTvGoodsCode;
    @BindView(R.id.tv_unit_type)
    TextView mTvUnitType;
    @BindView(R.id.tv_inventory_now)
    TextView mTvInventoryNow;
    @BindView(R.id.tv_initial_inventory)
    TextView mTvInitialInventory;
    @BindView(R.id.tv_safe_inventory)
    TextView mTvSafeInventory;
    @BindView(R.id.tv_purchasing_price)
    TextView mTvPurchasingPrice;
    @BindView(R.id.tv_wholesale_price)
    TextView mTvWholesalePrice;
    @BindView(R.id.tv_selling_price)
    TextView mTvSellingPrice;
    @BindView(R.id.tv_make_date)
    TextView mTvMakeDate;
    @BindView(R.id.tv_useful_life)
    TextView mTvUsefulLife;

    @Override
    protected void loadData() {
        // Registering delivers any sticky Product posted earlier, so onResultBean can run during
        // this call; the views must already be bound by then.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDataLoaded(Object data, String type) {

    }

    @Override
    protected void onDataFailed(String type) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_goods_details;
    }

    @OnClick({R.id.iv_icon, R.id.tv_goods_name, R.id.tv_goods_type, R.id.tv_goods_code, R.id.tv_unit_type, R.id.tv_inventory_now, R.id.tv_initial_inventory,
            R.id.tv_safe_inventory, R.id.tv_purchasing_price, R.id.tv_wholesale_price, R.id.tv_selling_price, R.id.tv_make_date, R.id.tv_useful_life
    })
    public void onClick(View view) {
        // No id has a case, so clicks on any of the bound views do nothing.
        switch (view.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with register in loadData; EventBus refuses a second register of the same object
        // while it is still registered.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onResultBean(Product resultBean) {
        // Picasso runs only when getBarcode() is non-empty; otherwise mIvIcon keeps what it showed
        // before.
        if (!TextUtils.isEmpty(resultBean.getBarcode())) {
            // The image is scaled to 47 by 76 pixels and its centre is cropped to fill that size.
            com.squareup.picasso.Picasso.with(appContext)
                    .load(resultBean.getBarcode())
                    .resize(47, 76)
                    .centerCrop()
                    .into(mIvIcon);
        }

        mTvGoodsName.setText(resultBean.getName());
        mTvGoodsType.setText(resultBean.getColor());
        mTvGoodsCode.setText(resultBean.getSize());
        mTvUnitType.setText(resultBean.getImage());
        mTvInitialInventory.setText("");
        mTvInventoryNow.setText(String.valueOf(resultBean.getCount()));
        // Joins model and price with a tilde; for example, model 10 and price 20 give "10~20".
        mTvSafeInventory.setText(String.valueOf(resultBean.getModel() + "~" + resultBean.getPrice()));
        mTvPurchasingPrice.setText(resultBean.getOrigin());
        mTvWholesalePrice.setText(resultBean.getBrand());
        mTvSellingPrice.setText(resultBean.getUnit());
        mTvMakeDate.setText("");
        mTvUsefulLife.setText("");
        // Sticky, so a GoodsInfoEvent subscriber that registers later still receives the latest
        // product.
        EventBus.getDefault().postSticky(new GoodsInfoEvent(resultBean));
    }

    /**
     * Static nested class: an instance holds no reference to its fragment. The private constructor means
     * only GoodsDetailsFragment creates it.
     */
    static class GoodsInfoEvent {
        /**
         * The same Product object that onResultBean received.
         */
        private Product goodsInfo;

        private GoodsInfoEvent(Product goodsInfo) {
            this.goodsInfo = goodsInfo;
        }

        public Product getGoodsInfo() {
            return goodsInfo;
        }
    }
}
