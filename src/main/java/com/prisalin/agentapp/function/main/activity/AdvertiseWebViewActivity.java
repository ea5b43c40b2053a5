/*
 * Shows an advertisement page in a WebView. When the user leaves by the back arrow or the back
 * key, it opens LoginActivity if the "isLogin" extra was true and HomeActivity otherwise. The url
 * and title come from the launching intent, and a blank url leaves the WebView unconfigured and
 * empty.
 */
package com.prisalin.agentapp.function.main.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import agent.util.StringUtils;

import com.insthub.cat.android.R;
import com.star.client.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.function.user.activity.LoginActivity;

/**
 * 横版广告显示
 */
public class AdvertiseWebViewActivity extends BaseActivity {


    private String url; // 广告链接
    /**
     * Read from the "isLogin" extra with a false default, so it is never null when initSounds
     * unboxes it.
     */
    private Boolean isLogin;
    private WebView webView;
    private String title; // 广告标题

    //跳转下一个页面
    private void initSounds(){
        Intent intent=new Intent();
        if (isLogin) {
            intent.setClass(this, LoginActivity.class);
        } else {
            intent.setClass(this, HomeActivity.class);
        }
        startActivity(intent);
        finish();
    }
    protected void init() {
        super.init();
        this.setContentView(R.layout.activity_advertise_web_view);
        this.url = this.getIntent().getStringExtra("url");
        this.title = this.getIntent().getStringExtra("title");
        this.isLogin = this.getIntent().getBooleanExtra("isLogin", false);
    }

    protected void initActionBar() {
        super.initActionBar();
        this.setActionBarLayout(R.layout.common_top_bar);
        this.setTitleAndRight(this.title);
        this.findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                initSounds();
            }
        });
    }

    protected void initView() {
        super.initView();
        this.webView = (WebView) this.findViewById(R.id.wv_active_advert);
        if(StringUtils.isBlank(this.url)) {
            return;
        }
        this.configureWebView(this.webView);
    }

    /**
     * Back still runs the default handling before moving on to the next screen.
     */
    public void onBackPressed() {
        super.onBackPressed();
        initSounds();

    }


    /**
     * Detaches the WebView from its parent and empties it before destroy() is called on it, all
     * before the activity itself is torn down.
     */
    protected void onDestroy() {
        if(this.webView != null) {
            if(this.webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) this.webView.getParent()).removeView(this.webView);
            }
            this.webView.removeAllViews();
            this.webView.destroy();
        }

        super.onDestroy();
    }

    /**
     * Turns off saving of passwords and form data, enables JavaScript, zoom and wide viewport,
     * then loads the ad url.
     */
    private void configureWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setCacheMode(1);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setSupportZoom(true);
        webView.setInitialScale(70);
        webView.setVerticalScrollbarOverlay(true);

        webView.loadUrl(this.url);
        // Links clicked in the page load into this same WebView; returning true tells the WebView
        // that the load was handled here.
        webView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String newUrl) {
                webView.loadUrl(newUrl);
                return true;
            }


        });
    }

}
