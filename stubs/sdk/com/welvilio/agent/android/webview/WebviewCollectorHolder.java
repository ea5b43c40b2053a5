/*
 * Stand-in for the Welvilio monitoring (APM) SDK's holder of the registered WebView collector
 * (com.welvilio.agent.android.webview.WebviewCollectorHolder). The SDK is served by no registry;
 * WebviewMessageHandler reads the field below, WebviewDispatcher sets it.
 */
package com.welvilio.agent.android.webview;

final class WebviewCollectorHolder {

    /** The collector that records what the handler receives; null while none is registered. */
    volatile WebviewCollector collector;
}
