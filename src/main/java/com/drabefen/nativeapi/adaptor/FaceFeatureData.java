/*
 * Read-only result of a face feature operation: a status code, two face identifiers, the person's
 * name, department, position and an image file. Identity is defined by the two ids alone.
 */
package com.drabefen.nativeapi.adaptor;

import java.util.Objects;

public final class FaceFeatureData {

    /**
     * Name for the result code 0, to compare against getResult().
     */
    public static final int RESULT_OK = 0;

    private int result;
    private int localFaceId;
    private int faceId;
    private String userName;
    private String departName;
    private String positionName;
    private String imageFile;

    public String getDepartName() {
        return departName;
    }

    public int getFaceId() {
        return faceId;
    }

    public String getImageFile() {
        return imageFile;
    }

    public int getLocalFaceId() {
        return localFaceId;
    }

    public String getPositionName() {
        return positionName;
    }

    public int getResult() {
        return result;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Two instances are equal when localFaceId and faceId match, whatever the other fields hold.
     * Any other argument falls to Object.equals, which is false here because the identity check
     * already failed.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof FaceFeatureData) {
            FaceFeatureData another = (FaceFeatureData) obj;
            return this.localFaceId == another.localFaceId && this.faceId == another.faceId;
        }
        return super.equals(obj);
    }

    /**
     * Hashes the same two ids that equals compares, so equal objects share a hash code in HashMap
     * or HashSet.
     */
    @Override
    public int hashCode() {
        return Objects.hash(localFaceId, faceId);
    }

    @Override
    public String toString() {
        return "FaceFeatureData{" +
                "result=" + result +
                ", localFaceId=" + localFaceId +
                ", faceId=" + faceId +
                ", userName='" + userName + '\'' +
                ", departName='" + departName + '\'' +
                ", positionName='" + positionName + '\'' +
                ", imageFile='" + imageFile + '\'' +
                '}';
    }
}
