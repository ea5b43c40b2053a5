/*
 * Stand-in for the Welvilio monitoring (APM) SDK's collector listener (com.welvilio.core.
 * CollectorListener). The SDK is served by no registry; this tree holds only its WebView collector
 * (com.welvilio.agent.android.webview.WebviewCollector), which calls this member.
 */
package com.welvilio.core;

public interface CollectorListener {

    /** A collector has queued new data, ready to be drained. */
    void onCollected();
}
