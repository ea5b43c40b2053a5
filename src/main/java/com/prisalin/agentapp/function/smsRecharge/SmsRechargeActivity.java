/*
 * Lets the user buy SMS credit: it shows the account balance and a horizontal list of priced
 * packages, tracks the chosen package and quantity, and works out the amount to pay. The presenter
 * fills the screen through showBalance and showOptions and reports quantity changes through
 * showCount. Choosing a package or changing the quantity runs refreshSummary, which sets
 * payAmount, totalPrice and giveAmount. The buy button checks that state, builds a remark and
 * sends an order through orderTask, whose reply is handed to Alipay or WeChat Pay according to
 * payType. Alipay results come back through onSuccess, onFailure and onCancel; success and failure
 * reload the balance, and success also resets the selection.
 */
package com.prisalin.agentapp.function.smsRecharge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import agent.util.ClipboardUtil;
import agent.util.LogUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import com.insthub.cat.android.R;
import com.star.client.common.mvp.BaseMvpActivity;
import com.star.client.common.net.http.HttpTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.prisalin.agentapp.function.mine.activity.alipay.AliPay;
import com.prisalin.agentapp.function.mine.activity.alipay.PayResult;
import com.prisalin.agentapp.function.smsRecharge.adapter.SmsOptionAdapter;
import com.prisalin.agentapp.function.smsRecharge.listener.OptionSelectListener;
import com.prisalin.agentapp.function.smsRecharge.bean.RechargeSmsOrderReq;
import com.prisalin.agentapp.function.smsRecharge.bean.RechargeSmsOrderRes;
import com.prisalin.agentapp.function.smsRecharge.bean.SmsOption;
import com.prisalin.agentapp.function.smsRecharge.bean.manager.RechargeManager;
import com.prisalin.agentapp.function.smsRecharge.presenter.SmsRechargeModel;
import com.prisalin.agentapp.function.smsRecharge.presenter.SmsRechargePresenter;
import com.prisalin.agentapp.function.smsRecharge.presenter.SmsRechargeView;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONObject;

/**
 * One object receives presenter updates, package selections, clicks and Alipay results, so all of
 * them share the fields below.
 */
public class SmsRechargeActivity extends BaseMvpActivity<SmsRechargeModel, SmsRechargeView, SmsRechargePresenter> implements SmsRechargeView, View.OnClickListener, OptionSelectListener, AliPay.AlipayCallback {

    private TextView balanceView;
    private RecyclerView optionsList;
    private TextView delView, countView, addView, detailView, sumView, moneyView;
    private TextView discountTimeView;
    private ImageButton alipayCheck;
    private ImageButton weixinCheck;
    private LinearLayout alipayLayout;
    private LinearLayout weixinLayout;
    private Button buyButton;
    private SmsOptionAdapter optionAdapter ;
    /**
     * Quantity of the chosen package; starts at 1 and is set back to 1 after a successful payment.
     */
    private int count = 1;
    private SmsOption selectedOption = null;
    /**
     * Amount string with two decimals, written only by refreshSummary and sent with the order.
     */
    private String payAmount;
    /**
     * Number of SMS bought, count times the package's SMS count; e.g. 3 × 1000 = 3000.
     */
    private int totalPrice;
    private int giveAmount ;
    /**
     * Package type from showOptions; 0 gives an order remark without the gift part.
     */
    private int optionType = 0;
    /**
     * Discount flag from showOptions; giveAmount is counted only when it is 1.
     */
    private  int promoFlag = 0;
    private String promoCode;
    /**
     * Either "alipay" or "wx"; orderTask sends every value other than "alipay" to WeChat Pay.
     */
    private String payType;

