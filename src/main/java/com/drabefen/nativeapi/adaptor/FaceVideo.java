/*
 * Pairs a user id with a video id, and no method changes either after construction. equals and
 * hashCode both use exactly these two values, so it works as a hash key.
 */
package com.drabefen.nativeapi.adaptor;

import java.util.Objects;

@SuppressWarnings("unused")
public final class FaceVideo {

    private long userId;

    private int videoId;

    public FaceVideo(long userId, int videoId) {
        this.userId = userId;
        this.videoId = videoId;
    }

    public long getUserId() {
        return userId;
    }

    public int getVideoId() {
        return videoId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof FaceVideo) {
            FaceVideo another = (FaceVideo) obj;
            return this.userId == another.userId && this.videoId == another.videoId;
        }
        // Non-FaceVideo arguments reach Object.equals, which returns false because identity was
        // checked above.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return Objects.hash(userId, videoId);
    }
}
