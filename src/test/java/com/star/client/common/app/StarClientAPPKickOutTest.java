/*
 * Checks that an IM kick-out, raised through the local NIM client while the home screen runs,
 * shows a 下线通知 dialog. Its 确定 button must clear the saved user, close the dialog and start the
 * login screen on a cleared task. shownDialogWith scans every dialog shown so far, because the
 * home screen may show others. lastStarted drains the activity's started-intent queue to get the
 * newest intent.
 */
package com.star.client.common.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import app.support.UserManager;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.star.client.AppDriver;
import com.star.client.login.StarLoginActivity;
import com.star.client.login.net.StarUserInfo;
import com.star.client.main.StarHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import localserver.LocalServer;

/** The IM kick-out: StarClientAPP's dialog logs the user out and opens login. */
@RunWith(RobolectricTestRunner.class)
public class StarClientAPPKickOutTest {
    private LocalServer server;

    @Before
    public void startServer() {
        server = LocalServer.start();
        UserManager.init();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aKickOutShowsTheNoticeWhoseButtonLogsOutAndOpensLogin() {
        // The user is saved and logged into IM before the home screen is built, so the kick-out
        // has a session to end.
        UserManager.getInstance().saveUser(new Gson().fromJson(server.store().user("10001"), StarUserInfo.class));
        com.netease.nimlib.local.LocalServer.get().login("star10001");
        Activity home = Robolectric.buildActivity(StarHomeActivity.class).setup().get();

        // The notice appears after the kick-out rather than during this call, hence the wait that
        // follows.
        NIMClient.getService(AuthService.class).kickOut();
        AppDriver.waitFor(() -> shownDialogWith("下线通知") != null);
        Dialog notice = shownDialogWith("下线通知");
        AppDriver.clickText(notice.getWindow().getDecorView(), "确定");

        assertNull(UserManager.getUser());
        assertTrue(!notice.isShowing());
        Intent opened = lastStarted(home);
        assertEquals(StarLoginActivity.class.getName(), opened.getComponent().getClassName());
        // Masking the flags checks that NEW_TASK and CLEAR_TASK are both set, whatever other flags
        // the intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                opened.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /** The showing dialog with this text (the home screen may show others meanwhile). */
    private static Dialog shownDialogWith(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // isShowing skips dialogs that were already dismissed, since getShownDialogs keeps
            // every dialog shown so far.
            if (dialog.isShowing() && AppDriver.texts(dialog.getWindow().getDecorView()).contains(text)) {
                return dialog;
            }
        }
        return null;
    }

    private static Intent lastStarted(Activity activity) {
        Intent last = null;
        // Each call removes one intent, so the loop stops on null holding the last intent started.
        for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null;
                next = shadowOf(activity).getNextStartedActivity()) {
            last = next;
        }
        return last;
    }
}
