/*
 * Shows a store's service items in a RecyclerView, one row each with an image, name and price, and
 * opens the item's detail screen when the row is tapped. The list is filled only through
 * setServices, which replaces the contents and redraws every row. onCreateViewHolder inflates a
 * ServiceHolder, onBindViewHolder hands it a position, and the holder reads that entry from the
 * adapter's own list.
 */
package adapter;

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
import com.star.client.common.app.StarClientAPP;
import com.star.client.home.net.GetHomePageStoreResp;
import com.star.client.utils.IntentNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页服务项目列表适配器
 */

public class ServiceAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Never reassigned, only cleared and refilled, so getItemCount and the holders always read
     * current data; setServices copies entries in rather than keeping the caller's list.
     */
    private List<GetHomePageStoreResp.DataBean.ListBean.ServiceListBean> services = new ArrayList<>();

    public ServiceAdapter2(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(services) ? 0 : services.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not follow a particular service once the list is
        // replaced.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder creates only ServiceHolder instances.
        ServiceHolder serviceHolder = (ServiceHolder) holder;
        serviceHolder.bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_home_service, parent, false);
        ServiceHolder serviceHolder = new ServiceHolder(view);
        return serviceHolder;
    }

    class ServiceHolder extends RecyclerView.ViewHolder {
        private LinearLayout contentLayout;//整项
        private ImageView iconView;//项目图标
        private TextView nameView;//项目名称
        private TextView priceView;//项目价格

        public ServiceHolder(View itemView) {
            super(itemView);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);
            iconView = (ImageView) itemView.findViewById(R.id.iv_service);
            nameView = (TextView) itemView.findViewById(R.id.tv_service_name);
            priceView = (TextView) itemView.findViewById(R.id.tv_service_price);
        }

        public void bind(int position) {
            // A null entry returns before any view is set, so a recycled row keeps the content of
            // its earlier bind.
            final GetHomePageStoreResp.DataBean.ListBean.ServiceListBean service = services.get(position);
            if (service == null) {
                return;
            }

            // Uses the application's current context rather than the adapter's; the default goods
            // icon shows while loading and when loading fails.
            Glide.with(StarClientAPP.getCurrentContext())
                    .load(service.getImage())//加载图标
                    .error(R.drawable.icon_goods_default)
                    .placeholder(R.drawable.icon_goods_default)
                    .into(iconView);
            nameView.setText(service.getService_name());//名称

            String price = service.getPrice();
            // A blank price shows nothing; otherwise a yen sign is prefixed, so "25" becomes
            // "¥25".
            price = StringUtils.isBlank(price) ? "" : "¥" + price;
            priceView.setText(price);//价格

            // The listener captures this bind's service, so a recycled row opens the item it
            // currently shows.
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击查看服务项目详细信息
                    IntentNavigator.openServiceDetail(context, service.getService_id());
                }
            });
        }
    }

    public void setServices(List<GetHomePageStoreResp.DataBean.ListBean.ServiceListBean> newServices) {
        // newServices must be non-null because addAll reads it; the old entries are dropped and
        // notifyDataSetChanged redraws all rows.
        if (!ListUtils.isEmpty(services)) {
            services.clear();
        }
        services.addAll(newServices);
        notifyDataSetChanged();
    }


}
