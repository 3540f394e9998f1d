/*
 * Builds the footer in code as a single TextView, whereas the library's default footer inflates a
 * layout from its own resources.
 */
package com.chad.library.adapter.base.loadmore;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper's default footer (not served): one centred line of text.
 */
public class SimpleLoadMoreView extends LoadMoreView {

    @Override
    public View createView(ViewGroup parent) {
        TextView text = new TextView(parent.getContext());
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setGravity(Gravity.CENTER);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return text;
    }

    @Override
    public void convert(View view, int status) {
        TextView text = (TextView) view;
        if (status == STATUS_LOADING) {
            text.setText("正在加载...");
        } else if (status == STATUS_FAIL) {
            text.setText("加载失败，点击重试");
        } else if (status == STATUS_END) {
            text.setText("没有更多数据了");
        } else {
            text.setText("点击加载更多");
        }
    }
}