    /**
     * Handles the order reply; each failed check shows a toast and stops, so a payment starts only
     * when the body, result flag, data and pay info are all present.
     */
    HttpTask<RechargeSmsOrderReq,RechargeSmsOrderRes> orderTask = new HttpTask<RechargeSmsOrderReq, RechargeSmsOrderRes>(this){
        @Override
        public void onTrueMsg(RechargeSmsOrderReq req, RechargeSmsOrderRes res) {
            RechargeSmsOrderRes.Response response = res.getBody();
            if (response == null) {
                ToastUtils.showToast("暂无数据");return;
            }
            LogUtils.error(response.isResult()+"--------------");
            if(!response.isResult()){
                String msg=response.getMessage();
                if(StringUtils.isBlank(msg)){msg="接口异常";}
                ToastUtils.showToast(msg);return;
            }
            RechargeSmsOrderRes.Response.DataBean dto=response.getData();if(dto==null){ToastUtils.showToast("接口异常");return;}
            String info=dto.getPayInfo();if(StringUtils.isBlank(info)){ToastUtils.showToast("接口异常");return;}
            // Alipay reports back through this activity's callback methods; the WeChat branch has
            // no callback here.
            if(payType.equals("alipay")){AliPay aliPay=new AliPay(SmsRechargeActivity.this);aliPay.pay(SmsRechargeActivity.this,info);}
            else{
                startWxPay(info);
            }
        }
    };


    /**
     * Parses the pay info as JSON and, unless it has a "retcode" key, copies appid, partnerid,
     * prepayid, noncestr, timestamp and sign into a PayReq; any exception, such as a missing key,
     * ends the method without sending.
     */
    private void startWxPay(String paramArg){
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        try{JSONObject json = new JSONObject(paramArg);
            if(!json.has("retcode") ){
                PayReq req = new PayReq();
                req.appId = json.getString("appid");
                req.partnerId = json.getString("partnerid");
                req.prepayId = json.getString("prepayid");
                req.nonceStr = json.getString("noncestr");
                req.timeStamp = json.getString("timestamp");
                req.packageValue = "Sign=WXPay";
                req.sign = json.getString("sign");
                req.extData= "app data";
                api.sendReq(req);
            }
        }catch(Exception e){}
    }



    /**
     * Keeps an existing adapter if there is one; orientation 0 is RecyclerView's horizontal value,
     * so packages scroll sideways.
     */
    private void initAdapter(){

        if (optionAdapter == null) {
            optionAdapter = new SmsOptionAdapter(this);
        }
        optionAdapter.setListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(0);
        optionsList.setLayoutManager(linearLayoutManager);
        optionsList.setItemAnimator(new DefaultItemAnimator());
        optionsList.setAdapter(optionAdapter);
    }

    /**
     * Must run after initView binds the views, because it sets listeners on them; it then asks the
     * presenter for the balance and the package list.
     */
    private void initData(){

        delView.setOnClickListener(this);
        addView.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        alipayCheck.setOnClickListener(this);
        weixinCheck.setOnClickListener(this);
        buyButton.setOnClickListener(this);

        initAdapter();

        if (null != presenter) {
            presenter.requestBalance(SmsRechargeActivity.this);
            presenter.requestOptions(SmsRechargeActivity.this);
            presenter.attachView(this);
        }
    }

    /**
     * Returns the screen to no package, quantity 1 and a zero amount after a successful payment;
     * the adapter is given position -1 so no package stays highlighted.
     */
    private void initSounds(){

        if(null != optionAdapter){
            optionAdapter.setSelectedPosition(-1);
        }
        selectedOption = null;

        count = 1;
        countView.setText("1");
        detailView.setText("");
        sumView.setText("");

        moneyView.setText("¥ 0.00");
    }

