/*
 * Part of the daimajia swipe stand-in (see RecyclerSwipeAdapter): closes the SwipeLayout of one
 * row for the adapters' closeAllItems().
 */
package com.daimajia.swipe.adapters;

import android.view.View;

import com.daimajia.swipe.SwipeLayout;

final class SwipeItems {

    private SwipeItems() {
    }

    static void close(View row, int swipeLayoutId) {
        View found = row.getId() == swipeLayoutId ? row : row.findViewById(swipeLayoutId);
        if (found instanceof SwipeLayout) {
            SwipeLayout layout = (SwipeLayout) found;
            if (layout.getOpenStatus() != SwipeLayout.Status.Close && !layout.isUserDragging()) {
                layout.close();
            }
        }
    }
}
