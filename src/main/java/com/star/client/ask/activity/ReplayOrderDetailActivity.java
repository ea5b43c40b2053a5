/*
 * Loads an order's payment details and lets the user pay it offline, by WeChat Pay or by Alipay.
 * initView reads the order id from the launching intent, starts loadPayInfo, and wires the three
 * method rows and the confirm button to onClick. loadPayInfo fills the views and stores the amount
 * in payMoney, which the Alipay order and the button labels later read. onClick keeps payType and
 * the check marks in step, and the confirm button branches on payType. Offline goes through a
 * confirmation dialog to submitApplyExact, WeChat asks the server for a prepaid order and hands it
 * to the WeChat SDK, and Alipay builds a signed order string through AlipayOrderBuilder and
 * launches the Alipay SDK.
 */
package com.star.client.ask.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.support.UserManager;
import agent.util.ClipboardUtil;
import agent.util.JsonUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import com.bumptech.glide.Glide;
import com.insthub.cat.android.R;
import com.star.client.ask.net.GetReplayOrderDetailReq;
import com.star.client.ask.net.GetReplayOrderDetailResp;
import com.star.client.ask.net.UserApplyExactReq;
import com.star.client.ask.net.UserApplyExactResp;
import com.star.client.common.ui.activity.BaseActivity;
import com.star.client.common.ui.view.MaterialDialog;
import com.star.client.order.activity.PaySuccessActivity;
import com.star.client.order.net.UnifiedorderReq;
import com.star.client.order.net.UnifiedorderResp;
import com.star.client.utils.AlipayOrderBuilder;
import com.star.client.utils.WeChatUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.prisalin.agentapp.function.mine.activity.alipay.AliPay;
import com.prisalin.agentapp.function.mine.activity.alipay.PayResult;

import lib.shared.core.http.HttpCallbacks;
import lib.shared.core.http.HttpUtils;

import java.io.UnsupportedEncodingException;

import okhttp3.Call;

/**
 * 订单详情
 */
