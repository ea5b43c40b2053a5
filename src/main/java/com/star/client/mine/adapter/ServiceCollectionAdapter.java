/*
 * Shows the user's collected services, one item_service_collection row each with image, name,
 * category, price, sales count and store name. Tapping a row opens the service detail by its
 * service id. setList copies the given entries into the adapter's own list before a full refresh,
 * and clear empties it. Holders read that list by position each time they are bound.
 */
package com.star.client.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import agent.util.ListUtils;
import agent.util.StringUtils;

import com.bumptech.glide.Glide;
import com.insthub.cat.android.R;
import com.star.client.mine.net.MyCollectionResp;
import com.star.client.utils.IntentNavigator;

import java.util.ArrayList;
import java.util.List;

public class ServiceCollectionAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MyCollectionResp.DataBean.ServiceListBeanX> list;

    private Context context;
    private LayoutInflater inflater;

    public ServiceCollectionAdapter(Context context, LayoutInflater inflater) {
        list = new ArrayList<>();
        this.context = context;
        this.inflater = inflater;
    }

    @Override
    public long getItemId(int i) {
        // The id equals the row position, not the service id, so it changes when rows shift.
        return i;
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(list) ? 0 : list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ServiceCollectionViewHolder holder = (ServiceCollectionViewHolder) viewHolder;
        holder.bind(i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_service_collection, viewGroup, false);
        return new ServiceCollectionViewHolder(view);
    }

    /**
     * Elements are copied in; when the current list is already empty the clear is skipped, which
     * changes nothing.
     */
    public void  setList(List<MyCollectionResp.DataBean.ServiceListBeanX> list) {
        if (!ListUtils.isEmpty(this.list)) {
            this.list.clear();
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }


    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    class ServiceCollectionViewHolder extends RecyclerView.ViewHolder {


        //服务条目 展示内容
        private LinearLayout layout;
        private ImageView imageView;
        private TextView nameText;
        private TextView typeText;
        private TextView amountText;

        //服务条目 关联的店铺信息
        private TextView storeText;
        private TextView salesText;

        public ServiceCollectionViewHolder(View itemView) {
            super(itemView);

            layout = itemView.findViewById(R.id.ll_service);
            imageView = itemView.findViewById(R.id.iv_service);
            nameText = itemView.findViewById(R.id.tv_name);
            typeText = itemView.findViewById(R.id.tv_type);
            amountText = itemView.findViewById(R.id.tv_amount);
            storeText = itemView.findViewById(R.id.tv_store);
            salesText = itemView.findViewById(R.id.tv_sales);

        }

        public void bind(int i) {
            MyCollectionResp.DataBean.ServiceListBeanX serviceInfo = list.get(i);

            // The listener is set again on every bind, so a recycled row opens the service it
            // currently shows.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentNavigator.openServiceDetail(context,serviceInfo.getService_id());
                }
            });
            String url = serviceInfo.getImage();
            Glide.with(context).load(url).into(imageView);

            nameText.setText(serviceInfo.getService_name());

            String category = serviceInfo.getCategore_name();
            // Visibility is set in both branches because holders are recycled: a row that hid its
            // label must show it again for the next service. INVISIBLE keeps the label's space so
            // the row layout does not shift, and a blank category such as "  " hides it.
            if (StringUtils.isBlank(category)) {
                typeText.setVisibility(View.INVISIBLE);
            } else {
                typeText.setVisibility(View.VISIBLE);
                typeText.setText(serviceInfo.getCategore_name());
            }
            // The price gets a yuan sign, so 25 shows as "¥25". The sales line appends the
            // purchase suffix, so 8 shows as "8人购买".
            amountText.setText("¥" + serviceInfo.getPrice());
            salesText.setText(serviceInfo.getSalesCount() + "人购买");

            storeText.setText(serviceInfo.getStore_name());
        }
    }
}
