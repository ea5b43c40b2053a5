/*
 * Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent, com.umeng.umsdk:common). The
 * served classes fail the JVM's bytecode verifier (VerifyError, no valid StackMapTable), so they
 * cannot load on a desktop JVM or under Robolectric; it is also an analytics upload service. The
 * stand-in records each call in memory and sends nothing.
 *
 * Test hook (not in the real SDK): MobclickAgent.recordedCalls(), e.g. "onEvent 001",
 * "onResume", "onPageStart ActivityBaseScreen".
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobclickAgent {

    private static final List<String> CALLS = new ArrayList<>();

    private static synchronized void record(String call) {
        CALLS.add(call);
    }

    public static void onEvent(Context context, String eventId) {
        record("onEvent " + eventId);
    }

    public static void onResume(Context context) {
        record("onResume");
    }

    public static void onPause(Context context) {
        record("onPause");
    }

    public static void onPageStart(String viewName) {
        record("onPageStart " + viewName);
    }

    public static void onPageEnd(String viewName) {
        record("onPageEnd " + viewName);
    }

    public static void onKillProcess(Context context) {
        record("onKillProcess");
    }

    /** Test hook: the calls recorded so far, oldest first. */
    public static synchronized List<String> recordedCalls() {
        return Collections.unmodifiableList(new ArrayList<>(CALLS));
    }
}
