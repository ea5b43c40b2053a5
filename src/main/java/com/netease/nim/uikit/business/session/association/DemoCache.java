package com.netease.nim.uikit.business.session.association;

import android.content.Context;

/**
 * App-wide IM handles: the application context (set in StarClientAPP.onCreate) and the logged-in
 * IM account (set in lower case when the IM login is built or succeeds).
 */
public class DemoCache {

    private static Context context;

    private static String account;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        DemoCache.context = context;
    }

    /**
     * Null until setAccount is called, e.g. when no IM account was stored at start.
     */
    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        DemoCache.account = account;
    }
}
