/*
 * Base activity that shows a web page: it sets the shared layout and creates a WebView in code
 * inside the ll_html container. It configures the WebView through WebViewHelper, loads the URL a
 * subclass gives from getUrl, and destroys it in onDestroy.
 */
package com.star.client.common.html;

import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import app.support.WebViewHelper;
import agent.util.StringUtils;

import com.insthub.cat.android.R;
import com.star.client.common.ui.activity.BaseActivity;

/**
 * 带有WebView的Activity
 */

public abstract class BaseHtmlActivity extends BaseActivity {
    private LinearLayout htmlContainer;

    public WebView webView;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_base_html);
    }

    @Override
    protected void initView() {
        super.initView();
        htmlContainer = findViewById(R.id.ll_html);
        // Built in code with the activity and sized to fill the container.
        webView = new WebView(activity);
        htmlContainer.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    protected void initSounds() {
        //初始化WebView
        WebViewHelper helper = new WebViewHelper();
        helper.setupWebView(activity, webView);

        //请求
        String url = getUrl();
        // A blank URL leaves the WebView configured but empty.
        if (StringUtils.isBlank(url)) {
            return;
        }
        helper.loadPage(webView, url);
    }

    public abstract String getUrl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate and relies on initView having already created webView.
        initSounds();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Child views are removed before destroy, and the field is nulled so a second call
            // does nothing.
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }
}
