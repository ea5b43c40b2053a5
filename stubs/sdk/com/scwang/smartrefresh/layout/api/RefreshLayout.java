/*
 * Stand-in for SmartRefreshLayout 1.x's layout interface (com.scwang.smartrefresh.layout.api.
 * RefreshLayout), what the listeners receive. SmartRefreshLayout 1.x is not served by any Maven
 * registry. Real 1.x names; the setters return the layout for chaining, as in the library.
 *
 * Test hooks (real 1.x members): autoRefresh() and autoLoadMore() start a refresh / a load as if
 * the user had pulled, calling the listener at once; getState(), isRefreshing(), isLoading().
 */
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    RefreshLayout setRefreshHeader(RefreshHeader header);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    /** Whether pulling up loads more. Off until enabled or a load-more listener is set. */
    RefreshLayout setEnableLoadMore(boolean enabled);

    /** Pure scroll mode: the content can be over-scrolled elastically, but never refreshes or loads. */
    RefreshLayout setEnablePureScrollMode(boolean enabled);

    /** Ends a refresh: the header shows its finish state, then slides away. */
    RefreshLayout finishRefresh();

    /** Ends a load: the footer shows its finish state, then slides away. */
    RefreshLayout finishLoadMore();

    /** Starts a refresh now, as if pulled and released. False if one cannot start now. */
    boolean autoRefresh();

    /** Starts a load now, as if pulled up and released. False if one cannot start now. */
    boolean autoLoadMore();

    RefreshState getState();

    boolean isRefreshing();

    boolean isLoading();

    ViewGroup getLayout();
}
