/*
 * Checks where the splash screen sends the user on startup, each test against its own LocalServer
 * with UserManager initialised. With no stored user it moves to StarHomeActivity and finishes, and
 * with user 10001 stored it moves to RanActivity. Rows in the server's versions table make it
 * offer an update through a dialog that waitForUpdateDialog waits for. Skipping the update goes on
 * to home, and updating starts an ACTION_VIEW intent for the download path. A deep-link intent's
 * id parameter must end up in the mmkv.default preferences, keyed by the time it was recorded.
 */
package com.star.client.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import app.support.UserManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.star.client.AppDriver;
import com.star.client.home.activity.RanActivity;
import com.star.client.login.net.StarUserInfo;
import com.star.client.main.StarHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class StarSplashActivityTest {
    private LocalServer server;

    @Before
    public void startServer() {
        server = LocalServer.start();
        // No user is saved here, so a test that needs the stored-user path adds one itself.
        UserManager.init();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void withoutAStoredUserTheSplashOpensTheHomeScreen() {
        Activity splash = Robolectric.buildActivity(StarSplashActivity.class).setup().get();

        // follow returns the activity the splash started, which is home here because no user was
        // saved.
        assertTrue(AppDriver.follow(splash) instanceof StarHomeActivity);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aStoredUserSeesTheRandomPostsFirst() {
        // The user is saved before the splash is built, so the splash sees it during setup.
        UserManager.getInstance().saveUser(new Gson().fromJson(server.store().user("10001"), StarUserInfo.class));

        Activity splash = Robolectric.buildActivity(StarSplashActivity.class).setup().get();

        assertTrue(AppDriver.follow(splash) instanceof RanActivity);
    }

    @Test
    public void anOfferedUpdateIsShownAndSkippingItGoesOn() {
        // A version row for version 5.3.0 with updateType "0". The dialog title shown to the user
        // is expected to be built from applicationVersion.
        JsonObject version = new JsonObject();
        version.addProperty("applicationName", "DemoClient");
        version.addProperty("applicationPlant", "Android");
        version.addProperty("applicationVersion", "5.3.0");
        version.addProperty("versionDescription", "新的首页");
        version.addProperty("updateType", "0");
        version.addProperty("downloadUrl", "/download/DemoClient-5.3.0.apk");
        server.store().insert("versions", version);

        Activity splash = Robolectric.buildActivity(StarSplashActivity.class).setup().get();
        // The loading dialog comes before the update offer, so the latest dialog is polled rather
        // than read at once.
        Dialog dialog = waitForUpdateDialog();
        assertTrue(AppDriver.texts(dialog.getWindow().getDecorView()).contains("发现新版本 5.3.0"));

        AppDriver.clickText(dialog.getWindow().getDecorView(), "以后再说");

        assertTrue(AppDriver.follow(splash) instanceof StarHomeActivity);
    }

    @Test
    public void updatingOpensTheDownloadAddress() {
        // Raises the version of the first existing versions row in place rather than adding a row.
        // Its downloadUrl is left as it was, and that path is what the assertion below expects.
        server.store().rows("versions").get(0).addProperty("applicationVersion", "6.0.0");

        Activity splash = Robolectric.buildActivity(StarSplashActivity.class).setup().get();
        AppDriver.clickText(waitForUpdateDialog().getWindow().getDecorView(), "立即更新");

        // The update button hands the address to another app through a view intent instead of
        // downloading it inside the splash.
        Intent view = org.robolectric.Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().endsWith("/download/DemoClient-5.2.4.apk"));
    }

    /** The splash first shows its loading dialog, then the update offer. */
    private static Dialog waitForUpdateDialog() {
        // getLatestDialog can still be the loading dialog, so the wait holds until the latest
        // showing dialog also contains the update button's text.
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("立即更新"));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theDeepLinkIdIsStored() {
        // The test expects the id query parameter, 77, to be stored.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("demoapp://www.server.example:8080/path?id=77"));

        Robolectric.buildActivity(StarSplashActivity.class, link).setup();

        // The stored pair is read from the mmkv.default preferences. gotoIdTime holds a timestamp
        // T, and the id is stored under the key String.valueOf(T), so if T is 1700 then "1700"
        // maps to "77".
        SharedPreferences kv = RuntimeEnvironment.getApplication().getSharedPreferences("mmkv.default", Context.MODE_PRIVATE);
        long time = kv.getLong("gotoIdTime", 0);
        // 0 is the default for a missing key, so a value above 0 shows that the timestamp was
        // written.
        assertTrue(time > 0);
        assertEquals("77", kv.getString(String.valueOf(time), null));
    }
}
