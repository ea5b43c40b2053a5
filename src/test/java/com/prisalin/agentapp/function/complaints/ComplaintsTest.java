/*
 * Drives the 客户投诉 screens against a LocalServer started fresh for each test, then checks what the
 * app sent by reading the stored agentComplaints records. Each test clears process-wide state with
 * freshProcess, starts the server, logs in through AgentScreens and opens the tile with openTile.
 * openDetail builds on openComplaints: it taps btn_handle on the row showing the waybill and
 * follows the screen that opens. After each test, closeAll runs before the server stops, so no
 * open screen is left talking to a stopped server.
 */
package com.prisalin.agentapp.function.complaints;

import static com.prisalin.agentapp.AgentDriver.toast;
import static com.prisalin.agentapp.AgentScreens.dialogWith;
import static com.prisalin.agentapp.ServiceSteps.part;
import static com.prisalin.agentapp.ServiceSteps.type;
import static com.prisalin.agentapp.ServiceSteps.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.insthub.cat.android.R;
import com.prisalin.agentapp.AgentScreens;
import com.prisalin.agentapp.ServiceSteps;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.star.client.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.support.UserManager;
import localserver.LocalServer;

/** Complaints (客户投诉): the list by status, and the detail's call, remark and handling. */
@RunWith(RobolectricTestRunner.class)
public class ComplaintsTest {
    private final AgentScreens screens = new AgentScreens();
    private LocalServer server;

    @Before
    public void startServer() {
        // freshProcess has to run before anything else. It clears the EventBus default instance,
        // the tap guard's clock and the tab caches, so screens left by earlier tests don't answer
        // this test's events.
        ServiceSteps.freshProcess();
        server = LocalServer.start();
        UserManager.init();
    }

    @After
    public void stopServer() {
        screens.closeAll();
        server.stop();
    }

    @Test
    public void theDetailAddsACallAndARemarkToTheProgress() {
        Activity detail = openDetail("YD1000000001");

        detail.findViewById(R.id.iv_call_complainant).performClick();
        // The call icon adds a progress line that names both numbers, with the complainant's phone
        // shown masked.
        waitForText(detail, "门店(13900000001)致电投诉人(138****0001)");
        detail.findViewById(R.id.btn_save_remark).performClick();
        // Saving with an empty remark is refused with a toast before anything is typed.
        assertEquals("请先添加备注信息", ShadowToast.getTextOfLatestToast());
        type(detail, R.id.et_remark, "已联系客户，明日上门核实");
        detail.findViewById(R.id.btn_save_remark).performClick();

        waitForText(detail, "门店备注：已联系客户，明日上门核实");
        // After the call and the remark, the stored record's processList holds three entries in
        // all.
        assertEquals(3, complaint(1).getAsJsonArray("processList").size());
    }

    @Test
    public void aHandledComplaintLeavesPendingForHandled() {
        Activity list = openComplaints();
        part(list, "YD1000000001", R.id.btn_handle).performClick();
        Activity detail = AppDriver.follow(list);
        waitForText(detail, "YD1000000001");

        detail.findViewById(R.id.btn_handle).performClick();
        // Handling first asks for confirmation in a dialog that warns of the fine; the request is
        // sent after 确认完成.
        AppDriver.clickText(dialogWith("盲目处理导致客户评价不满意的，将产生20/次罚款！"), "确认完成");

        toast("处理成功");
        // A successful handling closes the detail, and the stored status becomes "2".
        assertTrue(detail.isFinishing());
        assertEquals("2", complaint(1).get("status").getAsString());
        ((TabLayout) list.findViewById(R.id.tab_complaints)).getTabAt(2).select();
        waitForText(list, "YD1000000001");
        waitForText(list, "YD1000000005");
    }

    @Test
    public void theTimedOutTabListsTheComplaintsPastTheirTime() {
        Activity list = openComplaints();
        // The timed-out tab's label carries its count, one complaint here.
        waitForText(list, "已超时(1)");

        ((TabLayout) list.findViewById(R.id.tab_complaints)).getTabAt(1).select();

        waitForText(list, "YD1000000003");
        // The timed-out tab shows neither the pending YD1000000001 nor any 去处理 button.
        assertFalse(AppDriver.texts(list.getWindow().getDecorView()).contains("YD1000000001"));
        assertFalse(AppDriver.texts(list.getWindow().getDecorView()).contains("去处理"));
    }

    @Test
    public void aComplaintThatTimedOutMeanwhileCannotBeHandled() {
        Activity detail = openDetail("YD1000000002");
        // outTime is changed in the store only after the detail has loaded, so only the handling
        // request meets the changed record.
        complaint(2).addProperty("outTime", "-1");

        detail.findViewById(R.id.btn_handle).performClick();
        AppDriver.clickText(dialogWith("盲目处理导致客户评价不满意的，将产生20/次罚款！"), "确认完成");

        toast("投诉已超时");
        // The refusal keeps the detail open and leaves the stored status at "1".
        assertFalse(detail.isFinishing());
        assertEquals("1", complaint(2).get("status").getAsString());
    }

    @Test
    public void aPullUpAfterAnEmptyPageAsksTheServerNoMore() {
        // Eight more complaints for this agent are stored before the list opens, each with its own
        // idx and waybill and all with status "1".
        for (int i = 1; i <= 8; i++) {
            JsonObject complaint = new JsonObject();
            complaint.addProperty("idx", 100 + i);
            complaint.addProperty("agentId", ServiceSteps.AGENT_ID);
            complaint.addProperty("shipmentId", "YD300000000" + i);
            complaint.addProperty("company", "express_prisalin");
            complaint.addProperty("complaintType", "其他");
            complaint.addProperty("status", "1");
            complaint.addProperty("complaintTime", "-2");
            complaint.addProperty("outTime", "1");
            server.store().insert("agentComplaints", complaint);
        }
        Activity list = openComplaints();
        SmartRefreshLayout refresh = list.findViewById(R.id.refreshLayout);
        // The first pull-up ends with the 无更多数据 toast. settle then waits until the app has no
        // running or queued call.
        refresh.autoLoadMore();
        toast("无更多数据");
        ServiceSteps.settle();

        // With the server stopped, a second pull-up that asked the server would get no answer. The
        // latest toast staying 无更多数据 shows that no new request replaced it.
        server.stop();
        refresh.autoLoadMore();
        ServiceSteps.settle();
        assertEquals("无更多数据", ShadowToast.getTextOfLatestToast());
    }

    private Activity openComplaints() {
        Activity list = ServiceSteps.openTile(screens, "客户投诉");
        // YD1000000002 showing marks that the list has loaded.
        waitForText(list, "YD1000000002");
        return list;
    }

    private Activity openDetail(String shipmentId) {
        Activity list = openComplaints();
        part(list, shipmentId, R.id.btn_handle).performClick();
        Activity detail = AppDriver.follow(list);
        waitForText(detail, shipmentId);
        return detail;
    }

    private JsonObject complaint(int idx) {
        // Looks up the stored complaint whose idx field matches, passing the number as text.
        return server.store().find("agentComplaints", "idx", String.valueOf(idx));
    }
}
