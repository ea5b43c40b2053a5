/*
 * Stand-in for ShareSDK's entry point (cn.sharesdk.framework.ShareSDK, MobTech ShareSDK 2.x).
 * ShareSDK is not served by any Maven registry, and it is a share service that must not be
 * reached from a local build. initSDK connects nowhere; getPlatform gives a Platform whose
 * share() records the request and answers its listener without any network (see Platform).
 *
 * Test hook (not in the real SDK): ShareSDK.recordedShares(), the share requests made so far,
 * oldest first.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareSDK {

    private static final List<SharedRequest> SHARES = new ArrayList<>();

    public static void initSDK(Context context) {
    }

    /** A platform by its ShareSDK name ("Wechat", "WechatMoments", "QQ", ...); null for none. */
    public static Platform getPlatform(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        return new Platform();
    }

    static synchronized void record(Platform.ShareParams params) {
        SHARES.add(new SharedRequest(params));
    }

    /** Test hook: the share requests made so far, oldest first. */
    public static synchronized List<SharedRequest> recordedShares() {
        return Collections.unmodifiableList(new ArrayList<>(SHARES));
    }

    /** One recorded share: the parameters given. */
    public static class SharedRequest {
        public final Platform.ShareParams params;

        SharedRequest(Platform.ShareParams params) {
            this.params = params;
        }
    }
}
