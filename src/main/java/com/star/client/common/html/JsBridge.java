/*
 * Exposes methods a WebView page can call through the JavaScript interface, and answers some of
 * them by running a script that calls back into the page. These calls arrive off the UI thread, so
 * replies are posted to the WebView and title changes go through runOnUiThread. doInNative hands
 * "call" requests to Router and ignores other actions.
 */
package com.star.client.common.html;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import app.support.Router;
import agent.util.ToastUtils;
import agent.util.GsonHelper;
import agent.util.LogUtils;
import agent.util.StringUtils;

import com.star.client.common.ui.activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {
    public static final String TAG = "a";

    public Context context;
    public WebView webView;

    public JsBridge(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    /**
     * Builds javascript:<methodName>CallBack('v1','v2',...) from the map values in HashMap
     * iteration order, so the argument order is not fixed when there is more than one entry, and
     * the keys are not used. The trailing comma is replaced by the closing parenthesis, so doHttp
     * with a single value v gives javascript:doHttpCallBack('v').
     */
    private String buildCallbackScript(String methodName, Map<String, String> paramsMap) {
        StringBuilder result = new StringBuilder();
        result.append("javascript:");
        result.append(methodName).append("CallBack(");

        for (String param : paramsMap.keySet()) {
            result.append("'").append(paramsMap.get(param)).append("',");
        }

        result.replace(result.length() - 1, result.length(), ")");
        return result.toString();
    }

    @JavascriptInterface
    public void doHttp(String url) {
        LogUtils.infoWithTag(TAG, "doHttp : " + url);
        // Shows the url as a toast; no HTTP request is made here, and the page only gets a
        // callback carrying fixed name and sex values.
        ToastUtils.show(url);

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("name", "tester");
        paramsMap.put("sex", "boy");

        String script = buildCallbackScript("doHttp", paramsMap);

        // loadUrl must run on the WebView's thread, so it is posted rather than called from the
        // bridge thread.
        webView.post(() -> webView.loadUrl(script));
    }

    @JavascriptInterface
    public void getMemberInfo() {
        LogUtils.infoWithTag(TAG, "getMemberInfo");

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("phone", "13800000000");

        String script = buildCallbackScript("getMemberInfo", paramsMap);

        webView.post(() -> webView.loadUrl(script));
    }

    @JavascriptInterface
    public void doInNative(String content) {
        LogUtils.infoWithTag(TAG, "doInNative : " + content);

        NativeCallInfo info = null;
        try {
            // A parse failure is logged and leaves info null, which ends the call below.
            info = GsonHelper.parseObject(content, NativeCallInfo.class);
        } catch (Exception e) {
            LogUtils.errorWithTag(TAG, "parse DoNativeInfo error", e);
        }
        if (info == null) {
            return;
        }
        // Only the "call" action is routed; its params string is passed to Router unchanged.
        if (StringUtils.allNonEmptyAndEqual(info.getAction(), "call")) {
            Router.getInstance(context).call(info.getParams());
        }
    }

    @JavascriptInterface
    public void setNativeTitle(String content) {
        LogUtils.infoWithTag(TAG, "setNativeTitle : " + content);
        ToastUtils.show(content);

        // Acts only when the bridge was created with a BaseActivity. The content must be JSON with
        // a title key; otherwise the JSONException is printed and the title stays as it is.
        if (context instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) context;
            try {
                JSONObject jsonObject = new JSONObject(content);
                String title = jsonObject.getString("title");
                baseActivity.runOnUiThread(() -> baseActivity.setTitleText(title));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Target of JSON parsing in doInNative: a carries the action and b the parameters passed to
     * Router.
     */
    private class NativeCallInfo {
        // 字段名即JSON键名，由解析器按名称映射
        private String a;
        private String b;

        public String getAction() {
            return a;
        }

        public String getParams() {
            return b;
        }
    }
}
