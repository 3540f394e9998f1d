package com.huantansheng.easyphotos.models.album;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for EasyPhotos' album list (com.huantansheng.easyphotos, not served): with the system
 * picker there is one album item, index 0, holding the photos picked last.
 */
public class AlbumModel {

    public static final AlbumModel instance = new AlbumModel();

    private final List<ArrayList<Photo>> albumItems = new ArrayList<>();

    public void setPicked(ArrayList<Photo> picked) {
        albumItems.clear();
        albumItems.add(new ArrayList<>(picked));
    }

    /** The photos of the album item, empty for an index with no item. */
    public ArrayList<Photo> getCurrAlbumItemPhotos(int currAlbumItemIndex) {
        return currAlbumItemIndex >= 0 && currAlbumItemIndex < albumItems.size()
                ? albumItems.get(currAlbumItemIndex) : new ArrayList<Photo>();
    }
}
