package com.prisalin.agentapp.function.mine.activity.auth;

import android.app.Activity;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Asks Alipay to authorize this app for the user's account (to receive collections in it).
 * <p>
 * The authorization itself is done by the Alipay SDK's AuthTask (authV2), which blocks, so it
 * runs on a worker thread; the callback is called on the main thread. The SDK is looked up at run
 * time: a build without it reports the authorization as not granted.
 */
public class AliPayAuthHelper {

    /** Outcome of authorize(); exactly one method is called. */
    public interface AuthCallback {
        void onSuccess(AuthResult result);

        void onFailure(AuthResult result);
    }

    private static final String AUTH_TASK = "com.alipay.sdk.app.AuthTask";

    private final Activity activity;

    public AliPayAuthHelper(Activity activity) {
        this.activity = activity;
    }

    public void authorize(final AuthCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final AuthResult result = runAuthTask();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (result.isSuccess()) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFailure(result);
                        }
                    }
                });
            }
        }, "alipay-auth").start();
    }

    @SuppressWarnings("unchecked")
    private AuthResult runAuthTask() {
        try {
            Class<?> taskClass = Class.forName(AUTH_TASK);
            Object task = taskClass.getConstructor(Activity.class).newInstance(activity);
            Method authV2 = taskClass.getMethod("authV2", String.class, boolean.class);
            return new AuthResult((Map<String, String>) authV2.invoke(task, "apiname=com.alipay.account.auth", true));
        } catch (ClassNotFoundException e) {
            return new AuthResult(AuthResult.STATUS_FAILED, "未集成支付宝SDK，未授权", null);
        } catch (Exception e) {
            return new AuthResult(AuthResult.STATUS_FAILED, "支付宝授权失败：" + e, null);
        }
    }
}
