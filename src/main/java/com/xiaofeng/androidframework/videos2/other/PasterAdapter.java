/*
 * Feeds a RecyclerView of animated stickers. Each row loads the GIF resource at
 * pasterIds[position] with Glide, and a tap reports that id together with the raw resource id at
 * the same position in rawResIds to the listener. The two arrays are paired only by index, so a
 * tap at a position past rawResIds' eleven entries indexes outside that array. With no listener
 * set, taps do nothing.
 */
package com.xiaofeng.androidframework.videos2.other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.xiaofeng.androidframework.R;

public class PasterAdapter extends RecyclerView.Adapter <PasterAdapter.ViewHolder>{

    private Context context;
    /**
     * Package-private, so the inner ViewHolder reads it at tap time; it may be null.
     */
    PasterClickListener listener;
    /**
     * Eleven raw resources, matched to rows by position: row 0 pairs with the first entry, row 10
     * with the last.
     */
    private int [] rawResIds = new int[]{R.raw.aini,R.raw.dengliao,R.raw.baituole,
            R.raw.burangwo,R.raw.bufuhanzhe, R.raw.nizabushagntian,R.raw.zan,
            R.raw.buyue,R.raw.nizaidouwo,R.raw.gandepiaoliang,R.raw.xiase};

    public void setListener(PasterClickListener listener) {
        this.listener = listener;
    }

    public interface PasterClickListener{
        void onPasterSelected(int currentPasterId ,int rawId);
    }

    private int[] pasterIds;

    public PasterAdapter(Context context, int[] pasters) {
        this.context = context;
        this.pasterIds = pasters;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_paster,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // The int is loaded as a drawable resource id and decoded as an animated GIF into the
        // row's image.
        Glide.with(context).asGif().load(pasterIds[i]).into(viewHolder.pasterview);
    }

    @Override
    public int getItemCount() {
        // A null array gives an empty list instead of an exception.
        return pasterIds == null ? 0 : pasterIds.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.pasterview)
        ImageView pasterview;
        public ViewHolder(View itemView) {
            super(itemView);
            // Fills pasterview and wires its click to onViewClicked through the generated
            // ViewBinder.
            ButterKnife.bind(this,itemView);
        }

        @OnClick(R.id.pasterview)
        public void onViewClicked(View view) {
            if (view.getId() == R.id.pasterview) {
                if (listener != null) {
                    // getLayoutPosition gives the row's place in the current layout, so the same
                    // index picks both the sticker id and its raw resource.
                    listener.onPasterSelected(pasterIds[getLayoutPosition()],rawResIds[getLayoutPosition()]);
                }
            }
        }

    }
}
