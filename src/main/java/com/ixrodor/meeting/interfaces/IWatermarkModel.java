/*
 * Declares the watermark over the meeting screen; initInstance and the setters return the model so
 * calls can be chained before showWatermark.
 */
package com.ixrodor.meeting.interfaces;

import android.app.Activity;

/**
 * Watermark over the meeting screen.
 */
public interface IWatermarkModel {

    void clearWatermark();

    IWatermarkModel initInstance(Activity activity);

    IWatermarkModel setRotation(float rotation);

    IWatermarkModel setText(String text);

    IWatermarkModel setTextColor(int color);

    IWatermarkModel setTextSize(float size);

    void showWatermark();

    /**
     * The visibility flag and the minutes value both come from the caller.
     */
    void updateWaterMarkState(boolean visible, int minutes);
}
