/*
 * Stand-in for the Welvilio monitoring (APM) SDK's WebView dispatcher (com.welvilio.agent.android.
 * webview.WebviewDispatcher). The SDK is served by no registry; only the calls WebviewCollector
 * makes are here. It runs one background thread with a WebviewMessageHandler and hands it what
 * monitored WebViews submit, as the handler's messages: 1 a page (MetaWebViewPage), 0 a crash
 * (MetaJSError), 2 posted page data ({JSON, webview name}). Nothing is sent while no collector is
 * registered (before WebviewCollector.start() or after stop()).
 */
package com.welvilio.agent.android.webview;

import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;

final class WebviewDispatcher {

    static final WebviewDispatcher instance = new WebviewDispatcher();

    private final WebviewCollectorHolder holder = new WebviewCollectorHolder();
    private WebviewMessageHandler handler;
    /** The WebView last reported as showing; names posted data that comes without one. */
    private volatile String currentWebviewName;

    private WebviewDispatcher() {
    }

    synchronized void register(WebviewCollector collector) {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("welvilio-webview");
            thread.start();
            handler = new WebviewMessageHandler(holder, thread.getLooper());
        }
        holder.collector = collector;
    }

    synchronized void unregister() {
        holder.collector = null;
    }

    void submitPage(MetaWebViewPage page) {
        Bundle data = new Bundle();
        data.putParcelable("MetaWebViewPage", page);
        send(1, data, null);
    }

    void submitCrash(MetaJSError error) {
        Bundle data = new Bundle();
        data.putParcelable("MetaJSError", error);
        send(0, data, null);
    }

    void reportWebviewName(String webviewName) {
        currentWebviewName = webviewName;
    }

    /** actionEvent: the JSON a page posted; webviewName: its WebView (null: the current one). */
    void submitWebviewEvent(String actionEvent, String webviewName) {
        String name = webviewName != null ? webviewName : currentWebviewName;
        send(2, null, new String[]{actionEvent, name});
    }

    private synchronized void send(int what, Bundle data, Object obj) {
        if (handler == null || holder.collector == null) {
            return;
        }
        Message msg = handler.obtainMessage(what, obj);
        if (data != null) {
            msg.setData(data);
        }
        handler.sendMessage(msg);
    }
}
