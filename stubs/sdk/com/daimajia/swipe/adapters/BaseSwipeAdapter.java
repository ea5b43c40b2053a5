/*
 * Stand-in for daimajia's list swipe adapter (com.daimajia.swipe.adapters.BaseSwipeAdapter), a
 * BaseAdapter whose rows hold a SwipeLayout. The served library is pre-AndroidX and cannot load
 * here. As in the library, subclasses create a row in generateView and fill it in fillValues;
 * getView calls them. closeAllItems() closes the open rows of the list the adapter last filled,
 * leaving alone a row the user is dragging right now.
 */
package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.ref.WeakReference;

public abstract class BaseSwipeAdapter extends BaseAdapter {

    private WeakReference<ViewGroup> parent = new WeakReference<>(null);

    /** The id of the SwipeLayout in the row at position. */
    public abstract int getSwipeLayoutResourceId(int position);

    /** Creates the row view. */
    public abstract View generateView(int position, ViewGroup parent);

    /** Fills the row view for position. */
    public abstract void fillValues(int position, View convertView);

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        this.parent = new WeakReference<>(parent);
        View v = convertView;
        if (v == null) {
            v = generateView(position, parent);
        }
        fillValues(position, v);
        return v;
    }

    public void closeAllItems() {
        ViewGroup list = parent.get();
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            int position = list instanceof android.widget.AdapterView
                    ? ((android.widget.AdapterView<?>) list).getPositionForView(row) : i;
            if (position < 0 || position >= getCount()) {
                continue;
            }
            SwipeItems.close(row, getSwipeLayoutResourceId(position));
        }
    }
}
