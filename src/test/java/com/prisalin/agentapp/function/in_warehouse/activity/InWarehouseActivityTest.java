/*
 * Robolectric tests drive the arrival scan against a LocalServer started fresh for each test,
 * covering the receiver lookup, saving into the phone's waiting list, the upload and how refused
 * input and refused parcels are handled. Each test logs in through AgentScreens, opens the 入库
 * tile, types into the screen's fields and clicks its buttons. It then checks the visible texts,
 * the latest toast or the server's store. Setup clears this phone's waiting rows before every
 * test, and teardown closes the screens AgentScreens opened before it stops the server.
 */
package com.prisalin.agentapp.function.in_warehouse.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import app.support.UserManager;
import app.ui.PickcodeUtils;

import com.google.gson.JsonObject;
import com.insthub.cat.android.R;
import com.prisalin.agentapp.AgentScreens;
import com.prisalin.agentapp.function.delivery.activity.DeliveryListActivity;
import com.prisalin.agentapp.function.main.activity.HomeActivity;
import com.prisalin.agentapp.function.in_warehouse.db.dao.WaitForSendDao;
import com.star.client.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import localserver.LocalServer;

/** The arrival scan (入库): receiver lookup, the waiting list and the upload. */
@RunWith(RobolectricTestRunner.class)
public class InWarehouseActivityTest {
    /**
     * Logs in, opens tiles and tracks the screens it opens so that closeAll in stopServer can shut
     * them.
     */
    private final AgentScreens agent = new AgentScreens();
    private LocalServer server;

    @Before
    public void startServer() {
        // Each test gets its own server, stopped again in stopServer.
        server = LocalServer.start();
        UserManager.init();
        // the local database outlives a test (its helper is a process-wide singleton)
        new WaitForSendDao().deleteAllByPhone(AgentScreens.PHONE);
    }

    @After
    public void stopServer() {
        agent.closeAll();
        server.stop();
    }

    @Test
    public void aScannedParcelIsSavedToTheWaitingListAndTakenIntoTheStation() {
        Activity scan = agent.tile(agent.logIn(), "入库");
        edit(scan, R.id.et_ship_no).setText("YD2000000001");
        // The receiver lookup answers asynchronously, so the test polls until the first-visit
        // marker shows and then checks the receiver's phone, name and first pick code.
        scan.findViewById(R.id.tv_query_receiver).performClick();
        AppDriver.waitFor(() -> texts(scan).contains("首次到店客户"));
        assertTrue(texts(scan).containsAll(List.of("13800000021", "韩梅梅", "0001")));

        // Saving is checked three ways: by the toast, by the counter reaching one, and by the pick
        // code that follows, 0002, now being on screen.
        scan.findViewById(R.id.btn_save).performClick();
        assertEquals("已保存到待发列表", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(scan).containsAll(List.of("待发 1 件", "0002")));

        // The upload is asynchronous; the counter dropping to zero shows the row has left the
        // local list before the server row is read.
        scan.findViewById(R.id.btn_upload).performClick();
        AppDriver.waitFor(() -> texts(scan).contains("待发 0 件"));
        assertEquals("入库成功 1 件", ShadowToast.getTextOfLatestToast());
        JsonObject parcel = server.store().find("agentShips", "shipId", "YD2000000001");
        assertEquals("arrived", parcel.get("state").getAsString());
        assertEquals("0001", parcel.get("pickCode").getAsString());
        assertEquals("韩梅梅", parcel.get("receName").getAsString());

        // the delivery list's not-informed tab counts it (its pages are kept in a process-wide cache)
        DeliveryListActivity.TabFragmentFactory.fragments.clear();
        Activity parcels = Robolectric.buildActivity(DeliveryListActivity.class).setup().get();
        // The expected tab count is taken from the store rather than fixed, so any seeded arrived
        // rows of this agent are counted along with the new one.
        long notInformed = server.store().findAll("agentShips", "agentId", "A30001").stream()
                .filter(row -> "arrived".equals(row.get("state").getAsString())).count();
        AppDriver.waitFor(() -> texts(parcels).contains("未通知(" + notInformed + ")"));
    }

