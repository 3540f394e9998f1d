/*
 * Binds products into a RecyclerView, with each row showing a picture, a name and the text from
 * getpInfo. Rows are inflated through the inflater inherited from BaseRecyclerAdapter.
 * ProductViewHolder looks up its three views once, so each bind only sets values.
 */
package com.xiaofeng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.VideosBean;
import com.xiaofeng.utils.GlideUtils;

import java.util.List;

/** Products shown under a video: picture, name and price text. */
public class ProductSheetAdapter extends BaseRecyclerAdapter<ProductSheetAdapter.ProductViewHolder> {
    private final Context context;
    private final List<VideosBean> products;

    public ProductSheetAdapter(Context context, List<VideosBean> products) {
        super(context);
        this.context = context;
        // Kept by reference, so changes to it show after a notify call; must not be null, since
        // getItemCount calls size on it.
        this.products = products;
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProductViewHolder(getInflater().inflate(R.layout.item_product_sheet, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {
        VideosBean bean = products.get(position);
        holder.name.setText(bean.getpName());
        holder.price.setText(bean.getpInfo());
        // The picture is requested again on every bind, so a recycled row gets the new product's
        // image.
        GlideUtils.setHaveCaCheGlide(context, bean.getpImg(), holder.image);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Holds the three views found when the row is created; onBindViewHolder only writes into them.
     */
    static class ProductViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView price;

        ProductViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.product_sheet_image);
            name = itemView.findViewById(R.id.product_sheet_name);
            price = itemView.findViewById(R.id.product_sheet_price);
        }
    }
}
