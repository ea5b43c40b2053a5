/*
 * Exercises the problem parcel list against the local server's seeded shipments. The tests cover
 * returning all chosen rows or a single row, the guard against returning nothing, two returns sent
 * before the first answer, the detail screen and the waybill query. Each test opens the tile from
 * a logged-in hub and reads screen text through texts. Outcomes are checked on the agentShips
 * state and the agentShipBads status in the store. The seed has YD1000000006 waiting to go back
 * and YD1000000010 already returned.
 */
package com.prisalin.agentapp.function.synotia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import localserver.LocalServer;

/** Problem parcels (问题件): waiting to go back, returned, their detail and the waybill query. */
@RunWith(RobolectricTestRunner.class)
public class ProblemListActivityTest {
    private final AgentScreens agent = new AgentScreens();
    private LocalServer server;

    @Before
    public void startServer() {
        server = LocalServer.start();
        UserManager.init();
        // the pages are kept in a process-wide cache that a test does not destroy
        ProblemListActivity.FragmentCache.fragments.clear();
    }

    @After
    public void stopServer() {
        agent.closeAll();
        server.stop();
    }

    @Test
    public void aProblemParcelIsReturnedToItsCompany() {
        Activity problems = openWaitingTab();
        // Ticking all and then tapping the return-all button asks for confirmation in a dialog
        // before anything is sent.
        problems.findViewById(R.id.ck_all).performClick();
        problems.findViewById(R.id.btn_all).performClick();
        AppDriver.clickText(Screens.dialog(), "确定");

        AppDriver.waitFor(() -> "退回成功".equals(ShadowToast.getTextOfLatestToast()));
        // The waiting counter drops from 1 to 0 once the list reloads; the returned tab then
        // counts 2, the seeded returned parcel plus this one.
        AppDriver.waitFor(() -> texts(problems).contains("待退回(0)"));
        assertEquals("returned", server.store().find("agentShips", "shipId", "YD1000000006").get("state").getAsString());
        // The problem record for the same waybill must also change, to status 1.
        assertEquals(1, server.store().find("agentShipBads", "shipId", "YD1000000006").get("status").getAsInt());

        problems.findViewById(R.id.tv_has_back).performClick();
        AppDriver.waitFor(() -> texts(problems).containsAll(List.of("已退回(2)", "运单号：YD1000000006", "运单号：YD1000000010")));
    }

    @Test
    public void nothingGoesBackUnlessChosenAndOneRowGoesBackFromItsOwnButton() {
        Activity problems = openWaitingTab();
        // With nothing ticked the confirmation still opens, and its 确定 only toasts. The same
        // dialog view is then used for 取消, and the shipment stays in problem.
        problems.findViewById(R.id.btn_all).performClick();
        View confirm = Screens.dialog();
        AppDriver.clickText(confirm, "确定");
        assertEquals("请选择待退回的运单", ShadowToast.getTextOfLatestToast());
        AppDriver.clickText(confirm, "取消");
        assertEquals("problem", server.store().find("agentShips", "shipId", "YD1000000006").get("state").getAsString());

        // Each row has its own return icon, which confirms and then returns just that waybill.
        Screens.rowOf(problems.findViewById(R.id.lv_wait_back), "运单号：YD1000000006").findViewById(R.id.iv_back).performClick();
        AppDriver.clickText(Screens.dialog(), "确定");
        AppDriver.waitFor(() -> "退回成功".equals(ShadowToast.getTextOfLatestToast()));
        AppDriver.waitFor(() -> texts(problems).contains("待退回(0)"));
        assertEquals("returned", server.store().find("agentShips", "shipId", "YD1000000006").get("state").getAsString());
    }

    @Test
    public void twoRowsReturnedBeforeTheFirstAnswerBothLeaveTheList() {
        // Setting the second problem record to status 2 and its shipment back to problem makes
        // YD1000000010 a second waiting row.
        server.store().find("agentShipBads", "idx", "P2").addProperty("status", 2);
        server.store().find("agentShips", "shipId", "YD1000000010").addProperty("state", "problem");
        Activity problems = agent.tile(agent.logIn(), "问题件");
        View first = Screens.rowOf(problems.findViewById(R.id.lv_wait_back), "运单号：YD1000000006");
        View second = Screens.rowOf(problems.findViewById(R.id.lv_wait_back), "运单号：YD1000000010");
        // Both rows are confirmed one after the other through the latest dialog each time, with no
        // wait for an answer, so the list must cope with a second return while the first is
        // pending and still end with none waiting.
        for (View row : new View[] {first, second}) {
            row.findViewById(R.id.iv_back).performClick();
            AppDriver.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        }

        AppDriver.waitFor(() -> texts(problems).contains("待退回(0)"));
        assertEquals("returned", server.store().find("agentShips", "shipId", "YD1000000010").get("state").getAsString());
    }

    @Test
    public void aRowOpensItsDetail() {
        Activity problems = openWaitingTab();
        // Tapping the row body (ll_group), not its return icon, opens the detail screen.
        Screens.rowOf(problems.findViewById(R.id.lv_wait_back), "运单号：YD1000000006").findViewById(R.id.ll_group).performClick();
        Activity detail = AppDriver.follow(problems);

        AppDriver.waitFor(() -> texts(detail).contains("问题类型：地址不详"));
        assertTrue(texts(detail).toString(), texts(detail).containsAll(List.of("运单号：YD1000000006", "快递公司：圆通速递")));
    }

    @Test
    public void theQueryFindsProblemParcelsByWaybill() {
        Activity problems = openWaitingTab();
        problems.findViewById(R.id.tv_search).performClick();
        Activity query = AppDriver.follow(problems);
        query.findViewById(R.id.tv_query).performClick();
        // An empty waybill field is refused with a toast.
        assertEquals("请输入运单号!", ShadowToast.getTextOfLatestToast());

        ((EditText) query.findViewById(R.id.et_code_query)).setText("YD1000000010");
        query.findViewById(R.id.tv_query).performClick();
        AppDriver.waitFor(() -> texts(query).toString().contains("YD1000000010"));

        ((EditText) query.findViewById(R.id.et_code_query)).setText("YD2999999999");
        query.findViewById(R.id.tv_query).performClick();
        // A waybill with no problem parcel shows the empty view tv_null.
        AppDriver.waitFor(() -> query.findViewById(R.id.tv_null).getVisibility() == View.VISIBLE);
    }

    private Activity openWaitingTab() {
        Activity problems = agent.tile(agent.logIn(), "问题件");
        // Waiting for both the count and the row ensures the first page has loaded before a test
        // acts.
        AppDriver.waitFor(() -> texts(problems).containsAll(List.of("待退回(1)", "运单号：YD1000000006")));
        return problems;
    }

    private static List<String> texts(Activity a) {
        // Reads every text under the screen's decor view, which the tests search with contains.
        return AppDriver.texts(a.getWindow().getDecorView());
    }
}
