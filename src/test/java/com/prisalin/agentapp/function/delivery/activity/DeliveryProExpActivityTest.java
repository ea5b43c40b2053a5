/*
 * Covers 问题件处理, opened in two ways: from iv_question_piece on a row of 派件列表's 待自提 tab, or directly
 * with an Intent carrying the extras the code query's rows send. chooseType opens the problem-type
 * dialog, taps a row and confirms with tv_ensure. Each test checks the result in the stored
 * agentShips record's state and badCode, and in the toast shown.
 */
package com.prisalin.agentapp.function.delivery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.support.UserManager;

import com.google.gson.JsonObject;
import com.insthub.cat.android.R;
import com.prisalin.agentapp.AgentScreens;
import com.star.client.AppDriver;
import com.star.client.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;

/** 问题件处理: registering a parcel as a problem or returning it to its company. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1800dp")
public class DeliveryProExpActivityTest {
    private LocalServer server;
    private final AgentScreens agent = new AgentScreens();

    @Before
    public void setUp() {
        server = LocalServer.start();
        UserManager.init();
    }

    @After
    public void tearDown() {
        agent.closeAll();
        server.stop();
    }

    @Test
    public void aParcelWaitingToBeTakenIsReturnedToItsCompanyAfterConfirming() {
        Activity list = agent.tile(agent.logIn(), "派件列表");
        // The tv_no_mine header switches to the 待自提 tab, which is page 1 of the factory.
        list.findViewById(R.id.tv_no_mine).performClick();
        View notTaken = DeliveryListActivity.TabFragmentFactory.getFragment(1).getView();
        Screens.rowOf(notTaken, "运单号：YD1000000007").findViewById(R.id.iv_question_piece).performClick();
        Activity report = AppDriver.follow(list);

        chooseType(report, "收件人拒收");
        report.findViewById(R.id.btn_back_to_express).performClick();
        // Returning needs confirmation in a dialog; tv_sure sends it.
        AgentScreens.dialogWith("确定将该快件退回快递公司吗？").findViewById(R.id.tv_sure).performClick();

        // After the return, the screen closes, the toast reads 退回成功 and the stored ship becomes
        // returned, with badCode "102" after 收件人拒收 was chosen.
        AppDriver.waitFor(report::isFinishing);
        assertEquals("退回成功", ShadowToast.getTextOfLatestToast());
        assertEquals("returned", ship("YD1000000007").get("state").getAsString());
        assertEquals("102", ship("YD1000000007").get("badCode").getAsString());
        // The 待自提 list drops the parcel without being reopened.
        AppDriver.waitFor(() -> !AppDriver.texts(notTaken).contains("运单号：YD1000000007"));
    }

    @Test
    public void nothingIsSavedWithoutAProblemType() {
        agent.logIn();
        Activity report = open("YD1000000003", "express_shentong");

        // Saving without a type shows a toast, keeps the screen open and leaves the ship arrived.
        report.findViewById(R.id.btn_save_info).performClick();

        assertEquals("请选择问题件类型", ShadowToast.getTextOfLatestToast());
        assertFalse(report.isFinishing());
        assertEquals("arrived", ship("YD1000000003").get("state").getAsString());
    }

    @Test
    public void aSignedOutParcelCannotBeRegisteredAsAProblem() {
        agent.logIn();
        Activity report = open("YD1000000001", "express_prisalin");

        chooseType(report, "包装破损");
        // For a ship that is already signed, the server's refusal 已出库，请勿重复 is shown as a toast,
        // the screen still closes and the state stays signed.
        report.findViewById(R.id.btn_save_info).performClick();

        AppDriver.waitFor(report::isFinishing);
        assertEquals("已出库，请勿重复", ShadowToast.getTextOfLatestToast());
        assertEquals("signed", ship("YD1000000001").get("state").getAsString());
    }

    /** Opens the screen as the code query's rows do. */
    private Activity open(String shipId, String company) {
        // Passes shipId, company and state "query" as extras and starts the screen with no parent
        // screen behind it.
        return AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), DeliveryProExpActivity.class)
                .putExtra("shipId", shipId).putExtra("company", company).putExtra("state", "query"));
    }

    private static void chooseType(Activity report, String type) {
        report.findViewById(R.id.tv_problem_type).performClick();
        // dialogWith finds the shown dialog that contains the type's text.
        View types = AgentScreens.dialogWith(type);
        AgentScreens.clickRow(types, type);
        // tv_ensure confirms the row that was tapped.
        types.findViewById(R.id.tv_ensure).performClick();
    }

    private JsonObject ship(String shipId) {
        return server.store().find("agentShips", "shipId", shipId);
    }
}
