/*
 * Robolectric tests of the logistics query and trace screens, reached from a parcel's detail.
 * openQuery logs in, searches the delivery list for the waybill, opens the parcel's detail and
 * taps its status, which opens the query for that waybill. From there, a result row opens the
 * trace, and a typed phone replaces the results with that receiver's parcels. The tall screen
 * qualifier gives the lists room for their rows, so they are laid out as child views.
 */
package com.prisalin.agentapp.function.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.support.UserManager;

import com.insthub.cat.android.R;
import com.prisalin.agentapp.AgentScreens;
import com.prisalin.agentapp.function.delivery.activity.NotInformDetailActivity;
import com.star.client.AppDriver;
import com.star.client.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import localserver.LocalServer;

/**
 * 物流查询 and 物流详情: a parcel's status (on its screen, from the delivery list's search) opens the
 * query of its waybill; a result row opens its trace (ExpressQueryDetail).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1800dp")
public class LogisticsQueryActivityTest {
    private LocalServer server;
    private final AgentScreens agent = new AgentScreens();

    /**
     * Only starts the server; logging in happens inside openQuery.
     */
    @Before
    public void logIn() {
        server = LocalServer.start();
        UserManager.init();
    }

    @After
    public void tearDown() {
        agent.closeAll();
        server.stop();
    }

    /** The parcel's screen, found by its waybill in the delivery list's search; its status tapped. */
    private Activity openQuery(String shipId) {
        Activity list = agent.tile(agent.logIn(), "派件列表");
        list.findViewById(R.id.tv_search).performClick();
        Activity search = AppDriver.follow(list);
        ((EditText) search.findViewById(R.id.et_code_query)).setText(shipId);
        search.findViewById(R.id.tv_query).performClick();
        // Rows are found by their waybill label, and the row's group area is what opens the next
        // screen.
        Screens.rowOf(search.findViewById(R.id.lv_list), "运单号：" + shipId).findViewById(R.id.ll_group).performClick();
        Activity parcel = AppDriver.follow(search);
        assertTrue(parcel instanceof NotInformDetailActivity);
        parcel.findViewById(R.id.tv_status).performClick();
        Activity query = AppDriver.follow(parcel);
        assertTrue(query instanceof LogisticsQueryActivity);
        return query;
    }

    @Test
    public void aSignedParcelsRowShowsItsTraceNewestStepFirst() {
        Activity query = openQuery("YD1000000001");

        Screens.rowOf(query.findViewById(R.id.lv_list), "运单号：YD1000000001").findViewById(R.id.ll_group).performClick();

        Activity trace = AppDriver.follow(query);
        assertTrue(trace instanceof LogisticsDetailActivity);
        String header = ((TextView) trace.findViewById(R.id.tv_header_value)).getText().toString();
        // The header starts with the parcel's state and ends with its waybill.
        assertTrue(header.startsWith("已签收") && header.endsWith("运单号：YD1000000001"));
        ListView steps = trace.findViewById(R.id.lv_detail);
        // A ListView holds a child only for each row that is laid out, and the trace loads
        // asynchronously, so the test waits for both steps.
        AppDriver.waitFor(() -> steps.getChildCount() == 2);
        // The newest step, the signing, comes first, ahead of the arrival.
        assertTrue(AppDriver.texts(steps.getChildAt(0)).get(0).startsWith("[西湖文三路驿站]已签收"));
        assertTrue(AppDriver.texts(steps.getChildAt(1)).get(0).startsWith("[西湖文三路驿站]快件已到达西湖文三路驿站"));
    }

    @Test
    public void theWaybillIsLookedUpAtOnceAndATypedPhoneFindsTheReceiversParcel() {
        Activity query = openQuery("YD1000000009");
        View results = query.findViewById(R.id.lv_list);
        // Looked up only to confirm the waybill's own result is listed as soon as the screen
        // opens.
        Screens.rowOf(results, "运单号：YD1000000009");

        ((EditText) query.findViewById(R.id.et_code_query)).setText("13800000002");
        query.findViewById(R.id.tv_query).performClick();

        Screens.rowOf(results, "运单号：YD1000000002");
        // The typed phone's results replace the first ones instead of being added to them.
        assertFalse(AppDriver.texts(results).contains("运单号：YD1000000009"));
        // The intent's waybill stays as it was; only the results change.
        assertEquals("YD1000000009", query.getIntent().getStringExtra("ShipId"));
    }
}
