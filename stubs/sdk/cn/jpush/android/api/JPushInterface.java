/*
 * Stand-in for JPush (cn.jpush.android.api.JPushInterface, Jiguang push SDK). Not served by any
 * Maven registry (cn.jiguang.sdk:jpush has no metadata), and it is a push service that keeps a
 * connection to Jiguang's servers. The stand-in accepts the set-up calls and connects nowhere; no
 * push ever arrives.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }
}
