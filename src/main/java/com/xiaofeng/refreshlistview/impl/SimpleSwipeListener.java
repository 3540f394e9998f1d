package com.xiaofeng.refreshlistview.impl;

/** The same empty SwipeLayout listener under its other name. */
public class SimpleSwipeListener extends SwipeListenerAdapter {
}
