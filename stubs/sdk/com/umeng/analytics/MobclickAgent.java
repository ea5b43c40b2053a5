/*
 * Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent, com.umeng.umsdk:common). The
 * served classes fail the JVM's bytecode verifier (VerifyError, no valid StackMapTable), so they
 * cannot load on a desktop JVM or under Robolectric; it is also an analytics upload service. The
 * stand-in accepts each call and sends nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String viewName) {
    }

    public static void onPageEnd(String viewName) {
    }

    public static void onKillProcess(Context context) {
    }
}
