/*
 * Popup for choosing a service category and quantity, then either saving the choice to the
 * shopping cart over HTTP or passing it straight to order creation. setup stores the store,
 * service and category data and calls bindViews, which finds the views, wires the click listeners
 * and the CategoryAdapter, and calls refreshViews to fill them. That binding needs popupView from
 * createView to be set first, or nothing is bound. Shared state is count, changed only by the plus
 * and minus buttons, and selectedIndex, set by onCategorySelected and read by submitCart and
 * addToOrder to pick the category.
 */
package app.cart.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import adapter.CategoryAdapter;

import agent.util.JsonUtils;
import agent.util.ListUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import app.support.UserManager;

import lib.shared.core.http.HttpCallbacks;
import lib.shared.core.http.HttpUtils;

import com.bumptech.glide.Glide;
import com.insthub.cat.android.R;
import com.star.client.common.ui.popup.BasePopup;
import com.star.client.home.manager.AutoLineFeedLayoutManager;
import com.star.client.home.net.GetCategoryResp;
import com.star.client.home.net.SaveShopCarReq;
import com.star.client.home.net.SaveShopCarResp;
import com.star.client.order.net.ServiceItem;
import com.star.client.utils.IntentNavigator;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 添加购物车弹出页面
 */

public class AddCartPopup extends BasePopup implements View.OnClickListener, CategoryAdapter.OnCategorySelectedListener {
    private Context context;
    private View popupView;
    private ImageView serviceIcon;
    private TextView serviceNameView;
    private TextView servicePriceView;
    private RecyclerView categoryList;//服务项目类别列表
    private TextView reduceView;//减数量
    private TextView countView;//显示数量
    private TextView increaseView;//增数量
    private TextView sureView;//确定

    private CategoryAdapter categoryAdapter;

    private String storeName;//门店名称
    private String serviceId;
    private String serviceName;
    private String serviceImage;
    private String servicePrice;
    private String storeId;
    /**
     * Holds the list passed to setup by reference; when it has entries, selectedIndex must stay
     * inside it, because several methods call get(selectedIndex) without a range check.
     */
    private List<GetCategoryResp.DataBean.CategoryListBean> categories = new ArrayList<>();

    private int mode = 0;//0加入购物车，1立即购买
    /**
     * Starts at 1 and cannot drop below 1 through the minus button; no upper bound is applied.
     */
    private int count = 1;//数量
    private int selectedIndex = 0;//选中的服务项目类别，默认选中第一个

