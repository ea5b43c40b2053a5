/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk). The SDK is not served at a usable version
 * (only an incomplete 2016 release, which needs native code) and its IM cloud cannot be reached here,
 * so this is a plain in-memory IM (see com.netease.nimlib.local.LocalServer). Only the members the
 * project calls, plus what the UIKit stand-in needs.
 */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.local.LocalServer;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;

/** Observers of the login state. register false removes the observer again. */
public class AuthServiceObserver {

    /** Told every change of the online status (LOGINED, UNLOGIN, KICKOUT ...). */
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        LocalServer.get().observers().onlineStatus.update(observer, register);
    }

    /** Told BEGIN_SYNC and SYNC_COMPLETED after each login. */
    public void observeLoginSyncDataStatus(Observer<LoginSyncStatus> observer, boolean register) {
        LocalServer.get().observers().loginSync.update(observer, register);
    }
}
