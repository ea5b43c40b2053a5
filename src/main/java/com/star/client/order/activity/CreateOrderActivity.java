/*
 * Builds an order from service items passed in through the launching intent, lets the user pick a
 * delivery address, then submits the order and opens a payment dialog. Items are shown in an
 * OrderAdapter whose change callback writes count, bill type, delivery date and remark back into
 * the shared services list and recomputes the totals. The address comes from a server list
 * reloaded on every resume, using the id returned by the address picker or else the first entry.
 * Submitting needs a non-blank address id; items are grouped by store into JSON, posted, and the
 * reply's order data feeds showPayDialog.
 */
package com.star.client.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.OrderAdapter;
import app.pay.popup.PaymentDialog;
import app.support.UserManager;

import agent.util.DateUtils;
import agent.util.ListUtils;
import agent.util.LogUtils;
import agent.util.JsonUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import lib.shared.core.http.HttpCallbacks;
import lib.shared.core.http.HttpUtils;

import com.insthub.cat.android.R;
import com.star.client.address.net.GetAddressListReq;
import com.star.client.address.net.GetAddressListResp;
import com.star.client.common.ui.activity.BaseActivity;
import com.star.client.order.net.CreateOrderReq;
import com.star.client.order.net.CreateOrderResp;
import com.star.client.order.net.ServiceItem;
import com.star.client.utils.IntentNavigator;
import com.star.client.utils.MathUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 创建订单
 */
