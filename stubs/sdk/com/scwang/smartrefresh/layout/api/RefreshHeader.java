/*
 * Stand-in for SmartRefreshLayout 1.x's header interface (com.scwang.smartrefresh.layout.api.
 * RefreshHeader, with the members of its RefreshInternal and OnStateChangedListener parents).
 * SmartRefreshLayout 1.x is not served by any Maven registry. 1.x shape (onPulling/onReleasing).
 * The layout calls these as the header is pulled, released, refreshing and finished.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshHeader {

    /** The header's view, added to the layout above the content. */
    @NonNull
    View getView();

    @NonNull
    SpinnerStyle getSpinnerStyle();

    /** colors[0]: background (primary) color, colors[1]: text and icon (accent) color. */
    void setPrimaryColors(int... colors);

    /** Once the header's height is known. */
    void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight);

    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    /** While the finger pulls the header down; percent = offset / height. */
    void onPulling(float percent, int offset, int height, int maxDragHeight);

    /** While the header springs back after release. */
    void onReleasing(float percent, int offset, int height, int maxDragHeight);

    /** Released far enough to refresh. */
    void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** Refreshing has started. */
    void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** Refreshing has finished; returns how long (ms) to keep the header shown. */
    int onFinish(@NonNull RefreshLayout refreshLayout, boolean success);

    boolean isSupportHorizontalDrag();

    void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState,
                        @NonNull RefreshState newState);
}
