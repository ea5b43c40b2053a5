/*
 * Shows the details of one inquiry order. initView binds every view, then initData reads the
 * "orderId" and "state" extras. initData sends the detail request and, without waiting for it,
 * sets the status header and hides the payment, delivery and check rows according to the state
 * code. When the response arrives with status "10001" and a data object, showOrderDetail fills the
 * contact, store, payment, amount and inquiry fields. The state extra alone decides which rows are
 * visible; the server data only supplies their text.
 */
package com.star.client.ask.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import agent.util.JsonUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import app.support.UserManager;

import lib.shared.core.http.HttpCallbacks;
import lib.shared.core.http.HttpUtils;

import com.insthub.cat.android.R;
import com.star.client.ask.net.GetAskOrderDetailReq;
import com.star.client.ask.net.GetAskOrderDetailResp;
import com.star.client.common.ui.activity.BaseActivity;
import com.star.client.utils.IntentNavigator;

import okhttp3.Call;

public class AskOrderDetailActivity extends BaseActivity {

    private TextView statusView;
    private TextView statusInfoView;
    private TextView nameView;
    private TextView phoneView;
    private TextView defaultView;
    private TextView addressView;
    private TextView storeNameView;
    private TextView askNameView;
    private TextView priceView;
    private TextView countView;
    private TextView descView;
    private TextView billTypeView;
    private TextView finishTimeView;
    private TextView remarksView;

    private TextView orderIdView;
    private TextView orderTimeView;
    private TextView payDateView;
    private TextView payWayView;
    private TextView payIdView;
    private TextView deliveryTimeView;
    private TextView checkDateView;

    private TextView goodsTotalView;
    private TextView orderTotalView;
    private TextView payTotalView;

    private LinearLayout payDateLayout;
    private LinearLayout payWayLayout;
    private LinearLayout payIdLayout;
    private LinearLayout deliveryTimeLayout;
    private LinearLayout checkDateLayout;

