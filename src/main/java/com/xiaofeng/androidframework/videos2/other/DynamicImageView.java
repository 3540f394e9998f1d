/*
 * Holds per-sticker animation state on an image view: a list of bitmap frames, a current frame
 * index, and a start and end time. Every member except setFrameIndex only stores or returns a
 * value. The class does not draw frames itself, so callers read this state and pick the bitmap to
 * show.
 */
package com.xiaofeng.androidframework.videos2.other;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.List;

/**
 * Description：动态贴图view
 */
public class DynamicImageView extends AppCompatImageView {

    private long startTime;
    private long endTime;
    private int frameIndex;
    private List<Bitmap>bitmaps;


    public List<Bitmap> getBitmaps() {
        return bitmaps;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getFrameIndex() {
        return frameIndex;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setBitmaps(List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Wraps the index into the frame count, e.g. 7 with 5 bitmaps stores 2. With null or empty
     * bitmaps the call is ignored and the old index stays, so set bitmaps first. A negative input
     * keeps its sign in Java, e.g. -1 with 5 bitmaps stores -1.
     */
    public void setFrameIndex(int frameIndex) {
        if(bitmaps!=null&&bitmaps.size()>0)
        this.frameIndex = frameIndex%this.bitmaps.size();
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public DynamicImageView(Context context) {
        super(context);
    }

    public DynamicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
