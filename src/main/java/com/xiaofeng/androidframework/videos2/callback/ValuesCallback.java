package com.xiaofeng.androidframework.videos2.callback;

/**
 * Callback told when the value at an index changes, with both its old and new values.
 */
public interface ValuesCallback {
    void onValuesChanged(int index, double oldValue, double newValue);
}
