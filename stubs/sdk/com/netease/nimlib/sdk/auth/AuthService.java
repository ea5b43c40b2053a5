/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk). The SDK is not served at a usable version
 * (only an incomplete 2016 release, which needs native code) and its IM cloud cannot be reached here,
 * so this is a plain in-memory IM (see com.netease.nimlib.local.LocalServer). Only the members the
 * project calls, plus what the UIKit stand-in needs.
 */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.local.LocalFuture;
import com.netease.nimlib.local.LocalServer;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.StatusCode;

/** Login and logout. Get it with NIMClient.getService(AuthService.class). */
public class AuthService {

    /**
     * Logs the account in. Succeeds for any non-empty account (there is no server to check the
     * token); fails with 302 for an empty one.
     */
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        if (info == null || info.getAccount() == null || info.getAccount().isEmpty()) {
            return LocalFuture.failed(com.netease.nimlib.sdk.ResponseCode.RES_EUIDPASS);
        }
        LocalServer.get().login(info);
        return LocalFuture.success(info);
    }

    /** Logs out: status UNLOGIN, the account goes offline. */
    public void logout() {
        LocalServer.get().logout();
    }

    /**
     * Stand-in only: the server kicks the current login out, as when the account logs in on
     * another device. Observers of AuthServiceObserver.observeOnlineStatus are told
     * StatusCode.KICKOUT (at once on the main thread, else posted to it), and the account is
     * logged out.
     */
    public void kickOut() {
        LocalServer.get().kickOut(StatusCode.KICKOUT);
    }
}
