/*
 * Drives account deletion under Robolectric against a LocalServer. Setup stores user 10001, logs
 * the chat layer in as star10001, opens SettingActivity, taps its delete-account entry, follows to
 * the screen that starts, and taps that screen's logout button so a confirmation dialog appears.
 * Each test answers the dialog through dialog(), which first checks that the dialog is showing and
 * asks the confirmation question. Confirming must clear the stored user and the chat account and
 * finish the logout screen. Cancelling must leave user 10001 in place.
 */
package com.star.client.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import app.support.UserManager;

import com.google.gson.Gson;
import com.insthub.cat.android.R;
import com.star.client.AppDriver;
import com.star.client.login.net.StarUserInfo;
import com.star.client.mine.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import localserver.LocalServer;

/** Deleting the account (StarLogoutActivity), reached from the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class StarLogoutActivityTest {
    private LocalServer server;
    /**
     * Kept after it starts the logout screen, because the confirm test hands the logout result
     * back to it by hand.
     */
    private Activity settings;
    private Activity logout;

    @Before
    public void openTheDeleteScreenFromSettings() {
        // The server starts before the user is read, since the user JSON comes from its store.
        server = LocalServer.start();
        UserManager.init();
        UserManager.getInstance().saveUser(new Gson().fromJson(server.store().user("10001"), StarUserInfo.class));
        // The chat layer has its own local server, so the confirm test can check that its account
        // is cleared as well.
        com.netease.nimlib.local.LocalServer.get().login("star10001");
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        AppDriver.clickText(settings.getWindow().getDecorView(), "注销账号");
        // Returns the activity that the settings screen started, so it needs the click above to
        // have happened first.
        logout = AppDriver.follow(settings);
        // Opens the confirmation dialog that each test then answers.
        logout.findViewById(R.id.logout_tv).performClick();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void confirmingClearsTheUserAndSettingsOpensLogin() {
        // Confirming is expected to clear both logins and finish the logout screen in the same
        // step.
        AppDriver.clickText(dialog(), "确定");

        assertNull(UserManager.getUser());
        assertNull(com.netease.nimlib.local.LocalServer.get().getAccount());
        assertTrue(logout.isFinishing());
        // Robolectric does not pass results back on its own, so the startActivityForResult request
        // is fetched and the logout screen's result code and intent are handed to settings here,
        // and that makes settings start the login screen.
        Intent request = shadowOf(settings).getNextStartedActivityForResult().intent;
        shadowOf(settings).receiveResult(request, shadowOf(logout).getResultCode(), shadowOf(logout).getResultIntent());
        assertEquals(StarLoginActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancellingKeepsTheAccount() {
        // Cancelling only dismisses the dialog, so the user stays stored and the logout screen
        // stays open.
        AppDriver.clickText(dialog(), "取消");

        assertEquals("10001", UserManager.getUser().getUser_id());
        assertFalse(logout.isFinishing());
    }

    /**
     * Returns the latest dialog's root view for clickText, after asserting that it is showing and
     * contains the confirmation question, so the test fails if any other dialog came last.
     */
    private static android.view.View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(AppDriver.texts(dialog.getWindow().getDecorView()).contains("确认注销当前账号？"));
        return dialog.getWindow().getDecorView();
    }
}
