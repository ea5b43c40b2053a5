/*
 * Lists a store's services with image, name and price. Tapping a row opens its detail page, and
 * the cart button starts an add-to-cart flow. That flow asks the server for the service's
 * categories, then fills and shows one AddCartPopup shared by all rows. Each holder keeps the
 * service it last bound in a field, and the click handlers read that field at click time.
 * setServices replaces the list with a full refresh.
 */
package adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import agent.util.JsonUtils;
import agent.util.ListUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import app.cart.popup.AddCartPopup;
import app.support.UserManager;

import lib.shared.core.http.HttpCallbacks;
import lib.shared.core.http.HttpUtils;

import com.insthub.cat.android.R;
import com.star.client.home.net.GetCategoryReq;
import com.star.client.home.net.GetCategoryResp;
import com.star.client.home.net.GetStoreInfoResp;
import com.star.client.utils.IntentNavigator;
import com.star.client.utils.ShareHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 提供的服务队列的适配器
 */

public class ServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Created on the first add-to-cart and reused afterwards, so all rows share one popup.
     */
    private AddCartPopup cartPopup;
    private List<GetStoreInfoResp.DataBean.ServiceListBean> services = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private ServiceAdapter2 helper;
    private LinearLayoutManager layoutManager;

    public ServiceAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
        if (this.helper == null) {
            helper = new ServiceAdapter2(this.context, this.inflater);
        }
        layoutManager = new LinearLayoutManager(this.context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(services) ? 0 : services.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ServiceViewHolder holder2 = (ServiceViewHolder) holder;
        holder2.bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_store_service, parent, false);
        ServiceViewHolder holder = new ServiceViewHolder(view);
        return holder;
    }

    class ServiceViewHolder extends RecyclerView.ViewHolder {

        /**
         * Reassigned on each bind, so the listeners and addToCart act on the service this holder
         * currently shows.
         */
        private GetStoreInfoResp.DataBean.ServiceListBean service;
        private LinearLayout contentLayout;
        private ImageView iconView;
        private TextView nameView;
        private TextView priceView;
        private ImageView addCartButton;

        public ServiceViewHolder(View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.ll_content);
            iconView = itemView.findViewById(R.id.iv_store_service);
            nameView = itemView.findViewById(R.id.tv_service_name);
            priceView = itemView.findViewById(R.id.tv_price);
            addCartButton = itemView.findViewById(R.id.iv_add_car);
        }

        public void bind(final int position) {

            service = services.get(position);
            // A null entry returns early, leaving the old image, text and listeners from the
            // recycled row.
            if (service == null) {
                return;
            }

            // The default goods drawable shows while loading and when loading fails.
            com.bumptech.glide.Glide.with(context)
                    .load(service.getImage())
                    .placeholder(R.drawable.icon_goods_default2)
                    .error(R.drawable.icon_goods_default2).into(iconView);

            nameView.setText(service.getService_name());
            // Price is shown after the ¥ sign. For example, a price of 25 shows as ¥25.
            priceView.setText("¥" + service.getPrice());

            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntentNavigator.openServiceDetail(context, service.getService_id());
                }
            });

            addCartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Users who are not logged in are stopped here, and addToCart also returns if
                    // UserManager has no user info.
                    if (!ShareHelper.isLoggedIn(context)) {
                        return;
                    }
                    addToCart();
                }
            });
        }

        private void addToCart() {
            if (UserManager.getUserInfo() == null) {
                return;
            }

            // The service is copied to a final local so the callback uses the item that was
            // tapped, even if the holder is rebound before the response arrives.
            final GetStoreInfoResp.DataBean.ServiceListBean item = service;
            GetCategoryReq req = new GetCategoryReq();
            req.setService_id(item.getService_id());
            req.setUser_id(UserManager.getUserInfo().getUser_id());
            req.setToken(UserManager.getUserInfo().getToken());

            // The request is sent as a JSON string built from the request object.
            String params = JsonUtils.toJson(req);
            HttpUtils.post("https://www.service.example/app/app/store/getCategory.do", params, new HttpCallbacks.StringCallback2() {
                @Override
                public void onFailure(Call call, Exception e) {
                    ToastUtils.show(e.toString());
                }

                @Override
                public void onSuccess(String s) {
                    if (TextUtils.isEmpty(s)) {
                        ToastUtils.show("数据返回错误");
                        return;
                    }
                    GetCategoryResp resp = JsonUtils.fromJson(s, GetCategoryResp.class);
                    if (resp == null) {
                        ToastUtils.show("数据返回错误");
                        return;
                    }

                    // Any status other than "10001" shows a toast and no popup opens. So do a
                    // blank body, an unparsable body or missing data.
                    if (!StringUtils.allNonEmptyAndEqual("10001", resp.getStatus())) {
                        ToastUtils.show(!StringUtils.isBlank(resp.getMessage()) ? resp.getMessage() : "数据返回错误");
                        return;
                    }

                    GetCategoryResp.DataBean dataBean = resp.getData();
                    if (dataBean == null) {
                        ToastUtils.show("数据返回错误");
                        return;
                    }

                    // The returned categories are passed to the popup together with the tapped
                    // service.
                    List<GetCategoryResp.DataBean.CategoryListBean> categories = dataBean.getCategoryList();
                    openCartPopup(categories, item);
                }
            });
        }

        private void openCartPopup(List<GetCategoryResp.DataBean.CategoryListBean> categories,
                                   GetStoreInfoResp.DataBean.ServiceListBean item) {
            if (cartPopup == null) {
                cartPopup = new AddCartPopup(context);
            }
            // A second request arriving while the popup is still open is dropped instead of
            // resetting it.
            if (cartPopup.isShowing()) {
                return;
            }

            // The popup gets the categories plus the service's store id, service id, name, image
            // and price.
            cartPopup.setup(categories,
                    item.getStore_id(), item.getService_id(),
                    "", item.getService_name(), item.getImage(), item.getPrice(), 0);
            cartPopup.show();
        }
    }

    /**
     * The parameter must be non-null because addAll throws on null. It differs from the field
     * services only by its capital letter.
     */
    public void setServices(List<GetStoreInfoResp.DataBean.ServiceListBean> Services) {
        if (!ListUtils.isEmpty(services)) {
            services.clear();
        }
        services.addAll(Services);
        notifyDataSetChanged();
    }

    /**
     * Ids are positions and shift when the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
