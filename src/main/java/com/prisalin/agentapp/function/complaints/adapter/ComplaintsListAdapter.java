/*
 * Shows complaint rows in a RecyclerView in one of two modes, chosen by the status passed to
 * updateData. With status "1", every row uses the pending layout, which adds a remaining-time
 * label and a handle button. With any other status, rows are grouped by date, and a row whose date
 * differs from the row before it uses the title layout with a date header and a count. The title
 * and pending holders each wrap a ContentViewHolder over their own item view, so all three layouts
 * must share the company, shipment, time, icon and content view ids. Tapping a row or the handle
 * button opens ComplaintsDetailActivity with the complaint's idx.
 */
package com.prisalin.agentapp.function.complaints.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import agent.util.ListUtils;
import agent.util.StringUtils;

import com.insthub.cat.android.R;
import com.prisalin.agentapp.function.complaints.ComplaintsDetailActivity;
import com.prisalin.agentapp.function.complaints.bean.ComplaintsBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 功能：申诉列表适配器
 */

public class ComplaintsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Owned by the adapter: updateData copies the caller's items into this list instead of keeping
     * the caller's list. Later changes to that list only show up after another updateData call.
     */
    private List<ComplaintsBean> complaints = new ArrayList<>();

    /**
     * Set by updateData. "1" switches every row to the pending layout; any other value, including
     * null, selects date grouping.
     */
    private String statusFilter;

    private Context context;
    private LayoutInflater inflater;

    /**
     * Parallel arrays: expressCodes[i] is the code stored in a complaint's company field, and
     * companyNames[i] is the text shown for it. Both arrays must keep the same order.
     */
    private String[] companyNames;
    private String[] expressCodes;

    /**
     * Both arrays are read from resources once, when the adapter is created.
     */
    public ComplaintsListAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
        companyNames = context.getResources().getStringArray(com.insthub.cat.android.R.array.express_name);
        expressCodes = context.getResources().getStringArray(R.array.express);
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(complaints) ? 0 : complaints.size();
    }

    /**
     * Returns 2 for every row in pending mode. Otherwise it returns 1 for a row that starts a date
     * group and 0 for a row that continues one. For dates [A, A, B] the types are [1, 0, 1]: row 0
     * is always a title, row 1 matches row 0, and row 2 differs. A row also gets a title whenever
     * StringUtils.allNonEmptyAndEqual does not report its date equal to the previous row's date.
     */
    @Override
    public int getItemViewType(int position) {
        if (StringUtils.allNonEmptyAndEqual("1", statusFilter)){
            // 待处理
            return 2;
        } else {
            if (position == 0) {
                return 1;
            } else {
                // Only reached when position is at least 1, so position - 1 is always a valid
                // index.
                String date = complaints.get(position - 1).getDate();
                if (StringUtils.allNonEmptyAndEqual(complaints.get(position).getDate(), date)) {
                    return 0;
                } else {
                    return 1;
                }
            }
        }
    }

    /**
     * The type is recomputed from the position, and each case casts the holder to the class that
     * onCreateViewHolder builds for that same type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                ((ContentViewHolder)holder).bind(position);
                break;
            case 1:
                ((TitleViewHolder)holder).bind(position);
                break;
            case 2:
                ((PendingViewHolder)holder).bind(position);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new ContentViewHolder(inflater.inflate(R.layout.item_complaints_content, parent, false));
            case 1:
                return new TitleViewHolder(inflater.inflate(R.layout.item_complaints_title, parent, false));
            case 2:
                return new PendingViewHolder(inflater.inflate(R.layout.item_complaints_pending, parent, false));
            // getItemViewType only ever yields 0, 1 or 2, so this adapter's own types never reach
            // this branch.
            default:
                return null;
        }

    }

    /**
     * Empties the rows but keeps statusFilter, so the next updateData call sets the mode again.
     */
    public void clear() {
        complaints.clear();
        notifyDataSetChanged();
    }

    /**
     * Sets the mode first, then replaces the rows with the contents of list. list must not be
     * null, because addAll reads it directly. A full notifyDataSetChanged is used because a mode
     * change alters every row's type.
     */
    public void updateData(List<ComplaintsBean> list, String status) {

        statusFilter = status;

        if (!ListUtils.isEmpty(complaints)) {
            complaints.clear();
        }

        complaints.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * The id is the position itself, so it names a slot rather than a complaint.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only the integer idx travels to the detail screen, under the extra key "idx".
     */
    private void openDetail(int idx) {
        Intent intent = new Intent(context, ComplaintsDetailActivity.class);
        intent.putExtra("idx", idx);
        context.startActivity(intent);

    }


    /**
     * Binds the fields that every complaint row shows. The title and pending holders also use it
     * over their own item views.
     */
    class ContentViewHolder extends RecyclerView.ViewHolder  {
        private TextView companyView;

        private TextView shipmentIdView;

        private TextView timeView;

        private ImageView statusIcon;

        private RelativeLayout contentLayout;

        public ContentViewHolder(View itemView) {
            super(itemView);
            companyView = itemView.findViewById(R.id.tv_company);
            shipmentIdView = itemView.findViewById(R.id.tv_ship_no);
            timeView = itemView.findViewById(R.id.tv_complaint_time);
            statusIcon = itemView.findViewById(R.id.iv_status);
            contentLayout = itemView.findViewById(R.id.rl_content);
        }

        /**
         * Returns without touching any view when the list is empty or the bean at this position is
         * null.
         */
        public void bind(int position) {
            if (ListUtils.isEmpty(complaints)) {
                return;
            }

            final ComplaintsBean bean = complaints.get(position);

            if (bean == null) {
                return;
            }

            String complaintTime = bean.getComplaintTime();
            String shipmentId = bean.getShipmentId();
            String company = bean.getCompany();

            // A code missing from expressCodes, or one whose index is past the end of
            // companyNames, clears the company text.
            int index = Arrays.asList(expressCodes).indexOf(company);
            if (index >= 0 && index < companyNames.length) {
                companyView.setText(companyNames[index]);
            } else {
                companyView.setText("");
            }

            shipmentIdView.setText(shipmentId);
            timeView.setText(complaintTime);
            String complaintType = bean.getComplaintType();
            // Only the exact type "虚假签收" gets its own icon; every other value gets the other icon.
            // complaintType must be non-null, because a switch on a String dereferences it.
            switch (complaintType) {
                case "虚假签收":
                    // 虚假签收
                    statusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sendlist_xujiaqianshoubutton));
                    break;
                default:
                    // 其他
                    statusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sendlist_qitabutton));
                    break;
            }

            // The listener captures this bind's bean. Rebinding a recycled holder replaces the
            // listener with one for the new complaint.
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail(bean.getIdx());
                }
            });

        }
    }


    /**
     * Header row of a date group. It binds the group's first complaint through contentHolder, then
     * adds the date and count from that same bean.
     */
    class TitleViewHolder extends RecyclerView.ViewHolder {

        private ContentViewHolder contentHolder;

        private TextView dateView;

        private TextView countView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            contentHolder = new ContentViewHolder(itemView);
            dateView = itemView.findViewById(R.id.tv_date);
            countView = itemView.findViewById(R.id.tv_count);
        }

        public void bind(int position) {
            final ComplaintsBean bean = complaints.get(position);

            if (bean == null) {
                return;
            }

            contentHolder.bind(position);

            String date = bean.getDate();
            int count = bean.getCount();

            dateView.setText(date);
            // A count of 3 shows as "共3单".
            countView.setText("共" + count + "单");
        }

    }

    /**
     * Row used in pending mode. It adds the remaining time and a handle button that opens the same
     * detail screen as tapping the row.
     */
    class PendingViewHolder extends RecyclerView.ViewHolder {

        private ContentViewHolder contentHolder;

        private TextView remainTimeView;

        private Button handleButton;


        public PendingViewHolder(View itemView) {
            super(itemView);
            contentHolder = new ContentViewHolder(itemView);
            remainTimeView = itemView.findViewById(R.id.tv_remaind_time);
            handleButton = itemView.findViewById(R.id.btn_handle);
        }

        public void bind(int position) {
            final ComplaintsBean bean = complaints.get(position);

            if (bean == null) {
                return;
            }

            contentHolder.bind(position);

            handleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail(bean.getIdx());
                }
            });

            String remainTime = bean.getRemainTime();
            // Cleared before parsing, so a recycled holder does not keep the previous complaint's
            // time when this complaint's value is blank or has the wrong shape.
            remainTimeView.setText("");

            if (StringUtils.isBlank(remainTime)) {
                return;
            }

            // Expects "h:m:s": "05:30:12" becomes "剩余时间：05时30分12秒". Any other shape leaves the
            // label empty.
            String[] times = remainTime.split(":");
            if (times.length == 3) {
                StringBuffer res = new StringBuffer();
                res.append("剩余时间：").append(times[0]).append("时")
                    .append(times[1]).append("分")
                    .append(times[2]).append("秒");
                remainTimeView.setText(res.toString());

            }

        }


    }
}
