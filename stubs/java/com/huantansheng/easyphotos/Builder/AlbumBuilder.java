package com.huantansheng.easyphotos.Builder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

import java.util.ArrayList;

/**
 * Stand-in for EasyPhotos' album builder (com.huantansheng.easyphotos, not served): start opens the
 * system image picker through EasyPhotosActivity, whose result (extra "keyOfEasyPhotosResult") is
 * the given selection plus the new picks, at most count photos.
 */
public class AlbumBuilder {

    private final Activity activity;
    private final Fragment fragment;
    private final boolean showGif;
    private int count = 1;
    private ArrayList<Photo> selectedPhotos = new ArrayList<>();

    /** The engine draws photos in an album grid, which the system picker replaces. */
    public AlbumBuilder(Activity activity, Fragment fragment, boolean showGif, ImageEngine engine) {
        this.activity = activity;
        this.fragment = fragment;
        this.showGif = showGif;
    }

    /** For camera captures, which the system picker used here does not offer; accepted only. */
    public AlbumBuilder setFileProviderAuthority(String authority) {
        return this;
    }

    /** The system picker has no puzzle menu; accepted only. */
    public AlbumBuilder setPuzzleMenu(boolean show) {
        return this;
    }

    public AlbumBuilder setCount(int count) {
        this.count = count;
        return this;
    }

    public AlbumBuilder setSelectedPhotos(ArrayList<Photo> selectedPhotos) {
        this.selectedPhotos = selectedPhotos == null ? new ArrayList<Photo>() : selectedPhotos;
        return this;
    }

    public void start(int requestCode) {
        Context context = activity != null ? activity : fragment.requireContext();
        Intent intent = new Intent(context, EasyPhotosActivity.class)
                .putExtra(EasyPhotosActivity.EXTRA_COUNT, count)
                .putExtra(EasyPhotosActivity.EXTRA_SHOW_GIF, showGif)
                .putParcelableArrayListExtra(EasyPhotosActivity.EXTRA_SELECTED, selectedPhotos);
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            fragment.startActivityForResult(intent, requestCode);
        }
    }
}
