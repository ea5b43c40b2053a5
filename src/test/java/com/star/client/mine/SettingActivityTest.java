/*
 * Exercises the settings screen of user 10001 against two local servers. One is the app's
 * LocalServer; the other is the nimlib LocalServer, on which setup logs in account "star10001".
 * The activity controller is kept so that a test can pause and resume the screen, as when coming
 * back from another one. Tests cover choosing and uploading an avatar, a new nickname, a password
 * change and its two refusals, clearing the cache and logging out. They check toasts, rows in the
 * server store, the user saved in UserManager and the nimlib account.
 */
package com.star.client.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.support.UserManager;

import com.google.gson.Gson;
import com.insthub.cat.android.R;
import com.star.client.AppDriver;
import com.star.client.login.StarLoginActivity;
import com.star.client.login.net.StarUserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import localserver.LocalServer;

/** Settings of user 10001: avatar, nickname, password, clear cache and log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private LocalServer server;
    private ActivityController<SettingActivity> controller;
    private Activity settings;

    @Before
    public void openSettings() {
        server = LocalServer.start();
        UserManager.init();
        UserManager.getInstance().saveUser(new Gson().fromJson(server.store().user("10001"), StarUserInfo.class));
        // Logs the nimlib side in, so the nickname change and logout have an account to act on
        // there.
        com.netease.nimlib.local.LocalServer.get().login("star10001");
        // The controller is kept for the pause and resume in the nickname test; settings is the
        // same activity.
        controller = Robolectric.buildActivity(SettingActivity.class).setup();
        settings = controller.get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void anAvatarFromTheGalleryIsUploadedAndSaved() throws IOException {
        // The gallery result will point to this 300-byte file of zero bytes written to the cache
        // directory.
        File picture = file(new File(settings.getCacheDir(), "face.jpg"), 300);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        settings.findViewById(R.id.rl_header).performClick();
        // The avatar sources appear as a popup window and not as a dialog, so they are fetched
        // from the application's shadow.
        PopupWindow sources = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppDriver.clickText(sources.getContentView(), "从相册选择");

        // The gallery pick is not really run: the test takes the started intent and answers it
        // itself with RESULT_OK and the file's URI.
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        AppDriver.waitFor(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
        // The upload is the first row of the server's uploads table, and its path is compared by
        // suffix below, so any prefix added to the stored head image doesn't matter.
        String uploaded = server.store().rows("uploads").get(0).get("path").getAsString();
        assertEquals("head", server.store().rows("uploads").get(0).get("kind").getAsString());
        assertTrue(server.store().user("10001").get("head_image").getAsString().endsWith(uploaded));
        // The saved local user must carry the new head image too, not only the server's record.
        assertTrue(UserManager.getUser().getHead_image().endsWith(uploaded));
    }

    @Test
    public void aNewNicknameIsSavedAndShownOnReturn() {
        settings.findViewById(R.id.rl_user_name).performClick();
        Activity changeName = AppDriver.follow(settings);
        ((EditText) changeName.findViewById(R.id.et_name)).setText("托盘老王");
        AppDriver.clickText(changeName.getWindow().getDecorView(), "保存");
        // Saving closes the name screen; waiting for that keeps the checks below from running
        // before the save completes.
        AppDriver.waitFor(changeName::isFinishing);

        // Pausing and resuming settings mimics coming back from the name screen, after which the
        // new name is expected in tv_user_name.
        controller.pause().resume();

        assertEquals("托盘老王", server.store().user("10001").get("user_name").getAsString());
        assertEquals("托盘老王", ((TextView) settings.findViewById(R.id.tv_user_name)).getText().toString());
        // The new nickname must also reach the nimlib user of account star10001.
        assertEquals("托盘老王", com.netease.nimlib.local.LocalServer.get().user("star10001").getName());
    }

    @Test
    public void aChangedPasswordIsStoredByTheServer() {
        Activity changePassword = openChangePassword("pass10001", "newpass77", "newpass77");

        AppDriver.waitFor(changePassword::isFinishing);
        // The success toast is read only once the screen is finishing, so it comes from this
        // change.
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("newpass77", server.store().find("passwords", "user_id", "10001").get("pwd").getAsString());
    }

    @Test
    public void aWrongOldPasswordIsRefusedWithTheServersMessage() {
        Activity changePassword = openChangePassword("not-my-password", "newpass77", "newpass77");

        // A refusal keeps the screen open and leaves the stored password as it was.
        AppDriver.waitFor(() -> "旧密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(changePassword.isFinishing());
        assertEquals("pass10001", server.store().find("passwords", "user_id", "10001").get("pwd").getAsString());
    }

    @Test
    public void differingNewPasswordsAreRefusedBeforeSending() {
        Activity changePassword = openChangePassword("pass10001", "newpass77", "newpass78");

        // Checked right after the click with no wait, so the mismatch must be caught before any
        // request is sent.
        assertEquals("两次输入的新密码请保持一致！", ShadowToast.getTextOfLatestToast());
        assertFalse(changePassword.isFinishing());
    }

    @Test
    public void clearingTheCacheDeletesItsFilesAndSaysHowMuch() throws IOException {
        File cached = file(new File(settings.getCacheDir(), "images/a.bin"), 2048);

        settings.findViewById(R.id.rl_clear_cache).performClick();

        // Worked number: 2048 bytes / 1024 = 2.0, shown as "2.0KB" in the toast.
        assertEquals("清除了2.0KB缓存", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
    }

    @Test
    public void loggingOutForgetsTheUserAndOpensLogin() {
        // Earlier started activities are cleared, so the next started activity read below is the
        // one that logout starts.
        shadowOf(settings).clearNextStartedActivities();
        settings.findViewById(R.id.tv_exit).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppDriver.texts(dialog).contains("确认退出当前账号？"));

        AppDriver.clickText(dialog, "确定");

        // Logging out clears both the UserManager user and the nimlib account.
        assertNull(UserManager.getUser());
        assertNull(com.netease.nimlib.local.LocalServer.get().getAccount());
        assertEquals(StarLoginActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Fills the three fields and taps tv_change without waiting, so each caller decides whether to
     * wait for the screen to finish or to check a toast at once.
     */
    private Activity openChangePassword(String old, String fresh, String again) {
        settings.findViewById(R.id.rl_change_pw).performClick();
        Activity changePassword = AppDriver.follow(settings);
        ((EditText) changePassword.findViewById(R.id.et_old_pw)).setText(old);
        ((EditText) changePassword.findViewById(R.id.et_new_pw)).setText(fresh);
        ((EditText) changePassword.findViewById(R.id.et_new_pw_again)).setText(again);
        changePassword.findViewById(R.id.tv_change).performClick();
        return changePassword;
    }

    /**
     * Creates missing parent directories and then writes size zero bytes, replacing any file
     * already at that path.
     */
    private static File file(File file, int size) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }
}
