/*
 * Shows one order's details and lets the user ask for a refund. The header text and which rows are
 * visible come immediately from the "state" intent extra. Meanwhile the detail fields are loaded
 * asynchronously by order id and bound when a response whose status is "10001" arrives. The refund
 * link opens a confirmation dialog, and confirming posts a refund request; on success the screen
 * closes.
 */
package com.star.client.order.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.support.UserManager;
import agent.util.JsonUtils;
import agent.util.ListUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;
import lib.shared.core.http.HttpCallbacks;
import lib.shared.core.http.HttpUtils;
import app.adapter.OrderItemAdapter;

import com.insthub.cat.android.R;
import com.star.client.common.ui.activity.BaseActivity;
import com.star.client.common.ui.view.MaterialDialog;
import com.star.client.order.net.GetOrderDetailReq;
import com.star.client.order.net.GetOrderDetailResp;
import com.star.client.order.net.RefundReq;
import com.star.client.order.net.RefundResp;
import com.star.client.utils.IntentNavigator;

import java.util.List;

import okhttp3.Call;

public class OrderDetailActivity extends BaseActivity {

    /**
     * These text views are filled by bindOrderDetail after the response, whether or not their rows
     * are visible.
     */
    private TextView statusText, statusInfoText, nameText, phoneText, defaultText, addressText,
                storeNameText, orderIdText, orderTimeText, payDateText, payWayText, payIdText,
                deliveryTimeText, checkDateText, goodsTotalText, orderTotalText, payTotalText, refundText;

    /**
     * Rows that do not apply to the current state are hidden by initData's switch on the state
     * extra.
     */
    private LinearLayout payDateLayout, payWayLayout, payIdLayout, deliveryTimeLayout, checkDateLayout;

    private RecyclerView serviceRecycler;

    private RelativeLayout bottomLayout;

