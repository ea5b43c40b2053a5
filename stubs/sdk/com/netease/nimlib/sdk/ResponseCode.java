/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk). The SDK is not served at a usable version
 * (only an incomplete 2016 release, which needs native code) and its IM cloud cannot be reached here,
 * so this is a plain in-memory IM (see com.netease.nimlib.local.LocalServer). Only the members the
 * project calls, plus what the UIKit stand-in needs.
 */
package com.netease.nimlib.sdk;

/** Result codes the stand-in passes to RequestCallback.onFailed. */
public final class ResponseCode {
    public static final int RES_SUCCESS = 200;
    /** Wrong account or token (login with an empty account). */
    public static final int RES_EUIDPASS = 302;
    /** Object not found (unknown user, non-friend). */
    public static final int RES_ENONEXIST = 404;
    /** Team does not exist. */
    public static final int RES_ETEAM_NOT_EXIST = 803;
    /** Team member limit reached. */
    public static final int RES_ETEAM_LIMIT = 806;
    /** Already a team member. */
    public static final int RES_ETEAM_ALREADY_IN = 809;
    /** Not logged in: the call needs a logged-in account. */
    public static final int RES_UNLOGIN = 1000;

    private ResponseCode() {
    }
}
