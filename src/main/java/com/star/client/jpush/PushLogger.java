package com.star.client.jpush;

import agent.util.LogUtils;

/**
 * Log output of the push receivers. Every line goes through LogUtils, so it follows the app's log
 * level (everything on the development server, nothing otherwise).
 */
public class PushLogger {

    private PushLogger() {
    }

    public static void debug(String tag, String message) {
        LogUtils.debugWithTag(tag, message);
    }

    public static void info(String tag, String message) {
        LogUtils.infoWithTag(tag, message);
    }

    public static void warn(String tag, String message) {
        LogUtils.warnWithTag(tag, message);
    }

    public static void error(String tag, String message) {
        LogUtils.errorWithTag(tag, message, null);
    }
}
