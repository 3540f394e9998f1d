package com.xiaofeng.adapter;

import android.app.Activity;

/** The picture folders for the gallery flow; same cells as ImageFileAdapter. */
public class PicturesFileAdapter extends ImageFileAdapter {

    public PicturesFileAdapter(Activity activity) {
        super(activity);
    }
}
