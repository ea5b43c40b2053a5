/*
 * Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit). The UIKit was a source module of the
 * vendor demo, never a published artifact, so no registry serves it. This plain version works on the
 * in-memory NIM SDK stand-in; its screens build their views in code. Only the members the project
 * calls, plus what its own screens need.
 */
package com.netease.nim.uikit.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T. Subclasses create the rows (usually an anonymous
 * TypeViewHolder filling its views in bindHolder); the adapter binds the item of each position
 * and reports taps and long presses to the OnItemClickListener.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final LayoutInflater inflater;
    private final List<T> datas = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public CommonAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /** Replaces every item (null = none) and redraws the list. */
    public void setDatas(List<T> items) {
        datas.clear();
        if (items != null) {
            datas.addAll(items);
        }
        notifyDataSetChanged();
    }

    /** The item at position, null when out of range. */
    public T getData(int position) {
        return position >= 0 && position < datas.size() ? datas.get(position) : null;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CommonAdapter.TypeViewHolder) {
            ((TypeViewHolder) holder).bindHolder(datas.get(position), position);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int at = holder.getAdapterPosition();
                if (onItemClickListener != null && at != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, at, getData(at));
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int at = holder.getAdapterPosition();
                if (onItemClickListener == null || at == RecyclerView.NO_POSITION) {
                    return false;
                }
                onItemClickListener.onItemLongClick(v, at);
                return true;
            }
        });
    }

    /** Taps and long presses on rows. */
    public interface OnItemClickListener {
        void onItemClick(View itemView, int position, Object data);

        void onItemLongClick(View itemView, int position);
    }

    /** A row: bindHolder fills its views from the item; setText / setImageResource address views by id. */
    public abstract class TypeViewHolder extends RecyclerView.ViewHolder {

        public TypeViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bindHolder(T item, int position);

        /** Text of the TextView with that id; nothing when there is none. */
        public void setText(int viewId, String text) {
            View view = itemView.findViewById(viewId);
            if (view instanceof TextView) {
                ((TextView) view).setText(text);
            }
        }

        /** Image of the ImageView with that id; nothing when there is none. */
        public void setImageResource(int viewId, int resId) {
            View view = itemView.findViewById(viewId);
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(resId);
            }
        }
    }
}
