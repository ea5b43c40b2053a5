package com.star.client.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import agent.util.LogUtils;
import agent.util.ToastUtils;

import cn.sharesdk.framework.PlatformActionListener;

/**
 * Small app-wide actions of the home screen: the login gate, opening a web page and sharing.
 */
public class AppHelper {

    private AppHelper() {
    }

    /**
     * True when a user is signed in; otherwise opens the login screen and gives false (see
     * ShareHelper.isLoggedIn).
     */
    public static boolean checkLogin(Context context) {
        return ShareHelper.isLoggedIn(context);
    }

    /**
     * Opens url in the browser. appName and title name the page for the user; they are logged
     * only, as the browser shows the page's own title.
     */
    public static void openWebPage(String appName, String title, String url, Activity activity) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        LogUtils.infoWithTag("AppHelper", "open " + appName + " / " + title);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show("无法打开网页");
        }
    }

    /** Shares a web page; see ShareHelper.share. */
    public static void share(String title, String text, String url, String imageUrl, Context context,
                             PlatformActionListener listener) {
        ShareHelper.share(title, text, url, imageUrl, context, listener);
    }
}
