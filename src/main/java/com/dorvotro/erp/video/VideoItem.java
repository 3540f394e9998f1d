package com.dorvotro.erp.video;

import java.io.Serializable;

/** One video file on the device; passed to VideoUploadActivity in the "videoList" extra. */
public class VideoItem implements Serializable {
    private final String name;
    private final String path;

    public VideoItem(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
