package com.xiaofeng.refreshlistview.impl;

/** A SwipeLayout.SwipeListener whose callbacks do nothing until overridden. */
public abstract class SwipeListenerAdapter implements SwipeLayout.SwipeListener {

    @Override
    public void onSwipeStart(SwipeLayout layout) {
    }

    @Override
    public void onOpen(SwipeLayout layout) {
    }

    @Override
    public void onClose(SwipeLayout layout) {
    }
}
