/*
 * Tests the overdue-parcel screen, opened by logging in and clicking the hub's not-taken count.
 * The tests work on the view of page 0 of its static page cache. Each test first requires a known
 * row through Screens.rowOf, so the list has loaded before it filters, refreshes, sends a reminder
 * or signs parcels out. Server effects are read back from the store, through the ship helper for
 * parcel states and a direct query for SMS rows.
 */
package com.prisalin.agentapp.function.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.support.UserManager;

import com.google.gson.JsonObject;
import com.insthub.cat.android.R;
import com.prisalin.agentapp.AgentScreens;
import com.star.client.AppDriver;
import com.star.client.Screens;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;

/** 超时件: parcels still at the station three days after arriving, reminded or signed out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1800dp")
public class TimeOutActivityTest {
    private LocalServer server;
    private final AgentScreens agent = new AgentScreens();
    private View page;

    @Before
    public void openFromTheHubsNotTakenCount() {
        server = LocalServer.start();
        UserManager.init();
        HomeActivity hub = agent.logIn();
        hub.findViewById(R.id.tv_not_take_count).performClick();
        Activity timeOut = AppDriver.follow(hub);
        assertTrue(timeOut instanceof TimeOutActivity);
        // Page 0 of the screen's static cache holds the overdue list that every test reads and
        // acts on.
        page = TimeOutActivity.TimeOutPageCache.getOrCreatePage(0).getView();
    }

    @After
    public void tearDown() {
        agent.closeAll();
        server.stop();
    }

    @Test
    public void onlyOverdueParcelsStillAtTheStationAreListed() {
        Screens.rowOf(page, "运单号：YD1000000011");
        assertTrue(AppDriver.texts(page).contains("运单号：YD1000000008"));
        assertTrue(AppDriver.texts(page).contains("运单号：YD1000000006"));
        // YD1000000003 and YD1000000010 exist in the seed but must not be listed. The test name
        // places them outside the overdue parcels still at the station.
        assertFalse(AppDriver.texts(page).contains("运单号：YD1000000003"));
        assertFalse(AppDriver.texts(page).contains("运单号：YD1000000010"));
    }

    @Test
    public void aPhoneFilterKeepsThatReceiversParcelsOnly() {
        Screens.rowOf(page, "运单号：YD1000000008");
        // The filter is set on the cached page object itself. The list then reloads, so the test
        // waits for YD1000000008 to leave rather than asserting at once.
        TimeOutActivity.TimeOutPageCache.getOrCreatePage(0).setFilter("phone", "13800000011");

        AppDriver.waitFor(() -> !AppDriver.texts(page).contains("运单号：YD1000000008"));
        assertTrue(AppDriver.texts(page).contains("运单号：YD1000000011"));
    }

    @Test
    public void aPullThatGetsNoAnswerStopsItsSpinner() throws Exception {
        Screens.rowOf(page, "运单号：YD1000000011");
        // The server is stopped before the refresh, so the request gets no answer.
        server.stop();
        SwipeRefreshLayout pull = page.findViewById(R.id.swipeRefreshLayout);
        // setRefreshing only shows the spinner and does not call the refresh listener, so the
        // listener is taken from SwipeRefreshLayout's private mListener field by reflection and
        // called directly, as a user's pull would. This depends on that field name in the androidx
        // class.
        pull.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();

        // Passes only if the screen turns the spinner off when the request fails.
        AppDriver.waitFor(() -> !pull.isRefreshing());
    }

    @Test
    public void anOverdueReceiverIsRemindedBySms() {
        Screens.rowOf(page, "运单号：YD1000000011").findViewById(R.id.iv_take).performClick();

        AppDriver.waitFor(() -> "已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The reminder is stored as an SMS row keyed by waybill and addressed to the parcel's
        // receiver phone, the same number the phone-filter test keeps.
        assertEquals("13800000011", server.store().find("agentSms", "shipId", "YD1000000011")
                .get("recePhone").getAsString());
    }

    @Test
    public void signingOutAllSelectedLeavesTheProblemParcel() {
        Screens.rowOf(page, "运单号：YD1000000011");
        // Select-all checks every listed row, and the bulk button asks for confirmation before
        // signing.
        page.findViewById(R.id.ck_all).performClick();
        page.findViewById(R.id.btn_all).performClick();
        AppDriver.clickText(AgentScreens.dialogWith("确定所选快件都已签收吗？"), "确定");

        AppDriver.waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("signed", ship("YD1000000011").get("state").getAsString());
        assertEquals("signed", ship("YD1000000008").get("state").getAsString());
        // YD1000000006 was selected too but stays "problem", and in the next test it remains
        // listed, so the bulk sign-out leaves problem parcels as they are.
        assertEquals("problem", ship("YD1000000006").get("state").getAsString());
        AppDriver.waitFor(() -> !AppDriver.texts(page).contains("运单号：YD1000000011"));
    }

    @Test
    public void twoParcelsSignedOutBeforeTheFirstAnswerBothLeaveTheList() {
        // Both rows are fetched before any click, because the list reloads after the first answer.
        // Both sign-outs are confirmed before waiting, so the second one starts while the first is
        // still unanswered.
        View first = Screens.rowOf(page, "运单号：YD1000000008");
        View second = Screens.rowOf(page, "运单号：YD1000000011");
        for (View row : new View[] {first, second}) {
            row.findViewById(R.id.iv_send_true).performClick();
            // Each row's click opens its own confirmation, so the latest dialog at that moment
            // belongs to that row.
            AppDriver.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        }

        AppDriver.waitFor(() -> !AppDriver.texts(page).contains("运单号：YD1000000011")
                && !AppDriver.texts(page).contains("运单号：YD1000000008"));
        assertTrue(AppDriver.texts(page).contains("运单号：YD1000000006"));
    }

    private JsonObject ship(String shipId) {
        return server.store().find("agentShips", "shipId", shipId);
    }
}
