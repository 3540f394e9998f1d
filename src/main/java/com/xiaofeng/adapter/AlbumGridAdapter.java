/*
 * Backs a grid for choosing pictures. Each cell is a picture with a transparent, full-size toggle
 * over it and a check mark in the top end corner. The adapter reads the shared selected list only
 * to show state. Each tap is reported to the listener with the cell's mark view, and the listener
 * decides what changes.
 */
package com.xiaofeng.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;
import com.xiaofeng.utils.ImageItem;

import java.io.File;
import java.util.ArrayList;

/** The picture picker's grid: each cell toggles its picture, the mark shows it is chosen. */
public class AlbumGridAdapter extends BaseAdapter {

    public interface OnItemCheckListener {
        void onItemCheck(CompoundButton button, int position, boolean isChecked, View chooseBt);
    }

    private final Context context;
    private final ArrayList<ImageItem> items;
    /**
     * Shared with the caller. Chosen state is tested with contains, so ImageItem equality decides
     * which cells show as chosen.
     */
    private final ArrayList<ImageItem> selected;
    private OnItemCheckListener checkListener;

    public AlbumGridAdapter(Context context, ArrayList<ImageItem> items, ArrayList<ImageItem> selected) {
        this.context = context;
        this.items = items;
        this.selected = selected;
    }

    public void setOnItemCheckListener(OnItemCheckListener listener) {
        checkListener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ImageItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FrameLayout cell = (FrameLayout) convertView;
        if (cell == null) {
            // Cells are one third of the grid width tall, so a 1080 px grid gives 360 px cells.
            // Before the grid is measured its width is 0 and the height falls back to
            // WRAP_CONTENT. A recycled cell keeps the height it was built with.
            int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : ViewGroup.LayoutParams.WRAP_CONTENT;
            cell = new FrameLayout(context);
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(0xFFDDDDDD);
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The toggle covers the whole cell and has no text or background, so a tap anywhere on
            // the picture flips it.
            ToggleButton toggle = new ToggleButton(context);
            toggle.setBackground(new ColorDrawable(Color.TRANSPARENT));
            toggle.setTextOn("");
            toggle.setTextOff("");
            cell.addView(toggle, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView mark = new TextView(context);
            mark.setText("✓");
            mark.setTextColor(Color.WHITE);
            mark.setGravity(Gravity.CENTER);
            mark.setBackgroundColor(0xFF2E9E4F);
            // 24 dp converted to pixels, for example 72 px at density 3.
            int side = (int) (24 * context.getResources().getDisplayMetrics().density);
            cell.addView(mark, new FrameLayout.LayoutParams(side, side, Gravity.TOP | Gravity.END));
        }
        ImageItem item = items.get(position);
        // Children are read back by index, so the add order above (picture, toggle, mark) must not
        // change.
        ImageView image = (ImageView) cell.getChildAt(0);
        ToggleButton toggle = (ToggleButton) cell.getChildAt(1);
        View mark = cell.getChildAt(2);
        if (item.getImagePath() != null) {
            Glide.with(context).load(new File(item.getImagePath())).into(image);
        } else {
            // Clearing first cancels any file load still pending from the cell's previous row,
            // which could otherwise replace this bitmap.
            Glide.with(context).clear(image);
            image.setImageBitmap(item.getBitmap());
        }
        // Check state and mark are set on every bind, because a recycled cell still shows its
        // previous row.
        boolean chosen = selected.contains(item);
        toggle.setChecked(chosen);
        mark.setVisibility(chosen ? View.VISIBLE : View.GONE);
        // A fresh listener on each bind ties the click to this position. ToggleButton has already
        // flipped when onClick runs, so isChecked gives the new state. checkListener is read at
        // click time, so it can be set after the grid is shown.
        toggle.setOnClickListener(v -> {
            if (checkListener != null) {
                checkListener.onItemCheck(toggle, position, toggle.isChecked(), mark);
            }
        });
        return cell;
    }
}
