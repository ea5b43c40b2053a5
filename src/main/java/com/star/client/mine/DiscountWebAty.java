/*
 * Hosts a web activity page in a DWebView and exposes a JavaScript bridge to it. init pushes the
 * web view below the status bar, then initSounds configures WebSettings, loads the page with the
 * user's id and token as query parameters and registers the bridge. The page calls shareImage with
 * a base64 data URI, which is written as a JPEG in the external cache and passed to the share
 * helper, or toWithDraw with JSON, which opens CashAty and closes this screen.
 */
package com.star.client.mine;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import app.support.UserManager;
import agent.util.ToastUtils;

import com.insthub.cat.android.R;
import com.star.client.common.ui.activity.BaseActivity;
import com.star.client.utils.ShareHelper;
import com.star.client.utils.StatusBarUtils;

import java.io.FileOutputStream;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;

public class DiscountWebAty extends BaseActivity implements View.OnClickListener {

    private DWebView webView;

    public class DiscountWebJsBridge {
        @JavascriptInterface
        public String shareImage(Object obj) {
            String imageBase64Data = String.valueOf(obj);
            // The file name is the current time in milliseconds, so two shares in the same
            // millisecond would write the same file.
            String imgName = getExternalCacheDir().getAbsolutePath() + "/" + new Date().getTime() + ".jpg";
            try {
                // strip the data URI prefix before decoding
                String trueBase64Data = imageBase64Data.substring(imageBase64Data.indexOf(",") + 1);
                // With no comma indexOf returns -1, so substring(0) keeps the whole string;
                // "data:image/jpeg;base64,xyz" becomes "xyz".
                saveBase64Image(trueBase64Data, imgName);
                ShareHelper.shareWithSource("云海商城", "膨胀红包", imgName, DiscountWebAty.this);
            } catch (Exception e) {
                ToastUtils.show("分享失败！");
            }
            return obj + "［syn call］";
        }

        @JavascriptInterface
        public String toWithDraw(Object obj) {
            try {
                // Expects a JSON object with string fields activityDetailId and sumMoney; a
                // missing field throws JSONException, shows a toast and keeps this page open.
                JSONObject data = new JSONObject(String.valueOf(obj));
                Intent intent = new Intent(DiscountWebAty.this, CashAty.class);
                intent.putExtra("activityDetailId", data.getString("activityDetailId"));
                intent.putExtra("sumMoney", data.getString("sumMoney"));
                startActivity(intent);
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtils.show("提现失败！");
            }
            return obj + "［syn call］";
        }
    }

    public static void saveBase64Image(String base64Str, String path) throws Exception {
        // Invalid base64 makes decode throw, and that exception reaches the caller; the finally
        // block closes the stream even when the write fails.
        byte[] bytes = Base64.decode(base64Str, Base64.DEFAULT);
        FileOutputStream fos = new FileOutputStream(path);
        try {
            fos.write(bytes);
        } finally {
            fos.close();
        }
    }

    private void initSounds() {
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setAppCacheEnabled(true);
        // Cached content is used whenever present, even if expired, and the network only when
        // nothing is cached.
        mWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebSettings.setDisplayZoomControls(true);
        mWebSettings.setDefaultFontSize(12);
        // Replaces the whole user agent, so the page sees only this value.
        mWebSettings.setUserAgentString("demoAppAndroid");

        String userId = UserManager.getUserInfo().getUser_id();
        String token = UserManager.getUserInfo().getToken();
        String url = "https://www.platform.example/app/client/redActivity/home?user_id=" + userId + "&token=" + token;
        webView.loadUrl(url);
        // Registered in the default (null) namespace, so the page calls the bridge methods by
        // their bare names.
        webView.addJavascriptObject(new DiscountWebJsBridge(), null);
        // Remote debugging of web contents is on only when the app is built debuggable.
        DWebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_discount_web);
        actionBarInitialized = true;
        StatusBarUtils.setStatusBarStyle(this, false, false);
        LinearLayout.LayoutParams rParams = (LinearLayout.LayoutParams) findView(R.id.web_view).getLayoutParams();
        // The web view's parent must use LinearLayout params for this cast; the top margin becomes
        // the status bar height so page content starts below it.
        rParams.setMargins(rParams.leftMargin, BaseActivity.getStatusBarHeight(this), rParams.rightMargin, rParams.bottomMargin);
        webView= findView(R.id.web_view);
        initSounds();
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