    private void refreshSummary(){

        // With no package or a zero quantity only the shown amount is zeroed; payAmount,
        // totalPrice and giveAmount keep their last values.
        if(selectedOption == null || count==0 ){
            moneyView.setText("¥ 0.00");
            return;
        }
        double optionFee ;
        int optionSum;
        double sumFee ;
        try {
            // Price per SMS times SMS per package times quantity, e.g. 0.05 × 1000 × 2 = 100.0;
            // text that is not a number shows a toast and leaves all state unchanged.
            optionFee = Double.valueOf(selectedOption.getOptionDetail());
            optionSum = Integer.valueOf(selectedOption.getOptionSum());
            sumFee = optionFee*optionSum* count;
        }catch (NumberFormatException e){
            e.printStackTrace();
            ToastUtils.showToast("接口异常");
            return;
        }
        try {
            // Formats to three decimals, then to cents: a trailing 0 is dropped, so "100.000"
            // becomes "100.00"; otherwise the third decimal is cut and one cent added, so 0.451
            // becomes 0.45 and then "0.46", rounding any part of a cent up.
            payAmount =new DecimalFormat("##0.000").format(sumFee);
            String substr = payAmount.substring(0, payAmount.length()-1);
            if(StringUtils.allNonEmptyAndEqual("0",payAmount.substring(payAmount.length()-1))){
                payAmount = substr;
            }else{
                sumFee =Double.valueOf(substr);
                sumFee +=0.01;
                payAmount = new DecimalFormat("##0.00").format(sumFee);
            }

            totalPrice = count* optionSum;
            // Gift SMS per package, with empty text counted as 0; e.g. 3 packages with a gift of
            // "50" give 150.
            if(promoFlag==1){
                String currCount = selectedOption.getGiveCount();
                int giveCount = 0;
                if(!TextUtils.isEmpty(currCount)){
                    giveCount = Integer.valueOf(currCount);
                }
                giveAmount = count * giveCount;
            }else{
                giveAmount = 0;
            }

            moneyView.setText("¥" + payAmount);

        } catch (NumberFormatException e) {
            e.printStackTrace();
            ToastUtils.showToast("接口异常");
            return;
        }
    }

    /**
     * The count label always updates, but the sum text and amount change only once a package is
     * chosen.
     */
    @Override
    public void showCount(int curCount) {
        this.count = curCount;
        countView.setText(curCount+"");
        if(selectedOption == null){
            return;
        }
        String detailText = ",共"+curCount+"个";
        sumView.setText(detailText);
        refreshSummary();

    }

    @Override
    public void showBalance(int balance) {
        balanceView.setText("账户余额：  "+balance+"条");
    }

    @Override
    protected void init() {
        super.init();

        setContentView(R.layout.activity_sms_recharge);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setLeftButton("短信充值");
    }

