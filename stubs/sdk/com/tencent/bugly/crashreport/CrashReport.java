/*
 * Stand-in for Tencent Bugly crash reporting (com.tencent.bugly:crashreport). Bugly is a crash
 * upload service: the app must not talk to it from a local build or from tests. The stand-in
 * records the set-up calls and does nothing visible; crashes are left to the platform's own
 * handler. Only the members the app calls are here.
 *
 * Test hook: CrashReport.recordedCalls() lists the calls made, e.g.
 *   "initCrashReport appId=YOUR_BUGLY_APP_ID debug=false uploadProcess=true".
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CrashReport {

    private static final List<String> CALLS = new ArrayList<>();

    public static synchronized void initCrashReport(Context context, String appId, boolean isDebug,
                                                    UserStrategy strategy) {
        CALLS.add("initCrashReport appId=" + appId + " debug=" + isDebug
                + " uploadProcess=" + (strategy == null || strategy.isUploadProcess()));
    }

    /** Test hook (not in the real SDK): the calls recorded so far, oldest first. */
    public static synchronized List<String> recordedCalls() {
        return Collections.unmodifiableList(new ArrayList<>(CALLS));
    }

    /** Upload settings. Only the upload-process switch is used by the app. */
    public static class UserStrategy {
        private boolean uploadProcess = true;

        public UserStrategy(Context context) {
        }

        public UserStrategy setUploadProcess(boolean uploadProcess) {
            this.uploadProcess = uploadProcess;
            return this;
        }

        public boolean isUploadProcess() {
            return uploadProcess;
        }
    }
}
