package com.star.client.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.support.UserManager;
import agent.util.ToastUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.star.client.login.StarLoginActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Login gate and ShareSDK sharing for posts, goods and stores.
 * <p>
 * Sharing lets the user pick WeChat friends or Moments, then hands a web page (title, text, link,
 * image URL) or a local image to that ShareSDK platform. The listener hears the outcome.
 */
public class ShareHelper {

    /** ShareSDK platform names offered, in the order of LABELS. */
    private static final String[] PLATFORMS = {"Wechat", "WechatMoments"};
    private static final String[] LABELS = {"微信好友", "朋友圈"};
    /** ShareSDK share types (Platform.SHARE_IMAGE / SHARE_WEBPAGE in the real SDK). */
    private static final int SHARE_IMAGE = 2;
    private static final int SHARE_WEBPAGE = 4;

    private ShareHelper() {
    }

    /**
     * True when a user is signed in. Otherwise tells the user and opens the login screen, and
     * gives false so the caller stops.
     */
    public static boolean isLoggedIn(Context context) {
        if (UserManager.getUser() != null) {
            return true;
        }
        ToastUtils.show("请先登录");
        if (context != null) {
            Intent intent = new Intent(context, StarLoginActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        return false;
    }

    /** Same gate as isLoggedIn, checked before a share. */
    public static boolean canShare(Activity activity) {
        return isLoggedIn(activity);
    }

    /**
     * Shares a web page: title, text, link and image URL.
     */
    public static void share(String title, String text, String url, String imageUrl, Context context,
                             PlatformActionListener listener) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(SHARE_WEBPAGE);
        params.setTitle(title);
        params.setTitleUrl(url);
        params.setText(text);
        params.setUrl(url);
        params.setImageUrl(imageUrl);
        pickAndShare(context, params, listener);
    }

    /** Same as share. */
    public static void shareWithCallback(String title, String text, String url, String imageUrl,
                                         Context context, PlatformActionListener listener) {
        share(title, text, url, imageUrl, context, listener);
    }

    /**
     * Shares a page with the title as text too, and reports the outcome with a toast.
     */
    public static void shareWithDefaults(String title, String url, String imageUrl, Activity activity) {
        share(title, title, url, imageUrl, activity, toastListener());
    }

    /**
     * Shares a local image file (imagePath), e.g. a poster saved from a web page. May be called
     * off the main thread.
     */
    public static void shareWithSource(String title, String text, String imagePath, Activity activity) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(SHARE_IMAGE);
        params.setTitle(title);
        params.setText(text);
        params.setImagePath(imagePath);
        pickAndShare(activity, params, toastListener());
    }

    /**
     * Lets the user pick the platform; without an activity to show the choice on, WeChat friends
     * is used.
     */
    private static void pickAndShare(Context context, final Platform.ShareParams params,
                                     final PlatformActionListener listener) {
        if (!(context instanceof Activity)) {
            shareTo(PLATFORMS[0], params, listener);
            return;
        }
        final Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                List<String> labels = new ArrayList<>(Arrays.asList(LABELS));
                new SelectDialog(activity, 0, new SelectDialog.OnItemSelectListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position >= 0 && position < PLATFORMS.length) {
                            shareTo(PLATFORMS[position], params, listener);
                        }
                    }
                }, labels).show();
            }
        });
    }

    private static void shareTo(String platformName, Platform.ShareParams params, PlatformActionListener listener) {
        Platform platform = ShareSDK.getPlatform(platformName);
        if (platform == null) {
            ToastUtils.show("分享失败！");
            return;
        }
        platform.setPlatformActionListener(listener);
        platform.share(params);
    }

    private static PlatformActionListener toastListener() {
        return new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                ToastUtils.show("分享成功");
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                ToastUtils.show("分享失败！");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                ToastUtils.show("分享已取消");
            }
        };
    }
}
