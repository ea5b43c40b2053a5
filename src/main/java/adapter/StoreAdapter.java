/*
 * Lists stores on the home page, each row showing a logo, name, scope, optional feature text,
 * optional distance and a credit icon, with a nested three-column grid of the store's services
 * drawn by ServiceAdapter2. setStores or clearStores replace the backing list and redraw.
 * onCreateViewHolder builds a StoreHolder, and its bind reads the store at the given position from
 * that list. Tapping the enter-store label opens the store's detail screen.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import agent.util.ListUtils;
import agent.util.StringUtils;

import com.bumptech.glide.Glide;
import com.insthub.cat.android.R;
import com.star.client.home.net.GetHomePageStoreResp;
import com.star.client.utils.IntentNavigator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页门店列表适配器
 */

public class StoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Never reassigned, only cleared and refilled, so holders always read the current data through
     * it.
     */
    private List<GetHomePageStoreResp.DataBean.ListBean> stores = new ArrayList<>();

    public StoreAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(stores) ? 0 : stores.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they stop matching a given store once the list is replaced.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only StoreHolder instances.
        StoreHolder storeHolder = (StoreHolder) holder;
        storeHolder.bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_home_store, parent, false);
        StoreHolder storeHolder = new StoreHolder(view);
        return storeHolder;
    }

    class StoreHolder extends RecyclerView.ViewHolder {
        private ImageView logoView;//门店图标
        private TextView nameView;//门店名称
        private ImageView creditIcon;//第三方信用
        private TextView scopeView;//经营范围
        private TextView inStoreView;//进入门店
        private TextView characteristicView;//门店特色
        private TextView distanceView;//距离
        /**
         * Nested grid of this store's service items, given a fresh adapter on every bind.
         */
        private RecyclerView serviceList;

        public StoreHolder(View itemView) {
            super(itemView);
            logoView = (ImageView) itemView.findViewById(R.id.iv_store_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_store_name);
            creditIcon = (ImageView) itemView.findViewById(R.id.iv_is_credit);
            scopeView = (TextView) itemView.findViewById(R.id.tv_scope);
            inStoreView = (TextView) itemView.findViewById(R.id.tv_in_store);
            characteristicView = (TextView) itemView.findViewById(R.id.tv_characteristic_1);
            distanceView = (TextView) itemView.findViewById(R.id.tv_distance);
            serviceList = itemView.findViewById(R.id.rv_serviceList);

        }

        public void bind(int position) {
            final GetHomePageStoreResp.DataBean.ListBean store = stores.get(position);
            // A null entry returns before any view is set, so a recycled row keeps its earlier
            // content.
            if (store == null) {
                return;
            }

            nameView.setText(store.getStore_name());//门店名称
            // The icon is shown only when is_credit matches the string "0" as tested by
            // StringUtils.allNonEmptyAndEqual, and is removed from layout with GONE otherwise.
            creditIcon.setVisibility(StringUtils.allNonEmptyAndEqual("0", store.getIs_credit()) ? View.VISIBLE : View.GONE);
            scopeView.setText(store.getScope());
            String characteristic = store.getCharacteristic();
            // Visibility is set on both branches so a recycled row does not keep the previous
            // store's state.
            if (StringUtils.isBlank(characteristic)) {
                characteristicView.setVisibility(View.GONE);
            } else {
                characteristicView.setText(characteristic);
                characteristicView.setVisibility(View.VISIBLE);
            }

            // A distance of exactly 0 hides the label.
            if (store.getDistance() == 0) {
                distanceView.setVisibility(View.GONE);
            } else {
                distanceView.setVisibility(View.VISIBLE);
                // Divides by 1000, rounds half-up to two places, then converts back to double,
                // which drops trailing zeros: 1234 gives "1.23km" and 1500 gives "1.5km".
                double distance = new BigDecimal((double) store.getDistance() / 1000).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                distanceView.setText(distance + "km");
            }

            inStoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击查看门店详情
                    IntentNavigator.openStoreDetail(context, store.getStore_id());
                }
            });
            Glide.with(context).load(store.getLogo()).placeholder(R.drawable.star_normal_company).into(logoView);
            // A new ServiceAdapter2 and a three-column GridLayoutManager are created on each bind,
            // replacing whatever the recycled row's grid held.
            ServiceAdapter2 serviceAdapter = new ServiceAdapter2(context, inflater);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
            serviceList.setLayoutManager(gridLayoutManager);
            serviceList.setItemAnimator(new DefaultItemAnimator());
            serviceList.setAdapter(serviceAdapter);

            // store.getServiceList() must be non-null, since setServices passes it to addAll.
            serviceAdapter.setServices(store.getServiceList());
        }
    }

    /**
     * newStores must be non-null because addAll reads it; old entries are cleared and all rows
     * redrawn.
     */
    public void setStores(List<GetHomePageStoreResp.DataBean.ListBean> newStores) {
        if (!ListUtils.isEmpty(stores)) {
            stores.clear();
        }
        stores.addAll(newStores);
        notifyDataSetChanged();
    }

    /**
     * Empties the list and redraws, leaving getItemCount at 0.
     */
    public void clearStores() {
        stores.clear();
        notifyDataSetChanged();
    }

}
