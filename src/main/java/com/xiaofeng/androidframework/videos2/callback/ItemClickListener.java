/*
 * Listener given the clicked view, its position and that item's comment data.
 */
package com.xiaofeng.androidframework.videos2.callback;

import android.view.View;

import com.xiaofeng.androidframework.videos2.bean.CommentBean2;

public interface ItemClickListener {
    void onItemClick(View view, int position,CommentBean2 data);
}
