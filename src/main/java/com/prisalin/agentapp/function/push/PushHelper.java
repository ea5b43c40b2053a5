package com.prisalin.agentapp.function.push;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import java.util.List;

/**
 * 推送辅助
 * <p>
 * What YDPushIntentService needs around a pushed message: the message's link as an address,
 * whether the app is on screen (then no notification is posted), and the notification itself.
 */
public class PushHelper {

    /** The notification channel of pushed messages. */
    public static final String CHANNEL_ID = "push_message";

    private PushHelper() {
    }

    /**
     * The message's link: "" when there is none, an address with its scheme ("www.x.cn/a" gets
     * "http://"), and a page key of the app (such as "shipList") as it is.
     */
    public static String resolveUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String link = url.trim();
        if (link.startsWith("www.")) {
            return "http://" + link;
        }
        return link;
    }

    /** Whether one of the app's screens is in the foreground. */
    public static boolean isAppInForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (context.getPackageName().equals(process.processName)) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /** The notification of one message; tapping it sends contentIntent. */
    public static Notification buildNotification(Context context, String title, String content,
            PendingIntent contentIntent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null
                && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息通知",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        int icon = context.getApplicationInfo().icon;
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.sym_def_app_icon)
                .setContentTitle(title == null ? "" : title)
                .setContentText(content == null ? "" : content)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(content == null ? "" : content))
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .build();
    }
}
