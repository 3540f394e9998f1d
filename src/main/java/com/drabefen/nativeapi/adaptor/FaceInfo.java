/*
 * Read-only description of one face: its id, the person's display, department and position names,
 * an image reference and a bounding Rect.
 */
package com.drabefen.nativeapi.adaptor;

import android.graphics.Rect;

public class FaceInfo {

    private int faceId;
    private String displayName;
    private String departName;
    private String positionName;
    private String image;
    private Rect rect;

    public String getDepartName() {
        return departName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getFaceId() {
        return faceId;
    }

    public String getImage() {
        return image;
    }

    public String getPositionName() {
        return positionName;
    }

    /**
     * Returns the stored Rect instance itself, so a caller that mutates it also changes this
     * FaceInfo.
     */
    public Rect getRect() {
        return rect;
    }

    @Override
    public String toString() {
        return "FaceInfo{" +
                "faceId=" + faceId +
                ", displayName='" + displayName + '\'' +
                ", departName='" + departName + '\'' +
                ", positionName='" + positionName + '\'' +
                ", image='" + image + '\'' +
                ", rect=" + rect +
                '}';
    }
}
