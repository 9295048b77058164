// Stands in for SmartRefreshLayout 1.1's com.scwang.smartrefresh.layout.api.RefreshLayout: the calls the
// listeners make on the layout they are given.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    RefreshLayout setNoMoreData(boolean noMoreData);

    RefreshLayout finishLoadMore(int delayed, boolean success, boolean noMoreData);

    RefreshLayout finishLoadMoreWithNoMoreData();
}
