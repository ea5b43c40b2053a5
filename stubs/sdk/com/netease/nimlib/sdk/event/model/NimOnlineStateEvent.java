/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk). The SDK is not served at a usable version
 * (only an incomplete 2016 release, which needs native code) and its IM cloud cannot be reached here,
 * so this is a plain in-memory IM (see com.netease.nimlib.local.LocalServer). Only the members the
 * project calls, plus what the UIKit stand-in needs.
 */
package com.netease.nimlib.sdk.event.model;

/** The online-state event: its type and the values an account publishes when its login changes. */
public final class NimOnlineStateEvent {
    public static final int EVENT_TYPE = 1;
    /** Logged in. */
    public static final int LOGIN = 1;
    /** Logged out (or kicked out). */
    public static final int LOGOUT = 2;
    /** Connection lost. */
    public static final int DISCONNECT = 3;

    private NimOnlineStateEvent() {
    }
}
