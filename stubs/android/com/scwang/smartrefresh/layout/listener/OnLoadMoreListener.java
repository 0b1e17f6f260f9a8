package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Stands in for SmartRefreshLayout's OnLoadMoreListener (com.scwang.smartrefresh.layout): a pull up. */
public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
