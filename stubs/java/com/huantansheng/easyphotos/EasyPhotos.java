package com.huantansheng.easyphotos;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * Stand-in for the photo picker EasyPhotos (com.huantansheng.easyphotos, not served): builds an
 * album request that is answered with photos chosen in the system image picker.
 */
public class EasyPhotos {

    public static final String RESULT_PHOTOS = "keyOfEasyPhotosResult";

    /** isShowCamera is accepted but the system picker offers no camera here; gifs are left out unless isShowGif. */
    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, boolean isShowGif, ImageEngine engine) {
        return new AlbumBuilder(activity, null, isShowGif, engine);
    }

    public static AlbumBuilder createAlbum(Fragment fragment, boolean isShowCamera, boolean isShowGif, ImageEngine engine) {
        return new AlbumBuilder(null, fragment, isShowGif, engine);
    }
}
