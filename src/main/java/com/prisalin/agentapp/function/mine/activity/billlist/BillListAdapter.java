/*
 * Binds bill rows to item_bill_list views, showing each row's description, date and signed amount.
 * setItems replaces the whole list and clear empties it, and each is followed by a full
 * notifyDataSetChanged. The inner view holder reads the adapter's items by position when it binds.
 */
package com.prisalin.agentapp.function.mine.activity.billlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import agent.util.ListUtils;
import agent.util.StringUtils;

import com.insthub.cat.android.R;
import com.prisalin.agentapp.function.mine.activity.bill.bean.GetBillDetailListRes;

import java.util.ArrayList;
import java.util.List;

public class BillListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    /**
     * Never null; setItems copies the incoming elements into it, so the adapter's list is separate
     * from the list the caller passes.
     */
    private List<GetBillDetailListRes.Response.DataBean.RowsBean> items = new ArrayList<>();

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * The context argument is not kept; only the inflater is used.
     */
    public BillListAdapter(Context context, LayoutInflater inflater) {
        this.inflater = inflater;
    }


    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(items) ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BillViewHolder) holder).bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // attachToRoot is false so RecyclerView adds the row itself, while the parent still
        // supplies the layout params.
        View view = inflater.inflate(R.layout.item_bill_list, parent, false);
        return new BillViewHolder(view);
    }

    public void setItems(List<GetBillDetailListRes.Response.DataBean.RowsBean> rows) {
        // Clearing before addAll makes each call show exactly the given rows and nothing left from
        // earlier pages.
        items.clear();
        items.addAll(rows);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when rows are inserted or reordered.
        return position;
    }

    class BillViewHolder extends RecyclerView.ViewHolder {

        private ImageView typeImg;
        private TextView typeText, timeText, sumText;

        public BillViewHolder(View itemView) {
            super(itemView);
            typeImg = (ImageView) itemView.findViewById(R.id.iv_bill_type);
            typeText = (TextView) itemView.findViewById(R.id.tv_bill_type);
            timeText = (TextView) itemView.findViewById(R.id.tv_bill_time);
            sumText = (TextView) itemView.findViewById(R.id.tv_bill_sum);
        }

        public void bind(int position) {
            // These guards return early for an empty list or a null row, leaving the recycled
            // view's previous text in place.
            if (ListUtils.isEmpty(items)) {
                return;
            }
            GetBillDetailListRes.Response.DataBean.RowsBean rowsBean = items.get(position);
            if (rowsBean == null) {
                return;
            }
            String payDesc = rowsBean.getPayDesc();
            String payDate = rowsBean.getPayDate();
            // The sign comes from payType, not from payMoney: a magnitude of 12.5 with payType 1
            // shows "+12.5", and any other type shows "-12.5".
            double payMoney = Math.abs(rowsBean.getPayMoney());
            String sum = "";
            if (rowsBean.getPayType() == 1) { //类型 1 为加款，其余为减款
                sum = "+" + payMoney;
            } else {
                sum = "-" + payMoney;
            }
           // A blank description or date is shown as empty text.
           typeText.setText(StringUtils.isBlank(payDesc) ? "" : payDesc);
            timeText.setText(StringUtils.isBlank(payDate) ? "" : payDate);
            sumText.setText(sum);
        }
    }
}
