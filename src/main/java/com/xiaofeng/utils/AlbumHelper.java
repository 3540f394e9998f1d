/*
 * Groups the device's pictures by folder from the media store through one shared instance. init
 * must be given a Context before the first getImagesBucketList, which builds and caches the
 * buckets on its first call or on refresh. Each call returns a new list over the same bucket
 * objects.
 */
package com.xiaofeng.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's pictures from the media store, grouped into one bucket per folder.
 */
public class AlbumHelper {

    private static AlbumHelper instance;

    private Context context;
    /**
     * Keyed by folder display name; the linked map keeps folders in the order their first picture
     * is read, so with newest-first sorting the folder holding the latest picture comes first.
     */
    private final Map<String, ImageBucket> buckets = new LinkedHashMap<>();
    private boolean loaded;

    private AlbumHelper() {
    }

    public static synchronized AlbumHelper getHelper() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    public void init(Context context) {
        if (this.context == null) {
            // Only the first init stores a context; the application context is kept when there is
            // one, so the singleton does not hold an activity.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /** The buckets, read once; refresh reads the media store again. */
    public List<ImageBucket> getImagesBucketList(boolean refresh) {
        if (refresh || !loaded) {
            buildBuckets();
        }
        return new ArrayList<>(buckets.values());
    }

    private void buildBuckets() {
        buckets.clear();
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    String name = cursor.getString(1);
                    ImageBucket bucket = buckets.get(name);
                    if (bucket == null) {
                        bucket = new ImageBucket();
                        bucket.bucketName = name;
                        bucket.imageList = new ArrayList<>();
                        buckets.put(name, bucket);
                    }
                    ImageItem item = new ImageItem();
                    item.setImagePath(path);
                    bucket.imageList.add(item);
                    bucket.count++;
                }
            }
        } catch (SecurityException e) {
            // no storage permission: no pictures
        }
        // Set even after a SecurityException, so later calls without refresh return the empty
        // result instead of querying again.
        loaded = true;
    }
}
