/*
 * Builds the order-confirmation screen for one offer. initData reads a serialized offer detail
 * from the launching intent, fills the service card and sets the unit price and first total, and
 * the plus and minus buttons change the quantity and recompute the total through refreshTotal.
 * Each onResume reloads the user's address list and shows the address matching addressId, or the
 * first entry when none is chosen yet, or the empty-address layout. Confirming needs an addressId,
 * posts the order, and on success opens a PaymentDialog with the stored totalPrice and the
 * returned order id, while an EventBus recharge_state event with value true closes the screen.
 */
package com.star.client.ask.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.pay.popup.PaymentDialog;
import app.support.UserManager;
import agent.util.ListUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;
import agent.util.JsonUtils;
import lib.shared.core.http.HttpCallbacks;
import lib.shared.core.http.HttpUtils;

import com.insthub.cat.android.R;
import com.star.client.address.net.GetAddressListReq;
import com.star.client.address.net.GetAddressListResp;
import com.star.client.ask.net.CreateAskOrderReq;
import com.star.client.ask.net.CreateAskOrderResp;
import com.star.client.ask.net.GetOfferDetailResp;
import com.star.client.common.ui.activity.BaseActivity;
import com.star.client.utils.IntentNavigator;
import com.star.client.utils.MathUtils;

import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.model.KeyValue;

