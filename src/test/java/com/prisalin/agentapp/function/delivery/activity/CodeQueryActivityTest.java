/*
 * Exercises 查件 through the delivery list's search button. Each test starts a LocalServer, logs in,
 * opens 派件列表 and follows tv_search into the query screen, which it keeps in query. search types a
 * code, taps 查询 and returns the result list. Tests then tap a row's icons for the notice,
 * self-pickup and return actions, and check the outcome in the store's agentShips and agentSms
 * records.
 */
package com.prisalin.agentapp.function.delivery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;

/** 查件: finding parcels by phone, its last four digits or a waybill, and acting on what is found. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1800dp")
public class CodeQueryActivityTest {
    private LocalServer server;
    private final AgentScreens agent = new AgentScreens();
    private Activity query;

    @Before
    public void openQueryFromTheDeliveryList() {
        server = LocalServer.start();
        UserManager.init();
        Activity list = agent.tile(agent.logIn(), "派件列表");
        list.findViewById(R.id.tv_search).performClick();
        // follow returns the screen that the tap on tv_search started; every test uses this query
        // screen.
        query = AppDriver.follow(list);
    }

    @After
    public void tearDown() {
        agent.closeAll();
        server.stop();
    }

    @Test
    public void aReceiversPhoneFindsTheirParcel() {
        // A full phone number lists that receiver's parcel and leaves out YD1000000008.
        View results = search("13800000007");

        Screens.rowOf(results, "运单号：YD1000000007");
        assertFalse(AppDriver.texts(results).contains("运单号：YD1000000008"));
    }

    @Test
    public void nothingTypedIsRefused() {
        // An empty code is refused with a toast.
        search("");
        assertEquals("请输入正确的查询码进行查询!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFoundParcelIsToldToItsReceiver() {
        View row = Screens.rowOf(search("13800000003"), "运单号：YD1000000003");
        // On this row, iv_first sends the notice. The store then shows the ship as informed, plus
        // an agentSms record that carries the receiver's phone.
        row.findViewById(R.id.iv_first).performClick();

        AppDriver.waitFor(() -> "已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("informed", ship("YD1000000003").get("state").getAsString());
        assertEquals("13800000003", server.store().find("agentSms", "shipId", "YD1000000003")
                .get("recePhone").getAsString());
    }

    @Test
    public void aFoundParcelIsSignedOutWhenTaken() {
        View row = Screens.rowOf(search("YD1000000007"), "运单号：YD1000000007");
        // iv_third signs the parcel out as taken once 确定 is tapped in the confirm dialog.
        row.findViewById(R.id.iv_third).performClick();
        AppDriver.clickText(AgentScreens.dialogWith("确定该快件已被自提吗？"), "确定");

        AppDriver.waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("signed", ship("YD1000000007").get("state").getAsString());
    }

    @Test
    public void aFoundProblemParcelGoesBackToItsCompany() {
        View results = search("13800000006");
        // On this problem parcel's row, the same iv_first opens the return confirmation instead of
        // sending a notice.
        Screens.rowOf(results, "运单号：YD1000000006").findViewById(R.id.iv_first).performClick();
        AgentScreens.dialogWith("确定将该快件退回快递公司吗？").findViewById(R.id.tv_sure).performClick();

        AppDriver.waitFor(() -> "退回成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("returned", ship("YD1000000006").get("state").getAsString());
        // The row itself is updated to show 已退回, with no new search.
        assertTrue(AppDriver.texts(Screens.rowOf(results, "运单号：YD1000000006")).contains("已退回"));
    }

    /** Types the code, taps 查询 and returns the result list. */
    private View search(String code) {
        ((EditText) query.findViewById(R.id.et_code_query)).setText(code);
        query.findViewById(R.id.tv_query).performClick();
        return query.findViewById(R.id.lv_list);
    }

    private JsonObject ship(String shipId) {
        // Finds the stored parcel by its shipId.
        return server.store().find("agentShips", "shipId", shipId);
    }
}
