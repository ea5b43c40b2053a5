package com.yanzhenjie.recyclerview.drag;

import androidx.recyclerview.widget.RecyclerView;

/**
 * <p>Listen to the user dragging and swiping the items of a {@link DragItemTouchHelper}.</p>
 */
public interface OnItemMoveListener {

    /**
     * An item was dragged over another one.
     *
     * @param srcHolder    the dragged item.
     * @param targetHolder the item it is over.
     * @return true if the adapter moved the item to the target's position (the drag goes on from
     * there); false leaves it where it was.
     */
    boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder);

    /**
     * An item was swiped out; the adapter should remove it.
     *
     * @param srcHolder the swiped item.
     */
    void onItemDismiss(RecyclerView.ViewHolder srcHolder);

}
