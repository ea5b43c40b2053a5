/*
 * Popup for paying one order, with four methods tracked in selectedType. Type 0 requests a
 * UnifiedorderReq from the server and opens WeChat Pay. Type 1 builds a signed order and runs
 * AliPay. Type 2 posts a "replace_payment" EventBus event carrying the order details. Type 3 shows
 * store bank details and, after confirmation, submits an offline-payment application. Callers set
 * setOfflineInfo before setAmount, because setAmount builds the views and reads offlineEnabled to
 * decide whether types 2 and 3 appear. Tapping an option row only moves the check icon and changes
 * the button text; tv_sure runs the chosen method.
 */
package app.pay.popup;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.model.KeyValue;
import app.support.UserManager;
import agent.util.ClipboardUtil;
import agent.util.JsonUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;
import lib.shared.core.http.HttpCallbacks;
import lib.shared.core.http.HttpUtils;

import com.insthub.cat.android.R;
import com.netease.nim.uikit.business.session.association.extension.ReplacePaymentAttachment;
import com.star.client.ask.net.GetPaymentReq;
import com.star.client.ask.net.GetPaymentResp;
import com.star.client.ask.net.UserApplyExactReq;
import com.star.client.ask.net.UserApplyExactResp;
import com.star.client.common.ui.popup.BasePopup;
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

