/*
 * Stand-in for JPush (cn.jpush.android.api.JPushInterface, Jiguang push SDK). Not served by any
 * Maven registry (cn.jiguang.sdk:jpush has no metadata), and it is a push service that keeps a
 * connection to Jiguang's servers. The stand-in only records the set-up; no push ever arrives.
 *
 * Test hooks (not in the real SDK): JPushInterface.isInitialized(), JPushInterface.isDebugMode().
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private static volatile boolean initialized;
    private static volatile boolean debugMode;

    public static void init(Context context) {
        initialized = true;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** Test hook: whether init was called. */
    public static boolean isInitialized() {
        return initialized;
    }

    /** Test hook: the last value given to setDebugMode. */
    public static boolean isDebugMode() {
        return debugMode;
    }
}
