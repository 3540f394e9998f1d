package com.huantansheng.easyphotos.result;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

/**
 * Stand-in for EasyPhotos' selection holder (com.huantansheng.easyphotos, not served): the photos
 * of the last finished pick, shared with preview screens.
 */
public class Result {

    public static final ArrayList<Photo> photos = new ArrayList<>();

    public static void removePhoto(Photo photo) {
        photo.selected = false;
        photos.remove(photo);
    }
}
