/*
 * Stand-in for Umeng's configuration entry (com.umeng.commonsdk.UMConfigure). The served class
 * fails the JVM's bytecode verifier, and Umeng is an analytics service; init and setLogEnabled
 * accept the settings and connect nowhere.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, int deviceType, String pushSecret) {
    }

    public static void setLogEnabled(boolean enabled) {
    }
}