    private OrderItemAdapter orderServiceAdapter;


    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_order_detail);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setTitleAndRight("订单详情");
    }

    @Override
    protected void initView() {
        super.initView();
        statusText = findViewById(R.id.tv_status);
        statusInfoText = findViewById(R.id.tv_status_info);
        nameText = findViewById(R.id.tv_name);
        phoneText = findViewById(R.id.tv_phone);
        defaultText = findViewById(R.id.tv_is_default);
        addressText = findViewById(R.id.tv_address);
        storeNameText = findViewById(R.id.tv_store_name);
        serviceRecycler = findViewById(R.id.rv_service);
        orderIdText = findViewById(R.id.tv_order_id);
        orderTimeText = findViewById(R.id.tv_order_time);
        payDateText = findViewById(R.id.tv_pay_date);
        payWayText = findViewById(R.id.tv_pay_way);
        payIdText = findViewById(R.id.tv_pay_id);
        deliveryTimeText = findViewById(R.id.tv_delivery_time);
        checkDateText = findViewById(R.id.tv_check_date);
        goodsTotalText = findViewById(R.id.tv_goods_total_price);
        payTotalText = findViewById(R.id.tv_pay_total_price);
        orderTotalText = findViewById(R.id.tv_order_total_price);
        bottomLayout = findViewById(R.id.rl_bottom);
        refundText = findViewById(R.id.tv_refund);
        payDateLayout = findViewById(R.id.ll_pay_date);
        payWayLayout = findViewById(R.id.ll_pay_way);
        payIdLayout = findViewById(R.id.ll_pay_id);
        deliveryTimeLayout = findViewById(R.id.ll_delivery_time);
        checkDateLayout = findViewById(R.id.ll_check_date);
        // initSounds runs first so the adapter is attached before the asynchronous detail response
        // can deliver service items.
        initSounds();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // The caller passes the order id and state as string extras; the same id is used for both
        // the detail load and the refund.
        final String orderId = intent.getStringExtra("orderId");
        String state = intent.getStringExtra("state");

        // The request is sent before the state-driven UI is set up. Its result arrives later
        // through the callback, so the switch below always runs first.
        loadOrderDetail(orderId);

        refundText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRefundDialog(orderId);
            }
        });

        // Maps state codes "0" to "5" to a status title and message. It also sets which rows and
        // the bottom refund bar are shown. Any other code leaves the layout defaults untouched.
        switch (state){
            // States "0" and "5" hide every payment, delivery and check row, and also the bottom
            // bar.
            case "0":
                statusText.setText("待付款");
                statusInfoText.setText("订单已生成，请完成付款");
                bottomLayout.setVisibility(View.GONE);
                payDateLayout.setVisibility(View.GONE);
                payWayLayout.setVisibility(View.GONE);
                payIdLayout.setVisibility(View.GONE);
                deliveryTimeLayout.setVisibility(View.GONE);
                checkDateLayout.setVisibility(View.GONE);
                break;
            // In state "1" the bottom bar is shown and only delivery and check rows are hidden;
            // "2" also shows the delivery row.
            case "1":
                statusText.setText("等待商家交付");
                statusInfoText.setText("付款已完成，等待商家交付");
                bottomLayout.setVisibility(View.VISIBLE);
                deliveryTimeLayout.setVisibility(View.GONE);
                checkDateLayout.setVisibility(View.GONE);
                break;
            case "2":
                statusText.setText("待验收");
                statusInfoText.setText("商家已完成交付，请验收");
                bottomLayout.setVisibility(View.VISIBLE);
                checkDateLayout.setVisibility(View.GONE);
                break;
            case "3":
                statusText.setText("已完成");
                statusInfoText.setText("已完成验收，请立即评价");
                bottomLayout.setVisibility(View.GONE);
                break;
            case "4":
                statusText.setText("退款中");
                statusInfoText.setText("订单正在处理退款");
                bottomLayout.setVisibility(View.GONE);
                break;
            case "5":
                statusText.setText("已取消");
                statusInfoText.setText("该订单已取消");
                bottomLayout.setVisibility(View.GONE);
                payDateLayout.setVisibility(View.GONE);
                payWayLayout.setVisibility(View.GONE);
                payIdLayout.setVisibility(View.GONE);
                deliveryTimeLayout.setVisibility(View.GONE);
                checkDateLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Fetches the order detail with the stored user id and token. It does nothing when no user is
     * logged in. Errors and bad responses are shown as toasts, and only a valid response reaches
     * bindOrderDetail.
     */
    private void loadOrderDetail(String orderId){
        GetOrderDetailReq req = new GetOrderDetailReq();
        if (null == UserManager.getUserInfo()) {
            return;
        }
        req.setUser_id(UserManager.getUserInfo().getUser_id());
        req.setToken(UserManager.getUserInfo().getToken());
        req.setOrder_id(orderId);
        HttpUtils.post(
                "https://www.service-platform.example/app/app/order/getOrderDetail.do",
                JsonUtils.toJson(req), new HttpCallbacks.StringCallback2() {

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.show(e.toString());
                    }

                    @Override
                    public void onSuccess(String response) {
                        String error = "数据返回错误";
                        if (TextUtils.isEmpty(response)) {
                            ToastUtils.show(error);
                            return;
                        }

                        GetOrderDetailResp resp = JsonUtils.fromJson(response, GetOrderDetailResp.class);
                        // The data part is read only when the parsed response exists; a missing
                        // response or missing data both show the generic error.
                        GetOrderDetailResp.DataBean detail = null == resp ? null : resp.getData();
                        if (null == resp || null == detail) {
                            ToastUtils.show(error);
                            return;
                        }

                        // A status other than "10001" shows the server's message, or the generic
                        // error when the message is blank.
                        if (!StringUtils.allNonEmptyAndEqual("10001", resp.getStatus())) {
                            ToastUtils.show(StringUtils.isBlank(resp.getMessage()) ? error : resp.getMessage());
                            return;
                        }

                        bindOrderDetail(detail);
                    }
                });
    }

    /**
     * Copies the detail fields into the views. It also makes the store name open that store's
     * page, using the store id captured from this detail.
     */
    private void bindOrderDetail(final GetOrderDetailResp.DataBean detail){
        nameText.setText(detail.getName());
        phoneText.setText(detail.getPhone());
        // The default tag is shown only when is_default is exactly "1".
        defaultText.setVisibility(StringUtils.allNonEmptyAndEqual("1", detail.getIs_default())
                ? View.VISIBLE : View.GONE);
        addressText.setText(detail.getAddress());
        storeNameText.setText(detail.getStore_name());
        storeNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentNavigator.openStoreDetail(activity, detail.getStore_id());
            }
        });

        List<GetOrderDetailResp.DataBean.ListBean> serviceList = detail.getList();
        // An empty or missing service list leaves the adapter's current items in place.
        if(!ListUtils.isEmpty(serviceList)){
            if(null != orderServiceAdapter){
                orderServiceAdapter.setItems(serviceList);
            }
        }

        orderIdText.setText(detail.getOrder_id());
        payIdText.setText(detail.getTrade_no());
        orderTimeText.setText(detail.getCreate_time());
        payDateText.setText(detail.getPay_time());
        // pay_type "1" selects the first payment label; any other value, including empty, shows
        // the second.
        payWayText.setText(StringUtils.allNonEmptyAndEqual("1", detail.getPay_type()) ? "微信支付" : "支付宝");
        deliveryTimeText.setText(detail.getJiaofu_time());
        checkDateText.setText(detail.getCheck_time());
        // Amounts are shown as returned, prefixed with the currency sign and with no formatting
        // applied.
        goodsTotalText.setText("¥" + String.valueOf(detail.getServiceAmount()));
        orderTotalText.setText("¥" + String.valueOf(detail.getOrderAmount()));
        payTotalText.setText("¥" + String.valueOf(detail.getPayAmount()));
    }

    /**
     * Creates the adapter once and attaches it; nested scrolling is off so the list scrolls with
     * its parent.
     */
    private void initSounds() {
        if (null == orderServiceAdapter) {
            orderServiceAdapter = new OrderItemAdapter(activity);
        }
        serviceRecycler.setLayoutManager(new LinearLayoutManager(this));
        serviceRecycler.setItemAnimator(new DefaultItemAnimator());
        serviceRecycler.setNestedScrollingEnabled(false);
        serviceRecycler.setAdapter(orderServiceAdapter);
    }



    /**
     * The positive button sends the refund request and closes the dialog; the negative one only
     * closes it.
     */
    private void showRefundDialog(final String orderId){
        final MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setTitle("提示");
        dialog.setMessage("是否确认申请退款");
        dialog.setPositiveButton("同意", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is only started here, so the dialog is dismissed without waiting for
                // its result.
                requestRefund(orderId);
                dialog.dismiss();
            }
        });

        dialog.setNegativeButton("拒绝", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Posts a refund request for the order. Errors are reported with a toast and leave the screen
     * open; a "10001" status confirms the request and closes the screen.
     */
    private void requestRefund(String orderId){
        RefundReq req = new RefundReq();
        if (null == UserManager.getUserInfo()) {
            return;
        }
        req.setUser_id(UserManager.getUserInfo().getUser_id());
        req.setToken(UserManager.getUserInfo().getToken());
        req.setOrder_id(orderId);
        HttpUtils.post(
                "https://www.service-platform.example/app/app/order/refund.do",
                JsonUtils.toJson(req), new HttpCallbacks.StringCallback2() {

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.show(e.toString());
                    }

                    @Override
                    public void onSuccess(String response) {
                        String error = "数据返回错误";
                        if (TextUtils.isEmpty(response)) {
                            ToastUtils.show(error);
                            return;
                        }

                        RefundResp resp = JsonUtils.fromJson(response, RefundResp.class);
                        if (null == resp) {
                            ToastUtils.show(error);
                            return;
                        }

                        if (!StringUtils.allNonEmptyAndEqual("10001", resp.getStatus())) {
                            ToastUtils.show(StringUtils.isBlank(resp.getMessage()) ? error : resp.getMessage());
                            return;
                        }
                        ToastUtils.show("已提交退款申请");
                        finish();
                    }
                });
    }
}