    /**
     * Posts the order id with the current user's id and token. Without a logged-in user it returns
     * silently and the fields stay empty.
     */
    private void loadOrderDetail(String orderId) {

        GetAskOrderDetailReq req = new GetAskOrderDetailReq();
        if (UserManager.getCurrentUser() == null) {
            return;
        }
        req.setUser_id(UserManager.getCurrentUser().getUser_id());
        req.setToken(UserManager.getCurrentUser().getToken());
        req.setOrder_id(orderId);

        HttpUtils.post("https://www.shop.example/app/app/order/getAskOrderDetail.do",
                JsonUtils.toJson(req),
                new HttpCallbacks.StringCallback2() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        ToastUtils.show(e.toString());
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (TextUtils.isEmpty(response)) {
                            ToastUtils.show("数据返回错误");
                            return;
                        }
                        GetAskOrderDetailResp resp = JsonUtils.fromJson(response, GetAskOrderDetailResp.class);
                        // The data object is taken before the status is checked, so a response
                        // without data shows the generic error even if it carries a server
                        // message.
                        GetAskOrderDetailResp.DataBean detail = resp == null ? null : resp.getData();
                        if (null == resp || null == detail) {
                            ToastUtils.show("数据返回错误");
                            return;
                        }

                        // Only status "10001" reaches showOrderDetail; otherwise the server
                        // message is shown, or the generic error if that message is blank.
                        if (!StringUtils.allNonEmptyAndEqual("10001", resp.getStatus())) {
                            String message = resp.getMessage();
                            ToastUtils.show(StringUtils.isBlank(message) ? "数据返回错误" : message);
                            return;
                        }

                        showOrderDetail(detail);
                    }
                });
    }

    /**
     * The request is sent first, and the status header and row visibility are then set right away
     * from the intent. The asynchronous response only fills in text.
     */
    private void initData() {
        Intent intent = getIntent();
        String orderId = intent.getStringExtra("orderId");
        String state = intent.getStringExtra("state");

        loadOrderDetail(orderId);

        // State "0" hides all five payment and delivery rows. State "1" hides the delivery and
        // check rows, "2" hides only the check row, and "3" and "4" hide nothing. Any other value
        // leaves the layout's own text and visibility.
        switch (state) {
            case "0":
                statusView.setText("待支付");
                statusInfoView.setText("未支付 待支付");

                payDateLayout.setVisibility(View.GONE);
                payWayLayout.setVisibility(View.GONE);
                payIdLayout.setVisibility(View.GONE);
                deliveryTimeLayout.setVisibility(View.GONE);
                checkDateLayout.setVisibility(View.GONE);
                break;
            case "1":
                statusView.setText("待交付");
                statusInfoView.setText("已支付 待交付");

                deliveryTimeLayout.setVisibility(View.GONE);
                checkDateLayout.setVisibility(View.GONE);
                break;
            case "2":
                statusView.setText("待验收");
                statusInfoView.setText("商家已完成交付，请验收");

                checkDateLayout.setVisibility(View.GONE);
                break;
            case "3":
                statusView.setText("已完成");
                statusInfoView.setText("已完成");
                break;
            case "4":
                statusView.setText("待确款");
                statusInfoView.setText("待确款 待交付");
                break;
            default:
                break;
        }
    }

    @Override
    protected void init() {
        super.init();

        setContentView(R.layout.activity_ask_order_detail);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setTitleAndRight("询价单详情");
    }


    @Override
    protected void initView() {
        super.initView();

        statusView = findViewById(R.id.tv_status);
        statusInfoView = findViewById(R.id.tv_status_info);
        nameView = findViewById(R.id.tv_name);
        phoneView = findViewById(R.id.tv_phone);
        defaultView = findViewById(R.id.tv_is_default);
        addressView = findViewById(R.id.tv_address);
        storeNameView = findViewById(R.id.tv_store_name);
        askNameView = findViewById(R.id.tv_ask_name);
        priceView = findViewById(R.id.tv_price);
        countView = findViewById(R.id.tv_count);
        descView = findViewById(R.id.tv_desc);
        billTypeView = findViewById(R.id.tv_bill_type);
        finishTimeView = findViewById(R.id.tv_finish_time);
        remarksView = findViewById(R.id.tv_remarks);
        orderIdView = findViewById(R.id.tv_order_id);
        orderTimeView = findViewById(R.id.tv_order_time);
        payDateView = findViewById(R.id.tv_pay_date);
        payWayView = findViewById(R.id.tv_pay_way);
        payIdView = findViewById(R.id.tv_pay_id);
        deliveryTimeView = findViewById(R.id.tv_delivery_time);
        checkDateView = findViewById(R.id.tv_check_date);
        goodsTotalView = findViewById(R.id.tv_goods_total_price);
        payTotalView = findViewById(R.id.tv_pay_total_price);
        orderTotalView = findViewById(R.id.tv_order_total_price);

        payDateLayout = findViewById(R.id.ll_pay_date);
        payWayLayout = findViewById(R.id.ll_pay_way);
        payIdLayout = findViewById(R.id.ll_pay_id);
        deliveryTimeLayout = findViewById(R.id.ll_delivery_time);
        checkDateLayout = findViewById(R.id.ll_check_date);

        // Must run after every findViewById above, because the state switch writes to statusView,
        // statusInfoView and the five row layouts.
        initData();
    }

    private void showOrderDetail(GetAskOrderDetailResp.DataBean detail) {
        nameView.setText(detail.getName());
        phoneView.setText(detail.getPhone());
        // The default tag is visible only when is_default is exactly "1"; any other value, null or
        // empty, hides it.
        defaultView.setVisibility(StringUtils.allNonEmptyAndEqual("1", detail.getIs_default()) ? View.VISIBLE : View.GONE);
        addressView.setText(detail.getAddress());

        storeNameView.setText(detail.getStore_name());
        // The listener holds this detail object, so a tap opens the store whose id came in this
        // response.
        storeNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentNavigator.openStoreDetail(activity, detail.getStore_id());
            }
        });

        orderIdView.setText(detail.getOrder_id());
        payIdView.setText(detail.getTrade_no());
        orderTimeView.setText(detail.getCreate_time());
        payDateView.setText(detail.getPay_time());

        // Maps pay_type "0", "1" and "2" to the three named methods. Any other value, including
        // null or empty, falls to the last branch.
        if (StringUtils.allNonEmptyAndEqual("0", detail.getPay_type())) {
            payWayView.setText("支付宝");
        } else if (StringUtils.allNonEmptyAndEqual("1", detail.getPay_type())) {
            payWayView.setText("微信支付");
        } else if (StringUtils.allNonEmptyAndEqual("2", detail.getPay_type())) {
            payWayView.setText("线下支付");
        } else {
            payWayView.setText("其它方式");
        }
        deliveryTimeView.setText(detail.getJiaofu_time());
        checkDateView.setText(detail.getCheck_time());

        // Each amount is turned into text with a currency sign in front; for example, 12.5 shows
        // as "¥12.5".
        goodsTotalView.setText("¥" + String.valueOf(detail.getServiceAmount()));
        orderTotalView.setText("¥" + String.valueOf(detail.getOrderAmount()));
        payTotalView.setText("¥" + String.valueOf(detail.getPayAmount()));

        askNameView.setText(detail.getAsk_name());
        priceView.setText("¥" + detail.getPrice());
        // Concatenating with "" turns the count into text, so 3 shows as "3".
        countView.setText(detail.getCount() + "");
        descView.setText(detail.getAsk_remarks());

        billTypeView.setText(detail.getBill_type());
        // The delivery period gets a day suffix; for example, 7 shows as "7天".
        finishTimeView.setText(detail.getDelivery_time() + "天");
        remarksView.setText(detail.getRemarks());
    }
}
