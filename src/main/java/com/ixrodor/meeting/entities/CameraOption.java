/*
 * Read-only camera settings built through Builder: a platform, a maximum supported size and a
 * manual size. Without builder calls they default to ANDROID, 1920x1080 and 640x480.
 */
package com.ixrodor.meeting.entities;

import android.util.Size;

import com.drabefen.nativeapi.adaptor.Platform;

public final class CameraOption {
    private Platform platform;
    private Size maxSupportSize;
    private Size manualSize;

    /**
     * Copies the builder's current values, so later builder calls don't change an option already
     * built; there are no setters.
     */
    private CameraOption(Builder builder) {
        this.platform = builder.platform;
        this.maxSupportSize = builder.maxSupportSize;
        this.manualSize = builder.manualSize;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Size getManualSize() {
        return manualSize;
    }

    public Size getMaxSupportSize() {
        return maxSupportSize;
    }

    public Platform getPlatform() {
        return platform;
    }


    public static class Builder {
        private Platform platform = Platform.ANDROID;
        private Size maxSupportSize = new Size(1920, 1080);
        private Size manualSize = new Size(640, 480);

        private Builder() {
        }

        public CameraOption build() {
            return new CameraOption(this);
        }

        /**
         * A size with a zero or negative side is ignored and the previous value kept, so
         * manualSize(new Size(0, 720)) leaves 640x480. A null Size throws NullPointerException.
         * maxSupportSize follows the same rule.
         */
        public CameraOption.Builder manualSize(Size manualSize) {
            if (manualSize.getWidth() > 0 && manualSize.getHeight() > 0) {
                this.manualSize = manualSize;
            }
            return this;
        }

        public CameraOption.Builder maxSupportSize(Size maxSupportSize) {
            if (maxSupportSize.getWidth() > 0 && maxSupportSize.getHeight() > 0) {
                this.maxSupportSize = maxSupportSize;
            }

            return this;
        }

        /**
         * Stored as given, null included.
         */
        public CameraOption.Builder platform(Platform platform) {
            this.platform = platform;
            return this;
        }
    }
}
