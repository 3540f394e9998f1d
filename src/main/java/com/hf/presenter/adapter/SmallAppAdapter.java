/*
 * Binds a list of ShopBean entries to rows with an icon loaded by Picasso, plus the name, address
 * and distance text. Holder captures the icon view's drawable right after inflation as the
 * placeholder. onBindViewHolder puts the placeholder back whenever a shop has no icon address, so
 * a recycled row does not keep another shop's icon. The shop list is stored by reference, as given
 * to the constructor.
 */
package com.hf.presenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.xiaofeng.androidframework.R;

import app.cart.ShopBean;

import java.util.List;

/** Mini-program rows: icon, name, address and distance. */
public class SmallAppAdapter extends RecyclerView.Adapter<SmallAppAdapter.Holder> {

    private final Context context;
    private final List<ShopBean> shops;

    public SmallAppAdapter(Context context, List<ShopBean> shops) {
        this.context = context;
        this.shops = shops;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_small_app, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ShopBean shop = shops.get(position);
        // an empty icon address keeps the layout's placeholder
        if (!TextUtils.isEmpty(shop.getIcon())) {
            Picasso.with(context).load(shop.getIcon()).into(holder.icon);
        } else {
            // The pending load is cancelled first, so a late result for the row's previous shop
            // cannot replace the placeholder.
            Picasso.with(context).cancelRequest(holder.icon);
            holder.icon.setImageDrawable(holder.placeholder);
        }
        holder.name.setText(shop.getName());
        holder.address.setText(shop.getAddress());
        holder.distance.setText(shop.getDistance());
    }

    @Override
    public int getItemCount() {
        return shops.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView address;
        final TextView distance;
        /**
         * The image the layout itself sets on the icon, or null if the layout sets none. One is
         * kept per Holder.
         */
        final Drawable placeholder;

        Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.item_small_app_icon);
            name = view.findViewById(R.id.item_small_app_name);
            address = view.findViewById(R.id.item_small_app_address);
            distance = view.findViewById(R.id.item_small_app_distance);
            // Read in the constructor, before any Picasso load touches this view. Read later, it
            // could capture a shop's icon instead of the layout's image.
            placeholder = icon.getDrawable();
        }
    }
}
