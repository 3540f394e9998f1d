package com.drabefen.sdk.callback;

/**
 * Answer whether the user holds a right.
 */
public interface QueryUserRightCallback {
    void onQueryUserRight(boolean hasRight);
}
