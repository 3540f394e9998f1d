/*
 * Read-only identification result holding the source user and video ids, a time value, a width and
 * height, and the faces found as FaceInfo entries.
 */
package com.drabefen.nativeapi.adaptor;

import java.util.Arrays;

@SuppressWarnings("unused")
public class IdentifyData {

    private long videoUserId;
    private int videoId;
    private long time;
    private int width;
    private int height;
    private FaceInfo[] list;

    public int getHeight() {
        return height;
    }

    /**
     * Returns the stored array itself, not a copy. toString prints it via Arrays.toString, which
     * also prints a null list as "null".
     */
    public FaceInfo[] getList() {
        return list;
    }

    public long getTime() {
        return time;
    }

    public int getVideoId() {
        return videoId;
    }

    public long getVideoUserId() {
        return videoUserId;
    }

    public int getWidth() {
        return width;
    }

    @Override
    public String toString() {
        return "IdentifyData{" +
                "videoUserId=" + videoUserId +
                ", videoId=" + videoId +
                ", temp=" + time +
                ", width=" + width +
                ", height=" + height +
                ", list=" + Arrays.toString(list) +
                '}';
    }
}
