/*
 * Stand-in for the Welvilio monitoring (APM) SDK's WebView crash record (com.welvilio.agent.
 * android.webview.MetaJSError), handed to WebviewCollector.recordCrash through a Message. The SDK
 * is served by no registry; only the getters the collector calls are here, with a constructor
 * taking their values.
 */
package com.welvilio.agent.android.webview;

import android.os.Parcel;
import android.os.Parcelable;

public class MetaJSError implements Parcelable {

    private final String errorDump;
    private final long startTime;
    private final String webviewName;
    private final String requestUrl;
    private final String causedBy;
    private final String userAgent;

    /** startTime in ms since the epoch; any string may be null. */
    public MetaJSError(String errorDump, long startTime, String webviewName, String requestUrl,
                       String causedBy, String userAgent) {
        this.errorDump = errorDump;
        this.startTime = startTime;
        this.webviewName = webviewName;
        this.requestUrl = requestUrl;
        this.causedBy = causedBy;
        this.userAgent = userAgent;
    }

    public String getErrorDump() {
        return errorDump;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getWebviewName() {
        return webviewName;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public String getCausedBy() {
        return causedBy;
    }

    public String getUserAgent() {
        return userAgent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(errorDump);
        dest.writeLong(startTime);
        dest.writeString(webviewName);
        dest.writeString(requestUrl);
        dest.writeString(causedBy);
        dest.writeString(userAgent);
    }

    public static final Creator<MetaJSError> CREATOR = new Creator<MetaJSError>() {
        @Override
        public MetaJSError createFromParcel(Parcel in) {
            return new MetaJSError(in.readString(), in.readLong(), in.readString(),
                    in.readString(), in.readString(), in.readString());
        }

        @Override
        public MetaJSError[] newArray(int size) {
            return new MetaJSError[size];
        }
    };
}
