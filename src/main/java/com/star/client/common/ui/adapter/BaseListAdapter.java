/*
 * Base for list adapters that keep items in a List, recycle row views and cache child view lookups
 * in a ViewHolder stored as each row's tag. Subclasses give the layout through getLayoutId and
 * fill rows in bindView; getView inflates or reuses a row and passes it on. The item-changing
 * methods call notifyDataSetChanged only when the list actually changed.
 */
package com.star.client.common.ui.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import agent.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    public String tag = getClass().getSimpleName();
    /**
     * setData stores the caller's list itself, so later changes by the caller show up here.
     */
    protected List<T> data = new ArrayList<>();
    protected Context context;
    protected OnCheckedChangedListener onCheckedChangedListener;
    public BaseListAdapter(Context context) {
        this.context = context;
    }

    public void removeItems(List<T> items) {
        if (items == null)
            return;
        // removeAll reports whether anything was removed, so an unchanged list triggers no
        // refresh.
        boolean changed = data.removeAll(items);
        if (changed) {
            notifyDataSetChanged();
        }
    }

    public void setData(List<T> data) {
        // A null list is ignored, which keeps data non-null through this method.
        if (data == null) {
            return;
        }
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int arg0) {
        try {
            // A position out of range throws inside get; it is logged and null is returned.
            return this.data != null ? this.data.get(arg0) : null;
        } catch (Exception e) {
            LogUtils.errorWithTag(tag, "getItem", e);
        }
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        // The position doubles as the id.
        return this.data == null ? 0 : arg0;
    }

    /**
     * 缓存列表项中的View
     */
    public static class ViewHolder {
        /**
         * Keyed by view id so each findViewById runs once per row.
         */
        public SparseArray<View> views = new SparseArray<View>();

        protected ViewHolder() {
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T findView(View view, int id) {
            View v = views.get(id);
            // A lookup that returned null is stored as null and looked up again next time.
            if (v == null) {
                v = view.findViewById(id);
                views.put(id, v);
            }
            return (T) v;
        }
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with no parent means the layout root's own layout params are not applied.
            convertView = LayoutInflater.from(context).inflate(getLayoutId(), null);
            convertView.setTag(holder);
        } else {
            // Relies on the tag set when this row was first inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        return bindView(pos, convertView, parent, holder);
    }

    protected abstract int getLayoutId();

    protected abstract View bindView(int position, View convertView, ViewGroup parent, ViewHolder holder);

    public interface OnCheckedChangedListener {
        void onCheckedChanged(CompoundButton view, boolean isChecked, int pos);
    }

    public void setOnCheckedChangedListener(OnCheckedChangedListener listener) {
        this.onCheckedChangedListener = listener;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // A null observer is skipped rather than passed to the base class.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }    public void removeItem(T item) {
        // Notifies only when the item was actually present and removed.
        if (this.data == null || !this.data.remove(item)) {
            return;
        } else {
            notifyDataSetChanged();
        }
    }

    public List<T> getData() {
        return data;
    }
    public void clear() {
        // Empties the list through removeItems; an already empty list causes no refresh.
        removeItems(this.data);
    }

}
