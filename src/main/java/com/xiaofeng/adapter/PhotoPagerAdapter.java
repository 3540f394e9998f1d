/*
 * Pages through EasyPhotos Photo items in a ViewPager, with one zoomable PhotoView per page loaded
 * through GlideEngine from the photo's uri. Taps on a photo go to an optional OnPhotoTapListener.
 * Because getItemPosition returns POSITION_NONE, every page is rebuilt after setPhotos followed by
 * notifyDataSetChanged.
 */
package com.xiaofeng.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.xiaofeng.utils.GlideEngine;
import com.xiaofeng.utils.Utils;
import com.xiaofeng.zoom.PhotoView;

import java.util.ArrayList;

public class PhotoPagerAdapter extends PagerAdapter {

    private ArrayList<Photo> photos;
    private Activity activity;
    /**
     * May be null; it is checked at tap time, so it can be set after pages already exist.
     */
    public OnPhotoTapListener tapListener;

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }


    public void setTapListener(OnPhotoTapListener tapListener) {
        this.tapListener = tapListener;
    }


    public PhotoPagerAdapter(Activity activity, ArrayList<Photo> photos) {
        this.activity = activity;
        this.photos = photos;
        DisplayMetrics dm = Utils.getScreenPix(activity);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
    }

    /**
     * Only swaps the reference; the pager shows the new list after the caller calls
     * notifyDataSetChanged.
     */
    public void setPhotos(ArrayList<Photo> photos) {
        this.photos = photos;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the PhotoView that instantiateItem added and returned for this page.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the ViewPager drop and recreate every page on notifyDataSetChanged, so replaced
        // photos don't leave stale pages.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each page gets a new PhotoView; pages are not recycled, and destroyItem removes them.
        PhotoView img = new PhotoView(activity);
        Photo photo = photos.get(position);
        GlideEngine.getInstance().loadPhoto(activity,photo.uri,img);
        img.setOnPhotoTapListener((view, x, y) -> {
            if (tapListener != null) {
                tapListener.onPhotoTap(view, x, y);
            }
        });
        // The same view is added and returned, which isViewFromObject's identity check relies on.
        container.addView(img);
        return img;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
