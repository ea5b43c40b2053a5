/*
 * Shows search-history strings as tappable rows in a RecyclerView and reports taps back through
 * OnRecordClickListener. setRecords swaps in a new batch and clearRecords empties it, and both
 * force a full redraw. Each bound row reads its string from the shared records list by position.
 * The listener must be set through setOnCurrentListener before any row is tapped, because the
 * click handler calls it without a null check.
 */
package com.star.client.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import agent.util.ListUtils;
import agent.util.StringUtils;

import com.insthub.cat.android.R;

import java.util.ArrayList;
import java.util.List;

public class SearchRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private List<String> records = new ArrayList<>();
    /**
     * Stays null until setOnCurrentListener is called; click handlers read this field at tap time,
     * so a listener set later still reaches rows that were already bound.
     */
    private OnRecordClickListener listener = null;

    public SearchRecordAdapter(Context context, LayoutInflater inflater) {
        this.inflater = inflater;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view  = this.inflater.inflate(R.layout.item_search_record, parent, false);
        return new SearchRecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SearchRecordViewHolder serviceViewHolder = (SearchRecordViewHolder) holder;
        serviceViewHolder.bind(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(this.records) ? 0 : this.records.size();
    }

    public void setOnCurrentListener(OnRecordClickListener listener) {
        this.listener = listener;
    }

    public void setRecords(List<String> list) {
        // Old entries are dropped first, so the adapter holds only the new batch rather than
        // appending to the old one.
        if (!ListUtils.isEmpty(this.records)) this.records.clear();
        this.records.addAll(list);
        this.notifyDataSetChanged();
    }

    public void clearRecords() {
        this.records.clear();
        this.notifyDataSetChanged();
    }

    class SearchRecordViewHolder extends RecyclerView.ViewHolder {

        private TextView categoryView;

        public SearchRecordViewHolder(@NonNull View itemView) {
            super(itemView);
            this.categoryView = itemView.findViewById(R.id.tv_category);
        }

        public void bind(final int position) {
            final String category = records.get(position);
            // A blank record hides the row's text view instead of showing empty text. VISIBLE is
            // set again in the other branch because a recycled row may still carry GONE from an
            // earlier blank entry.
            if (StringUtils.isBlank(category)) {
                this.categoryView.setVisibility(View.GONE);
            } else {
                this.categoryView.setVisibility(View.VISIBLE);
                this.categoryView.setText(category);
            }
            // A new click listener is attached on every bind and captures this position's string,
            // so a recycled row reports its current text rather than the text it showed before.
            this.categoryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRecordClick(category);
                }
            });
        }
    }

    /**
     * Receives the exact record string of the tapped row.
     */
    public interface OnRecordClickListener {
        void onRecordClick(String record);
    }
}
