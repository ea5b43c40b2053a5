/*
 * Tests signing a parcel out by hand from the 出库 tile. pickCompany chooses the company in a picker
 * screen and hands its result back; the tests then type the waybill and, optionally, a phone, and
 * tap btn_true. Bad input is refused with a toast before any request is sent. A waybill that
 * passes these checks goes to the server's check and then to the sign-out. Each test reads the
 * stored agentShips state to see whether anything changed.
 */
package com.prisalin.agentapp.function.ex_warehouse.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.support.UserManager;

import com.insthub.cat.android.R;
import com.prisalin.agentapp.AgentScreens;
import com.star.client.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;

/** Signing a parcel out by hand (出库): the company picker, signShipCheck, then signShip. */
@RunWith(RobolectricTestRunner.class)
public class ManualExWarehouseActivityTest {
    private final AgentScreens agent = new AgentScreens();
    private LocalServer server;

    @Before
    public void startServer() {
        server = LocalServer.start();
        UserManager.init();
    }

    @After
    public void stopServer() {
        agent.closeAll();
        server.stop();
    }

    @Test
    public void aParcelAtTheStationIsSignedOutByHand() {
        Activity manual = agent.tile(agent.logIn(), "出库");
        pickCompany(manual, "申通快递");
        // The picked company's name is shown in tv_express.
        assertEquals("申通快递", ((TextView) manual.findViewById(R.id.tv_express)).getText().toString());

        edit(manual, R.id.et_no).setText("YD1000000003");
        manual.findViewById(R.id.btn_true).performClick();

        AppDriver.waitFor(() -> "签收成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("signed", state("YD1000000003"));
        // After a successful sign-out the waybill field is cleared for the next parcel.
        assertEquals("", edit(manual, R.id.et_no).getText().toString());
    }

    @Test
    public void wrongInputIsRefusedBeforeAnythingIsSent() {
        Activity manual = agent.tile(agent.logIn(), "出库");
        // The checks come in this order: empty waybill, then a short phone such as "1380000", then
        // no company, then a malformed waybill. Each one is a toast, and the ship stays arrived.
        manual.findViewById(R.id.btn_true).performClick();
        assertEquals("请输入运单号", ShadowToast.getTextOfLatestToast());

        edit(manual, R.id.et_no).setText("YD1000000003");
        edit(manual, R.id.et_phone).setText("1380000");
        manual.findViewById(R.id.btn_true).performClick();
        assertEquals("手机号错误", ShadowToast.getTextOfLatestToast());

        // With the phone cleared, its check passes and the missing company is reported next.
        edit(manual, R.id.et_phone).setText("");
        manual.findViewById(R.id.btn_true).performClick();
        assertEquals("请选择快递公司", ShadowToast.getTextOfLatestToast());

        pickCompany(manual, "申通快递");
        // "YD-3" is refused for its format only once a company is set.
        edit(manual, R.id.et_no).setText("YD-3");
        manual.findViewById(R.id.btn_true).performClick();
        assertEquals("请输入正确的运单号", ShadowToast.getTextOfLatestToast());
        assertEquals("arrived", state("YD1000000003"));
    }

    @Test
    public void aProblemParcelTheCheckRefusesStaysWhereItIs() {
        Activity manual = agent.tile(agent.logIn(), "出库");
        pickCompany(manual, "圆通速递");
        edit(manual, R.id.et_no).setText("YD1000000006");
        manual.findViewById(R.id.btn_true).performClick();
        // The loading dialog shown for the check is captured here; its closing marks the end of
        // the check.
        Dialog loading = ShadowDialog.getLatestDialog();
        AppDriver.waitFor(() -> !loading.isShowing());
        // refused by the check: nothing was sent to sign it out, the form keeps it
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("YD1000000006", edit(manual, R.id.et_no).getText().toString());
        // The refused problem parcel stays problem in the store.
        assertEquals("problem", state("YD1000000006"));
    }

    @Test
    public void aWaybillSignedOutBeforeGetsTheServersMessageInTheSignDialog() {
        Activity manual = agent.tile(agent.logIn(), "出库");
        pickCompany(manual, "普瑞萨林速递");
        edit(manual, R.id.et_no).setText("YD1000000011");
        manual.findViewById(R.id.btn_true).performClick();
        // the field changes and the waybill is signed out elsewhere while the check is answered:
        // the sign-out still sends the checked waybill
        edit(manual, R.id.et_no).setText("YD1000000001");
        // The ship is marked signed in the store only after awaitAppAnswers returns, so the check
        // has already passed when the sign-out finds it signed.
        LocalServer.awaitAppAnswers();
        server.store().find("agentShips", "shipId", "YD1000000011").addProperty("state", "signed");

        // iv_close tells the sign dialog apart from the loading dialog. Its tv_msg carries the
        // server's message with the checked waybill, not the retyped YD1000000001.
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.iv_close) != null);
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg);
        assertEquals("运单已出库：YD1000000011", message.getText().toString());
    }

    /** Opens the company picker from the screen, taps the company and hands its result back. */
    private static void pickCompany(Activity manual, String name) {
        manual.findViewById(R.id.tv_express).performClick();
        Activity picker = AppDriver.follow(manual);
        ListView companies = (ListView) picker.findViewById(R.id.lv_express_company);
        int position = 0;
        // Items are compared with equals exactly as the adapter returns them, so the list must
        // hold the plain company names.
        while (!name.equals(companies.getAdapter().getItem(position))) {
            position++;
        }
        // performItemClick is given a null view; the assertion below shows the picker finishes on
        // it.
        companies.performItemClick(null, position, position);
        assertTrue(picker.isFinishing());
        // Hands the picker's result code and intent back to the form through receiveResult, keyed
        // by the picker's own intent.
        shadowOf(manual).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private String state(String shipId) {
        return server.store().find("agentShips", "shipId", shipId).get("state").getAsString();
    }

    private static EditText edit(Activity a, int id) {
        return (EditText) a.findViewById(id);
    }
}
