/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk). The SDK is not served at a usable version
 * (only an incomplete 2016 release, which needs native code) and its IM cloud cannot be reached here,
 * so this is a plain in-memory IM (see com.netease.nimlib.local.LocalServer). Only the members the
 * project calls, plus what the UIKit stand-in needs.
 */
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.local.LocalFuture;
import com.netease.nimlib.local.LocalServer;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

/** Profiles of IM accounts (put on the server with LocalServer.putUser). */
public class UserService {

    /** Profiles of the given accounts that exist, in the order asked; unknown accounts are left out. */
    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        return LocalFuture.success(LocalServer.get().users(accounts));
    }

    /** The profile, or null when the account is unknown. */
    public NimUserInfo getUserInfo(String account) {
        return LocalServer.get().user(account);
    }
}