    public AddCartPopup(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 提交购物车信息
     */
    private void submitCart() {
        // Without a logged-in user the method returns with no message and the popup stays open.
        if (UserManager.getUser() == null) {
            return;
        }

        SaveShopCarReq saveShopCarReq = new SaveShopCarReq();
        saveShopCarReq.setUser_id(UserManager.getUser().getUser_id());
        saveShopCarReq.setToken(UserManager.getUser().getToken());
        saveShopCarReq.setStore_id(storeId);
        saveShopCarReq.setService_id(serviceId);
        saveShopCarReq.setCount(String.valueOf(count));
        // The category id comes from the selected entry; an empty category list sends "", while a
        // null entry at selectedIndex leaves the field unset.
        if (!ListUtils.isEmpty(categories)) {
            GetCategoryResp.DataBean.CategoryListBean category = categories.get(selectedIndex);
            if (category != null) {
                saveShopCarReq.setService_type_id(category.getService_type_id());//服务类别
            }
        } else {
            saveShopCarReq.setService_type_id("");
        }

        // The request body is the JSON of saveShopCarReq; network errors and bad replies are
        // reported by toast and keep the popup open.
        HttpUtils.postJson("https://www.service-app.example/app/app/shopcar/saveShopcar.do", agent.util.JsonUtils.toJson(saveShopCarReq), new HttpCallbacks.StringCallback2() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showToast(e.toString());
            }

            @Override
            public void onSuccess(String json) {
                if (TextUtils.isEmpty(json)) {
                    ToastUtils.showToast("数据返回错误");
                    return;
                }

                SaveShopCarResp saveShopCarResp = JsonUtils.fromJson(json, SaveShopCarResp.class);
                if (saveShopCarResp == null) {
                    ToastUtils.showToast("数据返回错误");
                    return;
                }

                // Only a status of "10001" counts as success; any other status shows the server
                // message, or a generic error text when that message is blank.
                if (!StringUtils.allNonEmptyAndEqual("10001", saveShopCarResp.getStatus())) {
                    ToastUtils.showToast(StringUtils.isBlank(saveShopCarResp.getMessage()) ? "数据返回错误" : saveShopCarResp.getMessage());
                    return;
                }

                ToastUtils.showToast("添加购物车成功～");
                AddCartPopup.this.dismiss();
            }
        });
    }

    /**
     * 绑定view
     */
    private void bindViews() {
        // popupView is null until createView has run; in that case setup only stores fields and no
        // view is updated.
        if (popupView != null) {
            serviceIcon = popupView.findViewById(R.id.iv_service);
            serviceNameView = popupView.findViewById(R.id.tv_service_name);
            servicePriceView = popupView.findViewById(R.id.tv_service_price);
            categoryList = popupView.findViewById(R.id.rv_service_category);
            reduceView = popupView.findViewById(R.id.tv_service_del);
            countView = popupView.findViewById(R.id.tv_service_count);
            increaseView = popupView.findViewById(R.id.tv_service_add);
            sureView = popupView.findViewById(R.id.tv_sure);

            reduceView.setOnClickListener(this);
            increaseView.setOnClickListener(this);
            sureView.setOnClickListener(this);
            popupView.findViewById(R.id.iv_close).setOnClickListener(this);

            // setupCategoryList must come before refreshViews, which calls
            // categoryAdapter.setCategories.
            setupCategoryList();
            refreshViews();
        }
    }

    /**
     * 刷新view
     */
    private void refreshViews() {
        // Loaded with no placeholder, so the icon stays empty until the image arrives.
        Glide.with(context).load(serviceImage).into(serviceIcon);
        serviceNameView.setText(serviceName);
        countView.setText(String.valueOf(count));
        // The base price is shown first and is replaced by the selected category's price whenever
        // categories exist; a base of "30" with a selected category priced "45" shows "45".
        servicePriceView.setText(servicePrice);
        if (!ListUtils.isEmpty(categories)) {
            categoryAdapter.setCategories(categories, selectedIndex);
            servicePriceView.setText(categories.get(selectedIndex).getPrice());
        }

    }

    /**
     * 初始化服务项目类型列表
     */
    private void setupCategoryList() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The adapter is created once and reused across repeated setup calls, while the layout
        // manager, animator and listener are reapplied each time.
        if (categoryAdapter == null) {
            categoryAdapter = new CategoryAdapter(context, inflater);
        }
        categoryList.setLayoutManager(new AutoLineFeedLayoutManager());
        DefaultItemAnimator itemAnima = new DefaultItemAnimator();
        categoryList.setItemAnimator(itemAnima);
        categoryAdapter.setOnCurrentListener(this);
        categoryList.setAdapter(categoryAdapter);
    }

    /**
     * 添加到待确认订单
     */
    private void addToOrder() {
        // The order gets a single item built from the popup's current fields, count and selected
        // category.
        List<ServiceItem> serviceItems = new ArrayList<>();
        ServiceItem item = new ServiceItem();
        item.setService_id(serviceId);//服务id
        item.setStore_id(storeId);//门店id
        item.setService_name(serviceName);//服务名称
        item.setService_image(serviceImage);//服务图片
        item.setStore_name(storeName);//门店名称
        // Price, type id and category name come from the selected category when there is one;
        // otherwise the service's own price is used and no category id or name is set.
        if (!ListUtils.isEmpty(categories)) {
            GetCategoryResp.DataBean.CategoryListBean category = categories.get(selectedIndex);
            if (category != null) {
                item.setService_type_id(String.valueOf(category.getService_type_id()));//服务类别
                item.setService_price(String.valueOf(category.getPrice()));//服务价格
                item.setService_category(category.getName());//服务类别名称
            } else {
                item.setService_price(String.valueOf(servicePrice));
            }
        } else {
            item.setService_price(String.valueOf(servicePrice));
        }
        item.setCount(String.valueOf(count));
        serviceItems.add(item);
        IntentNavigator.openCreateOrder(context, serviceItems);
    }

    /**
     * The categories list is kept by reference, not copied. count is not reset, and selectedIndex is
     * kept unless it falls outside the new list, where it returns to the first category.
     */
    public void setup(List<GetCategoryResp.DataBean.CategoryListBean> categories, String storeId, String serviceId, String storeName, String serviceName, String serviceImage, String servicePrice, int mode) {
        this.categories = categories;
        if (categories != null && selectedIndex >= categories.size()) {
            selectedIndex = 0;
        }
        this.storeId = storeId;
        this.serviceId = serviceId;
        this.storeName = storeName;
        this.serviceName = serviceName;
        this.serviceImage = serviceImage;
        this.servicePrice = servicePrice;
        // Values other than 0 and 1 make the confirm button show an error toast instead of acting.
        this.mode = mode;//1添加到订单
        bindViews();
    }

    @Override
    public View getAnimaView() {
        // These lookups dereference popupView, so createView must have run before BasePopup calls
        // them.
        return popupView.findViewById(R.id.popup_anima);
    }

    @Override
    public View createView() {
        popupView = ToastUtils.inflate(R.layout.pop_add_shop_card);
        return popupView;
    }

    @Override
    public View getDismissView() {
        return popupView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    protected Animation getEnterAnimation() {
        return createAnimation(500, 0, 300);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                //关闭
                dismiss();
                break;
            case R.id.tv_service_del:
                //减
                if (count == 1) {
                    ToastUtils.showToast("已是最小购买数量～");
                    return;
                }
                count--;
                countView.setText(String.valueOf(count));
                break;
            case R.id.tv_service_add:
                //加
                count++;
                countView.setText(String.valueOf(count));
                break;
            case R.id.tv_sure:
                //确定
                if (count <= 0 || selectedIndex < 0) {
                    ToastUtils.showToast("参数错误");
                    return;
                }
                // Mode 0 waits for the server and dismisses in the success callback; mode 1 opens
                // order creation and dismisses at once.
                if (mode == 0) {
                    submitCart();
                } else if (mode == 1) {
                    addToOrder();
                    dismiss();
                } else {
                    ToastUtils.showToast("参数错误");
                }
                break;
        }
    }

    /**
     * 服务项目类别选中接口
     *
     * @param selectedIndex 选中的类别位置
     */
    @Override
    public void onCategorySelected(int selectedIndex) {
        // The index is stored first so the next submit or order uses it, then that category's
        // price replaces the shown price.
        this.selectedIndex = selectedIndex;
        GetCategoryResp.DataBean.CategoryListBean category = categories.get(selectedIndex);
        if (category != null) {
            servicePriceView.setText(category.getPrice());
        }
    }
}
