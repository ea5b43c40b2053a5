/*
 * Checks 派件列表 against the LocalServer data: the count each tab posts into the header, the rows of
 * the 未通知 tab, and the company filter opened from iv_edit_address. The first two tests reach a
 * page through DeliveryListActivity.TabFragmentFactory.getFragment(0). After recreating the
 * screen, the third test reads the new instance's ViewPager instead.
 */
package com.prisalin.agentapp.function.delivery.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import app.support.UserManager;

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

import java.util.Arrays;

import localserver.LocalServer;

/** 派件列表: the five tabs of the agent's parcels, their counts and the company filter. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1800dp")
public class DeliveryListActivityTest {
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
    public void theHubTileOpensTheListWithEachTabsCountAndTheNotInformedParcels() {
        Activity list = agent.tile(agent.logIn(), "派件列表");
        // Page 0 of the factory is the 未通知 tab.
        View notInformed = DeliveryListActivity.TabFragmentFactory.getFragment(0).getView();

        // The list must show YD1000000003 before the header counts are read.
        Screens.rowOf(notInformed, "YD1000000003");
        // Each tab posts its own count when its list arrives.
        AppDriver.waitFor(() -> "问题件(1)".equals(text(list, R.id.tv_question_piece))
                && "未通知(4)".equals(text(list, R.id.tv_no_inform))
                && "待自提(2)".equals(text(list, R.id.tv_no_mine))
                && "派送中(1)".equals(text(list, R.id.tv_no_send)));
        // The four parcels listed match 未通知(4), and a parcel waiting to be taken, YD1000000007, is
        // not among them.
        assertTrue(AppDriver.texts(notInformed).containsAll(Arrays.asList("YD1000000004", "YD1000000011", "YD1000000012")));
        assertFalse(AppDriver.texts(notInformed).contains("YD1000000007"));
    }

    @Test
    public void theFilterKeepsTheChosenCompanysParcels() {
        Activity list = agent.tile(agent.logIn(), "派件列表");
        View root = DeliveryListActivity.TabFragmentFactory.getFragment(0).getView();
        Screens.rowOf(root, "YD1000000004");

        list.findViewById(R.id.iv_edit_address).performClick();
        // Choosing 申通快递 in the popup reloads the shown tab with that company's parcels.
        AppDriver.clickText(Screens.popup(), "申通快递");

        // YD1000000004 disappearing marks the reload: YD1000000003 and YD1000000012 stay, and
        // YD1000000011 goes.
        AppDriver.waitFor(() -> !AppDriver.texts(root).contains("YD1000000004"));
        assertTrue(AppDriver.texts(root).contains("YD1000000003"));
        assertTrue(AppDriver.texts(root).contains("YD1000000012"));
        assertFalse(AppDriver.texts(root).contains("YD1000000011"));
    }

    @Test
    public void theFilterStillReachesTheShownTabAfterTheScreenIsRecreated() {
        agent.tile(agent.logIn(), "派件列表");
        // Recreates the newest opened screen, as a configuration change would, and works on the
        // new instance from here on.
        Activity list = AppDriver.opened().get(AppDriver.opened().size() - 1).recreate().get();
        // The page is found through the recreated screen's ViewPager.
        View pager = list.findViewById(R.id.vp_delivery);
        Screens.rowOf(pager, "YD1000000004");

        list.findViewById(R.id.iv_edit_address).performClick();
        AppDriver.clickText(Screens.popup(), "申通快递");

        AppDriver.waitFor(() -> !AppDriver.texts(pager).contains("YD1000000004"));
        assertTrue(AppDriver.texts(pager).contains("YD1000000003"));
    }

    private static String text(Activity activity, int id) {
        // Reads a header label's text, such as "问题件(1)".
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
