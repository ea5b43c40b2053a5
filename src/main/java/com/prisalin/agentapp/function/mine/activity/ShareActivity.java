/*
 * Shows a QR code for the app download link and the current version text, and shares the download
 * link from the top-bar button. init reads the link and version cached in UserManager, and
 * onCreate draws them; onCreate needs versionView and apkUrl to be set by the time super.onCreate
 * returns. It then asks the server for the latest version. On a valid reply, updateTask overwrites
 * the fields and the cache and redraws the QR code and version. createQrCode turns a string into a
 * 600 by 600 black-and-white bitmap, or null when it cannot.
 */
package com.prisalin.agentapp.function.mine.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import agent.util.LogUtils;
import agent.util.PreferenceHelper;
import agent.util.StringUtils;
import app.support.UserManager;
import app.config.ServerConfig;

import lib.share.sdk.core.ShareRequestBuilder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.function.main.net.AppUpdateReq;
import com.prisalin.agentapp.function.main.net.AppUpdateRes;
import com.prisalin.agentapp.function.main.net.manager.MainNetManager;

import java.util.Hashtable;

/**
 * <p>Description: 软件二维码分享界面 </p>
 */

public class ShareActivity extends BaseActivity implements View.OnClickListener {
    /* ------------------------------ 变量 ---------------------------------------------  */

    /**
     * 存放二维码的容器
     */
    private ImageView qrImageView;

    /**
     * 显示版本号的
     */
    private TextView versionView;

    /**
     * 版本号
     */
    private String version = "1.1.0";

    /**
     * 二维码图片
     */
    private Bitmap qrBitmap;

    /**
     * 下载地址链接
     */
    private String apkUrl = "";

    /* ------------------------------- 方法 --------------------------------------------  */

    /**
     * 初始化数据
     */
    private void initData() {
        // The reply is handled in updateTask.onTrueMsg; this method starts nothing else.
        MainNetManager.appUpdateRequest(updateTask, "0");
    }

    /**
     * 分享App下载链接
     */
    private void initSounds() {
        // Shares the server config value "url_apk_down" as both the shown content and the keyword,
        // with a fixed title and text. It runs when the top-bar right button is clicked.
        ShareRequestBuilder shortcut = new ShareRequestBuilder();
        shortcut.init();
        shortcut.setShareTitle("蓝鲸超市App");
        shortcut.setShowContent(ServerConfig.getConfig("url_apk_down"));
        shortcut.setShareContent("蓝鲸超市App下载链接...");
        shortcut.setLogoUrl("https://mapp.example/appstore/upload/ico/android/market/icon_120.png");

        shortcut.setKeyWord(ServerConfig.getConfig("url_apk_down"));
        shortcut.share(this);
    }

