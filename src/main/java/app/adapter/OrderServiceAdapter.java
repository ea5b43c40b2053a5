/*
 * Draws the services of one order as rows inside an order card; OrderAdapter2 creates one per
 * bound card and hands it the order's services. Each row shows image, name, optional category,
 * price and count, and has two tap targets. The name opens the service detail, and the rest of the
 * row opens the order detail. The order id and state used for that come from the service objects,
 * which OrderAdapter2 fills before passing the list.
 */
package app.adapter;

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
import com.bumptech.glide.RequestBuilder;
import com.insthub.cat.android.R;
import com.star.client.order.net.MyOrderResp;
import com.star.client.utils.IntentNavigator;

import java.util.ArrayList;
import java.util.List;

public class OrderServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    /**
     * The adapter's own list. setServices copies entries into it.
     */
    private List<MyOrderResp.DataBean.ListBean.ServiceListBean> services = new ArrayList<>();

    /**
     * Uses the caller's inflater and context; OrderAdapter2 passes its activity and inflater.
     */
    public OrderServiceAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(services) ? 0 : services.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ServiceViewHolder) holder).bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.layout_item_order_detail, parent, false);
        ServiceViewHolder vh = new ServiceViewHolder(v);
        return vh;
    }

    class ServiceViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout serviceContainer;
        private ImageView serviceImage;
        private TextView nameText;
        private TextView typeText;
        private TextView priceText;
        private TextView countText;

        public ServiceViewHolder(View v) {
            super(v);
            serviceContainer = v.findViewById(R.id.ll_service);
            serviceImage = v.findViewById(R.id.iv_service_img);
            nameText = v.findViewById(R.id.tv_service_name);
            typeText = v.findViewById(R.id.tv_service_type);
            priceText = v.findViewById(R.id.tv_price);
            countText = v.findViewById(R.id.tv_counts);
        }

        public void bind(int position) {
            // A null service returns before listeners or views are set.
            final MyOrderResp.DataBean.ListBean.ServiceListBean service = services.get(position);
            if (service == null) {
                return;
            }
            // The name has its own listener, so taps on it open the service detail instead of
            // reaching the container's listener.
            nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentNavigator.openServiceDetail(context, service.getService_id());
                }
            });
            serviceContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the order id and state that OrderAdapter2.bind copied into each
                    // service.
                    IntentNavigator.openOrderDetail(context, service.getOrder_id(), service.getState());
                }
            });
            serviceImage.setTag(position);
            String price = service.getService_price();
            if (serviceImage.getTag() != null && position == (int) serviceImage.getTag()) {
                serviceImage.setTag(null);
                // Glide loads the service image and shows icon_store when the load fails.
                RequestBuilder<?> bj = Glide.with(context)
                        .load(service.getService_image())
                        .error(R.drawable.icon_store);
                bj.into(serviceImage);
            }
            nameText.setText(service.getService_name());
            // The category label is hidden when blank, and shown with its text otherwise.
            if (StringUtils.isBlank(service.getCategory_name())) {
                typeText.setVisibility(View.GONE);
            } else {
                typeText.setVisibility(View.VISIBLE);
                typeText.setText(service.getCategory_name());
            }
            priceText.setText("¥" + price);
            // A count of 3 displays as "*3", and the price "45" as "¥45".
            countText.setText("*" + String.valueOf(service.getCount()));
        }
    }

    /**
     * A null list is ignored and the current rows stay. Otherwise the contents are replaced and
     * every row is redrawn.
     */
    public void setServices(List<MyOrderResp.DataBean.ListBean.ServiceListBean> services) {
        if (services == null) {
            return;
        }
        if (!ListUtils.isEmpty(this.services)) {
            this.services.clear();
        }
        this.services.addAll(services);
        notifyDataSetChanged();
    }

    public void setOnStoreSelectListener(ServiceStoreSelectListener listener) {
    }

    public void setOnItemSelectListener(ServiceItemSelectListener listener) {
    }

    public interface ServiceStoreSelectListener {
    }

    public interface ServiceItemSelectListener {
    }

    /**
     * Uses the row position as the item id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

}
