/*
 * Shows the web page named by the "url" intent extra in a WebView that is built in code and placed
 * in webFrameLayout. BaseActivity's hooks set the page layout in init and the top bar in
 * initActionBar. initView then looks up the frame, configures and loads the WebView. initView
 * relies on the layout from init already being set, or findViewById cannot find the frame. Apart
 * from progress, every client callback just calls the default behaviour, and onDestroy detaches
 * and destroys the WebView.
 */
package com.prisalin.agentapp.function.mine.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.os.PersistableBundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import agent.util.ViewRemover;

import com.insthub.cat.android.R;
import com.star.client.common.ui.activity.BaseActivity;

public class PrisalinHtmlActivity extends BaseActivity {

    private FrameLayout webFrameLayout;
    private WebView webView;
    /**
     * Both clients are created with the activity and attached to the WebView in initView.
     */
    private WebViewClient webViewClient = new ViewClient();
    private ChromeClient webChromeClient = new ChromeClient();

    private String url;

    private class ChromeClient extends WebChromeClient {

    	@Override
    	public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture,
    			Message resultMsg) {
    		return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    	}

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // WebView reports progress from 0 to 100, and Activity.setProgress takes 0 to 10000,
            // so 45 becomes 4500.
            setProgress(newProgress * 100);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
            super.onReceivedTouchIconUrl(view, url, precomposed);
        }
    }

    private class ViewClient extends WebViewClient {

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning the default result lets the WebView load followed links itself rather than
            // handing them to another app.
            return super.shouldOverrideUrlLoading(view, url);
        }

    }

	@Override
    protected void init() {
        super.init();
        setContentView(R.layout.common_webview);
    }
    
    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setLeftButton("蓝鲸超市");
    }
    
    @Override
    protected void initView() {
        super.initView();
        url = getIntent().getStringExtra("url");
        webFrameLayout = (FrameLayout) findViewById(R.id.webFrameLayout);
        // Built with the application context, not the activity, and inserted at index 0 so it sits
        // beneath any other children of the frame.
        webView = new WebView(getApplicationContext());
        webFrameLayout.addView(webView, 0);
        WebSettings settings = webView.getSettings();
        // JavaScript is on, zoom uses the built-in controls, and the wide viewport with overview
        // mode fits the page to the screen width.
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true); // 开启缩放模式
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        webView.loadUrl(url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The view is removed from the frame and emptied before destroy, so it is no longer in the
        // hierarchy when it is torn down.
        if (webView != null) {
            webFrameLayout.removeView(webView);
            webView.removeAllViews(); // 删除所有views
            webView.destroy();


        }
        ViewRemover.remove(webFrameLayout, webView);
    }
}
