/*
 * Stand-in for ShareSDK's Platform (cn.sharesdk.framework, MobTech ShareSDK). ShareSDK is not
 * served by any Maven registry, and it hands shares to other apps (WeChat, QQ, ...) or to the
 * network, neither of which exists here. This Platform keeps the real calling pattern
 *   Platform p = ShareSDK.getPlatform("Wechat");
 *   p.setPlatformActionListener(listener);
 *   p.share(params);
 * It records each share request (see ShareSDK.recordedShares()) and answers the listener on the
 * main thread with the outcome chosen by ShareSDK.setShareResult (onComplete by default).
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

    /** Action code passed to the listener for a share, as in the real SDK. */
    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    /**
     * Records the request and reports the outcome to the listener (posted to the main thread, as
     * the callers update views and show toasts from the callbacks).
     */
    public void share(final ShareParams params) {
        ShareSDK.record(this, params);
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        final int result = ShareSDK.getShareResult();
        Runnable report = new Runnable() {
            @Override
            public void run() {
                if (result == ShareSDK.RESULT_CANCEL) {
                    l.onCancel(Platform.this, ACTION_SHARE);
                } else if (result == ShareSDK.RESULT_ERROR) {
                    l.onError(Platform.this, ACTION_SHARE,
                            new IllegalStateException("share to " + name + " failed"));
                } else {
                    l.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                }
            }
        };
        new Handler(Looper.getMainLooper()).post(report);
    }

    /** What to share: a title, a text, a link and an image, as the real ShareParams carries. */
    public static class ShareParams {
        private String title;
        private String titleUrl;
        private String text;
        private String url;
        private String imageUrl;
        private String imagePath;
        private int shareType;

        public ShareParams() {
        }

        public void setTitle(String title) { this.title = title; }
        public String getTitle() { return title; }
        public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
        public String getTitleUrl() { return titleUrl; }
        public void setText(String text) { this.text = text; }
        public String getText() { return text; }
        public void setUrl(String url) { this.url = url; }
        public String getUrl() { return url; }
        public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
        public String getImageUrl() { return imageUrl; }
        public void setImagePath(String imagePath) { this.imagePath = imagePath; }
        public String getImagePath() { return imagePath; }
        public void setShareType(int shareType) { this.shareType = shareType; }
        public int getShareType() { return shareType; }
    }
}
