package com.scwang.smartrefresh.layout.api;

/** Stands in for SmartRefreshLayout's RefreshLayout (com.scwang.smartrefresh.layout): closing the indicators. */
public interface RefreshLayout {
    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishLoadMore(int delayed);
}
