/*
 * Subclasses RecyclerView without adding behavior; each of its three constructors only forwards to
 * the matching super constructor, so it acts as a plain RecyclerView from code or layout XML.
 */
package com.xiaofeng.androidframework.videos2.other;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class MyRecyclerView extends RecyclerView {
    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
