/*
 * A plain carrier of capture and encoder settings: frame size, rate, bitrate, rotation, encoder
 * choice and image options as ints, and flip and overlay switches as booleans. Nothing is
 * validated.
 */
package com.drabefen.nativeapi.adaptor;

/**
 * Video capture and encoder parameters.
 */
public class VideoParam {
    public int width;
    public int heigth;
    public int frameRate;
    public int bitrate;
    public int rotationAngle;
    public int encoderID;
    public int encoderMode;
    public int beautyLevel;
    public int videoCsp;
    public int keyFrameInterval;
    public int capDevIndex;
    public int vbrQuality;
    public int denoise;
    public boolean verFlip;
    public boolean horFlip;
    public boolean autoAdjust;
    public boolean showSysTime;
    public boolean showUserName;
}
