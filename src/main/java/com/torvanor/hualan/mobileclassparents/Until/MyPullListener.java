package com.torvanor.hualan.mobileclassparents.Until;

import com.torvanor.hualan.mobileclassparents.MyView.PullToRefreshLayout;

/**
 * The pull listener of the pages that have no server data behind them: a pull only ends at once.
 */
public class MyPullListener implements PullToRefreshLayout.OnPullListener {

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    }
}
