package com.yanzhenjie.recyclerview.drag;

import androidx.recyclerview.widget.RecyclerView;

/**
 * <p>Listen to the item state.</p>
 */
public interface OnItemStateChangedListener {

    /**
     * Item state to callback.
     *
     * @param viewHolder the held item.
     * @param state      status, there are three kinds of:
     *                   {@link ItemTouchHelper#ACTION_STATE_DRAG};
     *                   {@link ItemTouchHelper#ACTION_STATE_IDLE};
     *                   {@link ItemTouchHelper#ACTION_STATE_SWIPE}.
     */
    void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int state);

}