import java.io.UnsupportedEncodingException;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class PaymentDialog extends BasePopup implements View.OnClickListener {

    private ImageView closeIcon;
    private TextView amountText;

    private RelativeLayout weixinLayout;
    private ImageView weixinIcon;

    private RelativeLayout alipayLayout;
    private ImageView alipayIcon;

    private RelativeLayout unpaidLayout;
    private ImageView unpaidIcon;

    private RelativeLayout offlineLayout;
    private ImageView offlineIcon;

    private RelativeLayout bankLayout;

    private TextView storeNameText;
    private TextView bankText;
    private TextView cardText;

    private TextView sureText;

    private View contentView;
    /**
     * Values 0 to 3 as handled in onClick. The constructor and both setters reset it to 0, which
     * matches the WeChat row that initViews checks by default.
     */
    private int selectedType = 0;
    private OnRechargeSelectListener rechargeListener = null;
    /**
     * Shown and sent as Java's double string, so 10 becomes "10.0" and 12.5 stays "12.5".
     */
    private double amount;
    private String orderId;
    /**
     * Defaults to false, which keeps the rows for types 2 and 3 hidden.
     */
    private boolean offlineEnabled = false;
    /**
     * Store whose payment details loadPaymentInfo fetches for type 3.
     */
    private String storeId;

    /**
     * Used only to fill the type 2 attachment, together with serviceName.
     */
    private int serviceCount;
    private String serviceName;

    private Activity activity;

    public PaymentDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        selectedType = 0;
    }

    /**
     * Signs order info built from the amount string and orderId, then hands it to AliPay. Success
     * opens PaySuccessActivity, while failure and cancel only show a toast. An encoding error
     * while building the order is printed and nothing else follows.
     */
    private void payByAliPay() {
        try {
            String orderInfo = AlipayOrderBuilder.buildSignedOrderInfo("" + amount, orderId);

            AliPay aliPay = new AliPay(activity);
            aliPay.pay(new AliPay.AlipayCallback(){

                @Override
                public void onFailure(PayResult result) {
                    ToastUtils.showToast("支付失败：" + result.getMessage());
                }

                @Override
                public void onSuccess(PayResult result) {
                    ToastUtils.showToast("支付成功");
                    activity.startActivity(new Intent(activity, PaySuccessActivity.class));
                }

                @Override
                public void onCancel(PayResult result) {
                    ToastUtils.showToast("取消支付");
                }
            }, orderInfo);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        // Needs onCreatePopupView to have run first; otherwise no views are bound and no click
        // listeners are set.
        if (null == contentView) {
            return;
        }

        closeIcon = contentView.findViewById(R.id.iv_close);
        amountText = contentView.findViewById(R.id.tv_amount);

        weixinLayout = contentView.findViewById(R.id.rl_weixin);
        weixinIcon = contentView.findViewById(R.id.iv_weixin);

        alipayLayout = contentView.findViewById(R.id.rl_zhifubao);
        alipayIcon = contentView.findViewById(R.id.iv_zhifubao);

        sureText = contentView.findViewById(R.id.tv_sure);

        unpaidLayout = contentView.findViewById(R.id.rl_daifu);
        unpaidIcon = contentView.findViewById(R.id.iv_daifu);

        offlineLayout = contentView.findViewById(R.id.rl_xianxia);
        offlineIcon = contentView.findViewById(R.id.iv_xianxia);

        bankLayout = contentView.findViewById(R.id.rl_xianxia_bank);

        storeNameText = contentView.findViewById(R.id.tv_store_name);
        bankText = contentView.findViewById(R.id.tv_bank);
        cardText = contentView.findViewById(R.id.tv_card);

        amountText.setText("" + amount);

        closeIcon.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        unpaidLayout.setOnClickListener(this);
        offlineLayout.setOnClickListener(this);
        sureText.setOnClickListener(this);

        // The initial state matches selectedType 0, so only the WeChat check icon is visible.
        weixinIcon.setVisibility(View.VISIBLE);
        alipayIcon.setVisibility(View.GONE);
        unpaidIcon.setVisibility(View.GONE);
        offlineIcon.setVisibility(View.GONE);
        sureText.setText("微信支付¥" + amount);

        // The bank details block starts hidden in both branches and appears only when type 3 is
        // picked.
        if(offlineEnabled){
            unpaidLayout.setVisibility(View.VISIBLE);
            offlineLayout.setVisibility(View.VISIBLE);
            bankLayout.setVisibility(View.GONE);
        } else {
            unpaidLayout.setVisibility(View.GONE);
            offlineLayout.setVisibility(View.GONE);
            bankLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the payee name, bank and account for storeId; any failure only shows a toast and
     * leaves the previous texts in place.
     */
    private void loadPaymentInfo() {
        if (UserManager.getUserInfo() == null) {
            return;
        }

        GetPaymentReq req = new GetPaymentReq();

        req.setUser_id(UserManager.getUserInfo().getUser_id());
        req.setToken(UserManager.getUserInfo().getToken());
        req.setStore_id(storeId);

        String url = "https://www.orders.example/app/app/store/getPayment.do";
        HttpUtils.post(url, JsonUtils.toJson(req), new HttpCallbacks.StringCallback2() {

            @Override
            public void onError(Call call, Exception exception) {
                ToastUtils.showToast(exception.toString());
            }

            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    GetPaymentResp result = JsonUtils.fromJson(response, GetPaymentResp.class);
                    if (result != null) {
                        if (StringUtils.allNonEmptyAndEqual("10001", result.getStatus())) {
                            GetPaymentResp.DataBean data = result.getData();
                            // A success status with no data block is still reported as an error.
                            if (data != null) {
                                showPaymentInfo(data);
                            } else {
                                ToastUtils.showToast("数据返回错误");
                            }
                        } else {
                            ToastUtils.showToast(StringUtils.isBlank(result.getMessage()) ? "数据返回错误" : result.getMessage());
                        }
                    } else {
                        ToastUtils.showToast("数据返回错误");
                    }
                } else {
                    ToastUtils.showToast("数据返回错误");
                }
            }
        });
    }

    /**
     * Runs in the response callback and writes directly into the text views bound by initViews.
     */
    private void showPaymentInfo(GetPaymentResp.DataBean data) {
        storeNameText.setText(data.getPayment_name());
        bankText.setText(data.getBank());
        cardText.setText(data.getBank_account());
    }

    /**
     * Confirmation step for type 3: agreeing sends the application and closes this dialog, and
     * cancel only closes it. The payment popup stays open until the application succeeds.
     */
    private void showConfirmDialog() {
        MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setTitle("支付完成申请确款");
        dialog.setMessage("申请条件: 完成线下支付");

        dialog.setPositiveButton("同意", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyOfflinePayment();
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Returns when no user is stored. The request itself carries only the order id and the device
     * IP from ClipboardUtil.getIpAddress.
     */
    private void requestWeixinPay() {
        if (UserManager.getUserInfo() == null) {
            return;
        }

        UnifiedorderReq req = new UnifiedorderReq();
        req.setOrder_id(orderId);
        req.setAppip(ClipboardUtil.getIpAddress(getContext()));

        String url = "https://www.orders.example/app/app/order/unifiedorder.do";
        HttpUtils.post(url, JsonUtils.toJson(req), new HttpCallbacks.StringCallback2() {
            @Override
            public void onError(Call call, Exception exception) {
                ToastUtils.showToast(exception.toString());
            }

            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    UnifiedorderResp result = JsonUtils.fromJson(response, UnifiedorderResp.class);
                    if (result != null) {
                        if (StringUtils.allNonEmptyAndEqual("10001", result.getStatus())) {
                            UnifiedorderResp.DataBean data = result.getData();
                            if (data != null) {
                                // Dismissed only after valid pay data arrives, so any failure
                                // before that keeps the popup open for another try.
                                PaymentDialog.this.dismiss();
                                payByWeixin(data);
                            } else {
                                ToastUtils.showToast("数据返回错误");
                            }
                        } else {
                            ToastUtils.showToast(StringUtils.isBlank(result.getMessage()) ? "数据返回错误" : result.getMessage());
                        }
                    } else {
                        ToastUtils.showToast("数据返回错误");
                    }
                } else {
                    ToastUtils.showToast("数据返回错误");
                }
            }
        });
    }

    /**
     * Asks the server to confirm an offline payment for orderId. On success it posts
     * KeyValue("recharge_state", true) on the default EventBus and closes the popup.
     */
    private void applyOfflinePayment() {
        if (UserManager.getUserInfo() == null) {
            return;
        }

        UserApplyExactReq req = new UserApplyExactReq();

        req.setUser_id(UserManager.getUserInfo().getUser_id());
        req.setToken(UserManager.getUserInfo().getToken());
        req.setOrder_id(orderId);

        String url = "https://www.orders.example/app/app/order/userApplyExact.do";
        HttpUtils.post(url, JsonUtils.toJson(req), new HttpCallbacks.StringCallback2() {
            @Override
            public void onError(Call call, Exception exception) {
                ToastUtils.showToast(exception.toString());
            }

            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    UserApplyExactResp result = JsonUtils.fromJson(response, UserApplyExactResp.class);
                    if (result != null) {
                        if (StringUtils.allNonEmptyAndEqual("10001", result.getStatus())) {
                            ToastUtils.showToast("申请成功");
                            EventBus.getDefault().post(new KeyValue("recharge_state", true));
                            PaymentDialog.this.dismiss();
                        } else {
                            ToastUtils.showToast(StringUtils.isBlank(result.getMessage()) ? "数据返回错误" : result.getMessage());
                        }
                    } else {
                        ToastUtils.showToast("数据返回错误");
                    }
                } else {
                    ToastUtils.showToast("数据返回错误");
                }
            }
        });
    }

    @Override
    public View getClickToDismissView() {
        return this.contentView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    protected Animation initShowAnimation() {
        return this.createAnimation(500, 0, 300);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.rl_weixin:
                // Tapping the option that is already selected returns early, so nothing is redrawn
                // or fetched again.
                if (selectedType == 0) {
                    return;
                }
                selectedType = 0;
                weixinIcon.setVisibility(View.VISIBLE);
                alipayIcon.setVisibility(View.GONE);
                unpaidIcon.setVisibility(View.GONE);
                offlineIcon.setVisibility(View.GONE);
                bankLayout.setVisibility(View.GONE);
                sureText.setText("微信支付 ¥" + amount);
                break;
            case R.id.rl_zhifubao:
                if (selectedType == 1) {
                    return;
                }
                selectedType = 1;
                weixinIcon.setVisibility(View.GONE);
                alipayIcon.setVisibility(View.VISIBLE);
                unpaidIcon.setVisibility(View.GONE);
                offlineIcon.setVisibility(View.GONE);
                bankLayout.setVisibility(View.GONE);
                sureText.setText("支付宝支付 ¥" + amount);
                break;
            case R.id.rl_daifu:
                if (selectedType == 2) {
                    return;
                }
                selectedType = 2;
                weixinIcon.setVisibility(View.GONE);
                alipayIcon.setVisibility(View.GONE);
                unpaidIcon.setVisibility(View.VISIBLE);
                offlineIcon.setVisibility(View.GONE);
                bankLayout.setVisibility(View.GONE);
                sureText.setText("发送支付链接");
                break;
            case R.id.rl_xianxia:
                if (selectedType == 3) {
                    return;
                }
                selectedType = 3;
                weixinIcon.setVisibility(View.GONE);
                alipayIcon.setVisibility(View.GONE);
                unpaidIcon.setVisibility(View.GONE);
                offlineIcon.setVisibility(View.VISIBLE);
                bankLayout.setVisibility(View.VISIBLE);
                sureText.setText("支付完成申请确款");
                // Bank details are fetched each time the selection switches to type 3, never when
                // type 3 is already selected.
                loadPaymentInfo();
                break;
            case R.id.tv_sure:
                // The listener hears the chosen type before the method runs, even when the WeChat
                // check below stops it.
                if (rechargeListener != null) {
                    rechargeListener.onSelect(selectedType);
                }

                if (selectedType == 0) {
                    // Checks for the WeChat client before any server call is made.
                    if (!WeChatUtils.isWeChatInstalled(activity)) {
                        ToastUtils.showToast("未安装微信客户端");
                        return;
                    }

                    requestWeixinPay();
                } else if (selectedType == 1) {
                    // AliPay closes the popup before paying, whereas WeChat waits for the server's
                    // reply first.
                    dismiss();
                    payByAliPay();
                } else if (selectedType == 3) {
                    showConfirmDialog();
                } else if (selectedType == 2) {
                    // Packs the order id, service count, service name, total and the user's name
                    // into an attachment for the "replace_payment" event; no payment request is
                    // made on this path.
                    ReplacePaymentAttachment attachment = new ReplacePaymentAttachment();
                    attachment.setOrderId(orderId);
                    attachment.setServiceCount("" + serviceCount);
                    attachment.setServiceName(serviceName);
                    attachment.setTotalPrice("" + amount);
                    attachment.setUserName(UserManager.getUserInfo().getName());

                    EventBus.getDefault().post(new KeyValue("replace_payment", attachment));
                    dismiss();
                }
                break;
        }
    }

    public void setOnRechargeSelectListener(OnRechargeSelectListener listener) {
        this.rechargeListener = listener;
    }

    @Override
    public View getAnimaView() {
        return this.contentView.findViewById(R.id.popup_anima);
    }

    @Override
    public View onCreatePopupView() {
        // Inflates the layout that initViews and the overridden view lookups search; it must exist
        // before setAmount is called.
        contentView = ToastUtils.inflate(R.layout.pop_select_recharge);
        return contentView;
    }

    /**
     * Only stores the values and resets the selection. The views read them when setAmount runs
     * initViews, so call this first.
     */
    public void setOfflineInfo(boolean offlineEnabled, String storeId, int serviceCount, String serviceName) {
        this.offlineEnabled = offlineEnabled;
        this.storeId = storeId;
        this.serviceCount = serviceCount;
        this.serviceName = serviceName;

        selectedType = 0;
    }

    /**
     * Rebinds every view and resets the check icons from the current fields. Call it after
     * setOfflineInfo and after the popup view exists.
     */
    public void setAmount(double amount, String orderId){
        this.amount = amount;
        this.orderId = orderId;
        selectedType = 0;

        initViews();
    }

    public interface OnRechargeSelectListener {
        void onSelect(int position);
    }

    private void payByWeixin(UnifiedorderResp.DataBean data) {
        // The WeChat API instance is created with the appid returned by the server, which also
        // fills the request.
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(getContext(), data.getAppid());
        try {
            PayReq request = new PayReq();
            request.appId = data.getAppid();
            request.partnerId = data.getMch_id();
            request.prepayId = data.getPrepay_id();
            request.nonceStr = data.getNonce_str();
            request.timeStamp = data.getTimestamp();
            // Fixed value set for every request, while the other fields come from the server's
            // signed reply.
            request.packageValue = "Sign=WXPay";
            request.sign = data.getSign();
            request.extData = "app data";
            // Any exception thrown while building or sending the request is caught and dropped, so
            // no toast follows.
            msgApi.sendReq(request);
        } catch (Exception e) {

        }

    }
}
