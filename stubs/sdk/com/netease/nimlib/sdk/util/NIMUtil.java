/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk). The SDK is not served at a usable version
 * (only an incomplete 2016 release, which needs native code) and its IM cloud cannot be reached here,
 * so this is a plain in-memory IM (see com.netease.nimlib.local.LocalServer). Only the members the
 * project calls, plus what the UIKit stand-in needs.
 */
package com.netease.nimlib.sdk.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/** Process helpers. */
public final class NIMUtil {

    private NIMUtil() {
    }

    /**
     * True when the calling process is the app's main one (its name is the application's process
     * name). False for a null context. A process that cannot be found counts as main.
     */
    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return false;
        }
        String mainName = context.getApplicationInfo() != null && context.getApplicationInfo().processName != null
                ? context.getApplicationInfo().processName : context.getPackageName();
        String name = null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                int pid = android.os.Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        name = info.processName;
                        break;
                    }
                }
            }
        }
        return name == null || name.equals(mainName);
    }
}
