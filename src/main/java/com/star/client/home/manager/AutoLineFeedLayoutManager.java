/*
 * Lays out RecyclerView items as wrapping rows. Every layout pass scraps all attached views, then
 * measures each position in order and places it after the previous one on the current row,
 * starting a new row below once the running width would exceed the RecyclerView width. A row's
 * height is the tallest child placed on it.
 */
package com.star.client.home.manager;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Places children left to right and wraps to a new line when a child no longer fits.
 */
public class AutoLineFeedLayoutManager extends RecyclerView.LayoutManager {

    public AutoLineFeedLayoutManager() {
        // Auto-measure makes RecyclerView run this layout to size itself, so wrap_content works
        // with this manager.
        setAutoMeasureEnabled(true);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Each pass places positions 0 to getItemCount() - 1 in order, filling each line greedily before moving
     * down.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Scrapping first lets getViewForPosition hand back the same views, so each pass rebuilds
        // every position from scratch.
        detachAndScrapAttachedViews(recycler);

        int left = 0;
        int top = 0;
        int lineHeight = 0;

        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);

            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();

            addView(child);
            measureChildWithMargins(child, 0, 0);

            // Sizes include decorations and margins, so the fit test and row heights cover the
            // full space each child takes.
            final int viewWidth = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            final int viewHeight = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;

            // left is advanced before the fit test; e.g. width 300 with 120-wide children gives
            // 120 and 240 on row one, then 360 fails and the third child opens row two with left
            // 120.
            left += viewWidth;

            if (left <= getWidth()) {
                //可以放置到这一行的
                lineHeight = Math.max(lineHeight, viewHeight);
                // left already includes this child, so its box runs from left - viewWidth to left,
                // inset by the margins.
                layoutDecorated(child, left - viewWidth + lp.leftMargin, top + lp.topMargin, left - lp.rightMargin, top + viewHeight - lp.bottomMargin);
            } else {
                //另起一行
                left = viewWidth;
                if (lineHeight == 0) {
                    lineHeight = viewHeight;
                }
                // The new row starts below the previous row's tallest child, and lineHeight
                // restarts from the child that opens it.
                top += lineHeight;
                lineHeight = viewHeight;

                //开始放置
                layoutDecorated(child, 0 + lp.leftMargin, top + lp.topMargin, left - lp.rightMargin, top + viewHeight - lp.bottomMargin);
            }

        }

    }
}
