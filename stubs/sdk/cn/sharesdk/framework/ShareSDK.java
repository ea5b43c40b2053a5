/*
 * Stand-in for ShareSDK's entry point (cn.sharesdk.framework.ShareSDK, MobTech ShareSDK 2.x).
 * ShareSDK is not served by any Maven registry, and it is a share service that must not be
 * reached from a local build. initSDK only records the call; getPlatform gives a Platform whose
 * share() records the request and answers its listener without any network (see Platform).
 *
 * Test hooks (not in the real SDK):
 *   ShareSDK.recordedShares()   the share requests made so far, oldest first
 *   ShareSDK.setShareResult(ShareSDK.RESULT_CANCEL / RESULT_ERROR / RESULT_COMPLETE)
 *                               how the following shares are answered (RESULT_COMPLETE by default)
 *   ShareSDK.isInitialized()    whether initSDK was called
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareSDK {

    public static final int RESULT_COMPLETE = 0;
    public static final int RESULT_CANCEL = 1;
    public static final int RESULT_ERROR = 2;

    private static boolean initialized;
    private static int shareResult = RESULT_COMPLETE;
    private static final List<SharedRequest> SHARES = new ArrayList<>();

    public static synchronized void initSDK(Context context) {
        initialized = true;
    }

    /** A platform by its ShareSDK name ("Wechat", "WechatMoments", "QQ", ...); null for none. */
    public static Platform getPlatform(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        return new Platform(name);
    }

    static synchronized void record(Platform platform, Platform.ShareParams params) {
        SHARES.add(new SharedRequest(platform.getName(), params));
    }

    static synchronized int getShareResult() {
        return shareResult;
    }

    /** Test hook: how the next shares are answered. */
    public static synchronized void setShareResult(int result) {
        shareResult = result;
    }

    /** Test hook: the share requests made so far, oldest first. */
    public static synchronized List<SharedRequest> recordedShares() {
        return Collections.unmodifiableList(new ArrayList<>(SHARES));
    }

    /** Test hook: whether initSDK was called. */
    public static synchronized boolean isInitialized() {
        return initialized;
    }

    /** One recorded share: the platform name and the parameters given. */
    public static class SharedRequest {
        public final String platform;
        public final Platform.ShareParams params;

        SharedRequest(String platform, Platform.ShareParams params) {
            this.platform = platform;
            this.params = params;
        }
    }
}
