/*
 * Drives StarLoginActivity, built fresh in @Before against a LocalServer with no user saved. Tests
 * cover registration, password and SMS-code login, the agreement checkbox, the service-agreement
 * popup, an empty phone, a wrong password and a password reset. Registration and reset open a
 * second screen whose result returnResult hands back to login, as the system would. The phone and
 * password are then typed on login. Outcomes are read from UserManager, the started screen, toasts
 * and the server's smsCodes, users and passwords rows.
 */
package com.star.client.login;

import static com.prisalin.agentapp.ServiceSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;

import app.support.UserManager;

import com.google.gson.JsonObject;
import com.insthub.cat.android.R;
import com.star.client.AppDriver;
import com.star.client.main.StarHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;

/** Logging in by password or SMS code, registering, and resetting a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class StarLoginActivityTest {
    /**
     * Phone number of seeded user 10001.
     */
    private static final String PHONE_10001 = "13800000001";

    private LocalServer server;
    private Activity login;

    @Before
    public void openLogin() {
        server = LocalServer.start();
        UserManager.init();
        // Every test drives this same login screen; helpers read the login field rather than a
        // parameter.
        login = Robolectric.buildActivity(StarLoginActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aNewUserRegistersThenLogsInWithThatPasswordAndReachesHome() {
        AppDriver.clickText(decor(login), "立即注册");
        Activity register = AppDriver.follow(login);
        type(register, R.id.et_login_phone, "13911112222");
        type(register, R.id.et_login_pw, "secret88");
        click(register, R.id.tv_login_dologin);
        AppDriver.waitFor(register::isFinishing);
        // Login gets the register screen's result only through returnResult.
        returnResult(register);

        // The phone number comes back in the register screen's result and is filled into login.
        assertEquals("13911112222", text(login, R.id.et_login_phone));
        // Login starts in SMS-code mode, so the tab must be switched before a password goes into
        // et_login_pw.
        AppDriver.clickText(decor(login), "账号密码登录");
        type(login, R.id.et_login_pw, "secret88");
        tickAgreementAndLogIn();

        assertTrue(AppDriver.follow(login) instanceof StarHomeActivity);
        assertEquals("13911112222", UserManager.getUser().getPhone());
        // The saved user's id is the one the server gave the new users row.
        assertEquals(server.store().find("users", "phone", "13911112222").get("user_id").getAsString(),
                UserManager.getUser().getUser_id());
        // Logging in also signs the user into the IM SDK's local server with the user's accid.
        assertEquals(UserManager.getUser().getAccid(), com.netease.nimlib.local.LocalServer.get().getAccount());
    }

    @Test
    public void aUserLogsInWithTheSmsCode() {
        type(login, R.id.et_login_phone, PHONE_10001);
        AppDriver.clickText(decor(login), "获取验证码");
        // The code is read from the server's smsCodes row once it is written.
        AppDriver.waitFor(() -> server.store().find("smsCodes", "phone", PHONE_10001) != null);

        // In the default SMS mode, et_login_pw takes the code.
        type(login, R.id.et_login_pw, sentCode(PHONE_10001));
        tickAgreementAndLogIn();

        assertTrue(AppDriver.follow(login) instanceof StarHomeActivity);
        assertEquals("10001", UserManager.getUser().getUser_id());
    }

    @Test
    public void nothingIsSentUntilTheAgreementIsTicked() {
        type(login, R.id.et_login_phone, PHONE_10001);
        AppDriver.clickText(decor(login), "账号密码登录");
        type(login, R.id.et_login_pw, "pass10001");

        click(login, R.id.tv_login_dologin);

        assertEquals("请确认已经阅读《服务协议》和《隐私政策》！", ShadowToast.getTextOfLatestToast());
        // Nothing is started and no user is saved while the checkbox is unticked.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(UserManager.getUser());
    }

    @Test
    public void theServiceAgreementOpensInAPopup() {
        AppDriver.clickText(decor(login), "《服务协议》");

        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertTrue(AppDriver.texts(popup.getContentView()).contains("服务协议"));
        WebView page = popup.getContentView().findViewById(R.id.webview_agreement);
        // The popup's WebView loads the policy text from the upload/file path.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/upload/file/privacy_policy.txt"));
    }

    @Test
    public void anEmptyPhoneIsRefusedBeforeAnythingIsSent() {
        tickAgreementAndLogIn();

        // Without a phone the login is refused at once, so the agreement tick does not matter.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServersMessage() {
        AppDriver.clickText(decor(login), "账号密码登录");
        type(login, R.id.et_login_phone, PHONE_10001);
        type(login, R.id.et_login_pw, "wrong-password");
        // Earlier toasts are cleared, so the wait below only ends on a toast from this login.
        ShadowToast.reset();
        tickAgreementAndLogIn();
        AppDriver.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

        assertNull(UserManager.getUser());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aResetPasswordIsTheOneLoginThenAccepts() {
        AppDriver.clickText(decor(login), "忘记密码");
        Activity reset = AppDriver.follow(login);
        type(reset, R.id.et_login_phone, PHONE_10001);
        AppDriver.clickText(decor(reset), "获取验证码");
        AppDriver.waitFor(() -> server.store().find("smsCodes", "phone", PHONE_10001) != null);
        type(reset, R.id.et_login_code, sentCode(PHONE_10001));
        type(reset, R.id.et_login_pw, "newpass66");
        AppDriver.clickText(decor(reset), "确认修改");
        AppDriver.waitFor(reset::isFinishing);
        returnResult(reset);

        // The reset is checked in the server's passwords row before logging in with it.
        assertEquals("newpass66", server.store().find("passwords", "user_id", "10001").get("pwd").getAsString());
        assertEquals(PHONE_10001, text(login, R.id.et_login_phone));
        AppDriver.clickText(decor(login), "账号密码登录");
        type(login, R.id.et_login_pw, "newpass66");
        tickAgreementAndLogIn();
        assertTrue(AppDriver.follow(login) instanceof StarHomeActivity);
    }

    private void tickAgreementAndLogIn() {
        ((CheckBox) login.findViewById(R.id.tv_login_footer)).setChecked(true);
        click(login, R.id.tv_login_dologin);
    }

    /** Hands the finished screen's result back to login, as the system does for startActivityForResult. */
    private void returnResult(Activity finished) {
        // Pairs the finished screen's result with the intent login started it with, as
        // receiveResult needs.
        Intent request = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    private String sentCode(String phone) {
        JsonObject sent = server.store().find("smsCodes", "phone", phone);
        // Throws if no code was sent, since find returns no row and sent is then null.
        return sent.get("code").getAsString();
    }

    private static View decor(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // The condition is already true, so this is a single AppDriver.waitFor pass straight after
        // the click.
        AppDriver.waitFor(() -> true);
    }
}
