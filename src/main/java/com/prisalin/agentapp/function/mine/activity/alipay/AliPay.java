package com.prisalin.agentapp.function.mine.activity.alipay;

import android.app.Activity;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Starts an Alipay app payment for a prepared order string and reports the outcome.
 * <p>
 * The payment itself is done by the Alipay SDK's PayTask (com.alipay.sdk.app.PayTask.payV2),
 * which blocks, so it runs on a worker thread; the callback is called on the main thread. The SDK
 * is looked up at run time: a build without it reports a failure instead of paying.
 */
public class AliPay {

    /** Outcome of pay(); exactly one method is called per payment. */
    public interface AlipayCallback {
        void onSuccess(PayResult result);

        void onFailure(PayResult result);

        void onCancel(PayResult result);
    }

    private static final String PAY_TASK = "com.alipay.sdk.app.PayTask";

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

    @SuppressWarnings("unchecked")
    private PayResult runPayTask(String orderInfo) {
        try {
            Class<?> taskClass = Class.forName(PAY_TASK);
            Constructor<?> constructor = taskClass.getConstructor(Activity.class);
            Object task = constructor.newInstance(activity);
            Method payV2 = taskClass.getMethod("payV2", String.class, boolean.class);
            Map<String, String> raw = (Map<String, String>) payV2.invoke(task, orderInfo, true);
            return new PayResult(raw);
        } catch (ClassNotFoundException e) {
            return new PayResult(PayResult.STATUS_FAILED, "未集成支付宝SDK", null);
        } catch (Exception e) {
            return new PayResult(PayResult.STATUS_FAILED, "支付宝调用失败：" + e, null);
        }
    }
}