public class ReplayOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set from the "orderId" intent extra in initView and sent with all three server requests and
     * with the Alipay order. If the extra is absent, getStringExtra yields null, and that null
     * replaces this empty default.
     */
    private String orderId = "";

    /**
     * Starts at 0 so it matches initView, which shows the offline check mark and bank block first;
     * onClick is the only place that changes it.
     */
    private int payType = 0;    // 0线下 1微信 2支付宝

    /**
     * Written only when loadPayInfo succeeds, so until the answer arrives it stays 0.
     * Concatenating a double with a string prints it as, for example, 12.5 or 0.0, and that text
     * is what the Alipay order and the button labels get.
     */
    private double payMoney = 0;

    private ImageView ivHeadImage;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvMoney;
    private TextView tvStoreName;
    private TextView tvServiceName;
    private TextView tvPrice;
    private TextView tvCount;
    private TextView tvDesc;
    private TextView tvSure;
    private TextView tvPaymentName;
    private TextView tvBank;
    private TextView tvCard;

    /**
     * Check marks for the three payment rows; initView and each onClick branch leave exactly one
     * of them visible, matching payType.
     */
    private ImageView ivXianxia;
    private ImageView ivWeixin;
    private ImageView ivZhifubao;

    /**
     * rlXianxiaBank is shown only while offline payment is selected; the other three are the
     * clickable method rows registered in initView.
     */
    private RelativeLayout rlXianxiaBank;
    private RelativeLayout rlXianxia;
    private RelativeLayout rlWeixin;
    private RelativeLayout rlZhifubao;

    /**
     * Every outcome from the Alipay SDK only shows a toast, and success also opens
     * PaySuccessActivity.
     */
    private void startAliPay() {
        try {
            // payMoney + "" turns the amount into text, so 12.5 becomes "12.5". If the builder
            // throws UnsupportedEncodingException, the catch below takes over and the SDK is never
            // started.
            String info = AlipayOrderBuilder.buildSignedOrderInfo(payMoney + "", orderId);

            AliPay pay = new AliPay(this);

            pay.pay(new AliPay.AlipayCallback() {
                @Override
                public void onFailure(PayResult payResult) {
                    ToastUtils.show("支付失败：" + payResult.getMessage());
                }

                @Override
                public void onSuccess(PayResult payResult) {
                    ToastUtils.show("支付成功");
                    // PaySuccessActivity gets no extras, and this screen is not finished, so it
                    // stays on the back stack behind it.
                    startActivity(new Intent(ReplayOrderDetailActivity.this, PaySuccessActivity.class));
                }

                @Override
                public void onCancel(PayResult payResult) {
                    ToastUtils.show("取消支付");
                }
            }, info);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取支付相关信息
     */
    private void loadPayInfo() {
        // The request object is built first, but when no user is logged in the method returns
        // silently, so no views are filled and payMoney stays 0.
        GetReplayOrderDetailReq orderDetailReq = new GetReplayOrderDetailReq();
        if (UserManager.getUserInfo() == null) {
            return;
        }
        // user_id and token identify the caller to the server. They are read from UserManager on
        // each call rather than kept in fields.
        orderDetailReq.setUser_id(UserManager.getUserInfo().getUser_id());
        orderDetailReq.setToken(UserManager.getUserInfo().getToken());
        orderDetailReq.setOrder_id(orderId);

        // The answer arrives in a callback after this method has returned. Each check below stops
        // at the first problem with a toast: an empty body, JSON that does not parse, a status
        // other than "10001" (the server's message is preferred when present), and finally a
        // missing data block.
        HttpUtils.post("https://www.service.example/app/app/order/getPayInfo.do", JsonUtils.toJson(orderDetailReq), new HttpCallbacks.StringCallback2() {
            @Override
            public void onError(Call call, Exception exception) {
                ToastUtils.show(exception.toString());
            }

            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.show("数据返回错误");
                    return;
                }

                GetReplayOrderDetailResp resp = JsonUtils.fromJson(response, GetReplayOrderDetailResp.class);
                if (resp == null) {
                    ToastUtils.show("数据返回错误");
                    return;
                }

                if (!StringUtils.equals("10001", resp.getStatus())) {
                    if (StringUtils.isEmpty(resp.getMessage())) {
                        ToastUtils.show("数据返回错误");
                    } else {
                        ToastUtils.show(resp.getMessage());
                    }

                    return;
                }

                GetReplayOrderDetailResp.DataBean data = resp.getData();
                if (data == null) {
                    ToastUtils.show("暂无数据");
                    return;
                }
                // Glide refuses to start a load for a destroyed activity: the screen was closed
                // before the answer came.
                if (isDestroyed()) return;

                Glide.with(ReplayOrderDetailActivity.this)
                        .load(data.getHead_image())
                        .placeholder(R.drawable.icon_default)
                        .into(ivHeadImage);
                tvName.setText(data.getUser_name());
                tvPhone.setText(data.getPhone());
                tvMoney.setText("" + data.getMoney());
                // Kept for the Alipay order and for the labels onClick sets when WeChat or Alipay
                // is picked. A label that onClick already set is not refreshed here.
                payMoney = data.getMoney();

                tvStoreName.setText(data.getStore_name());
                tvServiceName.setText(data.getService_name());
                tvPrice.setText("" + data.getPrice());
                tvCount.setText("" + data.getCount());
                tvDesc.setText(data.getRemarks());

                tvPaymentName.setText(data.getPayment_name());
                tvBank.setText(data.getBank());
                tvCard.setText(data.getBank_account());
            }
        });
    }

    /**
     * Only the positive button calls submitApplyExact, and both buttons close the dialog. The
     * dialog is declared final so the anonymous listeners can dismiss it.
     */
    private void showConfirmDialog() {
        final MaterialDialog dialog = new MaterialDialog(this);
        dialog.setTitle("支付完成申请确款");
        dialog.setMessage("申请条件: 完成线下支付");
        dialog.setPositiveButton("同意", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitApplyExact();
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 微信统一下单
     */
    private void requestUnifiedOrder() {
        // Unlike the other two requests, this one sends no user_id or token, only the order id and
        // the device IP from ClipboardUtil.getIpAddress. It still returns silently when no user is
        // logged in.
        if (UserManager.getUserInfo() == null) {
            return;
        }

        UnifiedorderReq unifiedorderReq = new UnifiedorderReq();
        unifiedorderReq.setOrder_id(orderId);
        unifiedorderReq.setAppip(ClipboardUtil.getIpAddress(ReplayOrderDetailActivity.this));

        HttpUtils.post("https://www.service.example/app/app/order/unifiedorder.do", JsonUtils.toJson(unifiedorderReq), new HttpCallbacks.StringCallback2() {
            @Override
            public void onError(Call call, Exception exception) {
                ToastUtils.show(exception.toString());
            }

            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.show("数据返回错误");
                    return;
                }

                UnifiedorderResp resp = JsonUtils.fromJson(response, UnifiedorderResp.class);
                if (resp == null) {
                    ToastUtils.show("数据返回错误");
                    return;
                }

                if (!StringUtils.equals("10001", resp.getStatus())) {
                    if (StringUtils.isEmpty(resp.getMessage())) {
                        ToastUtils.show("数据返回错误");
                    } else {
                        ToastUtils.show(resp.getMessage());
                    }

                    return;
                }

                // On success, the data block carries appid, prepay_id, nonce_str, timestamp and
                // sign, which startWeChatPay copies into the SDK request.
                UnifiedorderResp.DataBean data = resp.getData();
                if (data == null) {
                    ToastUtils.show("数据返回错误");
                    return;
                }

                startWeChatPay(data);
            }
        });
    }

    /**
     * 提交申请完成线下支付
     */
    private void submitApplyExact() {
        // Tells the server the user has finished paying orderId offline. It is reached only
        // through the confirm dialog's positive button, and success only shows a toast without
        // reloading the screen.
        if (UserManager.getUserInfo() == null) {
            return;
        }
        UserApplyExactReq applyExactReq = new UserApplyExactReq();
        applyExactReq.setUser_id(UserManager.getUserInfo().getUser_id());
        applyExactReq.setToken(UserManager.getUserInfo().getToken());
        applyExactReq.setOrder_id(orderId);

        HttpUtils.post("https://www.service.example/app/app/order/userApplyExact.do", JsonUtils.toJson(applyExactReq), new HttpCallbacks.StringCallback2() {
            @Override
            public void onError(Call call, Exception exception) {
                ToastUtils.show(exception.toString());
            }

            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.show("数据返回错误");
                    return;
                }

                UserApplyExactResp resp = JsonUtils.fromJson(response, UserApplyExactResp.class);
                if (resp == null) {
                    ToastUtils.show("数据返回错误");
                    return;
                }

                if (!StringUtils.equals("10001", resp.getStatus())) {
                    if (StringUtils.isEmpty(resp.getMessage())) {
                        ToastUtils.show("数据返回错误");
                    } else {
                        ToastUtils.show(resp.getMessage());
                    }

                    return;
                }

                ToastUtils.show("申请成功");
            }
        });
    }

    @Override
    protected void init() {
        // setContentView must come before every findViewById below. These fields must also be
        // bound before initView uses them.
        super.init();
        setContentView(R.layout.activity_replay_order_detail);

        ivHeadImage = (ImageView) findViewById(R.id.iv_head_image);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvStoreName = (TextView) findViewById(R.id.tv_store_name);
        tvServiceName = (TextView) findViewById(R.id.tv_service_name);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvCount = (TextView) findViewById(R.id.tv_count);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        tvSure = (TextView) findViewById(R.id.tv_sure);
        tvPaymentName = (TextView) findViewById(R.id.tv_store_name1);
        tvBank = (TextView) findViewById(R.id.tv_bank);
        tvCard = (TextView) findViewById(R.id.tv_card);
        ivXianxia = (ImageView) findViewById(R.id.iv_xianxia);
        ivWeixin = (ImageView) findViewById(R.id.iv_weixin);
        ivZhifubao = (ImageView) findViewById(R.id.iv_zhifubao);
        rlXianxiaBank = (RelativeLayout) findViewById(R.id.rl_xianxia_bank);
        rlXianxia = (RelativeLayout) findViewById(R.id.rl_xianxia);
        rlWeixin = (RelativeLayout) findViewById(R.id.rl_weixin);
        rlZhifubao = (RelativeLayout) findViewById(R.id.rl_zhifubao);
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
        // loadPayInfo answers asynchronously, and the listeners are set right after this call. The
        // user can therefore pick a method and tap the button while payMoney is still 0.
        orderId = getIntent().getStringExtra("orderId");

        loadPayInfo();

        // This initial state matches payType 0: the offline check mark and bank block are visible.
        // tvSure keeps the layout's own text until a row is clicked.
        rlXianxiaBank.setVisibility(View.VISIBLE);
        ivXianxia.setVisibility(View.VISIBLE);
        ivWeixin.setVisibility(View.GONE);
        ivZhifubao.setVisibility(View.GONE);

        rlXianxia.setOnClickListener(this);
        rlWeixin.setOnClickListener(this);
        rlZhifubao.setOnClickListener(this);
        tvSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each method row returns at once if it is already selected. Otherwise it sets payType,
        // shows only its own check mark, shows the bank block only for offline, and relabels
        // tvSure. For WeChat and Alipay the label includes payMoney, so an amount of 88 reads
        // "¥88.0".
        switch (view.getId()) {
            case R.id.rl_xianxia:
                if (payType == 0) {
                    return;
                }

                payType = 0;
                ivXianxia.setVisibility(View.VISIBLE);
                ivWeixin.setVisibility(View.GONE);
                ivZhifubao.setVisibility(View.GONE);
                rlXianxiaBank.setVisibility(View.VISIBLE);

                tvSure.setText("支付完成申请确款");
                break;
            case R.id.rl_weixin:
                if (payType == 1) {
                    return;
                }

                payType = 1;
                ivXianxia.setVisibility(View.GONE);
                ivWeixin.setVisibility(View.VISIBLE);
                ivZhifubao.setVisibility(View.GONE);
                rlXianxiaBank.setVisibility(View.GONE);

                tvSure.setText("微信支付 ¥" + payMoney);
                break;
            case R.id.rl_zhifubao:
                if (payType == 2) {
                    return;
                }

                payType = 2;
                ivXianxia.setVisibility(View.GONE);
                ivWeixin.setVisibility(View.GONE);
                ivZhifubao.setVisibility(View.VISIBLE);
                rlXianxiaBank.setVisibility(View.GONE);

                tvSure.setText("支付宝支付 ¥" + payMoney);
                break;
            case R.id.tv_sure:
                // Acts on the current payType: 0 opens the confirmation dialog, 1 checks that
                // WeChat is installed before asking the server for a prepaid order, and 2 starts
                // Alipay directly.
                if (payType == 0) {
                    showConfirmDialog();
                } else if (payType == 1) {
                    if (!WeChatUtils.isWeChatInstalled(this)) {
                        ToastUtils.show("未安装微信客户端");
                        return;
                    }
                    requestUnifiedOrder();
                } else if (payType == 2) {
                    startAliPay();
                }
                break;
        }
    }


    /**
     * The API object is created with the fixed id passed to createWXAPI, while appId comes from
     * the server response. partnerId and extData are fixed strings. sendReq only starts the
     * payment, and this screen gets no result back from it.
     */
    private void startWeChatPay(UnifiedorderResp.DataBean info) {
        IWXAPI wxapi;
        wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        try {

            PayReq request = new PayReq();
            request.appId = info.getAppid();
            request.partnerId = "YOUR_WECHAT_PARTNER_ID";
            request.prepayId = info.getPrepay_id();
            request.nonceStr = info.getNonce_str();
            request.timeStamp = info.getTimestamp();
            // "Sign=WXPay" is the package value the WeChat SDK expects for an app payment request;
            // the other signed fields must match what the server signed.
            request.packageValue = "Sign=WXPay";
            request.sign = info.getSign();
            request.extData = "app data";
            wxapi.sendReq(request);
        } catch (Exception e) {
        }
    }
}
