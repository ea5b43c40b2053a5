/*
 * Stand-in for daimajia's RecyclerView swipe adapter (com.daimajia.swipe.adapters.
 * RecyclerSwipeAdapter). The served library is pre-AndroidX (its adapter extends the support
 * library's RecyclerView.Adapter) and cannot load here. This one is an androidx RecyclerView
 * adapter; subclasses give the id of the SwipeLayout in each row (getSwipeLayoutResourceId), and
 * closeAllItems() closes the rows shown in the attached RecyclerView that are open or opening,
 * leaving alone a row the user is dragging right now.
 */
package com.daimajia.swipe.adapters;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private WeakReference<RecyclerView> recyclerView = new WeakReference<>(null);

    /** The id of the SwipeLayout in the row at position. */
    public abstract int getSwipeLayoutResourceId(int position);

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = new WeakReference<>(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (this.recyclerView.get() == recyclerView) {
            this.recyclerView = new WeakReference<>(null);
        }
    }

    public void closeAllItems() {
        RecyclerView rv = recyclerView.get();
        if (rv == null) {
            return;
        }
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            int position = rv.getChildAdapterPosition(row);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            SwipeItems.close(row, getSwipeLayoutResourceId(position));
        }
    }
}
