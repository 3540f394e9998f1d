package com.xiaofeng.utils;

import java.util.ArrayList;

/**
 * The pictures chosen in the picture flow, shared by its screens.
 */
public class Bimp {
    /** How many of the chosen pictures the add screen has taken in so far. */
    public static int max = 0;
    public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<>();
}
