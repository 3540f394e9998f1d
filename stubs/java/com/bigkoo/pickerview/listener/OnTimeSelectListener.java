package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Stand-in for Android-PickerView (com.bigkoo.pickerview, not served): receives the chosen date;
 * v is always null here since the time picker is only shown with show().
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
