package com.star.client.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.star.client.address.activity.AddAddressActivity;
import com.star.client.address.activity.AddressListActivity;
import com.star.client.ask.activity.AskOrderDetailActivity;
import com.star.client.ask.activity.CreateAskOrderActivity;
import com.star.client.ask.net.GetOfferDetailResp;
import com.star.client.association.AssociationDetailActivity;
import com.star.client.home.activity.EvaluateListActivity;
import com.star.client.home.activity.RanActivity;
import com.star.client.home.activity.ServiceDetailActivity;
import com.star.client.home.activity.StoreDetailActivity;
import com.star.client.login.StarLoginActivity;
import com.star.client.main.SearchResultActivity;
import com.star.client.main.StarHomeActivity;
import com.star.client.mine.CollectRanInfoActivity;
import com.star.client.mine.net.GetRanInfoResp;
import com.star.client.order.activity.CreateOrderActivity;
import com.star.client.order.activity.OrderDetailActivity;
import com.star.client.order.net.ServiceItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One place that knows which screen each client action opens and which extras it reads.
 * <p>
 * A context that is not an Activity (a receiver, the application) gets FLAG_ACTIVITY_NEW_TASK.
 */
public class IntentNavigator {

    /** Extra of StarHomeActivity: the tab to show (0 home, as the tab host orders them). */
    public static final String EXTRA_TAB = "tab";
    /**
     * Request code of openStoreDetailForResult. The store page answers RESULT_OK from its "go
     * shopping" button when the store has no goods.
     */
    public static final int REQUEST_STORE_DETAIL = 31;

    private IntentNavigator() {
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * For result when the context is an Activity; otherwise a plain start, since only an
     * activity can receive a result.
     */
    private static void startForResult(Context context, Intent intent, int requestCode) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            start(context, intent);
        }
    }

    // Login and home

    /**
     * Opens the login screen as the only screen of a new task, so nothing from the signed-out
     * session stays behind it (kick-out, log-out).
     */
    public static void openLogin(Context context) {
        Intent intent = new Intent(context, StarLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /** Same as openLogin, the name SettingActivity uses. */
    public static void toLogin(Activity activity) {
        openLogin(activity);
    }

    /**
     * Brings up the home screen; a running one is reused (and the screens above it closed), on the
     * tab it shows.
     */
    public static void openStarHome(Context context) {
        Intent intent = new Intent(context, StarHomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        start(context, intent);
    }

    /**
     * As openStarHome, switching to the given tab (0 is the home tab).
     */
    public static void openStarHomeAt(Context context, int tab) {
        Intent intent = new Intent(context, StarHomeActivity.class);
        intent.putExtra(EXTRA_TAB, tab);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        start(context, intent);
    }

    /** The full-screen random "燃" cards. */
    public static void openRandomRan(Context context) {
        start(context, new Intent(context, RanActivity.class));
    }

    // Goods, stores, search

    public static void openSearchResult(Context context, String content) {
        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra("content", content);
        start(context, intent);
    }

    public static void openServiceDetail(Context context, String serviceId) {
        Intent intent = new Intent(context, ServiceDetailActivity.class);
        intent.putExtra("service_id", serviceId);
        start(context, intent);
    }

    public static void openStoreDetail(Context context, String storeId) {
        Intent intent = new Intent(context, StoreDetailActivity.class);
        intent.putExtra("store_id", storeId);
        start(context, intent);
    }

    /**
     * The store page for result (REQUEST_STORE_DETAIL), when started from an activity.
     */
    public static void openStoreDetailForResult(Context context, String storeId) {
        Intent intent = new Intent(context, StoreDetailActivity.class);
        intent.putExtra("store_id", storeId);
        startForResult(context, intent, REQUEST_STORE_DETAIL);
    }

    public static void openEvaluateList(Context context, String serviceId) {
        Intent intent = new Intent(context, EvaluateListActivity.class);
        intent.putExtra("serviceId", serviceId);
        start(context, intent);
    }

    /** One favourite "燃" entry, passed whole. */
    public static void openCollectRanInfo(Context context, GetRanInfoResp.DataBean.RanListBean ranInfo) {
        Intent intent = new Intent(context, CollectRanInfoActivity.class);
        intent.putExtra("RanListBean", ranInfo);
        start(context, intent);
    }

    // Addresses

    public static void openAddressList(Context context) {
        start(context, new Intent(context, AddressListActivity.class));
    }

    /**
     * The address list in pick mode: tapping an address closes it with RESULT_OK and the extra
     * "addressId".
     */
    public static void openAddressListForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, AddressListActivity.class);
        intent.putExtra("isClose", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Same as openAddressListForResult. */
    public static void selectAddress(Activity activity, int requestCode) {
        openAddressListForResult(activity, requestCode);
    }

    /**
     * Add (isAdd true) or edit the address addressId.
     */
    public static void openAddAddress(Context context, boolean isAdd, String addressId) {
        Intent intent = new Intent(context, AddAddressActivity.class);
        intent.putExtra("isAdd", isAdd);
        intent.putExtra("addressId", addressId);
        start(context, intent);
    }

    // Orders

    /** Order confirmation for the given cart lines. */
    public static void openCreateOrder(Context context, List<ServiceItem> services) {
        Intent intent = new Intent(context, CreateOrderActivity.class);
        ArrayList<ServiceItem> list = services == null ? new ArrayList<ServiceItem>()
                : new ArrayList<ServiceItem>(services);
        intent.putExtra("servicesInfos", list);
        start(context, intent);
    }

    /**
     * Order detail. The screen switches on the state, so a missing state is sent as "".
     */
    public static void openOrderDetail(Context context, String orderId, String state) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("state", state == null ? "" : state);
        start(context, intent);
    }

    /** An agreement order's detail. */
    public static void openOrderDetail(Context context, String orderId) {
        Intent intent = new Intent(context, AssociationDetailActivity.class);
        intent.putExtra("order_id", orderId);
        start(context, intent);
    }

    /** Buying from an offer: the order form for that offer. */
    public static void openOrderDetail(Context context, GetOfferDetailResp.DataBean offerDetail) {
        Intent intent = new Intent(context, CreateAskOrderActivity.class);
        intent.putExtra("offerDetail", offerDetail);
        start(context, intent);
    }

    /** An inquiry order's detail; a missing state is sent as "". */
    public static void openAskOrderDetail(Context context, String orderId, String state) {
        Intent intent = new Intent(context, AskOrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("state", state == null ? "" : state);
        start(context, intent);
    }
}
