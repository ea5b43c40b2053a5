/*
 * Stand-in for SmartRefreshLayout 1.x's layout interface (com.scwang.smartrefresh.layout.api.
 * RefreshLayout), what the listeners receive. SmartRefreshLayout 1.x is not served by any Maven
 * registry. Real 1.x names, with the two calls the listeners make on it; they return the layout
 * for chaining, as in the library.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /** Ends a refresh: the header shows its finish state, then slides away. */
    RefreshLayout finishRefresh();

    /** Ends a load: the footer shows its finish state, then slides away. */
    RefreshLayout finishLoadMore();
}
