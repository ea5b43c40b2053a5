/*
 * Stand-in for the Welvilio monitoring (APM) SDK's logger (the type of BaseCollector.log). The SDK
 * is served by no registry; only the calls WebviewCollector makes are here. Writes to the
 * device log under the tag "welvilio".
 */
package com.welvilio.core;

import android.util.Log;

public final class AgentLog {

    private static final String TAG = "welvilio";

    private final String source;

    public AgentLog(String source) {
        this.source = source;
    }

    public void debug(String message) {
        Log.d(TAG, source + ": " + message);
    }

    public void warn(String message) {
        Log.w(TAG, source + ": " + message);
    }

    public void error(String message, Throwable cause) {
        Log.e(TAG, source + ": " + message, cause);
    }
}
