/*
 * Application subclass that wires up process-wide services as the app starts. attachBaseContext
 * installs MultiDex. onCreate then stores the instance and initializes storage and ShareSDK, but
 * only in the process whose name matches the package or cannot be found. It then initializes the
 * NIM client with any stored login, configures the shared image picker, starts tracking the
 * foreground activity, sets up the NIM UI kit in the main process, and lastly starts Bugly crash
 * reporting and MMKV. The static currentContext, kept up to date by the activity callbacks, is the
 * window the kick-out dialog is shown on and the context its button navigates from.
 */
package com.star.client.common.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import app.config.StorageDirs;
import app.support.UserManager;
import agent.util.LogUtils;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.view.CropImageView;
import com.mob.MobSDK;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.AssociationAction;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.actions.FileAction;
import com.netease.nim.uikit.business.session.association.DemoCache;
import com.netease.nim.uikit.business.session.association.extension.AssociationAttachment;
import com.netease.nim.uikit.business.session.association.extension.CustomAttachParser;
import com.netease.nim.uikit.business.session.association.extension.MsgViewHolderAssociation;
import com.netease.nim.uikit.business.session.association.extension.MsgViewHolderReplacePayment;
import com.netease.nim.uikit.business.session.association.extension.ReplacePaymentAttachment;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderTip;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.star.client.common.ui.BaseApplication;
import com.star.client.common.ui.view.MaterialDialog;
import com.star.client.login.net.StarUserInfo;
import com.star.client.session.location.NimLocationProvider;
import com.star.client.session.online.OnlineStateProvider;
import com.star.client.utils.GlideImageLoader;
import com.star.client.utils.IntentNavigator;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;
import com.umeng.commonsdk.UMConfigure;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StarClientAPP extends BaseApplication {

    /**
     * Starts as the application itself in initShareSdkAndApi, then holds the latest created,
     * started or resumed activity (or its parent); no callback ever clears it, so it may point at
     * an activity that has already finished.
     */
    private static Context currentContext;
    /**
     * Assigned only in initShareSdkAndApi, so it stays null in any process where that step is
     * skipped.
     */
    private static StarClientAPP instance2;

    /**
     * Tests the FLAG_DEBUGGABLE bit of the manifest flags: any nonzero result of the mask means
     * true; any exception leaves the default false.
     */
    public static boolean isDebuggable(Context context) {
        boolean debuggable = false;
        try {
            ApplicationInfo appInfo = context.getApplicationInfo();
            debuggable = 0 != (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE);
        } catch (Exception e) {
        }
        return debuggable;
    }

    public static Context getCurrentContext() {
        return currentContext;
    }

    public static StarClientAPP getInstance2() {
        return instance2;
    }

    /**
     * Crash reports are uploaded only from the process whose /proc name equals the package name,
     * or when that name cannot be read (null); other processes of the app still initialize Bugly
     * but do not upload. Debug mode follows isDebuggable.
     */
    private void initCrashReport() {
        Context context = getApplicationContext();
        // 获取当前包名
        String packageName = context.getPackageName();
        // 获取当前进程名
        String processName = getProcessNameFromProc(android.os.Process.myPid());
        // 上报策略
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // 设置是否为上报进程
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        /* Bugly SDK初始化
		 * 参数1：上下文对象
		 * 参数2：appId
		 * 参数3：是否开启调试模式
		 */
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", isDebuggable(this), strategy);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate, so classes in secondary dex files can load by the time
        // any other startup code runs.
        MultiDex.install(this);
    }

    /**
     * Only the created, started and resumed callbacks act; each stores the activity, or its parent
     * when it is embedded in another activity. The remaining callbacks are empty, so the last
     * stored value survives stop and destroy.
     */
    private void registerActivityCallbacks() {
        this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (activity.getParent() != null) {
                    StarClientAPP.currentContext = activity.getParent();
                } else {
                    StarClientAPP.currentContext = activity;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (activity.getParent() != null) {
                    StarClientAPP.currentContext = activity.getParent();
                } else {
                    StarClientAPP.currentContext = activity;
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity.getParent() != null) {
                    StarClientAPP.currentContext = activity.getParent();
                } else {
                    StarClientAPP.currentContext = activity;
                }
            }
        });
    }

    /**
     * Must run before registerActivityCallbacks: it seeds currentContext with the application so
     * StorageDirs has a context, and later activities overwrite that value.
     */
    private void initShareSdkAndApi() {
        StarClientAPP.instance2 = this;
        currentContext = this;
        StorageDirs.init(currentContext);
        ShareSDK.initSDK(this);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Looked up through ActivityManager; a null result (not found or lookup failed) is treated
        // the same as the main process.
        String processName = getProcessName(this,
                android.os.Process.myPid());
        if (processName == null
                || processName.equals(BaseApplication.getInstance()
                .getPackageName())) {
            initShareSdkAndApi();
        }
        // Runs in every process, unlike the block above. A null LoginInfo from buildLoginInfo
        // means no automatic login at startup.
        NIMClient.init(this, buildLoginInfo(), null);

        // 图片选择器配置
        ImagePicker imagePicker = ImagePicker.getInstance();
        // The ImagePicker singleton is configured once for the whole app: Glide loads images, a
        // camera entry is shown, cropping is off, at most 5 images can be picked, with an 800 by
        // 800 rectangular focus frame and 1000 by 1000 output size.
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(false);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(5);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
        // Registered after initShareSdkAndApi so the first activity replaces the application value
        // in currentContext.
        registerActivityCallbacks();
        DemoCache.setContext(this);

        // UI kit setup, including the kick-out and sync observers, happens only in the main
        // process.
        if (NIMUtil.isMainProcess(instance2)) {
            initNimUiKit();
        }
        // Crash统计
        initCrashReport();
        // MMKV初始化
        String rootDir = MMKV.initialize(this);
        // MMKV.initialize returns its storage root directory, which is only printed to standard
        // output here.
        System.out.println("mmkv root: " + rootDir);
    }

    /**
     * NimUIKit.init must come first, as the existing comment says; every later call in this method
     * registers parsers, view holders, session actions, filters, providers or observers on the
     * initialized kit.
     */
    private void initNimUiKit() {
        // 初始化UIKit模块, 初始化成功后才能使用组件内的功能
        NimUIKit.init(this);

        // 注册自定义消息附件解析器
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());

        // Tip messages are drawn with MsgViewHolderTip.
        NimUIKit.registerTipMsgViewHolder(MsgViewHolderTip.class);

        // 注册自定义消息Holder
        NimUIKit.registerMsgItemViewHolder(AssociationAttachment.class, MsgViewHolderAssociation.class);
        // Each custom attachment class is bound to its own view holder, so a parsed
        // AssociationAttachment or ReplacePaymentAttachment is rendered by the matching holder.
        NimUIKit.registerMsgItemViewHolder(ReplacePaymentAttachment.class, MsgViewHolderReplacePayment.class);
        // 单聊"+"面板: 协单, 网络文件. One AssociationAction serves every chat: it listens on EventBus
        // for the agreement the form posts and sends it into the chat shown last.
        AssociationAction associationAction = new AssociationAction();
        // createActions runs per message fragment: FileAction is built for each fragment, while
        // the single associationAction instance is added to every list.
        NimUIKit.setCommonP2PSessionCustomization(new SessionCustomization() {
            @Override
            public ArrayList<BaseAction> createActions(MessageFragment fragment) {
                ArrayList<BaseAction> actions = new ArrayList<>();
                actions.add(associationAction);
                actions.add(new FileAction(fragment));
                return actions;
            }
        });
        // 设置消息过滤器
        NimUIKit.setMsgRevokeFilter(message -> false);
        NimUIKit.setMsgForwardFilter(message -> false);

        // Notifications are switched on, then given a StatusBarNotificationConfig with default
        // values.
        NIMClient.toggleNotification(true);
        // 配置通知
        NIMClient.updateStatusBarNotificationConfig(new StatusBarNotificationConfig());

        // 配置地址查选项
        NimUIKit.setLocationProvider(new NimLocationProvider());

        NimUIKit.setOnlineStateContentProvider(new OnlineStateProvider());
        // 监听被踢下线
        observeKickedOut();

        // Only logs the start and completion of post-login data sync; other statuses are ignored.
        observeLoginSyncStatus();
    }

    /**
     * 将服务器返回的 account 以及 im_token 设置到 SDK 中完成登录
     */
    private LoginInfo buildLoginInfo() {
        // Returns null when no user is stored or when accid or im_token is empty. The account is
        // lowercased only for DemoCache: accid "Ab12" is cached as "ab12" while LoginInfo still
        // gets "Ab12".
        StarUserInfo userInfo = UserManager.getUserInfo();

        if (userInfo == null) {
            return null;
        }

        String account = userInfo.getAccid();
        String token = userInfo.getIm_token();

        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            DemoCache.setAccount(account.toLowerCase());
            LogUtils.error("account:--->" + account);
            return new LoginInfo(account, token);
        } else {
            return null;
        }
    }

    private void observeLoginSyncStatus() {
        // The true argument registers the observer; it logs and changes no state.
        NIMClient.getService(AuthServiceObserver.class).observeLoginSyncDataStatus(new Observer<LoginSyncStatus>() {
            @Override
            public void onEvent(LoginSyncStatus status) {
                if (status == LoginSyncStatus.BEGIN_SYNC) {
                    AbsNimLog.e("AAPP", "login sync data begin");
                } else if (status == LoginSyncStatus.SYNC_COMPLETED) {
                    AbsNimLog.e("AAPP", "login sync data completed");
                }
            }
        }, true);
    }

    /**
     * 注册网络登录状态监听
     */
    private void observeKickedOut() {
        // For any online status where the SDK will not log in again by itself, shows the blocking
        // dialog; other statuses are ignored.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus((status) -> {
            if (status.wontAutoLogin()) {
                LogUtils.error("账号被踢出去了111111");
                showKickedOutDialog();
            }
        }, true);
    }

    /**
     * 被踢出去的全局提示
     */
    private void showKickedOutDialog() {
        // Built on currentContext, so it shows over the last active activity. Without a live
        // activity there is no window to show it in.
        if (!(currentContext instanceof Activity) || ((Activity) currentContext).isFinishing()
                || ((Activity) currentContext).isDestroyed()) {
            return;
        }
        // Not cancelable by back press or outside touch, so the button is the only way out. It
        // clears the app user, logs out of NIM, opens login using currentContext as it is at click
        // time, then dismisses.
        MaterialDialog dialog = new MaterialDialog(currentContext);
        dialog.setTitle("下线通知");
        dialog.setMessage("您的账号被踢出下线，请注意账号信息安全");
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setPositiveButtonBackground(Color.parseColor("#FF5000"));
        dialog.setPositiveButton("确定", view -> {
            UserManager.getInstance().logout();
            NIMClient.getService(AuthService.class).logout();
            IntentNavigator.openLogin(currentContext);
            dialog.dismiss();
        });
        dialog.show();
    }

    public void initThirdPartySdks() {
        // Starts Mob, Umeng with phone device type and logging enabled, and JPush in debug mode;
        // these run only when a caller invokes this method.
        MobSDK.init(this);
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
        UMConfigure.setLogEnabled(true);
        //JPush
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }

    public StarClientAPP() {
        new MessageNotifierCustomization() {
            @Override
            public String makeNotifyContent(String nick, IMMessage message) {
                return null;
            }

            @Override
            public String makeRevokeMsgTip(String revokeAccount, IMMessage message) {
                return null;
            }

            @Override
            public String makeTicker(String nick, IMMessage message) {
                return null;
            }
        };
    }

    /**
     * Scans the running app processes for the given pid and returns its name; returns null when
     * the list is null, no entry matches, or any exception occurs.
     */
    public String getProcessName(Context context, int pId) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
            if (runningApps != null) {
                for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
                    if (procInfo.pid == pId) {
                        return procInfo.processName;

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 获取进程号对应的进程名
    private static String getProcessNameFromProc(int pid) {
        // Reads the first line of /proc/<pid>/cmdline. trim() also strips the trailing NUL
        // characters that separate cmdline arguments, since they fall below a space. Any Throwable
        // yields null, and the reader is closed in finally on every path.
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid
                    + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }
}
