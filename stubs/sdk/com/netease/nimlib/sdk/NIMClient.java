/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk). The SDK is not served at a usable version
 * (only an incomplete 2016 release, which needs native code) and its IM cloud cannot be reached here,
 * so this is a plain in-memory IM (see com.netease.nimlib.local.LocalServer). Only the members the
 * project calls, plus what the UIKit stand-in needs.
 */
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.local.LocalServer;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry point of the SDK. init starts a fresh in-memory IM (one per application run) and, when
 * login info is given, logs that account in at once (the stand-in's login always succeeds).
 * Services are plain facades over {@link LocalServer}.
 */
public final class NIMClient {

    private static boolean initialized;
    private static final Map<Class<?>, Object> services = new HashMap<>();

    private NIMClient() {
    }

    /**
     * Starts the IM. A non-null info logs its account in (auto login); the status change to
     * LOGINED and the login sync events reach observers from the main looper, as the real SDK
     * reports them asynchronously after init.
     */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        LocalServer.reset(context);
        synchronized (services) {
            services.clear();
        }
        initialized = true;
        if (info != null) {
            LocalServer.get().autoLogin(info);
        }
    }

    /**
     * Returns the service of the given class (AuthService, MsgService, FriendService ...).
     *
     * @throws IllegalStateException before init, like the real SDK
     */
    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        if (!initialized) {
            throw new IllegalStateException("SDK not initialized: call NIMClient.init first");
        }
        synchronized (services) {
            Object service = services.get(clazz);
            if (service == null) {
                try {
                    service = clazz.getDeclaredConstructor().newInstance();
                } catch (Exception e) {
                    throw new IllegalArgumentException("not a NIM service: " + clazz.getName(), e);
                }
                services.put(clazz, service);
            }
            return (T) service;
        }
    }

    /** Turns the status bar notification of new messages on or off (accepted; nothing is posted here). */
    public static void toggleNotification(boolean on) {
    }

    /** Accepted; the stand-in posts no notification. */
    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
    }
}