public class CreateAskOrderActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout addressLayout;
    private RelativeLayout noAddressLayout;
    private TextView nameText;
    private TextView phoneText;
    private TextView defaultText;
    private TextView addressText,serviceCountText,serviceDelText,serviceAddText,serviceNameText,serviceDescText,servicePriceText;
    private ImageView editAddressIcon2;
    private TextView selectAddressText; // 选择地址按钮
    private TextView sureText;//确认按钮

    /**
     * addressId is filled three ways: by the address picker result, by showAddress after each list
     * load, and it must be non-blank before submitOrder runs.
     */
    private String offerId,addressId;
    private String storeId;

    private TextView companyText;
    private EditText remarksInput;
    /**
     * Quantity sent with the order; starts at 1 and the minus button never takes it below 1.
     */
    private int count = 1;
    /**
     * Unit price copied from the offer detail; stays 0.0 when the intent carries no detail.
     */
    private double price;
    /**
     * Rounded total from the last refreshTotal call; the payment dialog reads this field rather
     * than recomputing it.
     */
    private Double totalPrice = 0.0D;

    private TextView totalCountText;
    private TextView serviceCountLabel;
    private PaymentDialog submitDialog;
    private GetOfferDetailResp.DataBean offerDetail = null; //报价详情

    @Override
    protected void init() {
        super.init();
        // Registration happens before any layout work so that payment events reach onEvent for the
        // whole life of the screen; onDestroy undoes it.
        EventBus.getDefault().register(this);  // 注册eventBus接收
        setContentView(R.layout.activity_submit_ask_order);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setTitleAndRight("");
    }

    @Override
    protected void initView() {
        super.initView();
        selectAddressText=findViewById(R.id.tv_select_address);
        nameText = findViewById(R.id.tv_name);
        phoneText = findViewById(R.id.tv_phone);
        defaultText = findViewById(R.id.tv_is_default);
        addressLayout = findViewById(R.id.rl_address);
        noAddressLayout = findViewById(R.id.rl_no_address);
        addressText = findViewById(R.id.tv_address);
        editAddressIcon2 = findViewById(R.id.iv_edit_address);

        // 订单信息
        RecyclerView infoRv= findViewById(R.id.rv_info);
        sureText = findViewById(R.id.tv_sure);

        companyText = findViewById(R.id.tv_company); //服务提供商
        ImageView serviceIv= findViewById(R.id.iv_service);

        serviceNameText = findViewById(R.id.tv_service_name);
        serviceDescText = findViewById(R.id.tv_service_desc);
        servicePriceText = findViewById(R.id.tv_service_price);
        serviceDelText = findViewById(R.id.tv_service_del);
        serviceCountText = findViewById(R.id.tv_service_count);
        serviceAddText = findViewById(R.id.tv_service_add);

        remarksInput = findViewById(R.id.et_remarks);
        serviceCountLabel = findViewById(R.id.service_count);
        totalCountText = findViewById(R.id.total_count);


        companyText.setOnClickListener(this);
        selectAddressText.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        editAddressIcon2.setOnClickListener(this);
        sureText.setOnClickListener(this);
        serviceDelText.setOnClickListener(this);
        serviceAddText.setOnClickListener(this);

        // initData writes into the views found above, so it must run after every findViewById
        // call.
        initData();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so a cancelled picker leaves addressId as it was.
        if (resultCode != -1) {
            return;
        }
        switch (requestCode) {
            case 1:
                // 选择地址的返回
                addressId=data.getStringExtra("addressId");
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_edit_address:
            case R.id.rl_address:
            case R.id.tv_select_address:
                // Request code 1 is the value handled by case 1 in onActivityResult.
                IntentNavigator.selectAddress(this, 1);
                break;
            case R.id.tv_company:
                //服务商点击
                IntentNavigator.openStoreDetail(CreateAskOrderActivity.this,storeId);
                break;
            case R.id.tv_service_add:
                // 点击加号
                count++;
                serviceCountText.setText(String.valueOf(count));
                refreshTotal(count,String.valueOf(price));
                break;
            case R.id.tv_service_del:
                // 点击减号
                if (count==1){
                    ToastUtils.show("已是最小购买数量～");
                }else {
                    count--;
                    serviceCountText.setText(String.valueOf(count));
                    refreshTotal(count,String.valueOf(price));
                }
                break;
            case R.id.tv_sure:
                //点击确认
                if (StringUtils.isBlank(addressId)) {
                    ToastUtils.show("请先选择地址");
                    return;
                }
                submitOrder();
                break;
        }
    }



    /**
     * 创建订单提交
     */
    private void submitOrder() {
        // Without a logged-in user the tap does nothing, with no message.
        if (UserManager.getUser()==null){
            return;
        }
        CreateAskOrderReq req = new CreateAskOrderReq();
        req.setUser_id(UserManager.getUser().getUser_id());
        req.setToken(UserManager.getUser().getToken());
        req.setAddress_id(addressId);
        req.setOffer_id(offerId);
        // The quantity is sent as a string, for example "3".
        req.setCount(count+"");
        req.setRemarks(remarksInput.getText().toString().trim());
        //通过jsonUtils将对象转换成为map
        Map<String, String> params = agent.util.JsonUtils.toMap(req);
        //显示加载框
        showLoading("正在创建订单...");
        HttpUtils.post( "https://www.service-host.example/app/app/order/createAskOrder.do", params,new HttpCallbacks.StringCallback2() {
            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.show(e.toString());
                hideLoading();
            }

            @Override
            public void onResponse(String response) {
                hideLoading();
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.show("");
                    return;
                }
                CreateAskOrderResp resp = JsonUtils.fromJson(response, CreateAskOrderResp.class);
                if (resp == null) {
                    ToastUtils.show("");
                    return;
                }

                // Any status other than "10001" counts as failure, and the server's message is
                // shown when it has one.
                if (!StringUtils.allNonEmptyAndEqual("10001", resp.getStatus())) {
                    String msg = StringUtils.isBlank(resp.getMessage()) ? "" : resp.getMessage();
                    ToastUtils.show(msg);
                    return;
                }

                CreateAskOrderResp.DataBean data = resp.getData();
                if (data==null){
                    ToastUtils.show("");
                    return;
                }

                ToastUtils.show("订单创建成功");
                //跳转到支付界面
                showPayDialog(data.getOrder_id());
            }
        });

    }

    /**
     * The dialog is created once and reused, but its store, count, name and amount are set again
     * on every call, so a second submission shows the current values.
     */
    private void showPayDialog(String order_id) {
        if (submitDialog == null) {
            submitDialog = new PaymentDialog(this);
        }
        submitDialog.setOfflineInfo(true, this.storeId, this.count, serviceNameText.getText().toString().trim());
        submitDialog.setAmount(totalPrice, order_id);
        submitDialog.show();
    }

    /**
     * 充值结果的回调，成功后关闭页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyValue payEvent) {
        // Events failing this check are ignored before the key is read.
        if (!StringUtils.isValidObject(payEvent)) {
            return;
        }
        switch (payEvent.getKey()) {
            case "recharge_state":
                // For this key the value is cast to Boolean, so a publisher must send a Boolean;
                // false leaves the screen open.
                if ((Boolean) payEvent.getValue()) {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);  // 取消注册eventBus接收
    }



    /**
     * The price parameter shadows the field and arrives as text; a blank value counts as 0.
     * Example: "12.5" and count 3 give 37.5, which MathUtils.round stores in totalPrice and both
     * labels then show.
     */
    private void refreshTotal(int count, String price) {
            double unitPrice = Double.valueOf(StringUtils.isBlank(price) ? "0" : price);
            double total = unitPrice * count;
            totalPrice = MathUtils.round(total);
            totalCountText.setText(totalPrice + "");
            serviceCountLabel.setText(count + "");
    }


    /**
     * 初始化数据
     */
    private void initData() {
        // When the extra is missing the method returns early, leaving offerId null, price 0.0 and
        // the shown total untouched.
        offerDetail = (GetOfferDetailResp.DataBean)this.getIntent()
                .getSerializableExtra("offerDetail");
        if (offerDetail==null){
            return;
        }
        offerId=offerDetail.getOffer_id();
        storeId=offerDetail.getStore_id();
        companyText.setText(offerDetail.getStore_name());
        serviceNameText.setText(offerDetail.getAsk_name());
        serviceDescText.setText(offerDetail.getRemarks());
        price=offerDetail.getPrice();
        servicePriceText.setText(price+"");
        // Sets the first total for the starting quantity of 1, so the label is right before any
        // plus or minus tap.
        refreshTotal(count,price+"");
    }
    /**
     * 加载地址
     * @param addressId 地址id
     */
    private void loadAddressList(String addressId) {

        if (UserManager.getUser()==null){
            return;
        }
        GetAddressListReq req = new GetAddressListReq();
        req.setToken(UserManager.getUser().getToken());
        req.setUser_id(UserManager.getUser().getUser_id());
        //将请求对象转换为请求参数
        String params = agent.util.JsonUtils.toJson(req);
        HttpUtils.post( "https://www.service-host.example/app/app/user/getAddressList.do",params
                , new HttpCallbacks.StringCallback2(){
                    @Override
                    public void onFailure(Call call, Exception e) {
                        ToastUtils.show(e.toString());
                    }

                    @Override
                    public void onResponse(String response) {
                        if (TextUtils.isEmpty(response)) {
                            ToastUtils.show("");
                            return;
                        }
                        GetAddressListResp resp = JsonUtils.fromJson(response, GetAddressListResp.class);
                        if (resp == null) {
                            ToastUtils.show("");
                            return;
                        }

                        if (!StringUtils.allNonEmptyAndEqual("10001", resp.getStatus())) {
                            String msg = StringUtils.isBlank(resp.getMessage()) ? "" : resp.getMessage();
                            ToastUtils.show(msg);
                            return;
                        }

                        GetAddressListResp.DataBean data = resp.getData();
                        if (data==null){
                            // A missing data block is treated the same as an empty list.
                            showNoAddress();
                            return;
                        }

                        List<GetAddressListResp.DataBean.ListBean> addressList = data.getList();
                        if (ListUtils.isEmpty(addressList)){
                            //显示无收货地址ui
                            showNoAddress();
                        }else {

                            // With no choice yet, the first list entry is shown, and showAddress
                            // makes it the selected addressId.
                            if (StringUtils.isBlank(addressId)){
                                // 选中默认地址
                                GetAddressListResp.DataBean.ListBean address = addressList.get(0);
                                if (address!=null){
                                    showAddress(address); //显示选中的地址
                                }
                            }else {
                                // The loop does not stop at a match, so if several entries share
                                // the id the last one is shown; if none matches, the views keep
                                // what they showed before.
                                for (GetAddressListResp.DataBean.ListBean address : addressList) {
                                    if (StringUtils.allNonEmptyAndEqual(addressId,address.getAddress_id())){
                                        showAddress(address); //显示选中的地址
                                    }
                                }
                            }

                        }
                    }
                });
    }
    private void showAddress(GetAddressListResp.DataBean.ListBean  selectAddress) {
        noAddressLayout.setVisibility(View.GONE);
        addressLayout.setVisibility(View.VISIBLE);
        nameText.setText(selectAddress.getName());
        phoneText.setText(selectAddress.getPhone());
        // The default badge is hidden when is_default is "0" and shown for other values.
        defaultText.setVisibility(StringUtils.allNonEmptyAndEqual("0", selectAddress.getIs_default()) ? View.GONE : View.VISIBLE);
        editAddressIcon2.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.right_arrrow3));
        addressText.setText(selectAddress.getAddress());
        // Writing the id back here is what lets the confirm button pass its address check without
        // a visit to the picker.
        addressId=selectAddress.getAddress_id();
    }
    private void showNoAddress() {
        //显示无收货地址ui
        noAddressLayout.setVisibility(View.VISIBLE);
        addressLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //加载收货地址，等待回调
        loadAddressList(addressId);

    }

}
