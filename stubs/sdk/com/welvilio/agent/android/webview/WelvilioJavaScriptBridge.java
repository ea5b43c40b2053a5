/*
 * Stand-in for the Welvilio monitoring (APM) SDK's JavaScript bridge (com.welvilio.agent.android.
 * webview.WelvilioJavaScriptBridge), which the real SDK exposes to monitored pages and which
 * WebviewCollector calls back with each page view and JS error. The SDK is served by no registry;
 * only the members the collector uses are here. This one writes each page view and JS error to
 * the device log (tag "welvilio") and keeps the keys (URLs) of the pages logged since the last
 * clear.
 */
package com.welvilio.agent.android.webview;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class WelvilioJavaScriptBridge {

    private static final String TAG = "welvilio";
    private static final WelvilioJavaScriptBridge INSTANCE = new WelvilioJavaScriptBridge();

    /** The page URLs logged by logView since the last clear, each once. */
    public final List<String> mPageKeyList = new CopyOnWriteArrayList<>();

    private WelvilioJavaScriptBridge() {
    }

    public static WelvilioJavaScriptBridge getInstance() {
        return INSTANCE;
    }

    /** A JS error of a page; time in ms since the epoch. */
    public void javascriptError(String message, String url, String line, String column,
                                String stack, String name, long time, String pageViewId) {
        Log.w(TAG, "js error " + message + " at " + url + ":" + line + ":" + column
                + " (" + time + ")" + (stack == null || stack.isEmpty() ? "" : "\n" + stack));
    }

    /**
     * A page view: its Navigation Timing marks (ms since the epoch) and phase durations (ms, as
     * strings): DOM ready, unload, redirect, app cache, DNS, TCP, request, response, DOM
     * processing and load.
     */
    public void logView(long navigationStart, long loadEventEnd, String url,
                        String domReady, String unload, String redirect, String appCache,
                        String dns, String tcp, String request, String response,
                        String processing, String load,
                        long domComplete, long domContentLoadedEventStart,
                        long domContentLoadedEventEnd, String firstPaint, String firstScreen,
                        long unloadEventEnd, long unloadEventStart, long redirectStart,
                        long redirectEnd, long domainLookupStart, long domainLookupEnd,
                        long fetchStart, long requestStart, long connectStart, long connectEnd,
                        long responseStart, long responseEnd, long domLoading,
                        long secureConnectionStart, long domInteractive, long loadEventStart) {
        if (url != null && !mPageKeyList.contains(url)) {
            mPageKeyList.add(url);
        }
        Log.d(TAG, "page " + url + ": total " + (loadEventEnd - navigationStart) + " ms, dns "
                + dns + ", tcp " + tcp + ", request " + request + ", response " + response
                + ", dom " + processing + ", load " + load);
    }
}
