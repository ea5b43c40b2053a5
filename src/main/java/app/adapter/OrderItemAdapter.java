/*
 * Lists the items of one order in a RecyclerView, one row per entry from the order detail
 * response. setItems replaces the adapter's own list and redraws, and each holder reads its entry
 * by position when bound.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import agent.util.ListUtils;
import agent.util.StringUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.insthub.cat.android.R;
import com.star.client.order.net.GetOrderDetailResp;

import java.util.ArrayList;
import java.util.List;

public class OrderItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;

    /**
     * The adapter's own list. setItems copies entries into it rather than keeping the caller's
     * list.
     */
    private List<GetOrderDetailResp.DataBean.ListBean> items = new ArrayList<>();

    public OrderItemAdapter(Context context) {
        this.context = context;
        // The inflater is built from the given context, which also serves Glide for image loading.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(items) ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((OrderItemViewHolder) holder).bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.layout_item_order_item, parent, false);
        OrderItemViewHolder vh = new OrderItemViewHolder(v);
        return vh;
    }

    class OrderItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView nameText;
        private TextView typeText;
        private TextView priceText;
        private TextView countText;
        private TextView billTypeText;
        private TextView finishDateText;
        private TextView remarkText;

        public OrderItemViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.iv_service_img);
            nameText = v.findViewById(R.id.tv_service_name);
            typeText = v.findViewById(R.id.tv_service_type);
            priceText = v.findViewById(R.id.tv_price);
            billTypeText = v.findViewById(R.id.tv_bill_type);
            countText = v.findViewById(R.id.tv_counts);
            finishDateText = v.findViewById(R.id.tv_finish_date);
            remarkText = v.findViewById(R.id.tv_remark);
        }

        public void bind(int position) {
            // A null entry returns before any view is touched.
            GetOrderDetailResp.DataBean.ListBean item = items.get(position);
            if (item == null) {
                return;
            }

            // Glide loads the item image, showing icon_store1 until the load completes.
            RequestBuilder<?> bj = Glide.with(context)
                    .load(item.getImage())
                    .placeholder(R.drawable.icon_store1);
            bj.into(image);

            nameText.setText(item.getService_name());
            // The category label is hidden when StringUtils reports it blank, and shown with its
            // text otherwise.
            if (StringUtils.isBlank(item.getCategory_name())) {
                typeText.setVisibility(View.GONE);
            } else {
                typeText.setVisibility(View.VISIBLE);
                typeText.setText(item.getCategory_name());
            }
            // Price and count are shown as given. A price "30" and a count of 2 display as "¥30"
            // and "*2".
            priceText.setText("¥" + item.getService_price());
            countText.setText("*" + item.getCount());

            billTypeText.setText(item.getBill_type());
            finishDateText.setText(item.getDelivery_time());
            remarkText.setText(item.getRemarks());
        }
    }

    /**
     * Replaces the current items with the given ones and redraws every row.
     */
    public void setItems(List<GetOrderDetailResp.DataBean.ListBean> items) {
        if (!ListUtils.isEmpty(this.items)) {
            this.items.clear();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }


    /**
     * Uses the row position as the item id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

}
