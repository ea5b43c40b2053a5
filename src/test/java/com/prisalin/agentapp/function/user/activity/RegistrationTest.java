/*
 * Runs agent registration against a local server. Step 1 takes the phone, password and SMS code,
 * step 2 picks a branch and step 3 fills in the store; the login screen then opens with the phone
 * filled in. Codes are read from agentSmsCodes rows rather than received. The new agent row is
 * checked, then approved in the store so the login reaches the hub. Other tests cover a wrong
 * code, an already registered phone and a branch name that is too short.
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
import android.view.View;
import android.widget.EditText;

import app.support.UserManager;

import com.google.gson.JsonObject;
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

/** Registration: account and SMS code (step 1), branch (step 2), store (step 3), then login. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    private static final String PHONE = "13912345678";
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

    /** Step 1 up to the code the server sent (read from its store: no SMS leaves it). */
    private Activity accountWithCode(String phone) {
        // Fills in the phone and password and asks for a code; the caller checks the toast,
        // because a registered phone gets no code.
        Activity account = Robolectric.buildActivity(RegisterAccountActivity.class).setup().get();
        type(account, R.id.et_account, phone);
        type(account, R.id.et_password, "abc123");
        AppDriver.clickText(root(account), "获取验证码");
        return account;
    }

    private String sentCode(String phone) {
        // Reads the phone's code row, which only exists if the server agreed to send a code.
        return server.store().find("agentSmsCodes", "phone", phone).get("code").getAsString();
    }

    @Test
    public void aNewAgentRegistersInThreeStepsAndOnceApprovedLogsInToTheHub() {
        Activity account = accountWithCode(PHONE);
        toast("发送短信成功");
        type(account, R.id.et_verify_code, sentCode(PHONE));
        AppDriver.clickText(root(account), "下一步");

        Activity dot = AppDriver.follow(account);
        type(dot, R.id.et_dot_name, "西湖");
        // Typing part of a branch name shows a popup of matches, and choosing one supplies the
        // branch stored as 杭州西湖网点.
        AppDriver.clickText(Screens.popup(), "杭州西湖网点(310001)");
        type(dot, R.id.et_main_person, "周强");
        type(dot, R.id.et_contact_phone, "13700000001");
        AppDriver.clickText(root(dot), "下一步");

        Activity store = AppDriver.follow(dot);
        type(store, R.id.et_store_name, "滨江新驿站");
        type(store, R.id.et_store_province, "浙江省");
        type(store, R.id.et_store_address, "江南大道1号");
        type(store, R.id.et_store_contact_phone, PHONE);
        AppDriver.clickText(root(store), "提交");

        Activity login = AppDriver.follow(store);
        JsonObject row = agent(server, PHONE);
        assertEquals("杭州西湖网点", row.get("branchName").getAsString());
        assertEquals("滨江新驿站", row.get("agentName").getAsString());
        // A new agent is stored as aduit_waitting; the row is then set to aduit_pass directly, so
        // the login that follows reaches the hub.
        assertEquals("aduit_waitting", row.get("auditState").getAsString());
        row.addProperty("auditState", "aduit_pass");
        // The login screen opens with the registered phone already in its phone field.
        assertEquals(PHONE, ((EditText) login.findViewById(R.id.et_phone)).getText().toString());
        type(login, R.id.et_password, "abc123");
        AppDriver.clickText(root(login), "登录");
        assertTrue(AppDriver.follow(login) instanceof HomeActivity);
    }

    @Test
    public void aWrongCodeIsRefusedAndNoAccountIsMade() {
        Activity account = accountWithCode(PHONE);
        toast("发送短信成功");
        // Prefixing x guarantees the typed code differs from the one sent.
        type(account, R.id.et_verify_code, "x" + sentCode(PHONE));
        AppDriver.clickText(root(account), "下一步");

        toast("验证码错误");
        assertNull(shadowOf(account).peekNextStartedActivity());
        // After the refusal the server holds no agent row for the phone.
        assertNull(agent(server, PHONE));
    }

    @Test
    public void aRegisteredPhoneGetsNoCode() {
        accountWithCode("13900000001");

        toast("该手机号已注册");
        // The seeded phone is refused before any code is saved, so no code row exists.
        assertNull(server.store().find("agentSmsCodes", "phone", "13900000001"));
    }

    @Test
    public void aBranchNameShorterThanFourIsRefused() {
        Activity dot = Robolectric.buildActivity(RegisterDotActivity.class).setup().get();
        // 西湖 is two characters, fewer than four, so the branch step refuses it and starts no
        // screen.
        type(dot, R.id.et_dot_name, "西湖");
        AppDriver.clickText(root(dot), "下一步");

        toast("请输入正确的网点名称");
        assertNull(shadowOf(dot).peekNextStartedActivity());
    }
}
