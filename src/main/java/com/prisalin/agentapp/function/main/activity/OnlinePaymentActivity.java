/*
 * Collects a waybill number and an amount, lets the user pick sender or receiver as payer, and
 * asks MainNetManager for an online-payment QR code. onClick checks the two required fields,
 * stores the amount in a field and hands moneyTask to the request. moneyTask's success callback
 * then opens ReceiverMoneyNextActivity with the returned QR code and that stored amount, or shows
 * the server's message.
 */
package com.prisalin.agentapp.function.main.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import agent.util.StringUtils;
import agent.util.ToastUtils;

import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.function.main.net.ReceiverMoneyReq;
import com.prisalin.agentapp.function.main.net.ReceiverMoneyRes;
import com.prisalin.agentapp.function.main.net.manager.MainNetManager;

/**
 * 在线收款: the collect-money QR code for a parcel, paid by its receiver or its sender. The QR code
 * and the amount go on to ReceiverMoneyNextActivity.
 */
public class OnlinePaymentActivity extends BaseActivity implements View.OnClickListener {
    private EditText shipIdInput;
    private EditText amountInput;
    private EditText sendPhoneInput;
    private EditText recePhoneInput;
    private RadioButton senderRadio;

    /**
     * Kept from the latest click so the response callback, which gets no amount of its own, can
     * forward it as "express_money".
     */
    private String amount;

    @Override
    protected void init() {
        super.init();
        // initView finds its views only in this layout, so the layout has to be set before those
        // lookups run.
        setContentView(R.layout.activity_online_payment);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setLeftButton("在线收款");
    }

    @Override
    protected void initView() {
        super.initView();
        shipIdInput = (EditText) findViewById(R.id.et_ship_id);
        amountInput = (EditText) findViewById(R.id.et_amount);
        sendPhoneInput = (EditText) findViewById(R.id.et_send_phone);
        recePhoneInput = (EditText) findViewById(R.id.et_rece_phone);
        senderRadio = (RadioButton) findViewById(R.id.rb_payer_sender);
        // Only the submit button gets this listener, so onClick treats every call as a submit and
        // never looks at v.
        findViewById(R.id.btn_receiver_money).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both fields are trimmed, so input of only spaces counts as blank and is rejected below;
        // the two phone numbers are not checked and may go out empty.
        String shipId = shipIdInput.getText().toString().trim();
        amount = amountInput.getText().toString().trim();
        if (StringUtils.isBlank(shipId)) {
            ToastUtils.show("请输入运单号");
            return;
        }
        if (StringUtils.isBlank(amount)) {
            ToastUtils.show("请输入收款金额");
            return;
        }
        // If the sender radio is unchecked, including when neither radio is checked, the receiver
        // type is used.
        String type = senderRadio.isChecked() ? MainNetManager.RECEIVE_MONEY_ONLINE_SENDER
                : MainNetManager.RECEIVE_MONEY_ONLINE_RECEIVER;
        MainNetManager.receiveMoneyOnLineRequest(moneyTask, type, shipId, amount,
                sendPhoneInput.getText().toString().trim(), recePhoneInput.getText().toString().trim());
    }

    /**
     * Built with the activity as its context when the activity object is created, and reused for
     * every submit.
     */
    HttpTask moneyTask = new HttpTask<ReceiverMoneyReq, ReceiverMoneyRes>(this) {
        @Override
        public void onTrueMsg(ReceiverMoneyReq req, ReceiverMoneyRes res) {
            // A missing body stops here, before isResult is called on null.
            if (res.getBody() == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            if (res.getBody().isResult()) {
                Intent intent = new Intent(OnlinePaymentActivity.this, ReceiverMoneyNextActivity.class);
                intent.putExtra("code", res.getBody().getData().getQrCode());
                intent.putExtra("express_money", amount);
                startActivity(intent);
            } else {
                // A blank server message is replaced by a generic error text.
                String message = res.getBody().getMessage();
                ToastUtils.show(StringUtils.isBlank(message) ? "接口异常" : message);
            }
        }

        @Override
        public void onFalseMsg(ReceiverMoneyReq req, ReceiverMoneyRes res) {
            super.onFalseMsg(req, res);
            ToastUtils.show(res.getMsg());
        }
    };
}
