package com.yanzhenjie.recyclerview.drag;

import androidx.recyclerview.widget.ItemTouchHelper;

/**
 * <p>Drag the {@link RecyclerView} item.</p>
 */
@SuppressWarnings("unused")
public class DragItemTouchHelper extends ItemTouchHelper {

    /**
     * The same callback handed to super, kept so the setters below can change it after the helper
     * is built.
     */
    private DragCallback mCallback;

    public DragItemTouchHelper() {
        this(new DragCallback());
    }

    /**
     * Private so the helper and its callback are always created as a pair; the public constructor
     * supplies a fresh DragCallback.
     */
    private DragItemTouchHelper(DragCallback callback) {
        super(callback);
        mCallback = callback;
    }

    /**
     * The user is allowed to hold the item for a long press to drag.
     *
     * @param enable true, can be droged; otherwise, can not be dragged.
     */
    public void setLongPressDragEnabled(boolean enable) {
        // Takes effect on the shared callback, so it can be toggled at any time after attaching.
        mCallback.setLongPressDragEnabled(enable);
    }

    /**
     * The user can swipe the item to delete the item.
     *
     * @param enable true, can slide to delete; otherwise, the user cannot swipe to delete the item.
     */
    public void setItemViewSwipeEnabled(boolean enable) {
        mCallback.setItemViewSwipeEnabled(enable);
    }

    /**
     * Listen fot the user drag the item.
     */
    public void setOnItemMoveListener(OnItemMoveListener listener) {
        mCallback.setOnItemMoveListener(listener);
    }

    /**
     * Listen for the user sliding the item.
     */
    public void setOnItemMovementListener(OnItemMovementListener listener) {
        mCallback.setOnItemMovementListener(listener);
    }

    /**
     * Listen for the state of the item changes.
     */
    public void setOnItemStateChangedListener(OnItemStateChangedListener listener) {
        mCallback.setOnItemStateChangedListener(listener);
    }

}
