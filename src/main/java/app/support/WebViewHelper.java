/*
 * Prepares a WebView for the app's web pages and decides how links and location requests are
 * handled. setupWebView turns on JavaScript, storage, caching, file access and geolocation, adds
 * the JavaScript bridge and installs the two inner clients. The clients share pageHost: the page
 * client records the host of each page that starts loading, and the chrome client grants location
 * only to that host. Links to another host leave the WebView and open in an external app.
 */
package app.support;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import agent.util.FileUtils;
import agent.util.LogUtils;
import agent.util.StringUtils;

import com.star.client.common.html.JsBridge;

public class WebViewHelper {

    private static final String TAG = "c";
    /**
     * Both paths are built once when the class loads, from whatever cache path exists at that
     * moment.
     */
    private static final String cachePath = FileUtils.getCachePath() + "webCache";
    private static final String locationDbPath = FileUtils.getCachePath() + "webLocationDatabase";
    private WebViewClient pageClient = new PageClient();
    private WebChromeClient chromeClient = new GeoChromeClient();
    private String pageHost;

    public void setupWebView(Context context, WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCachePath(cachePath);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationDatabasePath(locationDbPath);
        webSettings.setGeolocationEnabled(true);
        webSettings.setSupportZoom(true);
        webView.addJavascriptInterface(new JsBridge(context, webView), "YDJavascript");
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebViewClient(pageClient);
        webView.setWebChromeClient(chromeClient);
    }

    public void loadPage(WebView webView, String url) {
        // A null view or a blank URL is ignored.
        if (webView != null && !StringUtils.isBlank(url)) {
            webView.loadUrl(url);
        }
    }

    public class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.infoWithTag(TAG, "url loading : " + url);
            String host = Uri.parse(url).getHost();
            String current = view.getUrl() == null ? null : Uri.parse(view.getUrl()).getHost();
            // A change of host sends the link outside the WebView. On a page at a.example, a link
            // to b.example goes to an ACTION_VIEW intent, while a.example/x loads here. If either
            // host is unknown, the link also loads in this view.
            if (host != null && current != null && !host.equalsIgnoreCase(current)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // NEW_TASK is needed when the view's context is not an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    view.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    LogUtils.infoWithTag(TAG, "no activity for : " + url);
                }
                // Both branches return true, so the WebView never loads the URL by itself; the
                // in-view case loads it explicitly below.
                return true;
            }
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtils.infoWithTag(TAG, "page finish: " + url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The host is recorded on every page start, so the geolocation check compares against
            // the page that is currently loading.
            pageHost = Uri.parse(url).getHost();
            LogUtils.infoWithTag(TAG, "page start : " + url);
        }
    }

    public class GeoChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            String host = Uri.parse(origin).getHost();
            // Location is granted only when the origin's host matches pageHost, ignoring case, and
            // the choice is not remembered; a null host, or no page started yet, means denial.
            callback.invoke(origin, host != null && host.equalsIgnoreCase(pageHost), false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

    }

}
