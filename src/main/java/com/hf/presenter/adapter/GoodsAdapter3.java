/*
 * Shows products as rows with an image, name, unit price, stock and a count between minus and plus
 * buttons, and keeps the chosen counts inside the adapter. Counts are looked up by Product in a
 * map, not by row position, so they survive scrolling and rebinding. Each bind installs fresh
 * click handlers that capture that row's product. Plus and minus go through changeCount, which
 * updates the map, redraws the row and then hands the listener copies of the map. The listener is
 * optional, and every callback has an empty default, so an implementer overrides only the
 * callbacks it needs.
 */
package com.hf.presenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.xiaofeng.androidframework.R;

import app.cart.Product;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Search results of the stock screens. A row tap reports the product (onGoodsClick and
 * onGoodsSelected); the - and + buttons keep a count per product, and every change hands the
 * listener the whole cart (products with a count above 0).
 */
public class GoodsAdapter3 extends RecyclerView.Adapter<GoodsAdapter3.Holder> {

    /**
     * The type parameter is the row item type, and this adapter uses it with Product.
     * onGoodsCountChange and updateCart receive the same counts, each in its own copy.
     */
    public interface OnGoodsClickListener<T> {
        default void onGoodsClick(int position, T goods) {
        }

        default void onGoodsSelected(int position, T goods) {
        }

        default void onGoodsCountChange(int position, Map<T, Integer> counts) {
        }

        default void updateCart(int position, Map<T, Integer> counts) {
        }
    }

    private final Context context;
    private final List<Product> goods;
    /**
     * Holds only products whose count is above zero, and a missing entry means zero, which the row
     * shows as empty text. Insertion order is kept, so a product that is dropped at zero and
     * counted again moves to the end.
     */
    private final Map<Product, Integer> counts = new LinkedHashMap<>();
    /**
     * May stay null, and every callback site checks for that before calling.
     */
    private OnGoodsClickListener<Product> listener;

    public GoodsAdapter3(Context context, List<Product> goods) {
        this.context = context;
        this.goods = goods;
    }

    public void setOnGoodsClickListener(OnGoodsClickListener<Product> listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_goods_choose, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final Product product = goods.get(position);
        // The barcode string is what gets handed to Picasso as the image address.
        if (!TextUtils.isEmpty(product.getBarcode())) {
            Picasso.with(context).load(product.getBarcode()).into(holder.icon);
        } else {
            // The pending load for this recycled ImageView is cancelled before clearing it, so an
            // earlier row's image arriving late cannot overwrite the empty view.
            Picasso.with(context).cancelRequest(holder.icon);
            holder.icon.setImageDrawable(null);
        }
        holder.name.setText(product.getName());
        holder.price.setText("￥" + product.getUnit());
        holder.stock.setText("库存：" + product.getCount());
        Integer count = counts.get(product);
        holder.count.setText(count == null ? "" : String.valueOf(count));
        // Position is read with getAdapterPosition at click time rather than captured at bind
        // time, so a row that shifted without rebinding still reports its current index. That
        // value is -1 (NO_POSITION) while the row is being removed.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onGoodsClick(holder.getAdapterPosition(), product);
                listener.onGoodsSelected(holder.getAdapterPosition(), product);
            }
        });
        holder.plus.setOnClickListener(v -> changeCount(holder.getAdapterPosition(), product, 1));
        holder.minus.setOnClickListener(v -> changeCount(holder.getAdapterPosition(), product, -1));
    }

    /**
     * Example: with no entry and delta -1 the count is -1, so nothing changes and no callback
     * fires. With 1 and delta -1 the count is 0, and the entry is removed. With 2 and delta +1, 3
     * is stored.
     */
    private void changeCount(int position, Product product, int delta) {
        Integer old = counts.get(product);
        int count = (old == null ? 0 : old) + delta;
        if (count < 0) {
            return;
        }
        if (count == 0) {
            counts.remove(product);
        } else {
            counts.put(product, count);
        }
        // Only the touched row is redrawn, so its count text picks up the new map value.
        notifyItemChanged(position);
        if (listener != null) {
            // Each callback gets a fresh LinkedHashMap copy, so a listener that keeps or edits its
            // map changes neither the adapter's counts nor the map given to the other callback.
            listener.onGoodsCountChange(position, new LinkedHashMap<>(counts));
            listener.updateCart(position, new LinkedHashMap<>(counts));
        }
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView price;
        final TextView stock;
        final TextView minus;
        final TextView count;
        final TextView plus;

        Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.item_choose_icon);
            name = view.findViewById(R.id.item_choose_name);
            price = view.findViewById(R.id.item_choose_price);
            stock = view.findViewById(R.id.item_choose_stock);
            minus = view.findViewById(R.id.item_choose_minus);
            count = view.findViewById(R.id.item_choose_count);
            plus = view.findViewById(R.id.item_choose_plus);
        }
    }
}
