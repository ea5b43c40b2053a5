/*
 * A focusable dropdown popup that lists items of any type as text, one row per item, with a
 * divider under every row except the last. The constructor inflates the layout first and only then
 * attaches the adapter, because initRecycler needs the RecyclerView found in initView. Tapping a
 * row closes the window and passes the row's trimmed text and its position to the listener.
 */
package com.star.client.common.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import agent.util.ListUtils;

import com.insthub.cat.android.R;

import java.util.List;

/**
 * 下拉选择的弹出窗口
 */
public class SpinnerPopupWindow<T> extends PopupWindow {

    private Context context;
    private LayoutInflater inflater;
    private SpinnerAdapter adapter;

    private RecyclerView recyclerView;
    /**
     * Holds the caller's list reference; the adapter reads it on every bind, so rows reflect this
     * same list object.
     */
    private List<T> items;
    private OnItemClickListener itemClickListener;

    public SpinnerPopupWindow(Context context, List<T> items) {
        super(context);
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);

        initView();
        initRecycler();
    }

    /**
     * Only delegates to PopupWindow.
     */
    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }

    private void initRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        if (adapter == null) adapter = new SpinnerAdapter();
        recyclerView.setAdapter(adapter);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }


    private void initView() {
        View view = inflater.inflate(R.layout.spinner_popwindow, null, false);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0xB0000000));
        setFocusable(true);

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_spinner);
    }

    private class SpinnerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            // A list that ListUtils.isEmpty reports as empty shows no rows.
            return ListUtils.isEmpty(items) ? 0 : items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SpinnerViewHolder viewHolder = (SpinnerViewHolder) holder;
            viewHolder.bind(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = inflater.inflate(R.layout.item_pop_spinner, parent, false);
            SpinnerViewHolder holder = new SpinnerViewHolder(inflate);
            return holder;
        }

        class SpinnerViewHolder extends RecyclerView.ViewHolder {
            private TextView textView;
            private View line;

            public SpinnerViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.tv_letter);
                line = itemView.findViewById(R.id.view_line);
            }

            public void bind(final int position) {
                // String.valueOf lets any element type be shown, using toString for objects or
                // "null" for a null element.
                textView.setText(String.valueOf(items.get(position)));
                if (position == items.size() - 1) { //最后一项没有下划线
                    line.setVisibility(View.GONE);
                } else {
                    line.setVisibility(View.VISIBLE);
                }
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The window is dismissed before the callback runs. The reported value is
                        // the row's displayed text, trimmed, not the item object.
                        dismiss();
                        itemClickListener.onItemClick(textView.getText().toString().trim(), position);
                    }
                });
            }
        }
    }

    /**
     * Receives the chosen row's displayed text and its position in items.
     */
    public interface OnItemClickListener {
        void onItemClick(String item, int position);
    }
}
