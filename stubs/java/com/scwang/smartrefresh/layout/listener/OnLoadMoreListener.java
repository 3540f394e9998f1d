package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Stand-in for SmartRefreshLayout 1.x (not served): called when the user pulls up to load the next page. */
public interface OnLoadMoreListener {

    void onLoadMore(RefreshLayout refreshLayout);
}
