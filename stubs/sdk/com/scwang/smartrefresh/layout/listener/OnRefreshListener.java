/*
 * Stand-in for SmartRefreshLayout 1.x's refresh listener (com.scwang.smartrefresh.layout.listener.
 * OnRefreshListener). SmartRefreshLayout 1.x is not served by any Maven registry.
 */
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
