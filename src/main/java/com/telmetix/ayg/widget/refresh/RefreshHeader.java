/*
 * Callbacks a pull-to-refresh header receives, on top of SmartRefreshLayout's RefreshInternal:
 * progress while dragged down, progress while springing back, and the release that starts a
 * refresh.
 */
package com.telmetix.ayg.widget.refresh;

import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface RefreshHeader extends RefreshInternal {
    /**
     * 手指拖动下拉
     */
    void onPullingDown(float percent, int offset, int headerHeight, int extendHeight);

    /**
     * 释放的时候
     */
    void onReleasing(float percent, int offset, int headerHeight, int extendHeight);

    /**
     * 释放刷新
     */
    void onRefreshReleased(RefreshLayout refreshLayout, int extendHeight, int headerHeight);
}
