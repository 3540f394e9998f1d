package com.xiaofeng.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * State shared by the screens of the picture flow.
 */
public class PublicWay {
    /** The most pictures that may be chosen. */
    public static int num = 9;
    /** The open screens of the flow, so the last one can close them all. */
    public static List<Activity> activityList = new ArrayList<>();
}
