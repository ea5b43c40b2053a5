/*
 * Shows SMS recharge packages as a list of selectable tiles and reports the one the user taps.
 * setOptions copies the packages into the adapter's own list and records an option type. bind
 * fills each row from that list and styles it against a single selected index. A tap on an
 * unselected row calls the listener, stores the new index and rebinds every row so that only one
 * tile stays highlighted.
 */
package com.prisalin.agentapp.function.smsRecharge.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import agent.util.ListUtils;
import agent.util.StringUtils;

import com.insthub.cat.android.R;
import com.prisalin.agentapp.function.smsRecharge.listener.OptionSelectListener;
import com.prisalin.agentapp.function.smsRecharge.bean.SmsOption;

import java.util.ArrayList;
import java.util.List;

public class SmsOptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<SmsOption> options = new ArrayList<>();
    /**
     * Index of the highlighted row; -1 matches no position, so every row is drawn unselected until
     * a tap or setSelectedPosition changes it.
     */
    private int selectedPosition = -1;
    /**
     * Called from the row click handler in bind with the tapped SmsOption.
     */
    private OptionSelectListener listener = null;
    /**
     * Only the value 1 makes bind show the gift-count label; it is replaced only by a non-empty
     * call to setOptions.
     */
    private int optionType = 0;

    public SmsOptionAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OptionViewHolder) {
            ((OptionViewHolder) holder).bind(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_sms_recharge, parent, false);
        return new OptionViewHolder(view);
    }

    /**
     * Empties the list but leaves selectedPosition and optionType as they were, so a later list
     * can open with a row already highlighted.
     */
    public void clearOptions() {
        options.clear();
        notifyDataSetChanged();
    }

    /**
     * A null or empty argument clears the list and keeps the old optionType; otherwise the items
     * are copied into this adapter's list, so later changes to the caller's list are not seen.
     */
    public void setOptions(List<SmsOption> options, int optionType) {
        if (ListUtils.isEmpty(options)) {
            clearOptions();
            return;
        }
        if (ListUtils.isEmpty(this.options)) {
            this.options.addAll(options);
        } else {
            this.options.clear();
            this.options.addAll(options);
        }
        this.optionType = optionType;
        notifyDataSetChanged();
    }

    /**
     * Rebinding all rows repaints the old selection as unselected as well as the new one as
     * selected; -1 clears the highlight.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void setListener(OptionSelectListener listener) {
        this.listener = listener;
    }

    public class OptionViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout optionLayout;
        private TextView detailText;
        private TextView sumText;
        private TextView giveCountText;

        public OptionViewHolder(View itemView) {
            super(itemView);
            optionLayout = (LinearLayout) itemView.findViewById(R.id.ll_option);
            detailText = (TextView) itemView.findViewById(R.id.tv_option_detail);
            sumText = (TextView) itemView.findViewById(R.id.tv_option_sum);
            giveCountText = (TextView) itemView.findViewById(R.id.tv_give_count);
        }

        /**
         * Runs for each visible row on every refresh, and holders are reused, so every view it
         * touches must be set on each path.
         */
        public void bind(final int position) {
            if (ListUtils.isEmpty(options)) {
                return;
            }
            final SmsOption option = options.get(position);
            if (option == null) {
                return;
            }

            // The price gets a per-message suffix and the count gets a count suffix, e.g. "0.05"
            // and "1000" show as "0.05元/条" and "1000条".
            detailText.setText(option.getOptionDetail() + "元/条");
            sumText.setText(option.getOptionSum() + "条");

            // Both branches are needed because a recycled holder may still carry the colours of
            // another row.
            if (selectedPosition == position) {
                applySelectedStyle();
            } else {
                applyUnselectedStyle();
            }

            // The listener captures this row's position and option at bind time and is replaced on
            // each bind.
            optionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row that is already selected does nothing and does not call the
                    // listener again.
                    if (selectedPosition == position) {
                        return;
                    }
                    // The listener runs first, then this row is restyled at once, then the index
                    // is stored and every row is rebound so the previously selected row loses its
                    // highlight.
                    listener.onOptionSelected(option);
                    applySelectedStyle();
                    selectedPosition = position;
                    notifyDataSetChanged();
                }
            });

            // only option type 1 shows the free count
            if (optionType == 1) {
                // The display text falls back to "0", but the check below reads the raw value, so
                // an empty or "0" gift count hides the label, while "200" shows "赠200条".
                String giveCount = option.getGiveCount();
                if (TextUtils.isEmpty(giveCount)) {
                    giveCount = "0";
                }
                if (TextUtils.isEmpty(option.getGiveCount()) || StringUtils.allNonEmptyAndEqual("0", option.getGiveCount())) {
                    giveCountText.setVisibility(View.GONE);
                } else {
                    giveCountText.setVisibility(View.VISIBLE);
                    giveCountText.setText("赠" + giveCount + "条");
                }
            } else {
                // The text is cleared as well as hidden so a recycled view keeps no gift text from
                // a type-1 row.
                giveCountText.setVisibility(View.GONE);
                giveCountText.setText("");
            }
        }

        /**
         * Selected look: white text on the bg_btn_blue background; setBackground needs API 16
         * (JELLY_BEAN), so older devices use setBackgroundDrawable.
         */
        private void applySelectedStyle() {
            detailText.setTextColor(ContextCompat.getColor(context, R.color.white));
            sumText.setTextColor(ContextCompat.getColor(context, R.color.white));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                optionLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_btn_blue));
            } else {
                optionLayout.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_btn_blue));
            }
        }

        /**
         * Unselected look: text_blue text on the shape_border_blue outline, chosen by API level in
         * the same way as the selected style.
         */
        private void applyUnselectedStyle() {
            detailText.setTextColor(ContextCompat.getColor(context, R.color.text_blue));
            sumText.setTextColor(ContextCompat.getColor(context, R.color.text_blue));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                optionLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_border_blue));
            } else {
                optionLayout.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.shape_border_blue));
            }
        }
    }
}
