/*
 * Stand-in for the Alipay SDK's payment task (com.alipay.sdk.app.PayTask). The SDK is not served by
 * a public registry, and its payV2 hands the signed order to the Alipay app, which is not here: the
 * stand-in reads the order and answers as Alipay does when the user leaves the cashier without
 * paying (resultStatus "6001"), so nothing is ever paid.
 *
 * Test hook (not in the real SDK): PayTask.payNext() makes the next payV2 answer paid ("9000"),
 * once, with Alipay's response for the order it was given.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static boolean payNext;

    public PayTask(Activity activity) {
    }

    /**
     * Pays the order string (URL-encoded pairs, as AlipayOrderBuilder makes them). Answers the
     * SDK's map: resultStatus, memo, result (Alipay's signed response, empty when not paid).
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        boolean paid;
        synchronized (PayTask.class) {
            paid = payNext;
            payNext = false;
        }
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", paid ? "9000" : "6001");
        answer.put("memo", paid ? "" : "用户中途取消");
        answer.put("result", paid ? response(orderInfo) : "");
        return answer;
    }

    /** Test hook: the next payment is paid. */
    public static synchronized void payNext() {
        payNext = true;
    }

    /** alipay_trade_app_pay_response for the order: its app id, trade number and amount. */
    private static String response(String orderInfo) {
        Map<String, String> order = new HashMap<>();
        for (String pair : orderInfo.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    order.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    order.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        try {
            JSONObject biz = new JSONObject(order.containsKey("biz_content") ? order.get("biz_content") : "{}");
            JSONObject paid = new JSONObject();
            paid.put("code", "10000");
            paid.put("msg", "Success");
            paid.put("app_id", order.get("app_id"));
            paid.put("out_trade_no", biz.optString("out_trade_no"));
            paid.put("trade_no", String.valueOf(System.currentTimeMillis()));
            paid.put("total_amount", biz.optString("total_amount"));
            return new JSONObject().put("alipay_trade_app_pay_response", paid).toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
