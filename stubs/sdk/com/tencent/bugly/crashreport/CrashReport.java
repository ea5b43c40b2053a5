/*
 * Stand-in for Tencent Bugly crash reporting (com.tencent.bugly:crashreport). Bugly is a crash
 * upload service: the app must not talk to it from a local build or from tests. The stand-in
 * accepts the set-up calls and does nothing visible; crashes are left to the platform's own
 * handler. Only the members the app calls are here.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug,
                                       UserStrategy strategy) {
    }

    /** Upload settings. Only the upload-process switch is set by the app. */
    public static class UserStrategy {

        public UserStrategy(Context context) {
        }

        public UserStrategy setUploadProcess(boolean uploadProcess) {
            return this;
        }
    }
}
