/*
 * Stand-in for SmartRefreshLayout 1.x's kernel (com.scwang.smartrefresh.layout.api.RefreshKernel),
 * the handle a header gets in onInitialized. SmartRefreshLayout 1.x is not served by any Maven
 * registry. Only the call a header makes in this app's code is here.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {

    /** Paints the area uncovered above the content while pulling with this color (0: none). */
    RefreshKernel requestDrawBackgroundForHeader(int backgroundColor);
}
