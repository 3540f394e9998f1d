package com.chad.library.adapter.base.loadmore;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper's load-more footer (not served): builds the footer row
 * and shows the adapter's load-more status in it.
 */
public abstract class LoadMoreView {

    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    public abstract View createView(ViewGroup parent);

    public abstract void convert(View view, int status);
}
