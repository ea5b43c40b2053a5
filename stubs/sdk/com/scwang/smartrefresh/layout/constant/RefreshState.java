/*
 * Stand-in for SmartRefreshLayout 1.x's state enum (com.scwang.smartrefresh.layout.constant.
 * RefreshState). SmartRefreshLayout 1.x is not served by any Maven registry (2.x is served under
 * another package, com.scwang.smart.refresh.layout). These are the 1.x states the stand-in layout
 * goes through.
 */
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh,
    PullUpToLoad,
    PullDownCanceled,
    PullUpCanceled,
    ReleaseToRefresh,
    ReleaseToLoad,
    RefreshReleased,
    LoadReleased,
    Refreshing,
    Loading,
    RefreshFinish,
    LoadFinish
}
