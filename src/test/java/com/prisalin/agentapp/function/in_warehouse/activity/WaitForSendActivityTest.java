/*
 * Robolectric tests for the waiting list of parcels that are saved on the phone and not yet sent.
 * Each test saves two parcels on the arrival scan, opens the list from that screen's title button,
 * and works it through searches, row dialogs and deletion. Results are checked both on screen and
 * straight in the local database through WaitForSendDao, so each edit is shown to be stored and
 * not only displayed. The server runs fresh for each test, and this phone's rows are cleared
 * first.
 */
package com.prisalin.agentapp.function.in_warehouse.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import app.support.UserManager;

import com.insthub.cat.android.R;
import com.prisalin.agentapp.AgentScreens;
import com.prisalin.agentapp.function.in_warehouse.db.dao.WaitForSendDao;
import com.star.client.AppDriver;
import com.star.client.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import localserver.LocalServer;

/** The phone's list of parcels waiting to be sent in (待发列表): kept in the local database, searched and edited. */
@RunWith(RobolectricTestRunner.class)
public class WaitForSendActivityTest {
    private final AgentScreens agent = new AgentScreens();
    private LocalServer server;
    /**
     * Reads the local database directly to confirm what the screen wrote.
     */
    private final WaitForSendDao dao = new WaitForSendDao();

    @Before
    public void startServer() {
        server = LocalServer.start();
        UserManager.init();
        // the local database outlives a test (its helper is a process-wide singleton)
        dao.deleteAllByPhone(AgentScreens.PHONE);
    }

    @After
    public void stopServer() {
        agent.closeAll();
        server.stop();
    }

    @Test
    public void theSavedParcelsAreListedSearchedAndTheirPickCodeEdited() {
        Activity list = openWithParcels();
        // Phones are listed masked, with the middle four digits hidden.
        assertTrue(texts(list).containsAll(List.of("YD2000000001", "138****0021", "YD2000000002", "138****0022")));

        // The query 0022 matches only the second parcel, so the wait ends once the first row has
        // gone.
        edit(list, R.id.et_code_query).setText("0022");
        list.findViewById(R.id.tv_query).performClick();
        AppDriver.waitFor(() -> !texts(list).contains("YD2000000001"));

        // Screens.rowOf finds the list row that shows the waybill; its change-code control opens
        // the dialog fetched next.
        Screens.rowOf(list.findViewById(R.id.lv_wait_for_send), "YD2000000002").findViewById(R.id.tv_change_code).performClick();
        View dialog = Screens.dialog();
        ((EditText) dialog.findViewById(R.id.et_code)).setText("B-7");
        AppDriver.clickText(dialog, "确定");

        AppDriver.waitFor(() -> texts(list).contains("B-7"));
        // The new code has to reach the stored row as well as the list.
        assertEquals("B-7", dao.findListByWaybill(AgentScreens.PHONE, "YD2000000002").get(0).getPickCode());
    }

    @Test
    public void wrongEditsAreRefusedAndADeletedParcelLeavesTheList() {
        Activity list = openWithParcels();
        // An empty query is refused with a toast.
        list.findViewById(R.id.tv_query).performClick();
        assertEquals("请输入正确的查询码进行查询!", ShadowToast.getTextOfLatestToast());

        Screens.rowOf(list.findViewById(R.id.lv_wait_for_send), "YD2000000001").findViewById(R.id.tv_change_code).performClick();
        View codeDialog = Screens.dialog();
        ((EditText) codeDialog.findViewById(R.id.et_code)).setText("O12");
        AppDriver.clickText(codeDialog, "确定");
        assertEquals("请输入正确的取件码!", ShadowToast.getTextOfLatestToast());
        AppDriver.clickText(codeDialog, "取消");

        Screens.rowOf(list.findViewById(R.id.lv_wait_for_send), "YD2000000001").findViewById(R.id.iv_change_phone).performClick();
        View phoneDialog = Screens.dialog();
        ((EditText) phoneDialog.findViewById(R.id.et_phone)).setText("1380000");
        AppDriver.clickText(phoneDialog, "确定");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        AppDriver.clickText(phoneDialog, "取消");
        // After both refused edits are cancelled, the stored row still has its original pick code
        // and phone.
        assertEquals("0001", dao.findListByWaybill(AgentScreens.PHONE, "YD2000000001").get(0).getPickCode());
        assertEquals("13800000021", dao.findListByWaybill(AgentScreens.PHONE, "YD2000000001").get(0).getPhone());

        // Deleting confirms at once with a toast; the row leaves the list, and the stored count
        // drops from two to one.
        Screens.rowOf(list.findViewById(R.id.lv_wait_for_send), "YD2000000001").findViewById(R.id.tv_delete).performClick();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        AppDriver.waitFor(() -> !texts(list).contains("YD2000000001"));
        assertEquals(1, dao.getWaitForCount(AgentScreens.PHONE));
    }

    /** Saves two parcels on the arrival scan, then opens its waiting list (the title's right button). */
    private Activity openWithParcels() {
        // Each save asserts its toast, so a refused save stops the test here instead of later at
        // the list.
        Activity scan = agent.tile(agent.logIn(), "入库");
        save(scan, "YD2000000001", "13800000021");
        save(scan, "YD2000000002", "13800000022");
        scan.findViewById(R.id.right).performClick();
        // Picks up the activity that the scan screen started, which is the waiting list.
        Activity list = AppDriver.follow(scan);
        // The list fills in asynchronously; waiting for the later-saved row means both rows are
        // present before it is returned.
        AppDriver.waitFor(() -> texts(list).contains("YD2000000002"));
        return list;
    }

    private static void save(Activity scan, String shipId, String phone) {
        edit(scan, R.id.et_ship_no).setText(shipId);
        edit(scan, R.id.et_phone).setText(phone);
        scan.findViewById(R.id.btn_save).performClick();
        assertEquals("已保存到待发列表", ShadowToast.getTextOfLatestToast());
    }

    private static EditText edit(Activity a, int id) {
        return (EditText) a.findViewById(id);
    }

    private static List<String> texts(Activity a) {
        return AppDriver.texts(a.getWindow().getDecorView());
    }
}
