/*
 * Stand-in for the Welvilio monitoring (APM) SDK's page timing of a result
 * (com.welvilio.agent.android.comm.data.WebviewPerformanceTimingBean). The SDK is served by no
 * registry; only the fields WebviewCollector uses are here.
 */
package com.welvilio.agent.android.comm.data;

/** A page result's Navigation Timing marks, in ms. */
public class WebviewPerformanceTimingBean {
    public long mNavigationStartMs;
    public long mUnloadEventStartMs;
    public long mUnloadEventEndMs;
    public long mRedirectStartMs;
    public long mRedirectEndMs;
    public long mFetchStartMs;
    public long mDomainLookupStartMs;
    public long mDomainLookupEndMs;
    public long mConnectStartMs;
    public long mConnectEndMs;
    public long mSecureConnectionStartMs;
    public long mRequestStartMs;
    public long mResponseStartMs;
    public long mResponseEndMs;
    public long mDomLoadingMs;
    public long mDomInteractiveMs;
    public long mDomContentLoadedEventStartMs;
    public long mDomContentLoadedEventEndMs;
    public long mDomCompleteMs;
    public long mLoadEventStartMs;
    public long mLoadEventEndMs;
}
