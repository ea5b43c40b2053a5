package com.prisalin.agentapp.function.mine.activity.pay;

import android.app.Activity;

/**
 * Alipay payment for screens that implement the callback themselves (onPaySuccess /
 * onPayFailure / onPayCancel). The payment runs as in the client's alipay.AliPay; the callback is
 * called on the main thread.
 */
public class AliPay {

    public interface AlipayCallback {
        void onPaySuccess(PayResult result);

        void onPayFailure(PayResult result);

        void onPayCancel(PayResult result);
    }

    private final com.prisalin.agentapp.function.mine.activity.alipay.AliPay delegate;

    public AliPay(Activity activity) {
        this.delegate = new com.prisalin.agentapp.function.mine.activity.alipay.AliPay(activity);
    }

    public void pay(final AlipayCallback callback, String orderInfo) {
        delegate.pay(new com.prisalin.agentapp.function.mine.activity.alipay.AliPay.AlipayCallback() {
            @Override
            public void onSuccess(com.prisalin.agentapp.function.mine.activity.alipay.PayResult result) {
                if (callback != null) {
                    callback.onPaySuccess(new PayResult(result));
                }
            }

            @Override
            public void onFailure(com.prisalin.agentapp.function.mine.activity.alipay.PayResult result) {
                if (callback != null) {
                    callback.onPayFailure(new PayResult(result));
                }
            }

            @Override
            public void onCancel(com.prisalin.agentapp.function.mine.activity.alipay.PayResult result) {
                if (callback != null) {
                    callback.onPayCancel(new PayResult(result));
                }
            }
        }, orderInfo);
    }
}