    @Test
    public void aReopenedScanContinuesTheDaysDateCodes() {
        // Set before logging in, so the account the app loads already uses date-based pick codes.
        server.store().find("agentUsers", "userId", "30001").addProperty("pickMode", PickcodeUtils.MODE_DATE);
        HomeActivity hub = agent.logIn();
        Activity scan = agent.tile(hub, "入库");
        String first = edit(scan, R.id.et_pick_code).getText().toString();
        edit(scan, R.id.et_ship_no).setText("YD2000000001");
        edit(scan, R.id.et_phone).setText("13800000021");
        scan.findViewById(R.id.btn_save).performClick();
        // Takes the most recently opened screen through pause, stop and destroy, so the next tap
        // builds a new scan screen that cannot reuse the old one's field.
        AppDriver.opened().get(AppDriver.opened().size() - 1).pause().stop().destroy();

        Activity again = agent.tile(hub, "入库");
        String next = edit(again, R.id.et_pick_code).getText().toString();
        // A date code is one leading character followed by a three-digit sequence. For example, a
        // first code P001 must be followed by P002 after one save, even across the reopened
        // screen.
        assertEquals(4, first.length());
        assertEquals(first.substring(0, 1) + "001", first);
        assertEquals(first.substring(0, 1) + "002", next);
    }

    @Test
    public void wrongInputIsRefusedWithTheScreensMessages() {
        Activity scan = agent.tile(agent.logIn(), "入库");
        // An upload with an empty waiting list is refused straight away.
        scan.findViewById(R.id.btn_upload).performClick();
        assertEquals("暂无待发数据", ShadowToast.getTextOfLatestToast());

        // A malformed waybill is refused without a server call, so no wait is needed.
        edit(scan, R.id.et_ship_no).setText("YD-1");
        scan.findViewById(R.id.tv_query_receiver).performClick();
        assertEquals("请输入正确的运单号", ShadowToast.getTextOfLatestToast());

        // This waybill is well formed but unknown, so the refusal comes back from the server and
        // has to be awaited.
        edit(scan, R.id.et_ship_no).setText("YD2999999999");
        scan.findViewById(R.id.tv_query_receiver).performClick();
        AppDriver.waitFor(() -> "未查询到收件人信息".equals(ShadowToast.getTextOfLatestToast()));

        edit(scan, R.id.et_phone).setText("1380000");
        scan.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        // The first save succeeds. Both fields are typed again before the second save, so the
        // refusal that follows comes from the duplicate waybill and not from empty fields.
        edit(scan, R.id.et_phone).setText("13800000029");
        scan.findViewById(R.id.btn_save).performClick();
        edit(scan, R.id.et_ship_no).setText("YD2999999999");
        edit(scan, R.id.et_phone).setText("13800000029");
        scan.findViewById(R.id.btn_save).performClick();
        assertEquals("该运单已在待发列表中", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(scan).contains("待发 1 件"));
    }

    @Test
    public void aParcelTheStationRefusesStaysInTheWaitingList() {
        Activity scan = agent.tile(agent.logIn(), "入库");
        // The station already holds this waybill, so the upload reports it as failed.
        edit(scan, R.id.et_ship_no).setText("YD1000000011");
        edit(scan, R.id.et_phone).setText("13800000011");
        scan.findViewById(R.id.btn_save).performClick();

        scan.findViewById(R.id.btn_upload).performClick();
        // String.valueOf turns a missing toast into the text "null", so the poll does not throw
        // before the upload's toast appears.
        AppDriver.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("入库成功"));
        // The summary counts successes and failures and names each failed waybill with its reason;
        // the refused row stays waiting and the server records the reason.
        assertEquals("入库成功 0 件，失败 1 件（YD1000000011 运单已入库）", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(scan).contains("待发 1 件"));
        assertEquals("运单已入库", server.store().find("agentUploadFails", "shipmentId", "YD1000000011").get("reason").getAsString());
    }

    /**
     * Assumes the id belongs to an EditText; any other view fails the cast.
     */
    private static EditText edit(Activity a, int id) {
        return (EditText) a.findViewById(id);
    }

    /**
     * Checks read every text AppDriver collects from the window's view tree, not from a single
     * widget.
     */
    private static List<String> texts(Activity a) {
        return AppDriver.texts(a.getWindow().getDecorView());
    }
}
