/*
 * Exercises the pickup list screen against a local server whose store holds the pickup rows,
 * checking each change both on screen and in that store. openPickups reaches the list through the
 * 揽件列表 tile and waits until the not-sent tab counts two pickups; openDetail goes on to one row's
 * detail. The tests hand a pickup over, refuse it, send an SMS to the sender of a refused one and
 * request payment by QR code, then read the row back through pickup.
 */
package com.prisalin.agentapp.function.receiver.activity;

import static com.prisalin.agentapp.AgentDriver.toast;
import static com.prisalin.agentapp.ServiceSteps.part;
import static com.prisalin.agentapp.ServiceSteps.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.insthub.cat.android.R;
import com.prisalin.agentapp.AgentDriver;
import com.prisalin.agentapp.AgentScreens;
import com.prisalin.agentapp.ServiceSteps;
import com.prisalin.agentapp.function.main.activity.ReceiverMoneyNextActivity;
import com.prisalin.agentapp.function.mine.activity.MyWalletActivity;
import com.star.client.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.support.UserManager;
import localserver.LocalServer;

/** Pickups (揽件列表): the not-sent, sent and refused tabs, the detail and the collect-money QR. */
@RunWith(RobolectricTestRunner.class)
public class ReceiverListTest {
    private final AgentScreens screens = new AgentScreens();
    private LocalServer server;

    @Before
    public void startServer() {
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
    public void aHandedOverPickupMovesFromNotSentToSent() {
        Activity list = openPickups();

        // Tapping the row's send mark hands the pickup over: the not-sent count drops from 2 to 1,
        // the row gets ps_deliver and a non-empty shipment id, and the sent tab then counts 2.
        part(list, "PO20000001", R.id.iv_send_true).performClick();

        toast("操作成功!");
        waitForText(list, "未放件(1)");
        assertEquals("ps_deliver", pickup("PO20000001").get("deliverState").getAsString());
        assertFalse(pickup("PO20000001").get("shipmentId").getAsString().isEmpty());
        list.findViewById(R.id.tv_has_send).performClick();
        waitForText(list, "已放件(2)");
        waitForText(list, "PO20000001");
    }

    @Test
    public void twoPickupsHandedOverBeforeTheFirstAnswerBothLeaveTheList() {
        Activity list = openPickups();
        View first = part(list, "PO20000001", R.id.iv_send_true);
        View second = part(list, "PO20000002", R.id.iv_send_true);

        // Both clicks happen before either answer arrives; the count must still reach 0, so the
        // second handover is not lost while the first is pending.
        first.performClick();
        second.performClick();

        waitForText(list, "未放件(0)");
        AppDriver.waitFor(() -> !AppDriver.texts(list.getWindow().getDecorView()).contains("PO20000001"));
    }

    @Test
    public void aPickupHandedOverElsewhereCannotMoveAgain() {
        Activity list = openPickups();
        // The store row is changed behind the screen, so the list still shows the pickup as not
        // sent when it is tapped.
        pickup("PO20000001").addProperty("deliverState", "ps_deliver");

        part(list, "PO20000001", R.id.iv_send_true).performClick();

        toast("订单已放件，不能再修改");
        assertEquals("ps_deliver", pickup("PO20000001").get("deliverState").getAsString());
    }

    @Test
    public void theSenderOfARefusedPickupIsToldBySms() {
        // The balance is read before sending so the check can expect it one lower afterwards.
        int balance = AgentDriver.agent(server, AgentScreens.PHONE).get("smsCountUsable").getAsInt();
        Activity list = openPickups();
        list.findViewById(R.id.tv_refuse).performClick();
        waitForText(list, "PO20000004");
        ServiceSteps.settle();

        part(list, "PO20000004", R.id.iv_send_sms).performClick();

        toast("已发送");
        // The pickup is marked as notified by rejectSms 1, and the newest agentSms row goes to the
        // sender's phone.
        assertEquals("1", pickup("PO20000004").get("rejectSms").getAsString());
        JsonObject sms = last(server.store().rows("agentSms"));
        assertEquals("13600000004", sms.get("recePhone").getAsString());
        assertEquals(balance - 1, AgentDriver.agent(server, AgentScreens.PHONE).get("smsCountUsable").getAsInt());
        // The row's status on screen changes to 已通知.
        assertEquals("已通知", ((TextView) part(list, "PO20000004", R.id.tv_status)).getText().toString());
    }

    @Test
    public void theDetailRefusesAPickup() {
        Activity detail = openDetail("PO20000001");
        assertTrue(AppDriver.texts(detail.getWindow().getDecorView()).containsAll(List.of("未付款", "沈一", "韩梅")));

        detail.findViewById(R.id.btn_refuse).performClick();

        toast("操作成功");
        assertTrue(detail.isFinishing());
        assertEquals("ps_reject", pickup("PO20000001").get("deliverState").getAsString());
    }

    @Test
    public void collectingMoneyShowsTheQrCodeAndThePickupStaysUnpaid() {
        Activity detail = openDetail("PO20000001");
        detail.findViewById(R.id.btn_receiver_money).performClick();
        // With no Alipay account in the preferences the button opens the wallet instead of the QR;
        // storing one lets the second click reach the QR screen.
        assertTrue("no Alipay account bound yet", AppDriver.follow(detail) instanceof MyWalletActivity);
        UserManager.getPreferences().putString("ali_pay_Account", "13900000001");

        detail.findViewById(R.id.btn_receiver_money).performClick();

        Activity qr = AppDriver.follow(detail);
        assertTrue(qr instanceof ReceiverMoneyNextActivity);
        // The screen shows the amount as 12.0 while the QR text records it as 12.00; payState
        // stays waiting since nothing was paid.
        assertTrue(AppDriver.texts(qr.getWindow().getDecorView()).contains("12.0"));
        assertTrue(((ImageView) qr.findViewById(R.id.iv_code)).getDrawable() != null);
        assertEquals("waiting", pickup("PO20000001").get("payState").getAsString());
        assertTrue(pickup("PO20000001").get("qrCode").getAsString().contains("orderNo=PO20000001&amount=12.00"));
    }

    /** The pickups as the agent opens them: the tile 揽件列表, chosen in 更多. */
    private Activity openPickups() {
        Activity list = ServiceSteps.openTile(screens, "揽件列表");
        assertTrue(list instanceof ReceiverListActivity);
        waitForText(list, "未放件(2)");
        ServiceSteps.settle();
        return list;
    }

    private Activity openDetail(String orderNo) {
        Activity list = openPickups();
        // Tapping the row's not-sent area opens that order's detail.
        part(list, orderNo, R.id.ll_not_send).performClick();
        return AppDriver.follow(list);
    }

    private JsonObject pickup(String orderNo) {
        // Reads the row from the server store; tests both check it and change it through this.
        return server.store().find("agentPickups", "orderNo", orderNo);
    }

    private static JsonObject last(List<JsonObject> rows) {
        // The newest row; an empty list makes the get fail with an index error.
        return rows.get(rows.size() - 1);
    }
}
