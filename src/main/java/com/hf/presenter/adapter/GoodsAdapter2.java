/*
 * Reuses GoodsAdapter's inflation and Holder with the print row layout. Its binding shows the bare
 * quantity and the product's factPrice instead of the unit value.
 */
package com.hf.presenter.adapter;

import android.content.Context;

import com.xiaofeng.androidframework.R;

import app.cart.CartItem;

import java.util.List;

/** Rows of the ticket preview: name, quantity and the price charged (factPrice). */
public class GoodsAdapter2 extends GoodsAdapter {

    public GoodsAdapter2(Context context, List<CartItem> items) {
        super(context, items, R.layout.item_goods_print);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        CartItem item = items.get(position);
        holder.name.setText(item.getProduct().getName());
        // String.valueOf turns quantity 3 into "3", without the "x" prefix that the parent class
        // adds.
        holder.quantity.setText(String.valueOf(item.getQuantity()));
        String price = item.getProduct().getFactPrice();
        // A null factPrice is replaced by an empty string, so the price cell stays blank.
        holder.price.setText(price == null ? "" : price);
    }
}
