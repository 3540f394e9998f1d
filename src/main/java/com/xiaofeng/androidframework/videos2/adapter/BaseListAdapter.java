package com.xiaofeng.androidframework.videos2.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter base over a list; subclasses bind rows from mList.
 */
public abstract class BaseListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context context;
    protected List<T> mList;

    public BaseListAdapter(Context context, List<T> list) {
        this.context = context;
        this.mList = list;
    }
}
