/*
 * Stand-in for the Welvilio monitoring (APM) SDK's WebView crash record
 * (com.welvilio.agent.android.comm.data.WebviewCrashBean). The SDK is served by no registry; only
 * the fields WebviewCollector uses are here.
 */
package com.welvilio.agent.android.comm.data;

/** One WebView crash (JS error dump); start time in µs. */
public class WebviewCrashBean {
    public long mStartTimeUs;
    public String mRequestUrl;
    public String mWebviewName;
    public String mErrorDump;
    public String mErrorType;
    public String mCausedBy;
    public String mUserAgent;
}
