/*
 * Covers forgetting and changing the agent password against a local server whose seeded account
 * 13900000001 has the password 123456. The forgotten path asks for an SMS code and reads it from
 * the server store. It then sets a new password and logs in with it. The change path signs in
 * first. Each refusal checks that the stored password still equals the digest of 123456.
 */
package com.prisalin.agentapp.function.user.activity;

import static com.prisalin.agentapp.AgentDriver.agent;
import static com.prisalin.agentapp.AgentDriver.toast;
import static com.prisalin.agentapp.ServiceSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.support.UserManager;

import agent.util.Base64Utils;
import base.app.core.common.util.CryptoUtils;

import com.insthub.cat.android.R;
import com.prisalin.agentapp.AgentDriver;
import com.prisalin.agentapp.function.main.activity.HomeActivity;
import com.star.client.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServer;

/** Passwords: found again by SMS code (FindPwd, then ResetPwd) and changed when signed in (ModifyPwd). */
@RunWith(RobolectricTestRunner.class)
public class PasswordsTest {
    private static final String PHONE = "13900000001";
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

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * Builds the form the server row holds: the password bytes are Base64 encoded and then passed
     * through CryptoUtils.digest, so assertions can compare against the row's password field.
     */
    private static String digest(String password) {
        return CryptoUtils.digest(Base64Utils.encode(password.getBytes()));
    }

    @Test
    public void aForgottenPasswordIsResetByCodeAndTheNewOneLogsIn() {
        Activity find = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
        type(find, R.id.et_phone, PHONE);
        AppDriver.clickText(root(find), "获取验证码");
        toast("发送短信成功");
        // No SMS arrives here, so the code the server saved for the phone in agentSmsCodes is
        // typed instead.
        type(find, R.id.et_verify_code, server.store().find("agentSmsCodes", "phone", PHONE).get("code").getAsString());
        AppDriver.clickText(root(find), "下一步");

        Activity reset = AppDriver.follow(find);
        type(reset, R.id.et_new_pwd, "abc1234");
        type(reset, R.id.et_again_pwd, "abc1234");
        AppDriver.clickText(root(reset), "确定");

        Activity login = AppDriver.follow(reset);
        type(login, R.id.et_phone, PHONE);
        type(login, R.id.et_password, "abc1234");
        AppDriver.clickText(root(login), "登录");
        // Reaching the hub with abc1234 shows the server stored the new password.
        assertTrue(AppDriver.follow(login) instanceof HomeActivity);
    }

    @Test
    public void twoDifferentNewPasswordsAreRefused() {
        Activity reset = Robolectric.buildActivity(ResetPwdActivity.class,
                new Intent().putExtra("phone", PHONE)).setup().get();
        type(reset, R.id.et_new_pwd, "abc1234");
        type(reset, R.id.et_again_pwd, "abc1235");
        AppDriver.clickText(root(reset), "确定");

        // abc1234 and abc1235 differ, so the screen refuses: no screen starts and the stored
        // password is unchanged.
        toast("两次输入密码不一致");
        assertNull(shadowOf(reset).peekNextStartedActivity());
        assertEquals(digest("123456"), agent(server, PHONE).get("password").getAsString());
    }

    @Test
    public void aSignedInAgentChangesItsPassword() {
        // signIn runs before the screen is built, so ModifyPwd starts with a session.
        AgentDriver.signIn(server, PHONE);
        Activity modify = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        type(modify, R.id.editText_old, "123456");
        type(modify, R.id.editText_new, "abc123");
        type(modify, R.id.editText_new_again, "abc123");
        AppDriver.clickText(root(modify), "确定");

        // The screen finishes once the change goes through; the stored password is then the digest
        // of abc123.
        AppDriver.waitFor(modify::isFinishing);
        assertEquals(digest("abc123"), agent(server, PHONE).get("password").getAsString());
    }

    @Test
    public void aWrongOldPasswordIsRefusedWithTheServersMessage() {
        AgentDriver.signIn(server, PHONE);
        Activity modify = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        type(modify, R.id.editText_old, "111111");
        type(modify, R.id.editText_new, "abc123");
        type(modify, R.id.editText_new_again, "abc123");
        AppDriver.clickText(root(modify), "确定");

        // The server's refusal message is shown, and the stored password stays the digest of
        // 123456.
        toast("原密码错误");
        assertEquals(digest("123456"), agent(server, PHONE).get("password").getAsString());
    }
}
