/*
 * Stand-in for the Welvilio monitoring (APM) SDK's page record
 * (com.welvilio.agent.android.comm.data.WebViewInfoBean). The SDK is served by no registry; only
 * the fields WebviewCollector uses are here.
 */
package com.welvilio.agent.android.comm.data;

import java.util.List;

/** One page view: id, URL, webview name, timing, its resources and JS errors, error count. */
public class WebViewInfoBean {
    public String pvid;
    public String url;
    public String wn;
    public WebviewPerformanceTiming wpt;
    public List<WebviewResourceBean> wr;
    public List<WebViewErrorBean> we;
    public int jen;
}
