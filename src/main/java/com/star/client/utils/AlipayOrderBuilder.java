package com.star.client.utils;

import android.util.Base64;

import agent.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds the order string handed to the Alipay app-pay SDK for one order (API
 * alipay.trade.app.pay, RSA2 signature).
 * <p>
 * The parameters are sorted by name; the signature is SHA256withRSA over "k1=v1&k2=v2..." of the
 * raw values, and the result is the same pairs with URL-encoded values plus "&sign=...".
 * The app id and the merchant's PKCS#8 private key (Base64) are placeholders to be filled in for a
 * real merchant account; while the key is not a valid key the order goes out unsigned, which
 * Alipay refuses, so no payment can happen by accident.
 */
public class AlipayOrderBuilder {

    public static final String APP_ID = "YOUR_ALIPAY_APP_ID";
    public static final String RSA2_PRIVATE_KEY = "YOUR_ALIPAY_RSA2_PRIVATE_KEY";
    private static final String CHARSET = "utf-8";
    private static final String SUBJECT = "订单支付";

    /**
     * @param amount  total in yuan, e.g. "12.50"
     * @param orderId the app's order id, sent as out_trade_no
     */
    public static String buildSignedOrderInfo(String amount, String orderId) throws UnsupportedEncodingException {
        Map<String, String> params = new TreeMap<>();
        params.put("app_id", APP_ID);
        params.put("biz_content", bizContent(amount, orderId));
        params.put("charset", CHARSET);
        params.put("method", "alipay.trade.app.pay");
        params.put("sign_type", "RSA2");
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        params.put("version", "1.0");

        List<String> raw = new ArrayList<>();
        List<String> encoded = new ArrayList<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            raw.add(entry.getKey() + "=" + entry.getValue());
            encoded.add(entry.getKey() + "=" + URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        String orderInfo = join(encoded);
        String sign = sign(join(raw));
        if (sign == null) {
            LogUtils.error("Alipay private key is not configured; the order is not signed");
            return orderInfo;
        }
        return orderInfo + "&sign=" + URLEncoder.encode(sign, "UTF-8");
    }

    private static String bizContent(String amount, String orderId) {
        JSONObject biz = new JSONObject();
        try {
            biz.put("timeout_express", "30m");
            biz.put("product_code", "QUICK_MSECURITY_PAY");
            biz.put("total_amount", amount);
            biz.put("subject", SUBJECT);
            biz.put("out_trade_no", orderId);
        } catch (JSONException e) {
            // put only fails for non-finite numbers; every value here is a string.
        }
        return biz.toString();
    }

    private static String join(List<String> pairs) {
        StringBuilder sb = new StringBuilder();
        for (String pair : pairs) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(pair);
        }
        return sb.toString();
    }

    /** Base64 SHA256withRSA signature, or null when the key cannot be read. */
    private static String sign(String content) {
        try {
            byte[] keyBytes = Base64.decode(RSA2_PRIVATE_KEY, Base64.DEFAULT);
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
            Signature signature = Signature.getInstance("SHA256WithRSA");
            signature.initSign(key);
            signature.update(content.getBytes(CHARSET));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
