package com.drabefen.base.sdk.video;

/**
 * Event: the custom image replacing the camera picture was switched on or off.
 */
public class CustomImageOnOffEvent {
    public boolean on;
}
