/*
 * Checks whether a fixed app package is installed by asking the package manager for its info.
 */
package com.star.client.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * WeChat presence check before a WeChat payment or share.
 */
public class WeChatUtils {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static boolean isWeChatInstalled(Context context) {
        if (context == null) {
            return false;
        }
        try {
            // Throws NameNotFoundException when the package is absent, which the catch turns into
            // false.
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
