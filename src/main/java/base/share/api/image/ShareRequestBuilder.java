package base.share.api.image;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import agent.util.ToastUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.star.client.utils.SelectDialog;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Builds one image share and hands it to ShareSDK: reset(), setImagePath(path), share(activity).
 * share lets the user pick WeChat friends or Moments, then shares the local image file to that
 * platform and reports the outcome with a toast.
 */
public class ShareRequestBuilder {

    /** ShareSDK platform names offered, in the order of LABELS. */
    private static final String[] PLATFORMS = {"Wechat", "WechatMoments"};
    private static final String[] LABELS = {"微信好友", "朋友圈"};
    /** ShareSDK share type of a local image (Platform.SHARE_IMAGE in the real SDK). */
    private static final int SHARE_IMAGE = 2;

    private String imagePath;

    /** Forgets what an earlier request set, so the builder can be reused. */
    public ShareRequestBuilder reset() {
        imagePath = null;
        return this;
    }

    /** The local image file to share. */
    public ShareRequestBuilder setImagePath(String imagePath) {
        this.imagePath = imagePath;
        return this;
    }

    /**
     * Asks for the platform on the activity, then shares the image there. Without an image path
     * nothing is shared and the user is told so.
     */
    public void share(final Activity activity) {
        if (TextUtils.isEmpty(imagePath)) {
            ToastUtils.show("分享失败！");
            return;
        }
        final Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(SHARE_IMAGE);
        params.setImagePath(imagePath);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new SelectDialog(activity, 0, new SelectDialog.OnItemSelectListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position >= 0 && position < PLATFORMS.length) {
                            shareTo(PLATFORMS[position], params);
                        }
                    }
                }, Arrays.asList(LABELS)).show();
            }
        });
    }

    private static void shareTo(String platformName, Platform.ShareParams params) {
        Platform platform = ShareSDK.getPlatform(platformName);
        if (platform == null) {
            ToastUtils.show("分享失败！");
            return;
        }
        platform.setPlatformActionListener(new PlatformActionListener() {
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
        });
        platform.share(params);
    }
}
