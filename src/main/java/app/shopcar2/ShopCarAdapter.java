/*
 * Shows a shopping cart of service items in a swipeable RecyclerView, one row per ServiceItem.
 * Consecutive items of the same store are grouped under one store header and closed by one bottom
 * divider. setItems replaces the adapter's own list and redraws, and each row binds its views and
 * click handlers from the item at its position. Selection, deletion and count changes go to
 * listeners the host registers. Count changes are also posted to the server by updateCount.
 * Opening any row's swipe menu first closes the others.
 */
package app.shopcar2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import lib.shared.core.http.HttpCallbacks;
import lib.shared.core.http.HttpUtils;
import app.support.UserManager;
import agent.util.JsonUtils;
import agent.util.ListUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import com.daimajia.swipe.SwipeLayout;
import com.insthub.cat.android.R;
import com.star.client.car.net.UpdateShopCarReq;
import com.star.client.car.net.UpdateShopCarResp;
import com.star.client.order.net.ServiceItem;
import com.star.client.utils.IntentNavigator;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ShopCarAdapter extends com.daimajia.swipe.adapters.RecyclerSwipeAdapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Created once and never reassigned, so it is never null; setItems and clearItems change it in
     * place.
     */
    private List<ServiceItem> items = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * All four listeners start null and every callback checks for null, so an unset listener makes
     * its action a no-op. The add and minus buttons still update the display and post to the
     * server without a listener.
     */
    private ShopCarAdapter.OnItemSelectListener itemSelectListener = null;
    private ShopCarAdapter.OnStoreSelectListener storeSelectListener = null;
    private ShopCarAdapter.OnItemCountChangeListener itemCountChangeListener = null;
    private ShopCarAdapter.OnItemDeleteListener itemDeleteListener = null;

    public ShopCarAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(items) ? 0 : items.size();
    }

    /**
     * The cast always holds because onCreateViewHolder builds only ItemViewHolder rows.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder) holder).bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.layout_item_shop_car, parent, false);

        return new ItemViewHolder(view);
    }

    public void setOnItemChangeListener(ShopCarAdapter.OnItemCountChangeListener listener) {
        this.itemCountChangeListener = listener;
    }

    public void setOnItemDeleteListener(ShopCarAdapter.OnItemDeleteListener listener) {
        this.itemDeleteListener = listener;
    }

    public void setOnItemSelectListener(ShopCarAdapter.OnItemSelectListener listener) {
        this.itemSelectListener = listener;
    }

    public void setOnStoreSelectListener(ShopCarAdapter.OnStoreSelectListener listener) {
        this.storeSelectListener = listener;
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Copies the elements in rather than keeping the caller's list, so later changes to that list
     * show only after another setItems. list must not be null, since addAll throws on null.
     */
    public void setItems(List<ServiceItem> list) {
        if (!ListUtils.isEmpty(items)) {
            items.clear();
        }

        items.addAll(list);
        notifyDataSetChanged();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout storeLayout;
        private LinearLayout serviceLayout;
        private ImageView storeChooseView;
        private TextView storeNameView;
        private ImageView serviceChooseView;
        private ImageView serviceImage;
        private TextView serviceNameView;
        private TextView serviceTypeView;
        private TextView priceView;
        private TextView deleteCountView;
        private TextView addView;
        private TextView countView;
        private View bottomView;
        /**
         * Mirrors the row's displayed quantity between clicks. It is reset from the item's count
         * string on every bind, so a recycled holder never keeps another row's value.
         */
        private int count;

        private final TextView deleteButton;

        public ItemViewHolder(View itemView) {
            super(itemView);
            SwipeLayout swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipelayout);

            storeLayout = (LinearLayout) itemView.findViewById(R.id.ll_store);
            serviceLayout = (LinearLayout) itemView.findViewById(R.id.ll_service);
            storeChooseView = (ImageView) itemView.findViewById(R.id.iv_store_choose);
            storeNameView = (TextView) itemView.findViewById(R.id.tv_store_name);
            serviceChooseView = (ImageView) itemView.findViewById(R.id.iv_service_choose);
            serviceImage = (ImageView) itemView.findViewById(R.id.iv_service_img);
            serviceNameView = (TextView) itemView.findViewById(R.id.tv_service_name);
            serviceTypeView = (TextView) itemView.findViewById(R.id.tv_service_type);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            deleteCountView = (TextView) itemView.findViewById(R.id.tv_service_del);
            countView = (TextView) itemView.findViewById(R.id.tv_service_count);
            addView = (TextView) itemView.findViewById(R.id.tv_service_add);
            bottomView = itemView.findViewById(R.id.view_bottom);

            deleteButton = (TextView) itemView.findViewById(R.id.tv_delete);

            // A tap on the opened row closes it.
            swipeLayout.setClickToClose(true);

            swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener(){
                @Override
                public void onStartOpen(SwipeLayout layout) {
                    // Closing every row as this one starts to open leaves only this row's delete
                    // button exposed.
                    ShopCarAdapter.this.closeAllItems();
                }

                @Override
                public void onHandRelease(SwipeLayout layout, float leftOffset, float topOffset) {

                }

                @Override
                public void onUpdate(SwipeLayout layout, int left, int top) {

                }

                @Override
                public void onOpen(SwipeLayout layout) {

                }

                @Override
                public void onStartClose(SwipeLayout layout) {

                }

                @Override
                public void onClose(SwipeLayout layout) {

                }
            });

        }
        /**
         * position is captured as final, so every handler set here reports the position from the
         * last bind, not one shifted by later inserts or removals. Each bind replaces all of the
         * row's click listeners.
         */
        public void bind(final int position) {
            final ServiceItem item = items.get(position);

            // A null entry returns before anything is set, so the holder keeps the views and
            // listeners from its previous bind.
            if (item == null) {
                return;
            }

            // Closes the swipe menus, then hands the item (not its position) to the delete
            // listener; the adapter itself removes nothing.
            deleteButton.setOnClickListener(v -> {
                ShopCarAdapter.this.closeAllItems();

                if (itemDeleteListener != null) {
                    itemDeleteListener.onItemDelete(item);
                }
            });

            int size = items.size();
            String curStoreId = item.getStore_id();

            // the store header is shown only on the first item of each store
            if (position == 0) {
                storeLayout.setVisibility(View.VISIBLE);
                storeNameView.setText(item.getStore_name());
            } else if ((size >= (position + 1))) {
                if (StringUtils.allNonEmptyAndEqual(curStoreId, items.get(position - 1).getStore_id())) {
                    storeLayout.setVisibility(View.GONE);
                } else {
                    storeLayout.setVisibility(View.VISIBLE);
                    storeNameView.setText(item.getStore_name());
                }
            }

            // The divider ends a store group. With A, A, B, row 0 hides it because row 1 is also
            // A, row 1 shows it because row 2 is B, and row 2 shows it as the last row.
            if (position == size - 1) {
                bottomView.setVisibility(View.VISIBLE);
            } else {
                if (StringUtils.allNonEmptyAndEqual(curStoreId, items.get(position + 1).getStore_id())) {
                    bottomView.setVisibility(View.GONE);
                }  else {
                    bottomView.setVisibility(View.VISIBLE);
                }
            }

            serviceChooseView.setImageDrawable(
                    item.isChecked() ? androidx.core.content.ContextCompat.getDrawable(context, R.drawable.item_selected) : androidx.core.content.ContextCompat.getDrawable(context, R.drawable.item_un_selected));

            storeChooseView.setImageDrawable(
                    item.isAllChecked() ? androidx.core.content.ContextCompat.getDrawable(context, R.drawable.item_selected) : androidx.core.content.ContextCompat.getDrawable(context, R.drawable.item_un_selected));

            // Set again regardless of header visibility, so a hidden header still holds this
            // item's store name.
            storeNameView.setText(item.getStore_name());
            // Glide shows the default goods icon while loading and if the load fails.
            com.bumptech.glide.Glide.with(context)
                    .load(item.getService_image())
                    .placeholder(R.drawable.icon_goods_default)
                    .error(R.drawable.icon_goods_default)
                    .into(serviceImage);
            serviceNameView.setText(item.getService_name());

            if (StringUtils.isBlank(item.getService_category())) {
                serviceTypeView.setVisibility(View.GONE);
            } else {
                serviceTypeView.setVisibility(View.VISIBLE);
                serviceTypeView.setText(item.getService_category());
            }

            priceView.setText("¥" + item.getService_price());
            String countStr = item.getCount();
            // Integer.valueOf throws NumberFormatException when the count string is null or not a
            // whole number, which aborts the bind.
            count = Integer.valueOf(countStr);
            countView.setText(countStr);

            storeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentNavigator.openStoreDetailForResult(context, item.getStore_id());
                }
            });

            serviceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentNavigator.openServiceDetail(context, item.getService_id());
                }
            });

            addView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Increments have no upper bound here. The new value is shown, reported with
                    // the bound position, then posted; the adapter never writes it back to the
                    // item's count string.
                    count++;
                    countView.setText(String.valueOf(count));

                    if (itemCountChangeListener != null) {
                        itemCountChangeListener.onItemCountChanged(position, count);
                    }

                    updateCount(item, String.valueOf(count));
                }
            });

            deleteCountView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 1 is the floor: at count 1 only a toast appears and nothing is reported or
                    // sent. For example, a count of 3 becomes 2, and "2" is posted.
                    if (count == 1) {
                        ToastUtils.showToast("已是最小购买数量～");
                        return;
                    }

                    count--;
                    countView.setText(String.valueOf(count));

                    if (itemCountChangeListener != null) {
                        itemCountChangeListener.onItemCountChanged(position, count);
                    }

                    updateCount(item, String.valueOf(count));
                }
            });

            serviceChooseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemSelectListener != null) {
                        // Passes the opposite of the current state. The adapter neither changes
                        // the item nor redraws, so the icon changes only after the listener
                        // updates the item and the row is bound again.
                        itemSelectListener.onItemSelected(position, !item.isChecked());
                    }
                }
            });

            storeChooseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (storeSelectListener != null) {
                        // Same pattern for the whole store, keyed by this row's position and its
                        // isAllChecked value.
                        storeSelectListener.onStoreSelected(position, !item.isAllChecked());
                    }
                }
            });

        }
    }

    /**
     * Posts one service's new count as JSON and reports problems only through toasts. The
     * on-screen count and the listener call have already happened and stay as they are whatever
     * the reply.
     */
    private void updateCount(final ServiceItem item, String count) {
        UpdateShopCarReq request = new UpdateShopCarReq();

        // With no user from UserManager, no request is sent and the change stays local.
        if (UserManager.getUserInfo() == null) {
            return;
        }

        request.setUser_id(UserManager.getUserInfo().getUser_id());
        request.setToken(UserManager.getUserInfo().getToken());
        request.setService_id(item.getService_id());
        request.setService_type_id(item.getService_type_id());
        request.setCount(count);

        String url = "https://www.shop-api.example/app/app/shopcar/updateShopcar.do";

        HttpUtils.post(url, agent.util.JsonUtils.toJson(request), new HttpCallbacks.StringCallback2() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showToast(e.toString());
            }

            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast("数据返回错误");
                    return;
                }

                UpdateShopCarResp resp = JsonUtils.fromJson(response, UpdateShopCarResp.class);
                if (resp == null) {
                    ToastUtils.showToast("数据返回错误");
                    return;
                }

                // Any status other than "10001" is treated as failure; the server's message is
                // shown when not blank, otherwise a generic error text.
                if (!StringUtils.allNonEmptyAndEqual("10001", resp.getStatus())) {
                    ToastUtils.showToast(
                            StringUtils.isBlank(resp.getMessage()) ? "数据返回错误" : resp.getMessage()
                    );
                }
            }
        });
    }

    /**
     * Receives the bound position and the count after an add or minus click.
     */
    public interface OnItemCountChangeListener {
        void onItemCountChanged(int position, int count);
    }

    public interface OnItemSelectListener {
        void onItemSelected(int position, boolean isChecked);
    }

    public interface OnStoreSelectListener {
        void onStoreSelected(int position, boolean isChecked);
    }

    public interface OnItemDeleteListener {
        void onItemDelete(ServiceItem item);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipelayout;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
