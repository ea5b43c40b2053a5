package com.star.client;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import app.support.UserManager;

import com.google.gson.Gson;
import com.star.client.login.net.StarUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import localserver.LocalServer;

/**
 * The start command (README): starts the local server, then runs the program in Robolectric from
 * the manifest's launcher, follows where the app goes and prints each screen with its visible
 * texts, answering an agreement dialog as a user who agrees. The device allows location and is
 * in Hangzhou. -Dstart.user=ID stores that server user first, as a login would; -Dstart.launcher=agent
 * starts the courier-station agent's launcher instead of the client's (as the launcher does, with
 * ACTION_MAIN).
 */
@RunWith(RobolectricTestRunner.class)
public class StarStart {

    @Test
    public void run() {
        LocalServer server = LocalServer.start();
        try {
            String userId = System.getProperty("start.user", "");
            if (!userId.isEmpty()) {
                StarUserInfo user = new Gson().fromJson(server.store().user(userId), StarUserInfo.class);
                UserManager.getInstance().saveUser(user);
            }
            placeDeviceInHangzhou();
            Intent start = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClass(RuntimeEnvironment.getApplication(), launcher());
            Activity screen = Robolectric.buildActivity(launcher(), start).setup().get();
            for (int i = 0; i < 6 && screen != null; i++) {
                settle();
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    System.out.println("== dialog: " + AppDriver.texts(dialog.getWindow().getDecorView()));
                    if (AppDriver.texts(dialog.getWindow().getDecorView()).contains("同意")) {
                        System.out.println("   (the user agrees)");
                        AppDriver.clickText(dialog.getWindow().getDecorView(), "同意");
                        settle();
                    }
                }
                System.out.println("== screen " + (i + 1) + ": " + screen.getClass().getName());
                for (String text : AppDriver.texts(screen.getWindow().getDecorView())) {
                    System.out.println("   " + text);
                }
                screen = shadowOf(screen).peekNextStartedActivity() == null ? null : AppDriver.follow(screen);
            }
        } finally {
            server.stop();
        }
    }

    private static Class<? extends Activity> launcher() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        String wanted = "agent".equals(System.getProperty("start.launcher")) ? "com.prisalin." : "com.star.";
        for (ResolveInfo info : launchers) {
            if (info.activityInfo.name.startsWith(wanted)) {
                try {
                    return Class.forName(info.activityInfo.name).asSubclass(Activity.class);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalStateException("no launcher for " + wanted);
    }

    /** The device allows location and last knew it in Hangzhou. */
    private static void placeDeviceInHangzhou() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(30.2741);
        here.setLongitude(120.1551);
        here.setTime(System.currentTimeMillis());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
    }

    /** Lets the screen's first requests reach the local server and their answers show. */
    private static void settle() {
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
