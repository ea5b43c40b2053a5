package com.yanzhenjie.recyclerview.drag;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * <p>Decides per item in which directions it may be dragged and swiped. Without one, a
 * {@link DragCallback} derives the directions from the layout manager.</p>
 */
public interface OnItemMovementListener {

    /** No direction: the item cannot be dragged (or swiped). */
    int INVALID = 0;

    int LEFT = ItemTouchHelper.LEFT;

    int UP = ItemTouchHelper.UP;

    int RIGHT = ItemTouchHelper.RIGHT;

    int DOWN = ItemTouchHelper.DOWN;

    /**
     * @return the directions the item may be dragged in, {@link #LEFT} | {@link #UP} | ..., or
     * {@link #INVALID}.
     */
    int onDragFlags(RecyclerView recyclerView, RecyclerView.ViewHolder targetViewHolder);

    /**
     * @return the directions the item may be swiped in, or {@link #INVALID}.
     */
    int onSwipeFlags(RecyclerView recyclerView, RecyclerView.ViewHolder targetViewHolder);

}
