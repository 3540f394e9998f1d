/*
 * Lists selectable products (VideosBean) in a RecyclerView with image, name, price and a check
 * icon. Tapping the picture flips the bean's pChose flag and swaps the icon. It then posts a
 * MessageEvent carrying the product id on the default EventBus, with the event name picked by the
 * previous state. Selection lives in the beans themselves, so it survives view recycling.
 */
package com.xiaofeng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.VideosBean;
import com.xiaofeng.tools.MessageEvent;
import com.xiaofeng.utils.GlideUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ProductChoseAdapter extends BaseRecyclerAdapter<ProductChoseAdapter.ProductChoseViewHolder> {

    private Context context;
    private List<VideosBean> products;

    public ProductChoseAdapter(Context context, List<VideosBean> products) {
        super(context);
        this.products = products;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ProductChoseViewHolder holder, int position) {
        VideosBean bean = products.get(position);
        holder.nameView.setText(bean.getpName());
        // A yuan sign prepended to the price.
        holder.priceView.setText("¥" + bean.getpPrice());
        // The image path is appended to a fixed server prefix and loaded through GlideUtils'
        // cached loader.
        GlideUtils.setHaveCaCheGlide(context, "http://www.app-server.example/" + bean.getpImg(), holder.picView);
        // Both branches set the icon so that a recycled holder never keeps the previous product's
        // check state.
        if (bean.ispChose()) {
            holder.checkView.setImageResource(R.drawable.check_on);
        } else {
            holder.checkView.setImageResource(R.drawable.check_off);
        }
        // The listener captures this bind's bean and holder and is replaced on each bind.
        holder.picView.setOnClickListener(l -> {
            MessageEvent event;
            // The branch uses the state before toggling: a chosen bean becomes unchosen and posts
            // "choseProduct", and an unchosen bean becomes chosen and posts "unChoseProduct".
            if (bean.ispChose()) {
                holder.checkView.setImageResource(R.drawable.check_off);
                bean.setpChose(false);
                event = new MessageEvent("choseProduct");
            } else {
                holder.checkView.setImageResource(R.drawable.check_on);
                bean.setpChose(true);
                event = new MessageEvent("unChoseProduct");

            }
            // Subscribers on the default bus get the product id as the event's data.
            event.setData(bean.getPid());
            EventBus.getDefault().post(event);
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public ProductChoseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getInflater().inflate(R.layout.item_product_chose, parent, false);

        return new ProductChoseViewHolder(view);
    }


    /**
     * Caches the four views of one item when it is created.
     */
    static class ProductChoseViewHolder extends RecyclerView.ViewHolder {

        private ImageView picView;
        private TextView nameView;
        private TextView priceView;
        private ImageView checkView;

        public ProductChoseViewHolder(View itemView) {
            super(itemView);
            checkView = itemView.findViewById(R.id.item_iv_product_chose);
            picView = itemView.findViewById(R.id.item_iv_product_pic);
            nameView = itemView.findViewById(R.id.item_tv_product_name);
            priceView = itemView.findViewById(R.id.item_tv_product_price);
        }
    }
}