    /**
     * 编码二维码
     *
     * @param codeString 二维码字符串
     * @return Bitmap 二维码图片
     */
    public Bitmap createQrCode(String codeString) {
        try {
            // Null or empty input skips encoding and the method returns null.
            if (null != codeString && !"".equals(codeString) && 1 <= codeString.length()) {
                // 二维码长宽
                int QR_WIDTH = 600;
                int QR_HEIGHT = 600;
                // 二维码编码器
                QRCodeWriter writer = new QRCodeWriter();

                Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
                // UTF-8 is given as the character set so characters beyond ASCII in the link are
                // encoded the same way every time.
                hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                BitMatrix matrix = writer.encode(codeString, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints); // 构建二维码矩阵。包含1和0填充的像素
                // Pixels are stored row by row at index y * 600 + x, so the point x=10, y=2 goes
                // to index 1210.
                int[] pixels = new int[QR_WIDTH * QR_HEIGHT]; // Integer 数组

                // 设置二维码仿真色彩
                for (int y = 0; y < QR_HEIGHT; y++) {
                    for (int x = 0; x < QR_WIDTH; x++) {
                        if (matrix.get(x, y)) {
                            // 位真填黑色
                            pixels[y * QR_WIDTH + x] = Color.BLACK;
                        } else {
                            // 位假填白色
                            pixels[y * QR_WIDTH + x] = Color.WHITE;
                        }
                    }
                }
                // 生成二维码图片（确定二维码色彩）
                Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
                // The stride equals the width because each row follows the previous one in the
                // array with no padding.
                bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);

                return bitmap;
            }

        } catch (WriterException e) {
            // An encoding failure is only logged and the method falls through to return null, so
            // callers must check for null.
            LogUtils.errorWithTag(tag, "generate QR code error", e);
        }
        return null;
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_qr_share);
        // The empty default means onCreate draws no QR code until a link has been cached.
        apkUrl = UserManager.getInstance().getString(PreferenceHelper.PreferenceKeys.apkUrlKey, "");
        String currentVersion = UserManager.getInstance().getString(PreferenceHelper.PreferenceKeys.apkVersionKey, "");
        // The default "1.1.0" stays when no version has been cached.
        if (!StringUtils.isEmpty(currentVersion)) {
            this.version = currentVersion;
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setTitleAndRight("二维码分享");
        // rightView, the button with id R.id.right, carries the share icon and is wired to onClick
        // in initView.
        setEditAddressIcon(R.drawable.navbar_sharebutton);
    }

    @Override
    protected void initView() {
        super.initView();
        qrImageView = findViewById(R.id.iv_code);
        versionView = findViewById(R.id.tv_version);

        // onClick reacts only to the id R.id.right.
        rightView.setOnClickListener(this); // 监听分享按钮点击事件
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right:
                initSounds();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The version is filled into the R.string.text_current_version format string.
        versionView.setText(getResources().getString(R.string.text_current_version, version)); // 显示APP版本
        if (!StringUtils.isEmpty(apkUrl)) {
            qrBitmap = createQrCode(apkUrl); // 用本地缓存链接生成二维码
            if (null != qrBitmap) {
                qrImageView.setImageBitmap(qrBitmap); // 显示二维码
            }
        }
        // The cached values are shown first, and the server reply replaces them when it arrives.
        initData(); // 初始化数据
    }

    /* ------------------------------------ 网络请求 ---------------------------------------- */

    /**
     * 最新版本检查
     */
    private HttpTask updateTask = new HttpTask<AppUpdateReq, AppUpdateRes>(this) {
        @Override
        public void onTrueMsg(AppUpdateReq req, AppUpdateRes res) {
            AppUpdateRes.Response body = res.getBody();
            // A null body, a false result or null data each return early, leaving the screen and
            // the cache as they were.
            if (body == null) {
                return;
            }
            if (!body.isResult()) {
                return;
            }
            AppUpdateRes.Response.DataBean data = body.getData();
            if (data == null) {
                return;
            }
            version = data.getVersion(); // 获取最新版本号
            apkUrl = data.getApk_url(); // 获得APK下载链接
            // Both values are cached so that init can show them straight away the next time the
            // screen opens.
            UserManager.getInstance().putString(PreferenceHelper.PreferenceKeys.apkVersionKey, version); // 更新服务端App最新版本号（本地存储）
            UserManager.getInstance().putString(PreferenceHelper.PreferenceKeys.apkUrlKey, apkUrl); // 更新APK下载链接（本地存储）

            // If the new link is empty, qrBitmap still holds the bitmap made from the cached link,
            // and that one is shown again.
            if (!StringUtils.isEmpty(apkUrl)) {
                qrBitmap = createQrCode(apkUrl); // 获取二维码图片
            }

            if (null != qrBitmap) {
                qrImageView.setImageBitmap(qrBitmap); // 显示二维码
            }

            versionView.setText(getResources().getString(R.string.text_current_version, version)); // 显示APP版本
        }

        @Override
        public boolean isShowLoading() {
            // The request runs in the background without a loading dialog, so the cached content
            // stays usable.
            return false; // 不显示加载中对话框
        }
    };

}