    /**
     * Binds the views, then makes Alipay the default method before initData wires the clicks.
     */
    @SuppressLint("WrongViewCast")
    @Override
    protected void initView() {
        super.initView();
       balanceView = findViewById(R.id.tv_sms_balance);
        optionsList= findViewById(R.id.rv_sms_options);
        delView= findViewById(R.id.tv_options_del);
        countView= findViewById(R.id.tv_options_count);
        addView= findViewById(R.id.tv_options_add);
        detailView= findViewById(R.id.tv_options_detail);
        sumView= findViewById(R.id.tv_options_sum);
        moneyView= findViewById(R.id.tv_summary_money);
        discountTimeView= findViewById(R.id.tv_discount_time);
        alipayCheck= findViewById(R.id.cb_alipay);
        weixinCheck= findViewById(R.id.cb_weixin);
        alipayLayout= findViewById(R.id.ll_alipay);
        weixinLayout= findViewById(R.id.ll_weixin);
        buyButton=  findViewById(R.id.btn_sms_buy);
        //默认选择支付宝
        alipayCheck.setImageResource(R.drawable.common_check_highlight);
        // The chosen method's row is disabled and the other enabled, so only the unchosen row
        // reacts to taps; both check icons stay clickable.
        alipayLayout.setEnabled(false);
        weixinCheck.setImageResource(R.drawable.common_check_normal);
        weixinLayout.setEnabled(true);
        payType = "alipay";

        initData();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.tv_options_del:
                 // Decrease is ignored at zero; the presenter gets the current count and an action
                 // key rather than a new value.
                 if (count==0) {
                     return;
                 }
                 if(null != presenter){presenter.changeCount(count,"option_del"); }
                 break;
            case R.id.tv_options_add:
                if(null != presenter){presenter.changeCount(count,"option_add"); }
                break;
            case R.id.ll_alipay:
            case R.id.cb_alipay:
                   alipayCheck.setImageResource(R.drawable.common_check_highlight);
                    alipayLayout.setEnabled(false);
                    weixinCheck.setImageResource(R.drawable.common_check_normal);
                    weixinLayout.setEnabled(true);
                    payType = "alipay";
                break;
            case R.id.ll_weixin:
            case R.id.cb_weixin:

                alipayCheck.setImageResource(R.drawable.common_check_normal);
                alipayLayout.setEnabled(true);
                weixinCheck.setImageResource(R.drawable.common_check_highlight);
                weixinLayout.setEnabled(false);
                payType = "wx";
                break;
            case R.id.btn_sms_buy:

                // Checks in order that a package is chosen, the quantity and total are not zero,
                // and an amount string exists.
                if(selectedOption==null){ToastUtils.showToast("请选择充值套餐");
                return;}
                if(count==0 || totalPrice==0){
                    ToastUtils.showToast("请选择套餐数量");
                    return;
                }
                if(StringUtils.isBlank(payAmount)){ToastUtils.showToast("请选择充值套餐");
                return;}
                String remark ;
                // Remark sent with the order: price per SMS and SMS count, plus the gift count,
                // empty as "0", when optionType is not 0.
                if(optionType == 0){
                    remark =   selectedOption.getOptionDetail()+"元/条,"+selectedOption.getOptionSum()+"条";
                }else{
                    String currCount = TextUtils.isEmpty(selectedOption.getGiveCount())?"0":selectedOption.getGiveCount();
                    remark =   selectedOption.getOptionDetail()+"元/条,"+selectedOption.getOptionSum()+"条、新用户赠送"+currCount+"条";
                }
                String deviceID = ClipboardUtil.getDeviceId(SmsRechargeActivity.this);
                // Amount, payment type, totals, gift, remark, quantity, promo code and device id
                // go into the order request; its reply arrives in orderTask.
                RechargeManager.createSmsRechargeOrder(orderTask,payAmount,payType,String.valueOf(totalPrice),String.valueOf(giveAmount),remark,String.valueOf(count),promoCode,deviceID);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCancel(PayResult result) {
        ToastUtils.showToast("充值取消");
    }

    @Override
    public SmsRechargePresenter getPresenter() {
        // Returns a new presenter on each call.
        return new SmsRechargePresenter();
    }

    @Override
    public SmsRechargeModel getModel() {
        // Returns a new model on each call.
        return new SmsRechargeModel();
    }

    @Override
    public void onOptionSelected(SmsOption option) {

        // A null option is ignored and the previous choice kept.
        if(option == null){return;}
        selectedOption = option;
        detailView.setText("选择了"+selectedOption.getOptionDetail()+"元/条,"+selectedOption.getOptionSum()+"条");
        // Reuses showCount so the sum text matches the current quantity for the new package.
        showCount(count);
        refreshSummary();
    }

    @Override
    public SmsRechargeView getView() {
        return this;
    }

    @Override
    public void onSuccess(PayResult result) {

        // After Alipay success the balance is requested again, the view attached, and the screen
        // reset by initSounds.
        if (null != presenter) {
            presenter.requestBalance(SmsRechargeActivity.this);
            presenter.attachView(this);
        }
        ToastUtils.showToast("支付成功");
        initSounds();
    }

    @Override
    public void showOptions(List<SmsOption> options, int type, int hasDiscount, String discountTime,String discountCode){

        // Stores type and discount flag for refreshSummary and the order remark.
        optionType = type;
        promoFlag = hasDiscount;
        // The end-time label changes only when hasDiscount is 1; otherwise its visibility stays as
        // it was.
        if(hasDiscount == 1){
            if(type==1){
                discountTimeView.setVisibility(View.VISIBLE);
                discountTimeView.setText("优惠结束时间："+discountTime);
            }else{
                discountTimeView.setVisibility(View.GONE);
                discountTimeView.setText("");
            }
        }
        // For type 1 the promo code sent with orders is the discount time string; for other types
        // it is the discount code.
        promoCode = optionType ==1? discountTime : discountCode;
        optionAdapter.setOptions(options,hasDiscount);
    }

    @Override
    public void onFailure(PayResult result) {

        // Reloads the balance but keeps the package and quantity so the user can pay again.
        if (null != presenter) {
            presenter.requestBalance(SmsRechargeActivity.this);
            presenter.attachView(this);
        }
        ToastUtils.showToast("充值失败,请重试");
    }

}
