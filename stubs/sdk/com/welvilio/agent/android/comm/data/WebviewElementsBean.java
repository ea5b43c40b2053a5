/*
 * Stand-in for the Welvilio monitoring (APM) SDK's page element record
 * (com.welvilio.agent.android.comm.data.WebviewElementsBean). The SDK is served by no registry;
 * only the fields WebviewCollector uses are here.
 */
package com.welvilio.agent.android.comm.data;

/** One element (resource) of a page result: URL, MIME type, start and end in µs. */
public class WebviewElementsBean {
    public long mStartTimeUs;
    public long mEndTimeUs;
    public String mRequestUrl;
    public String mMimeType;
}
