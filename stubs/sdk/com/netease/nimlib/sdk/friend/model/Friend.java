/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk). The SDK is not served at a usable version
 * (only an incomplete 2016 release, which needs native code) and its IM cloud cannot be reached here,
 * so this is a plain in-memory IM (see com.netease.nimlib.local.LocalServer). Only the members the
 * project calls, plus what the UIKit stand-in needs.
 */
package com.netease.nimlib.sdk.friend.model;

/** A friend of the logged-in account, with the remark name (alias) it gave that friend. */
public class Friend {
    private final String alias;

    public Friend(String alias) {
        this.alias = alias;
    }

    /** Remark name, null when none was set. */
    public String getAlias() {
        return alias;
    }
}
