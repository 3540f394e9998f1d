/*
 * Binds a list of cart items to RecyclerView rows, one row per item, with the product name, an
 * "x"-prefixed quantity and the product's unit value after a yuan sign. The row layout is chosen
 * at construction. The public constructor uses the cart row, and the package-private one lets
 * subclasses such as GoodsAdapter2 pass another layout. Holder looks up the three text views once
 * per inflated row, and onBindViewHolder only sets their text.
 */
package com.hf.presenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaofeng.androidframework.R;

import app.cart.CartItem;

import java.util.List;

/** Rows of an in/out/check order: name, quantity and unit price of each cart item. */
public class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.Holder> {

    private final Context context;
    /**
     * Package-private so GoodsAdapter2 can read rows. The caller's list is stored by reference, so
     * the caller's later edits show up on the next bind.
     */
    final List<CartItem> items;
    private final int layout;

    public GoodsAdapter(Context context, List<CartItem> items) {
        this(context, items, R.layout.item_goods_cart);
    }

    /**
     * Any layout passed here must contain item_cart_name, item_cart_quantity and item_cart_price,
     * because Holder looks up exactly those ids.
     */
    GoodsAdapter(Context context, List<CartItem> items, int layout) {
        this.context = context;
        this.items = items;
        this.layout = layout;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView itself adds the returned row to the parent.
        return new Holder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        CartItem item = items.get(position);
        holder.name.setText(item.getProduct().getName());
        // A quantity of 3 is shown as "x3".
        holder.quantity.setText("x" + item.getQuantity());
        // the goods screens keep the selling price in unit
        holder.price.setText("￥" + item.getProduct().getUnit());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView quantity;
        final TextView price;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.item_cart_name);
            quantity = view.findViewById(R.id.item_cart_quantity);
            price = view.findViewById(R.id.item_cart_price);
        }
    }
}
