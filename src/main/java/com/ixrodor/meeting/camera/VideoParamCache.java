/*
 * Keeps up to five VideoParam values, keyed by exact width and height, in a list ordered most
 * recently put first, and mirrors that list as JSON in shared preferences. Only the first init
 * call loads the stored list. Every putVideoParam reorders the list and rewrites the whole stored
 * JSON, while getVideoParam lookups leave the order unchanged.
 */
package com.ixrodor.meeting.camera;

import android.content.Context;
import android.text.TextUtils;

import com.ixrodor.meeting.utils.JsonUtils;
import com.ixrodor.meeting.utils.SharedPreferencesHelper;
import com.google.gson.reflect.TypeToken;
import com.drabefen.nativeapi.adaptor.VideoParam;

import java.util.ArrayList;
import java.util.List;

public class VideoParamCache {

    /**
     * Index 0 holds the most recently put entry; putVideoParam caps the list at five.
     */
    private List<CacheEntry> entries = new ArrayList<>(5);

    private boolean initialized = false;
    private SharedPreferencesHelper prefs;

    Context context;

    private VideoParamCache() {
    }

    /**
     * The single instance is created by class initialization on the first getInstance call.
     */
    private static class InstanceHolder {
        public static final VideoParamCache INSTANCE = new VideoParamCache();
    }

    public static VideoParamCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class CacheEntry {
        long width;
        long height;
        VideoParam param;

        public CacheEntry(long width, long height, VideoParam param) {
            this.width = width;
            this.height = height;
            this.param = param;
        }
    }

    /**
     * Match is exact on both width and height; null entries, which can come from stored JSON, are
     * skipped.
     */
    private boolean containsEntry(long width, long height) {
        for (CacheEntry entry : entries) {
            if (entry != null) {
                if (entry.width == width && entry.height == height) {
                    return true;
                }
            }
        }
        return false;
    }

    public VideoParam getVideoParam(long width, long height) {
        for (CacheEntry entry : entries) {
            if (entry != null) {
                if (entry.width == width && entry.height == height) {
                    return entry.param;
                }
            }
        }
        return null;
    }

    /**
     * Example: with F,A,B,C,D stored, putting an existing C updates its param and reorders the
     * list to C,F,A,B,D. Putting a new G then drops the last entry, D, giving G,C,F,A,B.
     */
    public void putVideoParam(long width, long height, VideoParam param) {
        if (containsEntry(width, height)) {
            CacheEntry updateEntry = null;
            for (CacheEntry entry : entries) {
                if (entry != null) {
                    if (entry.width == width && entry.height == height) {
                        updateEntry = entry;    // 先更新缓存，再调整优先级
                        updateEntry.param = param;
                        break;
                    }
                }
            }

            if (updateEntry != null) {
                entries.remove(updateEntry);
                entries.add(0, updateEntry);
            }
        } else {
            if (entries.size() >= 5) {
                entries.remove(4);
            }
            CacheEntry entry = new CacheEntry(width, height, param);
            entries.add(0, entry);
        }

        String json = JsonUtils.parseJson(entries);
        // prefs is created on demand from the stored context if init has not run yet.
        if (null == prefs) {
            prefs = new SharedPreferencesHelper(context, "VideoParamCache");
        }
        prefs.putString("VideoParam", json);
    }

    /**
     * The context is replaced on every call, but only the first call reads the stored JSON and
     * appends it to entries.
     */
    public void init(Context context) {
        this.context = context;
        if (initialized) {
            return;
        }
        initialized = true;

        prefs = new SharedPreferencesHelper(context, "VideoParamCache");
        String json = prefs.getString("VideoParam", "");
        if (!TextUtils.isEmpty(json)) {
            List<CacheEntry> cacheEntries = (List<CacheEntry>) JsonUtils.parseJson(json, new TypeToken<List<CacheEntry>>() {
            }.getType());
            if (null != cacheEntries) {
                entries.addAll(cacheEntries);
            }
        }
    }
}
