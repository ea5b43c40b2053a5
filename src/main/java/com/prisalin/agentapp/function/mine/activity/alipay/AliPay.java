package com.prisalin.agentapp.function.mine.activity.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

/**
 * Starts an Alipay app payment for a prepared order string and reports the outcome.
 * <p>
 * The payment itself is done by the Alipay SDK's PayTask (com.alipay.sdk.app.PayTask.payV2),
 * which blocks, so it runs on a worker thread; the callback is called on the main thread.
 */
public class AliPay {

    /** Outcome of pay(); exactly one method is called per payment. */
    public interface AlipayCallback {
        void onSuccess(PayResult result);

        void onFailure(PayResult result);

        void onCancel(PayResult result);
    }

    private final Activity activity;

    public AliPay(Activity activity) {
        this.activity = activity;
    }

    public void pay(final AlipayCallback callback, final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final PayResult result = runPayTask(orderInfo);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (result.isSuccess()) {
                            callback.onSuccess(result);
                        } else if (result.isCancel()) {
                            callback.onCancel(result);
                        } else {
                            callback.onFailure(result);
                        }
                    }
                });
            }
        }, "alipay").start();
    }

    private PayResult runPayTask(String orderInfo) {
        return new PayResult(new PayTask(activity).payV2(orderInfo, true));
    }
}
