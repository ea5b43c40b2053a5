/*
 * Generic RecyclerView adapter base that holds the item list and the item click wiring, and leaves
 * holder creation to subclasses. Each holder must extend the inner BaseViewHolder, because
 * onBindViewHolder casts to it and passes the item to bindHolder. The holder then fills its views
 * through cached lookups and chainable setters.
 */
package com.star.client.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected List<T> items = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    protected LayoutInflater inflater;

    public BaseRecyclerAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void addDatas(List<T> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes to that list show up after
     * the next notify.
     */
    public void setDatas(List<T> lists) {
        items = lists;
        notifyDataSetChanged();
    }

    /**
     * Returns null instead of throwing when the position is out of range: with three items, both 3
     * and -1 give null.
     */
    public T getData(int position) {
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Handlers are attached only if a listener was set before binding. They read the holder's
     * position at tap time rather than the bound position, so a row that moved still reports its
     * current index, and a click at NO_POSITION is ignored.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder) holder).bindHolder(items.get(position), position);
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    itemClickListener.onItemClick(holder.itemView, position, items.get(position));
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = holder.getLayoutPosition();
                    itemClickListener.onItemLongClick(holder.itemView, position);
                    // Returning false leaves the long press unconsumed, so the normal click can
                    // still fire when the finger lifts.
                    return false;
                }
            });
        }
    }

    /**
     * Non-static so that bindHolder can take the adapter's T; subclasses therefore need an adapter
     * instance to be created.
     */
    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        private SparseArray<View> views = new SparseArray<>();
        private View rootView;

        public BaseViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
        }

        public abstract void bindHolder(T data, int position);

        /**
         * Looks each id up once and caches it. The cast to V is unchecked, so asking for the wrong
         * view type fails where the result is assigned.
         */
        public <V extends View> V getView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = rootView.findViewById(id);
                views.put(id, view);
            }
            return (V) view;
        }

        /**
         * Empty input and the literal "null" both show as empty text. This covers setText(id,
         * null) through the Object overload, where String.valueOf gives "null".
         */
        public BaseViewHolder setText(int id, String value) {
            if (!TextUtils.isEmpty(value)) {
                value = "null".equals(value) ? "" : value;
            } else {
                value = "";
            }

            TextView view = getView(id);
            view.setText(value);
            return this;
        }

        public BaseViewHolder setText(int id, Object value) {
            return setText(id, String.valueOf(value));
        }


        /**
         * URL-decodes the value as UTF-8 before showing it, so "a%20b" and "a+b" both show as "a
         * b"; if the encoding is rejected, empty text is shown instead.
         */
        public BaseViewHolder setTextEmoji(int id, Object object) {
            try {
                return setText(id, URLDecoder.decode(String.valueOf(object), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return setText(id, "");
            }

        }

        public BaseViewHolder setVisible(int id, int visible) {
            View view = getView(id);
            view.setVisibility(visible);
            return this;
        }


        public BaseViewHolder setImageResource(int id, int resId) {
            ImageView view = getView(id);
            view.setImageResource(resId);
            return this;
        }
    }

    public static interface OnItemClickListener<T> {
        void onItemClick(View view, int position, T datas);

        void onItemLongClick(View view, int position);
    }

    /**
     * Affects only rows bound after this call, since the handlers are attached in
     * onBindViewHolder.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
