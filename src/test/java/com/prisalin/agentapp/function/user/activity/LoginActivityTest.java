/*
 * Checks the agent login screen against seeded accounts on a local server, with one phone per
 * account state: approved, under review, refused, suspended, and without branch and store. logIn
 * builds the activity through Robolectric, types the phone and password and taps 登录. Each test
 * then checks which screen was started, the toast shown, the saved session or the server row.
 */
package com.prisalin.agentapp.function.user.activity;

import static com.prisalin.agentapp.AgentDriver.agent;
import static com.prisalin.agentapp.AgentDriver.toast;
import static com.prisalin.agentapp.ServiceSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import app.support.UserManager;

import com.insthub.cat.android.R;
import com.prisalin.agentapp.function.main.activity.HomeActivity;
import com.star.client.AppDriver;
import com.star.client.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServer;

/** The agent's login (the agent launcher): the password check and where each audit state leads. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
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

    private static Activity logIn(String phone, String password) {
        // setup() takes the activity through create, start and resume, so its views are ready to
        // type into.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, password);
        AppDriver.clickText(login.getWindow().getDecorView(), "登录");
        return login;
    }

    @Test
    public void theRightPasswordLandsOnTheHubWithTheServersSession() {
        Activity login = logIn("13900000001", "123456");

        Activity hub = AppDriver.follow(login);

        assertTrue(hub instanceof HomeActivity);
        // On success the login screen finishes, the locally saved session token must equal the
        // token the server holds for the agent, and auto login is switched on.
        assertTrue(login.isFinishing());
        assertEquals(agent(server, "13900000001").get("token").getAsString(), UserManager.getUserInfo().token);
        assertTrue(UserManager.getPreferences().getBoolean("public_auto_login", false));
        AppDriver.waitFor(() -> AppDriver.texts(hub.getWindow().getDecorView()).contains("西湖文三路驿站"));
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServersMessage() {
        Activity login = logIn("13900000001", "654321");

        toast("密码错误");
        // A refusal starts no screen, saves no user info and leaves the login button enabled for
        // another try.
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertNull(UserManager.getUserInfo());
        assertTrue(login.findViewById(R.id.btn_go).isEnabled());
    }

    @Test
    public void aBlankPhoneIsRefusedBeforeAskingTheServer() {
        // A phone of only spaces counts as blank, and the server row gains no token, showing the
        // server was never asked.
        Activity login = logIn("   ", "123456");

        toast("请输入手机号");
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertFalse(agent(server, "13900000001").has("token"));
    }

    @Test
    public void anAccountUnderReviewWaits() {
        Activity login = logIn("13900000002", "123456");

        Activity waiting = AppDriver.follow(login);

        assertTrue(waiting instanceof WaitingActivity);
        // Unlike a successful login, this one leaves the login screen open under the waiting
        // screen and auto login stays off.
        assertFalse(login.isFinishing());
        assertFalse(UserManager.getPreferences().getBoolean("public_auto_login", false));
    }

    @Test
    public void aRefusedAccountSeesTheReviewersReason() {
        Activity failure = AppDriver.follow(logIn("13900000003", "123456"));

        assertTrue(failure instanceof RegisterFailureActivity);
        assertTrue(AppDriver.texts(failure.getWindow().getDecorView()).contains("原因:  门店照片不清晰，请重新提交"));
    }

    @Test
    public void aSuspendedAccountIsToldSoAndStays() {
        Activity login = logIn("13900000005", "123456");

        toast("该账号已被管理员暂停使用，有问题请咨询管理员");
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void anAccountWithoutBranchAndStoreIsSentToCompleteTheBranchFirst() {
        Activity login = logIn("13900000004", "123456");

        // The dialog appears asynchronously, so it is polled for before its 确定 is tapped.
        AppDriver.waitFor(() -> AppDriver.texts(Screens.dialog()).contains("您的门店信息尚未完善，是否去完善？"));
        View dialog = Screens.dialog();
        AppDriver.clickText(dialog, "确定");

        Activity dot = AppDriver.follow(login);
        assertTrue(dot instanceof RegisterDotActivity);
        // The branch screen receives the account's id as register_user_id, here 30004.
        assertEquals("30004", dot.getIntent().getStringExtra("register_user_id"));
    }
}
