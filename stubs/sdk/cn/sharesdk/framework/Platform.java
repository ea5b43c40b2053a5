/*
 * Stand-in for ShareSDK's Platform (cn.sharesdk.framework, MobTech ShareSDK). ShareSDK is not
 * served by any Maven registry, and it hands shares to other apps (WeChat, QQ, ...) or to the
 * network, neither of which exists here. This Platform keeps the real calling pattern
 *   Platform p = ShareSDK.getPlatform("Wechat");
 *   p.setPlatformActionListener(listener);
 *   p.share(params);
 * It records each share request (see ShareSDK.recordedShares()) and answers the listener with
 * onComplete on the main thread.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

    /** Action code passed to the listener for a share, as in the real SDK. */
    public static final int ACTION_SHARE = 9;

    private PlatformActionListener listener;

    /** Platforms come from ShareSDK.getPlatform. */
    Platform() {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Records the request and reports completion to the listener (posted to the main thread, as
     * the callers update views and show toasts from the callbacks).
     */
    public void share(final ShareParams params) {
        ShareSDK.record(params);
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(
                () -> l.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>()));
    }

    /**
     * What to share, as the real ShareParams carries it. The stand-in keeps only the image path
     * (what recorded shares are checked by); the other settings are accepted and not kept.
     */
    public static class ShareParams {
        private String imagePath;

        public ShareParams() {
        }

        public void setTitle(String title) { }
        public void setTitleUrl(String titleUrl) { }
        public void setText(String text) { }
        public void setUrl(String url) { }
        public void setImageUrl(String imageUrl) { }
        public void setImagePath(String imagePath) { this.imagePath = imagePath; }
        public String getImagePath() { return imagePath; }
        public void setShareType(int shareType) { }
    }
}
