/*
 * Supplies a RecyclerView with square cells built in code: one per picked photo, plus one add cell
 * at the end while the photo count is below maxCount. Every cell holds the same two children, an
 * image and a "+" label. Binding chooses which of the two shows, so a single view type serves both
 * kinds of cell. setImages replaces the list and redraws everything. Taps go to one listener with
 * the photo index, or -1 for the add cell, so callers never compare positions with the item count.
 */
package com.xiaofeng.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

/**
 * Grid of picked photos followed by an "add" cell while fewer than maxCount are picked. A tap
 * reports the photo's position, or -1 for the add cell.
 */
public class NewPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    private final Context context;
    private ArrayList<Photo> photos;
    private final int maxCount;
    private OnItemClickListener listener;

    public NewPhotoAdapter(Context context, ArrayList<Photo> photos, int maxCount) {
        this.context = context;
        // A null list becomes an empty one, so photos is never null when its size is checked.
        this.photos = photos != null ? photos : new ArrayList<>();
        this.maxCount = maxCount;
    }

    public void setImages(ArrayList<Photo> photos) {
        this.photos = photos != null ? photos : new ArrayList<>();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * With 3 photos and maxCount 9, getItemCount is 4 and position 3 is the add cell; at 9 photos
     * the add cell disappears. A maxCount of 0 or less never shows it.
     */
    private boolean showsAdd() {
        return photos.size() < maxCount;
    }

    @Override
    public int getItemCount() {
        return photos.size() + (showsAdd() ? 1 : 0);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The cell side is the parent width divided by the grid's span count, or by 4 when the
        // layout manager is not a GridLayoutManager. For example, 1080 px over 4 spans gives 270
        // px cells with 270 / 20 = 13 px padding. Before the parent is laid out its width is 0, so
        // an 80 dp side is used instead.
        int span = parent instanceof RecyclerView && ((RecyclerView) parent).getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) ((RecyclerView) parent).getLayoutManager()).getSpanCount() : 4;
        int side = parent.getWidth() > 0 ? parent.getWidth() / span
                : (int) (80 * context.getResources().getDisplayMetrics().density);
        int pad = side / 20;
        FrameLayout cell = new FrameLayout(context);
        cell.setLayoutParams(new RecyclerView.LayoutParams(side, side));
        cell.setPadding(pad, pad, pad, pad);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView add = new TextView(context);
        add.setText("+");
        add.setTextSize(28);
        add.setTextColor(Color.GRAY);
        add.setGravity(Gravity.CENTER);
        add.setBackgroundColor(0xFFEEEEEE);
        cell.addView(add, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // This relies on the child order from onCreateViewHolder: index 0 is the image and index 1
        // is the add label.
        FrameLayout cell = (FrameLayout) holder.itemView;
        ImageView image = (ImageView) cell.getChildAt(0);
        View add = cell.getChildAt(1);
        final int reported;
        if (position < photos.size()) {
            Photo photo = photos.get(position);
            add.setVisibility(View.GONE);
            image.setVisibility(View.VISIBLE);
            // The photo's uri is used when present; path is used only when uri is null.
            Glide.with(context).load(photo.uri != null ? photo.uri : photo.path).into(image);
            reported = position;
        } else {
            add.setVisibility(View.VISIBLE);
            image.setVisibility(View.GONE);
            reported = -1;
        }
        // Each bind replaces the click handler, so a recycled cell reports the position it was
        // last bound to, and the listener is read at tap time.
        cell.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, reported);
            }
        });
    }
}