public class CreateOrderActivity extends BaseActivity implements View.OnClickListener
        , OrderAdapter.OnOrderChangeListener, PaymentDialog.OnRechargeSelectListener {
    private ImageView backIcon;

    private TextView selectAddressText;

    private TextView nameText;
    private TextView phoneText;
    private TextView defaultText;
    private RelativeLayout addressLayout;

    private RelativeLayout noAddressLayout;
    private TextView addressText;
    /**
     * Swapped to an arrow drawable once an address is filled in; clicking it opens the address
     * picker just as the select text does.
     */
    private ImageView editAddressIcon3;

    private RecyclerView infoList;

    private TextView totalCountText;
    private TextView totalAmountText;
    private TextView sureButton;

    private OrderAdapter adapter;

    /**
     * Set either from the picker's result or by fillAddress from the loaded list; while blank, the
     * submit button only shows a toast.
     */
    private String addressId;

    private PaymentDialog payDialog;

    /**
     * orderPayId and order are filled from a successful create-order reply, and order is stored
     * before showPayDialog reads it.
     */
    private String orderPayId;
    private CreateOrderResp.DataBean order;

    /**
     * Starts as an empty list and is replaced by the intent's list; the adapter, the totals and
     * the order request all read from this field.
     */
    private List<ServiceItem> services = new ArrayList<>();

    private int totalCount = 0;
    private double totalAmount = 0.0;
    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_create_order);
    }

    @Override
    protected void initView() {
        super.initView();
        backIcon = findViewById(R.id.iv_back);
        selectAddressText = findViewById(R.id.tv_select_address);
        nameText = findViewById(R.id.tv_name);
        phoneText = findViewById(R.id.tv_phone);
        defaultText = findViewById(R.id.tv_is_default);
        addressLayout = findViewById(R.id.rl_address);
        noAddressLayout = findViewById(R.id.rl_no_address);
        addressText = findViewById(R.id.tv_address);
        editAddressIcon3 = findViewById(R.id.iv_edit_address);
        infoList = findViewById(R.id.rv_info);
        totalCountText = findViewById(R.id.tv_total_count);
        totalAmountText = findViewById(R.id.tv_total_amount);
        sureButton = findViewById(R.id.tv_sure);

        backIcon.setOnClickListener(this);
        selectAddressText.setOnClickListener(this);
        editAddressIcon3.setOnClickListener(this);
        sureButton.setOnClickListener(this);

        // Runs after all views are bound, because updateTotals writes to the total text views.
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // The list is read from the "servicesInfos" extra, and the totals are shown before the
            // adapter receives it.
            services = (List<ServiceItem>) intent.getSerializableExtra("servicesInfos");
            updateTotals();
        }
        initAdapter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Request code 1 is the one openAddressListForResult is given in onClick; the new id
            // is used by loadAddress in the next onResume, which Android calls after this method.
            case 1:
                addressId = data.getStringExtra("addressId");
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_select_address:
            case R.id.iv_edit_address:
                IntentNavigator.openAddressListForResult(this, 1);
                break;
            case R.id.tv_sure:
                // An order can only be created once an address id is known, either from the picker
                // or from the first address loaded.
                if (StringUtils.isBlank(addressId)) {
                    ToastUtils.show("请先选择地址");
                    break;
                }
                createOrder();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume so an address chosen or edited in the picker shows up; the field
        // is passed in, and the callback reads that parameter.
        loadAddress(addressId);
    }

    private void loadAddress(String addressId) {
        if (UserManager.getUser() == null) {
            return;
        }

        GetAddressListReq req = new GetAddressListReq();
        req.setToken(UserManager.getUser().getToken());
        req.setUser_id(UserManager.getUser().getUser_id());

        HttpUtils httpUtils = null;
        httpUtils.post("https://www.service-host.example/app/app/user/getAddressList.do", JsonUtils.toParams(req), new HttpCallbacks.StringCallback2() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.show(e.toString());
            }

            @Override
            public void onResponse(String response) {
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                GetAddressListResp resp = JsonUtils.fromJson(response, GetAddressListResp.class);
                if (resp == null) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                // Only a status equal to "10001" counts as success; otherwise the server message
                // is shown, or a generic error if that message is blank.
                if (!StringUtils.allNonEmptyAndEqual("10001", resp.getStatus())) {
                    ToastUtils.show(StringUtils.isBlank(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                    return;
                }
                GetAddressListResp.DataBean data = resp.getData();
                if (data == null) {
                    showNoAddress();
                    return;
                }

                List<GetAddressListResp.DataBean.ListBean> list = data.getList();
                if (ListUtils.isEmpty(list)) {
                    showNoAddress();
                    return;
                }
                // With no id yet, the first entry is shown and fillAddress stores its id, which
                // enables submitting; with an id, only the matching entry is shown, and if none
                // matches the screen keeps what it showed before.
                if (StringUtils.isBlank(addressId)) {
                    GetAddressListResp.DataBean.ListBean bean = list.get(0);
                    if (bean != null) {
                        fillAddress(bean);
                    }
                } else {
                    for (GetAddressListResp.DataBean.ListBean bean : list) {
                        if (StringUtils.allNonEmptyAndEqual(addressId, bean.getAddress_id())) {
                            fillAddress(bean);
                        }
                    }
                }
            }
        });
    }

    private void showNoAddress() {
        noAddressLayout.setVisibility(View.VISIBLE);
        addressLayout.setVisibility(View.GONE);
    }

    private void fillAddress(GetAddressListResp.DataBean.ListBean bean) {
        noAddressLayout.setVisibility(View.GONE);
        addressLayout.setVisibility(View.VISIBLE);

        nameText.setText(bean.getName());
        phoneText.setText(bean.getPhone());

        // The default tag is hidden only when is_default matches "0"; any other value shows it.
        defaultText.setVisibility(StringUtils.allNonEmptyAndEqual("0", bean.getIs_default()) ? View.GONE : View.VISIBLE);

        editAddressIcon3.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.arrow_right));

        addressText.setText(bean.getAddress());
        // Writes the field, so the id of whichever entry is displayed is the one sent with the
        // order.
        addressId  = bean.getAddress_id();
    }

    private void initAdapter() {
        LayoutInflater inflater = LayoutInflater.from(activity);

        // The adapter is created once and reused if this runs again, while the layout manager and
        // animator are set on each call.
        if (adapter == null) {
            adapter = new OrderAdapter(activity, inflater);
        }
        infoList.setLayoutManager(new LinearLayoutManager(activity));
        infoList.setItemAnimator(new DefaultItemAnimator());
        infoList.setAdapter(adapter);
        adapter.setOnOrderChangeListener(this);
        if (ListUtils.isEmpty(services)) {
            adapter.clearItems();
        } else {
            adapter.setItems(services);
        }
    }

    @Override
    public void onOrderChanged(int position, int count, String billType, Date deliverDate, String remark) {
        if (ListUtils.isEmpty(services)) {
            return;
        }
        ServiceItem item = services.get(position);
        item.setCount(String.valueOf(count));
        item.setBill_id(String.valueOf(billType));
        if (deliverDate != null) {
            item.setDelivery_time(DateUtils.format(deliverDate, DateUtils.DATE_PATTERN));
        }
        item.setRemarks(String.valueOf(remark));
        updateTotals();
    }

    private void updateTotals() {
        totalCount = 0;
        totalAmount = 0.0;
        for (ServiceItem info : services) {
            if (info == null) {
                continue;
            }
            // Each count must be an integer string, since Integer.valueOf throws
            // NumberFormatException on blank or non-numeric text; a blank price counts as 0.
            Integer count = Integer.valueOf(info.getCount());
            String servicePrice = info.getService_price();
            if (StringUtils.isBlank(servicePrice)) {
                servicePrice = "0";
            }
            Double price = Double.valueOf(servicePrice);
            totalCount += count.intValue();
            // For example, items of count 2 at "10.5" and count 1 with a blank price give
            // totalCount 3 and a sum of 21.0, which then passes through MathUtils.round before
            // being shown after "¥".
            totalAmount += (count * price);
        }
        totalAmount = MathUtils.round(totalAmount);
        totalCountText.setText("共" + totalCount + "件");
        totalAmountText.setText("¥" + totalAmount);
    }

    private void createOrder() {
        if (ListUtils.isEmpty(services)) {
            return;
        }

        if (UserManager.getUser() == null) {
            return;
        }

        CreateOrderReq req = new CreateOrderReq();
        req.setUser_id(UserManager.getUser().getUser_id());
        req.setToken(UserManager.getUser().getToken());
        req.setService_time(DateUtils.format(DateUtils.DATE_TIME_PATTERN));
        List<CreateOrderReq.ServicesInfo> info = new ArrayList<>();
        CreateOrderReq.ServicesInfo servicesInfo = new CreateOrderReq.ServicesInfo();
        int size = services.size();
        // consecutive items of the same store are grouped into one ServicesInfo
        for (int i = 0; i < size; i ++) {
            ServiceItem item = services.get(i);
            // These checks run inside the loop, so the first item missing a bill id or delivery
            // time stops the whole submission and discards the groups built so far.
            if (StringUtils.isBlank(item.getBill_id())) {
                ToastUtils.show("请选择发票类型");
                return;
            }
            if (StringUtils.isBlank(item.getDelivery_time())) {
                ToastUtils.show("请选择交货日期");
                return;
            }

            // For store ids A, A, B: index 0 starts a group, index 1 matches its predecessor and
            // joins it, index 2 differs so the A group is added and a B group starts, and the last
            // index adds B, giving two groups. Only neighbours are compared, so A, B, A gives
            // three.
            if (i == 0) {
                servicesInfo= new CreateOrderReq.ServicesInfo();
            } else {
                ServiceItem serviceItem = services.get(i - 1);
                if (!StringUtils.allNonEmptyAndEqual(item.getStore_id(), serviceItem.getStore_id())) {
                    info.add(servicesInfo);
                    servicesInfo = new CreateOrderReq.ServicesInfo();
                }
            }
            CreateOrderReq.ServicesInfo.Services service = new CreateOrderReq.ServicesInfo.Services();
            service.setService_id(item.getService_id());
            service.setCount(item.getCount());
            service.setService_price(item.getService_price());
            service.setService_type_id(item.getService_type_id());
            service.setDelivery_time(item.getDelivery_time());
            service.setBill_id(item.getBill_id());
            service.setRemarks(StringUtils.isBlank(item.getRemarks()) ? "" : item.getRemarks());
            // This local shadows the services field; inside the loop it is the current group's
            // list of Services, not the activity's items.
            List<CreateOrderReq.ServicesInfo.Services> services = servicesInfo.getServices();
            if (services == null) {
                services = new ArrayList<>();
            }
            services.add(service);
            servicesInfo.setServices(services);
            servicesInfo.setStore_id(item.getStore_id());
            // The final group is added only here, because the store-change branch adds a group
            // only when a later item begins a new one.
            if (i == size - 1) {
                info.add(servicesInfo);
            }
        }

        // The grouped list is sent as one JSON string field of the request, together with the
        // address id.
        String infos = JsonUtils.toJson(info);
        LogUtils.error("info:" + infos);
        req.setServicesInfo(infos);
        req.setAddress_id(addressId);

        Map<String, String> params = JsonUtils.toMap(req);

        showLoading("正在创建订单...");
        HttpUtils.post("https://www.service-host.example/app/app/order/createOrder.do", params, new HttpCallbacks.StringCallback2() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.show(e.toString());
                hideLoading();
            }

            @Override
            public void onResponse(String response) {
                hideLoading();
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                CreateOrderResp resp = JsonUtils.fromJson(response, CreateOrderResp.class);
                if (resp == null) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                if (!StringUtils.allNonEmptyAndEqual("10001", resp.getStatus())) {
                    ToastUtils.show(StringUtils.isBlank(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                    return;
                }
                CreateOrderResp.DataBean data = resp.getData();
                if (data == null) {
                    ToastUtils.show("数据返回错误");
                    return;
                }

                // Stored before showPayDialog, which reads order to choose the id to pay.
                order = data;
                orderPayId = data.getOrder_pay_id();

                ToastUtils.show("订单创建成功");
                showPayDialog();
            }
        });
    }

    /**
     * Chooses the id to pay. With no order list it uses order_pay_id; with exactly one order it
     * uses that order's id; with several orders it uses the combined order_pay_id. The amount is the total
     * computed on this screen.
     */
    private void showPayDialog() {
        String orderId  = "";
        if (order != null) {
            List<CreateOrderResp.DataBean.OrderListBean> orderList = order.getOrderList();
            if (ListUtils.isEmpty(orderList)) {
                orderId = order.getOrder_pay_id();
            } else {
                if (orderList.size() == 1) {
                    orderId = orderList.get(0).getOrder_id();
                } else {
                    orderId = order.getOrder_pay_id();
                }
            }
        }
        // The dialog is made once per activity and reused, with the amount and listener set again
        // before each show.
        if (payDialog == null) {
            payDialog = new PaymentDialog(activity);
        }
        payDialog.setAmount(totalAmount, orderId);
        payDialog.setOnRechargeSelectListener(this);
        payDialog.show();
    }

    @Override
    public void onSelect(int type) {

    }
}
