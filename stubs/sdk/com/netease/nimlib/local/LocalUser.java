/*
 * Stand-in for the NetEase NIM SDK: the in-memory IM behind the com.netease.nimlib.sdk stand-in
 * services (the SDK and its cloud are not available here). Not part of the real SDK; tests use
 * LocalServer to put users, friends and teams on the "server", to deliver incoming messages and to
 * kick the login out.
 */
package com.netease.nimlib.local;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

/** A profile kept on the in-memory server. */
public final class LocalUser implements NimUserInfo {
    private final String name;
    private final String avatar;
    private final String mobile;

    LocalUser(String name, String avatar, String mobile) {
        this.name = name;
        this.avatar = avatar;
        this.mobile = mobile;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    @Override
    public String getMobile() {
        return mobile;
    }
}
