/*
 * Implements ItemTouchHelper.Callback with two on/off switches and three optional listeners, set
 * through plain setters. The helper asks getMovementFlags for the allowed directions, then reports
 * drags through onMove and finished swipes through onSwiped, both forwarded to the move listener.
 * While swiping, onChildDraw fades the item, and clearView restores full alpha. The state listener
 * hears the start of a drag or swipe from onSelectedChanged and its end, as ACTION_STATE_IDLE,
 * from clearView.
 */
package com.yanzhenjie.recyclerview.drag;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * <p>The callback behind a {@link DragItemTouchHelper}: long-press drag and swipe, each off until
 * enabled, reported to the listeners set on the helper.</p>
 */
public class DragCallback extends ItemTouchHelper.Callback {

    /**
     * Both default to false, so a new callback starts no drag on long press and allows no swipe by
     * touch until enabled.
     */
    private boolean isLongPressDragEnabled;
    private boolean isItemViewSwipeEnabled;

    private OnItemMoveListener onItemMoveListener;
    private OnItemMovementListener onItemMovementListener;
    private OnItemStateChangedListener onItemStateChangedListener;

    public DragCallback() {
    }

    public void setLongPressDragEnabled(boolean enabled) {
        this.isLongPressDragEnabled = enabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return isLongPressDragEnabled;
    }

    public void setItemViewSwipeEnabled(boolean enabled) {
        this.isItemViewSwipeEnabled = enabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return isItemViewSwipeEnabled;
    }

    public void setOnItemMoveListener(OnItemMoveListener listener) {
        this.onItemMoveListener = listener;
    }

    public void setOnItemMovementListener(OnItemMovementListener listener) {
        this.onItemMovementListener = listener;
    }

    public void setOnItemStateChangedListener(OnItemStateChangedListener listener) {
        this.onItemStateChangedListener = listener;
    }

    /**
     * The movement listener decides when set. Otherwise: grids drag in all four directions and do
     * not swipe; vertical lists drag up and down and swipe left and right; horizontal lists the
     * other way round.
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // A movement listener replaces the layout-based defaults entirely, for every item it is
        // asked about.
        if (onItemMovementListener != null) {
            int dragFlags = onItemMovementListener.onDragFlags(recyclerView, viewHolder);
            int swipeFlags = onItemMovementListener.onSwipeFlags(recyclerView, viewHolder);
            return makeMovementFlags(dragFlags, swipeFlags);
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Grid managers are checked first because GridLayoutManager extends LinearLayoutManager
        // and would otherwise fall into the list cases.
        if (layoutManager instanceof GridLayoutManager
                || layoutManager instanceof StaggeredGridLayoutManager) {
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                    | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            return makeMovementFlags(dragFlags, 0);
        }
        if (layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).getOrientation() == RecyclerView.HORIZONTAL) {
            return makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT,
                    ItemTouchHelper.UP | ItemTouchHelper.DOWN);
        }
        // Vertical linear lists and any other layout manager, including none, end here.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcHolder,
                          RecyclerView.ViewHolder targetHolder) {
        // Without a move listener no move is accepted, so the dragged item stays where it is.
        return onItemMoveListener != null && onItemMoveListener.onItemMove(srcHolder, targetHolder);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (onItemMoveListener != null) {
            // Without a move listener a swipe is reported to no one.
            onItemMoveListener.onItemDismiss(viewHolder);
        }
    }

    /**
     * A swiped item fades as it leaves: fully transparent once moved its own width (or height, for
     * a vertical swipe).
     */
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            float alpha = 1;
            int width = viewHolder.itemView.getWidth();
            int height = viewHolder.itemView.getHeight();
            if (dX != 0 && width > 0) {
                // Example: width 400 and dX -100 give alpha 0.75; horizontal movement wins when
                // both dX and dY are non-zero.
                alpha = 1 - Math.abs(dX) / width;
            } else if (dY != 0 && height > 0) {
                alpha = 1 - Math.abs(dY) / height;
            }
            // Clamped at 0 because the item can travel past its own width, which would give a
            // negative alpha.
            viewHolder.itemView.setAlpha(Math.max(0, alpha));
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    /** Reports the drag or swipe that starts; the end is reported from {@link #clearView}. */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The idle state is skipped here so the end is reported once, from clearView, which also
        // has the holder that finished.
        if (onItemStateChangedListener != null && actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            onItemStateChangedListener.onSelectedChanged(viewHolder, actionState);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Undoes the fade from onChildDraw, so an item whose swipe was cancelled, or a reused
        // view, shows opaque again.
        viewHolder.itemView.setAlpha(1);
        if (onItemStateChangedListener != null) {
            onItemStateChangedListener.onSelectedChanged(viewHolder, ItemTouchHelper.ACTION_STATE_IDLE);
        }
    }
}
