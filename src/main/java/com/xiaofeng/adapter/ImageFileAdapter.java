/*
 * Shows the device's picture folders as cells with a cover picture over a "name (count)" caption.
 * The folder list is read once in the constructor through AlbumHelper and is not reloaded
 * afterwards. Cells are built in code on first use and reused later, and getView finds the cover
 * and the caption by child index. Tapping any cell starts PicturesActivity.
 */
package com.xiaofeng.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.xiaofeng.networkresources.PicturesActivity;
import com.xiaofeng.utils.AlbumHelper;
import com.xiaofeng.utils.ImageBucket;

import java.io.File;
import java.util.List;

/** The phone's picture folders (cover, name, count); a tapped folder opens the picture picker. */
public class ImageFileAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<ImageBucket> buckets;

    public ImageFileAdapter(Activity activity) {
        this.activity = activity;
        // The helper is obtained as a shared instance and initialised with the application context
        // before it is asked for the buckets.
        AlbumHelper helper = AlbumHelper.getHelper();
        helper.init(activity.getApplicationContext());
        buckets = helper.getImagesBucketList(false);
    }

    @Override
    public int getCount() {
        return buckets.size();
    }

    @Override
    public ImageBucket getItem(int position) {
        return buckets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout cell = (LinearLayout) convertView;
        if (cell == null) {
            // Converts 100 dp to pixels, so on a density 3.0 screen the cover is 300 by 300 px.
            int size = (int) (100 * activity.getResources().getDisplayMetrics().density);
            cell = new LinearLayout(activity);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView cover = new ImageView(activity);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cover.setBackgroundColor(0xFFDDDDDD);
            cell.addView(cover, new LinearLayout.LayoutParams(size, size));
            // Child order matters: getView reads index 0 as the cover and index 1 as the caption.
            cell.addView(new TextView(activity));
        }
        ImageBucket bucket = buckets.get(position);
        ImageView cover = (ImageView) cell.getChildAt(0);
        // The folder's first image serves as its cover; a folder with no images, or with a null
        // first path, gets an empty cover.
        if (bucket.imageList != null && !bucket.imageList.isEmpty() && bucket.imageList.get(0).getImagePath() != null) {
            Glide.with(activity).load(new File(bucket.imageList.get(0).getImagePath())).into(cover);
        } else {
            // Clearing cancels any load still pending for a recycled cell, so an earlier folder's
            // picture cannot land in it later.
            Glide.with(activity).clear(cover);
            cover.setImageDrawable(null);
        }
        ((TextView) cell.getChildAt(1)).setText(bucket.bucketName + " (" + bucket.count + ")");
        // The listener is set again on every bind, and the intent it starts carries no folder
        // data.
        cell.setOnClickListener(v -> activity.startActivity(new Intent(activity, PicturesActivity.class)));
        return cell;
    }
}
