package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Stands in for SmartRefreshLayout's OnRefreshListener (com.scwang.smartrefresh.layout): a pull down. */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
