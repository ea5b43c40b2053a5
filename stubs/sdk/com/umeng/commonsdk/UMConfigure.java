/*
 * Stand-in for Umeng's configuration entry (com.umeng.commonsdk.UMConfigure). The served class
 * fails the JVM's bytecode verifier, and Umeng is an analytics service; init only records the
 * settings.
 *
 * Test hooks (not in the real SDK): UMConfigure.isInitialized(), UMConfigure.isLogEnabled().
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    private static volatile boolean initialized;
    private static volatile boolean logEnabled;

    public static void init(Context context, int deviceType, String pushSecret) {
        initialized = true;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /** Test hook: whether init was called. */
    public static boolean isInitialized() {
        return initialized;
    }

    /** Test hook: the last value given to setLogEnabled. */
    public static boolean isLogEnabled() {
        return logEnabled;
    }
}
