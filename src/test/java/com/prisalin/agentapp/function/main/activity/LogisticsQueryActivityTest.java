package com.prisalin.agentapp.function.main.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.support.UserManager;

import com.insthub.cat.android.R;
import com.prisalin.agentapp.AgentScreens;
import com.prisalin.agentapp.function.main.bean.LogisticsInfo;
import com.star.client.AppDriver;
import com.star.client.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import localserver.LocalServer;

/**
 * 物流查询 and 物流详情. Nothing in the app starts them; they are opened with the extras they read
 * ("ShipId" for the query, "LogisticsDetail" and "ship_id" for the trace).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1800dp")
public class LogisticsQueryActivityTest {
    private LocalServer server;
    private final AgentScreens agent = new AgentScreens();

    @Before
    public void logIn() {
        server = LocalServer.start();
        UserManager.init();
        agent.logIn();
    }

    @After
    public void tearDown() {
        agent.closeAll();
        server.stop();
    }

    @Test
    public void aWaybillPassedInIsLookedUpAtOnceAndATypedPhoneFindsTheReceiversParcel() {
        Activity query = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), LogisticsQueryActivity.class)
                .putExtra("ShipId", "YD1000000009"));
        View results = query.findViewById(R.id.lv_list);
        Screens.rowOf(results, "运单号：YD1000000009");

        ((EditText) query.findViewById(R.id.et_code_query)).setText("13800000002");
        query.findViewById(R.id.tv_query).performClick();

        Screens.rowOf(results, "运单号：YD1000000002");
        assertFalse(AppDriver.texts(results).contains("运单号：YD1000000009"));
    }

    @Test
    public void theTraceShowsTheNewestStepFirstAndItsStatus() {
        ArrayList<LogisticsInfo> steps = new ArrayList<>();
        steps.add(step("2026-01-02 09:00:00", "杭州分拨中心", "已揽件", "GOT"));
        steps.add(step("2026-01-03 15:30:00", "西湖文三路驿站", "已签收，签收人：本人", "SIGNED"));
        Activity trace = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), LogisticsDetailActivity.class)
                .putParcelableArrayListExtra("LogisticsDetail", steps).putExtra("ship_id", "YD1000000001"));

        String header = ((TextView) trace.findViewById(R.id.tv_header_value)).getText().toString();
        assertTrue(header.startsWith("已签收") && header.endsWith("运单号：YD1000000001"));
        ListView list = trace.findViewById(R.id.lv_detail);
        AppDriver.waitFor(() -> list.getChildCount() == 2);
        assertTrue(AppDriver.texts(list.getChildAt(0)).get(0).startsWith("[西湖文三路驿站]已签收"));
        assertTrue(AppDriver.texts(list.getChildAt(1)).get(0).startsWith("[杭州分拨中心]已揽件"));
    }

    private static LogisticsInfo step(String time, String address, String remark, String status) {
        LogisticsInfo info = new LogisticsInfo();
        info.time = time;
        info.address = address;
        info.remark = remark;
        info.status = status;
        return info;
    }
}
