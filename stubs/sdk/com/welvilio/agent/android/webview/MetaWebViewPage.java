/*
 * Stand-in for the Welvilio monitoring (APM) SDK's page-load record (com.welvilio.agent.android.
 * webview.MetaWebViewPage), handed from a monitored WebView to WebviewCollector.recordPage through
 * a Message. The SDK is served by no registry; only the getters the collector calls are here. The
 * values are kept in a Bundle under the getters' names without "get" (e.g. "loadTime",
 * "firstPaint"): Navigation Timing marks as longs (ms), phase durations as strings (ms), names as
 * strings. A missing value reads 0 / null.
 */
package com.welvilio.agent.android.webview;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class MetaWebViewPage implements Parcelable {

    final Bundle values;

    public MetaWebViewPage(Bundle values) {
        this.values = values != null ? values : new Bundle();
    }

    public String getWebviewName() {
        return values.getString("webviewName");
    }

    public String getRequestUrl() {
        return values.getString("requestUrl");
    }

    public long getLoadTime() {
        return values.getLong("loadTime");
    }

    public long getNavigationStart() {
        return values.getLong("navigationStart");
    }

    public String getFirstPaint() {
        return values.getString("firstPaint");
    }

    public String getUnloadTime() {
        return values.getString("unloadTime");
    }

    public String getRedirectTime() {
        return values.getString("redirectTime");
    }

    public String getCacheTime() {
        return values.getString("cacheTime");
    }

    public String getDnsTime() {
        return values.getString("dnsTime");
    }

    public String getConnectTime() {
        return values.getString("connectTime");
    }

    public String getRequestTime() {
        return values.getString("requestTime");
    }

    public String getResponseTime() {
        return values.getString("responseTime");
    }

    public String getDomLoadingTime() {
        return values.getString("domLoadingTime");
    }

    public String getPageRenderingTime() {
        return values.getString("pageRenderingTime");
    }

    public long getUnloadEventStart() {
        return values.getLong("unloadEventStart");
    }

    public long getUnloadEventEnd() {
        return values.getLong("unloadEventEnd");
    }

    public long getRedirectStart() {
        return values.getLong("redirectStart");
    }

    public long getRedirectEnd() {
        return values.getLong("redirectEnd");
    }

    public long getFetchStart() {
        return values.getLong("fetchStart");
    }

    public long getDomainLookupStart() {
        return values.getLong("domainLookupStart");
    }

    public long getDomainLookupEnd() {
        return values.getLong("domainLookupEnd");
    }

    public long getConnectStart() {
        return values.getLong("connectStart");
    }

    public long getConnectEnd() {
        return values.getLong("connectEnd");
    }

    public long getSecureConnectionStart() {
        return values.getLong("secureConnectionStart");
    }

    public long getRequestStart() {
        return values.getLong("requestStart");
    }

    public long getResponseStart() {
        return values.getLong("responseStart");
    }

    public long getResponseEnd() {
        return values.getLong("responseEnd");
    }

    public long getDomLoading() {
        return values.getLong("domLoading");
    }

    public long getDomInteractive() {
        return values.getLong("domInteractive");
    }

    public long getDomContentLoadedEventStart() {
        return values.getLong("domContentLoadedEventStart");
    }

    public long getDomContentLoadedEventEnd() {
        return values.getLong("domContentLoadedEventEnd");
    }

    public long getDomComplete() {
        return values.getLong("domComplete");
    }

    public long getLoadEventStart() {
        return values.getLong("loadEventStart");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(values);
    }

    public static final Creator<MetaWebViewPage> CREATOR = new Creator<MetaWebViewPage>() {
        @Override
        public MetaWebViewPage createFromParcel(Parcel in) {
            return new MetaWebViewPage(in.readBundle(MetaWebViewPage.class.getClassLoader()));
        }

        @Override
        public MetaWebViewPage[] newArray(int size) {
            return new MetaWebViewPage[size];
        }
    };
}
