/*
 * Stand-in for the Welvilio monitoring (APM) SDK's page result record
 * (com.welvilio.agent.android.comm.data.WebviewResultBean). The SDK is served by no registry;
 * only the fields WebviewCollector uses are here.
 */
package com.welvilio.agent.android.comm.data;

import java.util.List;

/** One page load result: times in µs, phase durations, elements and the timing marks. */
public class WebviewResultBean {
    public long mStartTimeUs;
    public long mEndTimeUs;
    public String mWebviewName;
    public int mFirstPaintTimeUs;
    public int mUnloadTimeUs;
    public int mRedirectTimeUs;
    public int mCacheTimeUs;
    public int mDnsTimeUs;
    public int mConnectTimeUs;
    public int mRequestTimeUs;
    public int mResponseTimeUs;
    public int mDomLoadingTimeUs;
    public int mPageRenderingTimeUs;
    public String mRequestUrl;
    public int mResponseDataSize;
    public List<WebviewElementsBean> mWebViewElements;
    public long mSsltimeUs;
    public WebviewPerformanceTimingBean mWebviewPerformanceTiming;
}
